package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Action responsible for displaying a generic error page to the user.
 */
public class ShowErrorAction
    implements AuthorizedAction
{

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-L62\n\n" +
        "\n(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n" +
        "@(#)60   1.4   octigate.web/src/java/com/welnomex/ve/common/ShowErrorAction.java, am_octigate.web, itcam61_refresh, 20071106122007 10/18/06 08:31:18";

    //----------------------------------------------------------------------------e
    // Constants
    //----------------------------------------------------------------------------

    private static final String copyright =
        "(c) 2002 Globex Ltd.\nAll Rights Reserved\n";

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

    	// This error is logged on every call, whichever message is chosen below, so each display
    	// of the error page leaves one ERROR entry.
    	if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
            UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, ShowErrorAction.class.getName(), "processRequest", "CYNVE0002E");
        }
    	
    	// getSession() creates a session if the request has none. The attribute is cast to String,
    	// so a value of another type throws ClassCastException here.
    	String isBasicStr = (String) request.getSession().getAttribute("isBasic");
    	// see if we're in basic mode and a report was requested
    	ArrayList error500KeyList = new ArrayList();
    	// Only the exact text "true" for isBasic together with exactly "1" for report selects the
    	// feature notice. A missing attribute or parameter takes the generic branch. That key is
    	// built from the runtime class name, so a subclass needs its own ERROR_MESSAGE entry.
    	if (isBasicStr != null && isBasicStr.equals("true") && request.getParameter("report") != null && request.getParameter("report").equals("1")) {
    		error500KeyList.add("common.aboutthisfeature.errmsg");
    	} else {
        	
        	// don't care what the exception was, just show page
    		error500KeyList.add(this.getClass().getName() + ".ERROR_MESSAGE");
    	}
        // Exactly one message key is passed, whichever branch ran.
        Page page = new Page("/common/error_500.jsp", error500KeyList);

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return page;

    } // processRequest

} // ShowErrorAction
