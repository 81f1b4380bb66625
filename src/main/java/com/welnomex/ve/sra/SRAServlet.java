/*
 * Serves one server-resource-analysis page for the logged-in user. doGet checks access to
 * /sra/portal, loads the user's SRA display settings through the SRAManager EJB and, on save,
 * rewrites them. It then resolves the chosen server from the request or the session and looks for
 * it among the servers of the user's groups. When the server is found, its id is remembered in the
 * session and show fills in its portal, module summary or detail tables. Only show reports
 * problems as error keys; any other failure becomes a ServletException.
 */
package com.welnomex.ve.sra;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.octigate.sra.SRAConfig;
import com.welnomex.octigate.sra.SRAManager;
import com.welnomex.octigate.sra.SRAManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The server resource analysis of one server (/sra/portal, /sra/mainportal): the servers of the
 * user's groups to choose from (serverId, else the one chosen last), the user's SRA display settings
 * (posted with save and a parameter for each resource shown), and of the chosen server its portal
 * (its resources) or, with a module type, the summary of the module (rid: the members of one of its
 * resources; sortby, sortOrder) or with detail its values (rid: of one resource).
 */
public class SRAServlet extends OctigateServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
        if (!loginSession.hasAccessToFunction("/sra/portal")) {
            showAccessDeniedPage(request, response);
            return;
        }
        // The same user id selects both the display settings and the groups whose servers may be
        // viewed.
        int userId = loginSession.getAccount().getUserId();
        ArrayList errors = new ArrayList();
        // Any exception from the EJB lookup, the settings or the group search is rethrown as a
        // ServletException, so it never reaches the page's errorList.
        try {
            SRAManager sraManager = ((SRAManagerHome) EJBFinder.getInstance().findEJBHome("SRAManagerHome",
                SRAManagerHome.class)).create();
            SRAConfig config = sraManager.findSRAConfigByUserID(userId);
            // Each setting is true only if its checkbox parameter is present, so saving with no
            // boxes ticked hides all nine resources.
            if (request.getParameter("save") != null) {
                config.setShowCPU(request.getParameter("cpu") != null);
                config.setShowMemory(request.getParameter("memory") != null);
                config.setShowTransaction(request.getParameter("transaction") != null);
                config.setShowDBPool(request.getParameter("dbpool") != null);
                config.setShowThreadPool(request.getParameter("threadpool") != null);
                config.setShowEJBActivity(request.getParameter("ejbactivity") != null);
                config.setShowEJBCoverage(request.getParameter("ejbcoverage") != null);
                config.setShowServletActivity(request.getParameter("servletactivity") != null);
                config.setShowServletCoverage(request.getParameter("servletcoverage") != null);
                // The settings are stored before the page is built, and the same config object is
                // set on the request, so the page shows the new choices at once.
                sraManager.updateSRAConfig(config);
            }
            String serverId = request.getParameter("serverId");
            if (serverId == null) {
                // Without a serverId parameter, the server chosen last in this session is used
                // again.
                serverId = (String) request.getSession().getAttribute("serverIdSession");
            }
            ServerGroupList groups = ServerGroupManagerCommand.getServerGroupManager().findServerGroupListByUserID(userId);
            ServerClone server = null;
            // Every group's linked clones are scanned with no early exit. With no id at all,
            // equals(null) never matches, so server stays null.
            while (groups.hasNext()) {
                for (Iterator i = groups.next().getLinkedServerClones().iterator(); i.hasNext();) {
                    ServerClone clone = (ServerClone) i.next();
                    if (clone.getServerCloneId().equals(serverId)) {
                        server = clone;
                    }
                }
            }
            // The group list was just walked with hasNext/next, so it is rewound before the page
            // iterates it again.
            groups.first();
            // Only a server found in the user's own groups is remembered and shown. An id from
            // elsewhere leaves server null, so no data is fetched.
            if (server != null) {
                request.getSession().setAttribute("serverIdSession", serverId);
                show(request, server, errors);
            }
            request.setAttribute("groups", groups);
            request.setAttribute("server", server);
            request.setAttribute("sraconfig", config);
        } catch (Exception e) {
            throw new ServletException(e);
        }
        request.setAttribute("errorList", errors);
        callPage(request, response, "/sra/portal.jsp");
    }

    /** Sets the portal, summary table or detail tables of a server. */
    private void show(HttpServletRequest request, ServerClone server, ArrayList errors) {
        String id = server.getFullProbeId(), rid = request.getParameter("rid");
        // Without a sortOrder parameter, sorting is ascending.
        String sortOrder = request.getParameter("sortOrder") == null ? SRAColumn.SORT_ASC : request.getParameter("sortOrder");
        Locale locale = request.getLocale();
        // WBI servers have their own module list; the type parameter is checked against whichever
        // list applies.
        String[] modules = server.isWBI() ? WBISRHandler.moduleName : WS4SRHandler.moduleName;
        request.setAttribute("modules", modules);
        try {
            if (request.getParameter("type") == null) {
                // With no type, the portal is built by the first handler that matches, in this
                // order: WBI, then platform WL, then a version starting with "4", then WS5. For
                // example, a non-WBI, non-WL server at version "5.1" goes to WS5SRHandler with its
                // z/OS flag.
                request.setAttribute("portal", server.isWBI() ? WBISRHandler.getPortal(id, _sessionInfo)
                    : server.getAppServerPlatform().equals("WL") ? WLSRHandler.getPortal(id, server.getMaxHeapSize(), _sessionInfo)
                    : server.getAppServerVersion().startsWith("4") ? WS4SRHandler.getPortal(id, server.getMaxHeapSize(), _sessionInfo)
                    : WS5SRHandler.getPortal(id, server.getMaxHeapSize(), _sessionInfo, server.isZOS()));
                return;
            }
            int type = Integer.parseInt(request.getParameter("type"));
            // An out-of-range type is turned into a NumberFormatException so it gives the same
            // INVALID_MODULE error as a non-numeric one. For example, with 5 modules, type 5 is
            // rejected.
            if (type < 0 || type >= modules.length) {
                throw new NumberFormatException();
            }
            // sortby defaults to column 0. A non-numeric sortby also ends in INVALID_MODULE.
            int sortby = request.getParameter("sortby") == null ? 0 : Integer.parseInt(request.getParameter("sortby"));
            // With detail, the handler's result goes in the tables attribute; without it, the
            // module summary goes in table.
            if (request.getParameter("detail") != null) {
                request.setAttribute("tables", server.isWBI()
                    ? WBISRHandler.getDetail(id, type, rid, _sessionInfo, sortby, sortOrder, locale)
                    : WS4SRHandler.getDetail(id, type, rid, _sessionInfo, sortby, sortOrder, locale));
            } else {
                request.setAttribute("table", server.isWBI()
                    ? WBISRHandler.getSummary(id, type, _sessionInfo, rid, sortby, sortOrder, locale)
                    : WS4SRHandler.getSummary(id, type, _sessionInfo, rid, sortby, sortOrder, locale));
            }
        } catch (NumberFormatException e) {
            errors.add("sra.SRAServlet.INVALID_MODULE");
        } catch (PMIHandlerException e) {
            // Missing data gives DATA_UNAVAILABLE; any other handler failure gives
            // SERVER_UNAVAILABLE. In both cases the page still renders, using the errorList that
            // doGet sets.
            errors.add(e instanceof DataUnavailableException ? "sra.SRAServlet.DATA_UNAVAILABLE"
                : "sra.SRAServlet.SERVER_UNAVAILABLE");
        }
    }
}
