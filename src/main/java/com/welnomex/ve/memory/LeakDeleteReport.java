/*
 * Deletes a memory-leak report when the "rid" parameter is given, then rebuilds the management
 * table from the reports that remain. The table is stored in the session as "mgmtTable", and the
 * page "/memory/leakMgmtReport.jsp" is returned to render it.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.CynTable;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LeakDeleteReport implements AuthorizedAction {
// Revision History information for SCCS (Source Code Control System)
public final static String COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n" +
"(C) Copyright Example Vendor 2005 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
"@(#)39   1.3   octigate.web/src/java/com/welnomex/ve/memory/LeakDeleteReport.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 13:53:41\n";
private static final String copyright =
"(c) 2003 Sample Software\n" +
"All Rights Reserved\n";

public LeakDeleteReport() {   }

public Page processRequest(HttpServletRequest request)
    throws Exception {

    MemoryLeakManager leakMgr = null;
    // If the manager cannot be obtained, a ServletException is thrown before anything is deleted.
    leakMgr = LeakDBAgent.getMemoryLeakManager();
    String reportID = request.getParameter("rid");
    String contextPath = request.getContextPath();
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    Locale locale = request.getLocale();
    // Copies the request's "skinPath" attribute into the session info. This requires a
    // "sessionInfo" session attribute; a missing one causes a NullPointerException here.
    sessionInfo.setSkinPath((String) request.getAttribute("skinPath"));
    CynTable table;
    // Without "rid" the action just refreshes the listing.
    if (reportID != null) leakMgr.deleteID(reportID);
    // The list is read after the delete, so the deleted report is not shown.
    ArrayList idList = leakMgr.getAllReports();
    table = LeakHandler.getMgmtTable(idList, contextPath, sessionInfo, locale);
    // The raw report list is also attached to the table under "idlist", next to the table built
    // from it.
    table.setProperty("idlist", idList);
    table.setProperty(CynTable.PAGE_SIZE, "-1");
    // Kept in the session rather than on the request, so the table stays available after this
    // request ends.
    session.setAttribute("mgmtTable", table);
    return new Page("/memory/leakMgmtReport.jsp");
}
}
