package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
 * <p>
 * MetricAction class.
 * </p>
 * 
 * <p>
 * This Action is responsible for performing the tasks of retrieving the
 * group parameter and server parameter from the request. The current
 * ReportDef instance is then retrieved from the session and the properties are
 * set in the ReportDef instance. After the report is set, the user is
 * redirected to the metrics.jsp so that the user can choose the type of metrics
 * necessary for this report.
 * </p>
 * 
 * @ibm-api
 */
public class MetricAction implements AuthorizedAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)86   1.3   octigate.web/src/java/com/welnomex/ve/report/capacity/MetricAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 00:46:55\n";

    private static final String copyright = "(c) 2004 Example Corp.\nAll Rights Reserved\n";

    /**
     * <p>
     * processRequest.
     * </p>
     * @ibm-api
     * @param request The HTTP request.
     * @return Page The page that the client is redirected to at the end of this
     *         Action.
     * @throws Exception
     */
    public Page processRequest(HttpServletRequest request) throws Exception {

        // -2 is kept when either parameter is missing. It is not the -999 marker, so a missing
        // parameter raises no selection error.
        int groupId = -2;
        int serverId = -2;
        ArrayList errorList = new ArrayList();
        boolean selectError = false;

        // Get the parameters from the request.
        if (request.getParameter("group") != null
                && request.getParameter("server") != null) {

            // A value that is not numeric throws NumberFormatException before any action is
            // handled.
            groupId = Integer.parseInt(request.getParameter("group"));
            serverId = Integer.parseInt(request.getParameter("server"));
        }

        ServerManager serverManager = ServerManagerCommand
                .getServerManager();
        // The lookup runs for every action, including CANCEL and BACK. The result may be null, and
        // isIMS and isCICS handle null.
        Server server = serverManager.findServerByServerId(serverId);

        // Retrieve current session
        HttpSession session = request.getSession();

        // Retrieve the current report instance stored in session so that this
        // instance can be updated.
        ReportDef report = (ReportDef) session
                .getAttribute("currentReport");

        Page page = null;

        String action = request.getParameter("action");
        String capacityPage = request.getParameter("page");

        // "action" must be present or this comparison fails.
        if (action.equals("CANCEL")) {
            // redirect to the cancel report action
            page = new Page(request.getServletPath()
                    + "/report/capacity/cancelReport", true);
        } else if (action.equals("BACK")
                && capacityPage.equals("SERVERS_PAGE")) {
            // redirect back to the create report action
            page = new Page(request.getServletPath()
                    + "/report/capacity/createReport?action="
                    + "BACK" + "&page="
                    + "SERVERS_PAGE", true);
        }

        else {

            // Store the selected group and server when coming from the servers page.
            if (action.equals("NEXT")
                    && capacityPage.equals("SERVERS_PAGE")) {

                // The ids are stored even when they are -999. The redirect to displayServers
                // re-checks them from the session report, because errorList itself is not carried
                // across the redirect.
                report.setGroupId(groupId);
                report.setServerId(serverId);

                if (groupId == -999) {

                    // This produces "com.welnomex.ve.report.capacity.MetricAction.SELECT_GROUP",
                    // the same key DisplayServersAction uses.
                    errorList.add(this.getClass().getName() + "."
                            + "SELECT_GROUP");
                    if (UIConstants.PAR_MSG_LOGGER
                            .isLogging(LogLevel.ERROR)) {
                        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR,
                                this, "processRequest",
                                "CYNVE1090E");
                    }
                    selectError = true;
                }
                if (serverId == -999) {

                    errorList.add(this.getClass().getName() + "."
                            + "SELECT_SERVER");
                    if (UIConstants.PAR_MSG_LOGGER
                            .isLogging(LogLevel.ERROR)) {
                        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR,
                                this, "processRequest",
                                "CYNVE1091E");
                    }

                    selectError = true;
                }
                // The group name is looked up only when both a group and a server were chosen.
                if (!selectError) {
                    ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder
                            .getInstance().findEJBHome(
                                    "ServerGroupManagerHome",
                                    (serverGroupManagerHomeClass == null) ? (serverGroupManagerHomeClass = loadClass("com.welnomex.octigate.servergroup.ServerGroupManagerHome"))
                                            : serverGroupManagerHomeClass);

                    ServerGroupManager serverGroupManager = serverGroupManagerHome
                            .create();
                    ServerGroupList sgList = serverGroupManager
                            .findServerGroupByGroupID(groupId, request
                                    .getLocale().toString());
                    // Only the first entry of the returned list is used, and the list must hold at
                    // least one group.
                    ServerGroup sg = sgList.next();
                    report.setGroupName(sg.getName());
                }

                // The report type is set even when a selection error occurred.
                report.setReportType(6);
            }

            // Put the report back to session.
            session.setAttribute("currentReport", report);

            // On error, the redirect to displayServers with BACK and SERVERS_PAGE rebuilds the
            // same errors from the stored ids.
            if (errorList.size() > 0) {
                page = new Page(request.getServletPath()
                        + "/report/capacity/displayServers?action="
                        + "BACK" + "&page="
                        + "SERVERS_PAGE", true);
            }

            else {

                page = new Page("/report/capacity/metrics.jsp");
            }

        }

        // add the report platform parameter
        if (report.getParameter("platform") != null) {
            report.removeParameter("platform");
        }

        // IMS is checked before CICS. Any other platform value, or no server at all (for example
        // id -2), gives J2EE.
        if (isIMS(server)) {
            report.addParameter("platform", "IMS");
        } else if (isCICS(server)) {
            report.addParameter("platform", "CICS");
        } else {
            report.addParameter("platform", "J2EE");
        }
        // The report is stored again after the platform is set, so the session copy includes it.
        session.setAttribute("currentReport", report);

        return page;
    }

    /**
     * A null server counts as not IMS. Otherwise the platform string must be non-null.
     */
    private boolean isIMS(Server server) {
        if (server == null) {
            return false;
        } else if (server.getAppServerPlatform().equals("IMS")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null server counts as not CICS. Otherwise the platform string must be non-null.
     */
    private boolean isCICS(Server server) {
        if (server == null) {
            return false;
        } else if (server.getAppServerPlatform().equals("CICS")) {
            return true;
        } else {
            return false;
        }
    }
    // Cached class used for the ServerGroupManagerHome lookup
    static Class serverGroupManagerHomeClass;

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
