/*
 * Builds the data for a single-server overview page from the request's "serverId". It records the
 * id in the session and returns at once with an error for ids ending in "--". Otherwise it looks
 * up the server clone, its group name, start time and uptime from the AVM bean, and the names of
 * its application binaries through the probe's command agent. It also gets a problem count and
 * response-time chart data from a group manager bean, along with several platform flags. The
 * filled ServerData is set on a ServerOverviewMainPage, which is stored in the request as
 * "serverOverviewMainPage" and returned with the collected error keys in a Page for the same JSP.
 * Failures are logged and still lead to that page; the server data is set on the page only when
 * the whole path completes.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.command.cai;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sra.ServerUnavailableException;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServerOverviewMainAction implements AuthorizedAction {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n\n\n" + "(C) Copyright Acme Software 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n" + "@(#)09   1.16   octigate.web/src/java/com/welnomex/ve/overview/server/ServerOverviewMainAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/28/06 05:02:20\n";

	/**
	 * Created afresh at the start of every processRequest call and stored in the request so the
	 * JSP reads the page built for that call.
	 */
	ServerOverviewMainPage serverOverviewMainPage;

	/**
	 * Message keys handed to the availability logger: KEY1 marks an inactive server or missing AVM
	 * data, KEY2 an application list that could not be read, and KEY7 any other failure in
	 * processRequest.
	 */
	public static final String KEY1 = "CYNVE1160E";

	public static final String KEY2 = "CYNVE1160W";

	public static final String KEY3 = "CYNVE1161W";

	public static final String KEY4 = "CYNVE1162W";

	public static final String KEY5 = "CYNVE1163W";
	
	public static final String KEY6 = "CYNVE1163E";
	
	public static final String KEY7 = "CYNVE1162E";

	private static final String METHOD1 = "processRequest";

	/**
	 * When true, the incoming server id is printed to standard output and caught exceptions print
	 * their stack traces.
	 */
	public static boolean debug = false;

	/**
	 * Holds message keys for the returned Page; it is cleared at the start of each request, and
	 * the same list object is passed into every Page this instance returns.
	 */
	private ArrayList errorList;

	public ServerOverviewMainAction() {
		errorList = new ArrayList();
	}

	public Page processRequest(HttpServletRequest request) throws Exception {
		serverOverviewMainPage = new ServerOverviewMainPage(request);
		errorList.clear();
		HttpSession httpSession = request.getSession();
		SessionInfo sessionInfo = (SessionInfo)httpSession.getAttribute("sessionInfo");
		String temp = request.getParameter("serverId");
		// Only a non-blank id overwrites the session copy; a missing or blank parameter leaves any
		// earlier "serverIdSession" value in place.
		if (temp != null && !temp.trim().equals("")) {
			httpSession.setAttribute("serverIdSession", temp + "");
		}
		if (debug)
			System.out.println("serverId ===== " + temp);
		
		try {
			//inactive server
			if (temp.endsWith("--")) {
				// Ids ending in "--" are treated as inactive: the stored session id is reset to
				// empty, an error key is added, and the page is returned without server data.
				errorList.add("memory.analysis.errormessage.INACTIVE_SERVER");
				httpSession.setAttribute("serverIdSession", "");
				if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
					UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, "processRequest",KEY1, temp);
				
				request.setAttribute("serverOverviewMainPage", serverOverviewMainPage);
				return new Page("/overview/serverOverviewMain.jsp", errorList);
			}
			
			String groupId = request.getParameter("groupId");
			if (groupId != null && !groupId.trim().equals("")) {
				httpSession.setAttribute("groupIdSession", groupId + "");
			}

			// The numeric id is the text before the first dot, e.g. "12.3" gives 12, while the
			// full id is used to find the clone; an id without a dot makes substring throw, and
			// the outer catch logs it with KEY7.
			String tempServerId = temp.substring(0, temp.indexOf("."));
			int serverId = Integer.parseInt(tempServerId);
			ServerData serverData = new ServerData();
			ServerManager serverManager = ServerManagerCommand.getServerManager();
			ServerClone serverClone = serverManager.findServerCloneByServerCloneId(temp);
			serverData.setServerId(serverId);
			serverData.setServerName(serverClone.getDisplayName());
			String serverGroupName = "";
			// Starts empty, so without a groupId the loop below finds nothing and the group name
			// stays empty.
			ServerGroupList serverGroupList = new ServerGroupList();
			ServerGroupManager sgManager = ServerGroupManagerCommand.getServerGroupManager();
			if (groupId != null && !groupId.trim().equals("")) {
				serverGroupList = sgManager.findServerGroupByGroupID(Integer.parseInt(groupId), sessionInfo.getLocale().toString());
			}

			//get group name
			while (serverGroupList.hasNext()) {
				// The name is overwritten on each pass, so if the lookup returns more than one
				// group only the last one's name is kept.
				ServerGroup serverGroup = serverGroupList.next();
				serverGroupName = serverGroup.getName();
			}
			serverData.setGroupName(serverGroupName);
			serverData.setPlatform(serverClone.getPlatform());
			serverData.setAppsPlatform(serverClone.getAppServerPlatform());
			serverData.setAppsVersion(serverClone.getAppServerVersion());
			serverData.setIpAddress(serverClone.getIpAddress());
			serverData.setMaxHeap(serverClone.getMaxHeapSize());
			// The full probe id keys the AVM lookup, the command agent lookup and the
			// response-time query below.
			String probeId = serverClone.getFullProbeId();
			AVM avm = getAVMEJB();
			AVMData avmData = avm.getAVMDataByProbeComponentID(probeId);
			try {
				if (serverData == null) {
					serverData = new ServerData();
				}

				//no AVM data for the probe
				if (avmData == null) {
					// Without AVM data for the probe, the page is returned at once with a
					// server-unavailable error, skipping applications, problems and platform
					// flags.
					errorList.add("overview.serveroverviewmainaction.SERVER_UNAVAILABLE");
					if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
						UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, "processRequest",KEY1, serverClone.getDisplayName());
					
					request.setAttribute("serverOverviewMainPage", serverOverviewMainPage);
					return new Page("/overview/serverOverviewMain.jsp", errorList);
				}
				serverData.setStartTime(avmData.getServerStartTime());
				serverData.setUptime(avmData.getServerUpTime());

				// The probe's command agent is found through the lookup service by a "PPEPROBE"
				// attribute carrying the probe id; from its getRootBinaries(1) list only entries
				// of file type 1 or 4 contribute their file names.
				LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
				ServiceAttribute sa = new ServiceAttribute("PPEPROBE", probeId);
				ServiceProxy sproxy = la.lookup(sa);
				cai commandAgent = (cai)sproxy.getService();
				ArrayList appServers = commandAgent.getRootBinaries(1);
				ArrayList appNames = new ArrayList();
				if (appServers != null) {
					for (int j = 0; j < appServers.size(); j++) {
						RemoteFile rf = (RemoteFile)appServers.get(j);
						if (rf.getFileType() == 1 || rf.getFileType() == 4) {
							appNames.add(rf.getFileName());
						}
					}
				}
				serverData.setAppNames(appNames);
			}catch (RemoteException e) {
				// A RemoteException inside this block leaves an empty application list and logs a
				// warning, and processing goes on with the rest of the page.
				serverData.setAppNames(new ArrayList());
				if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN))
					UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, this, "processRequest",KEY2, serverClone.getDisplayName());
				
				if (debug)
					e.printStackTrace();
			}
			
			serverData.setMonitorLevel(serverClone.getMonitorLevelName());
			serverData.setProbeId(probeId);

			// get problem count
			GroupManagerHome groupManagerHome = (GroupManagerHome)EJBFinder.getInstance().findEJBHome("GroupManagerHome", groupManagerHomeClass == null ? (groupManagerHomeClass = loadClass("com.welnomex.octigate.overview.servergroup.GroupManagerHome")) : groupManagerHomeClass);
			GroupManager groupManager = groupManagerHome.create();
			int count = 0;
			if (groupManager != null) {
				String pcProbeId = "";
				if (probeId != null) {
					// The problem query uses only the probe id text before its first dot, e.g.
					// "7.1" becomes "7", while the response-time chart takes the full id.
					pcProbeId = probeId.substring(0, probeId.indexOf("."));
					UIConstants.AVAIL_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD1, "pcProbeId: " + pcProbeId);
				}
				try {
					// Any failure here is traced and leaves the count at 0 rather than abandoning
					// the page.
					count = groupManager.getProblems(pcProbeId, groupId);
				} catch (Exception e) {
					UIConstants.AVAIL_TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD1, e);
				}
				GroupChartData groupChartData = groupManager.getResponseTime(probeId);
				serverData.setGroupChartData(groupChartData);
			}
			serverData.setProblems(count);
			serverData.setIsCICS(serverClone.isCICS());
			serverData.setIsZ(serverClone.isZOS());
			serverData.setIsWL(isWL(serverClone));
			serverData.setIsWBI(isWBI(serverClone));
			serverData.setIsIMS(isIMS(serverClone));
			serverOverviewMainPage.setServerData(serverData);
		} catch (Exception e1) {
			// Only ServerUnavailableException adds a user-visible error key; every other exception
			// is only logged, and the page goes back without server data.
			if (e1 instanceof ServerUnavailableException) {
				errorList.add("overview.serveroverviewmainaction.SERVER_UNAVAILABLE");
			}
			if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, "processRequest",KEY7);
			
			if (debug)
				e1.printStackTrace();
		}
		request.setAttribute("serverOverviewMainPage", serverOverviewMainPage);
		return new Page("/overview/serverOverviewMain.jsp", errorList);
	}

	/**
	 * Home interface classes, loaded through loadClass on first use and shared by all instances.
	 */
	static Class groupManagerHomeClass;
	static Class avmHomeClass;
	/**
	 * Finds the "AVMHome" home and creates a bean; any Exception from the lookup or create is
	 * rethrown as a RemoteException carrying its toString text, which processRequest's outer catch
	 * logs.
	 */
	private AVM getAVMEJB() throws RemoteException {
		try {
			AVMHome home = (AVMHome)EJBFinder.getInstance().findEJBHome("AVMHome", avmHomeClass == null ? (avmHomeClass = loadClass("com.welnomex.octigate.avm.AVMHome")) : avmHomeClass);
			return home.create();
		}catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}
	
	/**
	 * True only when the application server platform is exactly "WL"; a null server gives false.
	 */
	private boolean isWL(ServerClone server) {
		if (server == null) {
			return false;
		}
		if (server.getAppServerPlatform().equals("WL")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * True only when the application server platform is exactly "WBI"; a null server gives false.
	 */
	private boolean isWBI(ServerClone server) {
		if (server == null) {
			return false;
		}
		if (server.getAppServerPlatform().equals("WBI")) {
			return true;
		}else {
			return false;
		}
	}
	
	private boolean isWS6(ServerClone server) {
		if (server == null) {
			return false;
		}
		if (server.getAppServerPlatform().equals("WS") && server.getAppServerVersion().startsWith("6")) {
			return true;
		}else {
			return false;
		}
	}
	
	private boolean isWS5(ServerClone server) {
		if (server == null) {
			return false;
		}
		// Unlike the "WS" checks for versions 4 and 6, this one accepts any platform name that
		// begins with "WS".
		if (server.getAppServerPlatform().startsWith("WS") && server.getAppServerVersion().startsWith("5")) {
			return true;
		}else {
			return false;
		}
	}
	
	private boolean isWS4(ServerClone server) {
		if (server == null) {
			return false;
		}
		if (server.getAppServerPlatform().equals("WS") && server.getAppServerVersion().startsWith("4")) {
			return true;
		}else {
			return false;
		}
	}

	private boolean isZOS(ServerClone server) {
		if (server == null) {
			return false;
		}
		// Either platform name "ZOS" or "OS390" matches.
		if (server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390")) {
			return true;
		}else {
			return false;
		}
	}

	private boolean isZOS4(ServerClone server) {
		if (server == null) {
			return false;
		}
		if ((server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390")) && server.getAppServerVersion().startsWith("4")) {
			return true;
		}else {
			return false;
		}
	}

	private boolean isZOS5(ServerClone server) {
		if (server == null) {
			return false;
		}
		if ((server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390")) && server.getAppServerVersion().startsWith("5")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * True only when the application server platform is exactly "IMS"; a null server gives false.
	 */
	private boolean isIMS(ServerClone server) {
		if (server == null) {
			return false;
		}
		if (server.getAppServerPlatform().equals("IMS")) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no
	 * checked handling and the failure passes through catch (Exception) blocks.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
