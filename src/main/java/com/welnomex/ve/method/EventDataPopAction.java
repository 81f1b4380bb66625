/*
 * Builds the hex pop-up for one event of the method trace held in the session. It looks up the
 * event whose sequence number matches the "seq" request parameter. It chooses which block of that
 * event's data to show from the "key" parameter. It stores the configured page in the session
 * under "popHexPage" for the pop-up view to render. The session must already hold "sessionInfo"
 * and "methodTrace" before this action runs.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;


/**
 * Responds to requests for pop-up views
 *
 * Builds the hex view of the selected event's data and stores it in the
 * session for the pop-up page.
 *
 *  @see com.welnomex.ve.method.PopHexPage
 *  @see com.welnomex.ve.framework.AuthorizedAction
 *
 *
 */
public class EventDataPopAction implements AuthorizedAction {
    public Page processRequest(HttpServletRequest request) throws Exception {
        final String METHOD = "processRequest()";
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
            
        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");

        // If no entry's sequence matches, the loop ends with bean set to the last list entry. An
        // empty list leaves this fresh, empty bean. "seq" is parsed on each pass, so a missing or
        // non-numeric value fails with NumberFormatException.
        ImsEventBean bean = new ImsEventBean();
        for (int i = 0; i < mt.getMethodList().size(); i++) {
          bean = (ImsEventBean) mt.getMethodList().get(i); 
          if (bean.getSeq() == Integer.parseInt(request.getParameter("seq")))
              break;}

        PopHexPage php = new PopHexPage();
        // The title message key is the fixed prefix plus the raw "key" parameter, e.g. key
        // "userdata" gives "com.welnomex.ve.method.PopHexAction.userdata".
        php.setTitle(sessionInfo.getMessage("com.welnomex.ve.method.PopHexAction."+request.getParameter("key")));
                
        // The pop-up always starts on page 1 with 20 rows per page and character set 0.
        php.setCharSet(0);
        php.setCurrentPage(1);
        php.setNumPerPage(20);
        // The "key" parameter must be present. Any value other than the three named ones falls
        // through to the message data rows.
        if (request.getParameter("key").equals("statedata"))
    	  php.setHexRows(bean.getStateDataHexRows());
        else if (request.getParameter("key").equals("messagecontrol"))
    	  php.setHexRows(bean.getMessageControlHexRows());
        else if (request.getParameter("key").equals("userdata"))
    	  php.setHexRows(bean.getUserDataHexRows());
        else
    	  php.setHexRows(bean.getMessageDataHexRows());

        php.setSessionInfo(sessionInfo);

        session.setAttribute("popHexPage", php);

        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
                
        return new Page("/ve/method/popHex", true);

    }
    
    public static final String COPYRIGHT =
    	"Licensed Materials - Property of Acme Widgets\n" +
    	"5724-L62\n" +
    	"\n\n" +
    	"(C) Copyright Acme Widgets 2005 All Rights Reserved.\n\n" +
    	"US Government Users Restricted Rights - Use, duplication or\n" +
    	"disclosure restricted by GSA ADP Schedule Contract with Acme Widgets.\n\n" +
            "@(#)56   1.4   octigate.web/src/java/com/welnomex/ve/method/EventDataPopAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 16:58:45\n";
    	
}
