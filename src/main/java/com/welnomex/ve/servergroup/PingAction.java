/*
 * Runs trace requests against probes and keeps the results in the session for the ping page. It
 * first maps each server clone's full probe ID to its server's display name. Then, for each
 * "pingserver" parameter, it looks up the "PPEPROBE" service for that probe and calls
 * issueTraceRequest. Exceptions are logged, not thrown. The finally block always stores the map,
 * status and time in the session and returns the ping page.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PingAction implements AuthorizedAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
											"5724-L62\n" +
											"\n" +
											"\n" +
											"(C) Copyright Sample Vendor 2005 All Rights Reserved.\n" +
											"\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" +
											"\n" +
											"@(#)33   1.3   octigate.web/src/java/com/welnomex/ve/servergroup/PingAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 22:45:23\n";

	 private static final String copyright = "(c) 2002 Northwind Labs.\nAll Rights Reserved\n";

    /** PPE Message Logging */
	public static final String MSGS_COMPONENT		= "CYN.msg.ve";
 	public static final String VE_MSGS						= "com.ibm.tivoli.octigateweb.resource.AdminLogMessages";

 	/**
 	 * These statics run once at class load, so the logger is bound to the context class loader of
 	 * whichever thread first loads this class.
 	 */
 	public static final Thread  thr  				= Thread.currentThread();
 	public static final ClassLoader prevLoader   	= thr.getContextClassLoader();
 	public static final IExtendedLogger  MSG_LOGGER 			= LogUtil.getMessageLogger(MSGS_COMPONENT, VE_MSGS, prevLoader);


	public Page processRequest(HttpServletRequest request) throws Exception {
		
		HttpSession session = request.getSession();
		// The map lives in the session across requests: probe IDs seen before are overwritten, and
		// ones no longer returned stay in it.
		Hashtable list = (Hashtable)session.getAttribute("pingserverlist");
		String pingStatus = "NONE";
		// Unless a trace request succeeds in this request, the previous ping time is kept; the
		// current time is used only when there is none yet.
		Date date = (Date)session.getAttribute("pingtime");
		if(date == null) {
			date = new Date();	
		}
		Server server = null;
		String probeId = null;

		if(list == null) {
			list = new Hashtable();
		}
		
		try {
			String componentId = null;
			ServerManagerHome serverManagerHome = (ServerManagerHome) EJBFinder.getInstance()
					.findEJBHome("ServerManagerHome", (serverManagerHomeClass == null) ? (serverManagerHomeClass = classForName("com.welnomex.octigate.server.ServerManagerHome"))
							: serverManagerHomeClass);

			ServerManager serverManager = serverManagerHome.create();
			ArrayList serverList = serverManager.findServerCloneListAll();
			
			for(int i=0; i<serverList.size(); i++) {
				ServerClone s = (ServerClone)serverList.get(i);
				probeId = s.getFullProbeId();
				componentId = probeId;
				// The server's probe ID is the clone's ID minus its last dotted segment, so
				// "a.b.c" looks up "a.b". An ID without a dot makes substring throw, and the catch
				// below logs it.
				server = serverManager.findServerByProbeId(probeId
						.substring(0, probeId.lastIndexOf('.')));
				list.put(probeId, server.getDisplayName());
			}
			
			LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
			String[] jmxservers = request.getParameterValues("pingserver");
			// A null parameter array skips pinging entirely, leaving the status "NONE".
			for(int i=0; jmxservers!=null && i<jmxservers.length; i++)
			{
				probeId = jmxservers[i];
				ServiceAttribute serviceAttribute = new ServiceAttribute("PPEPROBE", probeId);
				ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
				cai serviceObject = (cai)serviceProxy.getService();
				serviceObject.issueTraceRequest();
				// The status is set after each successful request, so if a later probe fails,
				// "SUCCESS" from an earlier one stays in place.
				pingStatus = "SUCCESS";
				date = new Date();
				
				  if(MSG_LOGGER.isLogging(LogLevel.INFO))
				  	MSG_LOGGER.message(LogLevel.INFO,this,"processRequest","CYNVE0162I",server.getDisplayName(),probeId);
			}
		}
		catch(Exception e) {

			  // The server name is null when the failure happened before any server was found.
			  if(MSG_LOGGER.isLogging(LogLevel.ERROR))
			  	MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0163E",
			  			server != null ? server.getDisplayName() : null,probeId);
			
		}finally {
			// Because this block returns, any Throwable from the try or catch is discarded, and
			// the page is returned instead.
			session.setAttribute("pingserverlist", list);
			session.setAttribute("pingstatus",pingStatus);
			session.setAttribute("pingtime", date);

			// The ping page is shown whatever failed above
			Page page = new Page("/servergroup/ping.jsp");
			page.setForceReload(true);
			return page;
		}
	}
	
	private static Class serverManagerHomeClass;
	private static Class serverGroupManagerHomeClass;

	
	/**
	 * Creates a manager reference from the home class, which is cached after the first lookup.
	 */
	private ServerGroupManager getServerGroupManager() throws Exception {
		//Lookup manager bean
		ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder.getInstance()
				.findEJBHome(
						"ServerGroupManagerHome",
						(serverGroupManagerHomeClass == null) ? (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome"))
								: serverGroupManagerHomeClass);

		//get remote reference to manager
		ServerGroupManager serverGroupManager = serverGroupManagerHome
				.create();

		return serverGroupManager;
	}

  /**
   * Maps ClassNotFoundException to NoClassDefFoundError for the inline class-caching expressions.
   */
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
