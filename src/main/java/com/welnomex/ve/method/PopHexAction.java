/*
 * Handles a paging or character-set request for a hex dump view that an earlier step has stored in
 * the HTTP session under "popHexPage". It reads that page object, applies the optional "page",
 * "perPage" and "charSet" request parameters to it in place, and forwards to the hex dump JSP.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is the action to process requests for HexDump view of records.
 * 
 */
public class PopHexAction implements AuthorizedAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo\n5724-L62\n\n\n(C) Copyright ExampleCo 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n@(#)67   1.1.1.3   octigate.web/src/java/com/welnomex/ve/method/PopHexAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:23:32\n";

    
    /**
     * Implementation of the 'processRequest' method.
     * 
     * @param request A Servlet Request object representing the posted data
     * @return A page object (see {@link com.welnomex.ve.framework.Page})
     */
    public Page processRequest(HttpServletRequest request) throws Exception  {
        final String METHOD = "processRequest()";
        if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        PopHexPage page = (PopHexPage) session.getAttribute("popHexPage");
        // Without a stored dump there is nothing to page through, so the same JSP is returned with
        // one error key and nothing is updated.
        if (page == null) {
            ArrayList errors = new ArrayList();
            errors.add("com.welnomex.ve.method.PopHexAction");
            return new Page("/method/popHex.jsp", errors);
        }
        // This must run before the per-page update: setCurrentPage derives the first record from
        // the old page size, and setNumPerPage then realigns the page to that record. With 10 per
        // page, page=3 gives first record 20, and perPage=25 then gives page 20/25+1 = 1 and first
        // record 0. A non-numeric value throws NumberFormatException out of this method.
        page.setCurrentPage(request.getParameter("page") == null ? page.getCurrentPage() : Integer.parseInt(request.getParameter("page")));
        page.setNumPerPage(request.getParameter("perPage") == null ? page.getNumPerPage() : Integer.parseInt(request.getParameter("perPage")));
        // Unlike page and size, an absent charSet is not kept but reset to 0, which is the value
        // PopHexPage defines as CHARSET_EBCDIC.
        page.setCharSet(request.getParameter("charSet") == null ? 0 : Integer.parseInt(request.getParameter("charSet")));

        if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return new Page("/method/popHex.jsp");
    }

}
