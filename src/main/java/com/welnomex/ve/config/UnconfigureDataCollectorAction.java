/*
 * Unconfigures the application server behind a data collector, but only after the reports tied to
 * that server are gone. processRequest needs the appID, controllerID and action parameters and a
 * server that matches the controller ID; otherwise it redirects to the management page. When
 * action is delete, it deletes the report named by reportID and then reloads the server's reports.
 * While any report remains, it shows the report deletion page; only when none remain does it call
 * unconfigureProbeByAppID and redirect back.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Unconfigures a data collector (actually, unconfigures an application server)
 * This assumes that the probe is not actively sending data to the server
 */
public class UnconfigureDataCollectorAction implements AuthorizedAction {

	private static final String copyright =
		"(c) 2002-2003 Welnomex Systems Corp.\n" + "All Rights Reserved\n";
	public Page processRequest(HttpServletRequest request)
		throws Exception {
		// Both homes are looked up and both beans created before the parameters are checked.
		ProbeConfigManagerHome probeConfigManagerHome =
			(ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome(
				"ProbeConfigManagerHome",
					probeConfigManagerHomeClass == null
						? (probeConfigManagerHomeClass =
							classForName(
								"com.welnomex.octigate.config.ProbeConfigManagerHome"))
						: probeConfigManagerHomeClass);
		ServerManagerHome serverManagerHome =
			(ServerManagerHome) EJBFinder.getInstance().findEJBHome(
				"ServerManagerHome",
					serverManagerHomeClass == null
						? (serverManagerHomeClass =
							classForName(
								"com.welnomex.octigate.server.ServerManagerHome"))
						: serverManagerHomeClass);
		ProbeConfigManager probeConfigManager =
			probeConfigManagerHome.create();
		ServerManager serverManager = serverManagerHome.create();
	
		String appID =
			request.getParameter("appID");
		String controllerID =
			request.getParameter("controllerID");
		String action =
			request.getParameter("action");

		// check that all parameters are passed
		if (appID == null || controllerID == null || action == null)
			return new Page(
				request.getServletPath()
					+ "/config/manageDataCollector",
				true);
				
		// An unknown controller ID also redirects back without changing anything.
		Server server = serverManager.findServerByControllerId(controllerID);
		if (server == null) 
			return new Page(request.getServletPath() + "/config/manageDataCollector",
				true);

                // delete the selected report if requested
                if ( action.equals( "delete" ) ) {
                       // reportID must be numeric when the action is delete, or
                       // NumberFormatException is thrown. The deletion runs before the list is
                       // re-read, so the deleted report no longer appears.
                       ReportHelper.delete(
                         Integer.parseInt(request.getParameter("reportID")));
                }
                
               ArrayList reportList = ReportHelper.getReportsByServerId(server.getServerId());
     
	       // Any remaining report blocks unconfiguration: with two reports, deleting one shows the
	       // page again with one. appID and controllerID are kept as attributes so the page can
	       // post the same request again.
	       if (reportList.size() > 0) {                
                  request.setAttribute("server", server);
                  request.setAttribute("reportList", reportList );
		  request.setAttribute("appID", appID);
		  request.setAttribute("controllerID", controllerID);
            		  
                  return new Page("/config/delete_report.jsp");
               }

		// Reached only when the server has no reports left.
		probeConfigManager.unconfigureProbeByAppID(appID);
		// redirect back to List Probe screen
		return new Page(
			request.getServletPath()
				+ "/config/manageDataCollector",
			true);
	}

    static Class probeConfigManagerHomeClass;
    static Class serverManagerHomeClass;
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the cached-class lookups need no
	 * checked-exception handling.
	 */
	static Class classForName(String className) {
	        try {
	            return Class.forName(className);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
}
