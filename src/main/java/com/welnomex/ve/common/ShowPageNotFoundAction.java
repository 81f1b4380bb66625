package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action responsible for displaying an error page to the user, when the user
 * encounters resources not found (HTTP error 404).
 */
public class ShowPageNotFoundAction
    implements Action
{

	public static final String COPYRIGHT = 
	 	"Licensed Materials - Property of Acme\n" +
		"5724-L62\n\n" +
		"\n(C) Copyright Acme Ltd. 2006 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n" +
		" @(#)57   1.1   octigate.web/src/java/com/welnomex/ve/common/ShowPageNotFoundAction.java, am_octigate.web, itcam61_refresh, 20071106122007 10/18/06 03:14:34\n";
	                
//----------------------------------------------------------------------------e
// Constants
//----------------------------------------------------------------------------

    public static final String CLASSNAME = ShowPageNotFoundAction.class.getName();

//----------------------------------------------------------------------------
// Methods
//----------------------------------------------------------------------------

    /**
     * Processes the specified HttpServletRequest. The Page displayed to the user
     * will depend on criteria either in the request itself or within the
     * HttpSession of the user.
     *
     * @param request The HttpServletRequest which is being processed.
     * @return the Page instance describing the JSP which is to be displayed
       to the user.
     * @exception Exception an error occurred.
     */
    public Page processRequest(HttpServletRequest request)
        throws Exception
    {
    	String METHOD = getClass().getName() + ".processRequest";
    	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

    	// getSession() creates a session when none exists, so a first-time visitor reaches the
    	// check below with a null loginSession rather than failing.
    	HttpSession session = request.getSession();
        Page page = null;
        LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");

        // This class implements Action, not AuthorizedAction, so it handles the not-logged-in case
        // itself. Only a logged-in user sees the 404 page. A missing LoginSession, or one not
        // marked logged in, gets /index.jsp instead.
        if ( loginSession != null && loginSession.getIsLoggedIn())
        {
        	page = new Page("/common/error_404.jsp");
        }

        else
        {
        	page = new Page("/index.jsp", true);
        }
        
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
          	UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return page;

    } // processRequest

} // ShowPageNotFoundAction
