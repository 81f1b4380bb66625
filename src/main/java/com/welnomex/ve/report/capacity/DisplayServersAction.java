package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
 * This Action performs the tasks of retrieving a ServerGroupList instance and a
 * ServerList instance from the ServerGroupManager EJB. This is done to display
 * to the user a list of server groups and servers from which they must select a
 * server for reporting purposes. This page sets the group and server info of
 * the report.
 * 
 * 
 * @ibm-api
 */
public class DisplayServersAction implements AuthorizedAction {

    /**
     * @param request The HTTP request.
     * @return Page The page that the client is redirected to at the end of this
     *         Action.
     * @throws Exception
     */
    public Page processRequest(HttpServletRequest request) throws Exception {
        // Both "action" and "page" are needed on every request. A missing "action" fails at the
        // first comparison below, and "page" is read whenever the action is not CANCEL.
        String action = request.getParameter("action");
        String capacityPage = request.getParameter("page");
        request.getParameter("aggregation");
        HttpSession session = request.getSession();
        ReportDef currentReport = (ReportDef) session
                .getAttribute("currentReport");
        Page page = null;
        ArrayList serverList = new ArrayList();

        // CANCEL and BACK-from-recurrence are checked first, so these two redirects never look up
        // the server group manager.
        if (action.equals("CANCEL")) {
            page = new Page(request.getServletPath()
                    + "/report/capacity/cancelReport", true);
        } else if (action.equals("BACK") && capacityPage.equals("RECURRENCE_PAGE")) {
            page = new Page(request.getServletPath()
                    + "/report/capacity/createReport?action=" + "BACK" + "&page="
                    + "SERVERS_PAGE", true);
        } else {
            // The Class object is loaded on first use and kept in the static field, so later
            // requests reuse it.
            ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder
                    .getInstance().findEJBHome("ServerGroupManagerHome",
                            (serverGroupManagerHomeClass == null) ? (serverGroupManagerHomeClass = loadClass("com.welnomex.octigate.servergroup.ServerGroupManagerHome"))
                                    : serverGroupManagerHomeClass);

            // A new ServerGroupManager is created on every request that reaches this branch.
            ServerGroupManager serverGroupManager = serverGroupManagerHome
                    .create();

            // Retrieve the logged in user
            Account loggedInUser = ((LoginSession) request.getSession()
                    .getAttribute("loginSession")).getAccount();
            // Retrieve the ServerGroupList associate with this logged in user
            ServerGroupList serverGroupList = serverGroupManager
                    .findServerGroupListByUserID(loggedInUser.getUserId());
            // Retrieve the ServerList associate with this logged in user
            serverList = serverGroupManager.findServerListByUserId(loggedInUser
                    .getUserId());

            // Sets the ServerGroupList to request so that all groups can be
            // retrieved.
            request.setAttribute("serverGroupList", serverGroupList);
            // This replaces the empty list created above, so the page always gets the list that
            // belongs to the logged-in user.
            request.setAttribute("serverList", serverList);

            // On a return to the servers page, the selection already stored in the session report
            // is checked again. The report must already be in the session here.
            if (action.equals("BACK") && capacityPage.equals("SERVERS_PAGE")) {
                ArrayList errorList = new ArrayList();
                // -999 means nothing was selected. It is the value set for a new report below and
                // the value MetricAction stores when no choice was made.
                if (currentReport.getGroupId() == -999) {
                    // The key is built from MetricAction's class name, so it matches the keys
                    // MetricAction adds for the same error.
                    errorList.add("com.welnomex.ve.report.capacity.MetricAction.SELECT_GROUP");
                    if (UIConstants.PAR_MSG_LOGGER
                            .isLogging(LogLevel.ERROR)) {
                        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR,
                                this, "processRequest",
                                "CYNVE1090E");
                    }
                }

                if (currentReport.getServerId() == -999) {
                    errorList
                            .add("com.welnomex.ve.report.capacity.MetricAction.SELECT_SERVER");
                    if (UIConstants.PAR_MSG_LOGGER
                            .isLogging(LogLevel.ERROR)) {
                        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR,
                                this, "processRequest",
                                "CYNVE1091E");
                    }
                }

                // Both missing selections can be reported at once, and the list goes to the JSP
                // for display.
                if (errorList.size() > 0) {
                    page = new Page(
                            "/report/capacity/selectServers.jsp",
                            errorList);
                } else {
                    page = new Page("/report/capacity/selectServers.jsp");
                }

            } else if (action.equals("NEXT")
                    && capacityPage.equals("RECURRENCE_PAGE")) {
                // To handle the click of Next button at Type page and directly
                // redirected to the Select Servers page
                if (currentReport == null) {
                    // A report is created only when the session has none. Group and server start
                    // at -999, so a later return to this page flags both as unselected.
                    String ownerName = (loggedInUser.getUsername());
                    int ownerId = (loggedInUser.getUserId());

                    currentReport = new ReportDef();
                    currentReport.setOwnerId(ownerId);
                    currentReport.setOwnerName(ownerName);
                    currentReport.setGroupId(-999);
                    currentReport.setServerId(-999);

                }

                session.setAttribute("currentReport", currentReport);
                page = new Page("/report/capacity/selectServers.jsp");
            } else {
                // This stores back whatever the session held, which may be null. For example,
                // ModifyAction arrives here with page=REPORT_MGMT_PAGE.
                session.setAttribute("currentReport", currentReport);
                page = new Page("/report/capacity/selectServers.jsp");
            }
        }

        return page;

    }

    static Class serverGroupManagerHomeClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers do not
     * have to declare ClassNotFoundException.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
