/*
 * Sends the user on to the recent-activity results for one server and metric. After checking
 * access to the "/memory/wizard1" function, it builds an RAConfig from localized page texts and
 * the numeric "group" parameter and stores it in the session as "options". It then resolves the
 * "server" clone id to its full probe id through the server manager bean. The redirect path
 * carries that probe id, the "metric" and "skinPath" parameters, a second metric of -1 and a
 * duration of 1, and is returned in a Page built with true as its second argument.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAConfig;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServerOverviewReport implements AuthorizedAction {

	private static final String copyright = "(c) 2002-2003 Northwind Labs\n" + "All Rights Reserved\n";

	static Class serverManagerHomeClass;

	public Page processRequest(HttpServletRequest request) throws Exception {
		String key = "serverOverview.report";
		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
		// Users without that function get the access-denied page before any session state is
		// written or bean is created.
		if (!(loginSession.hasAccessToFunction("/memory/wizard1")))
			return new AccessDeniedPage(request);
		String pageTitle = sessionInfo.getMessage(key + ".PAGE_TITLE");
		String pageContent = sessionInfo.getMessage(key + ".PAGE_CONTENT");
		String optionBoxHeader = sessionInfo.getMessage(key + ".OPTION_BOX_HEADER");
		RAConfig options = new RAConfig();
		options.setPageTitle(pageTitle);
		options.setPageContent(pageContent);
		options.setOptionBoxHeader(optionBoxHeader);
		// A missing or non-numeric group parameter makes parseInt throw NumberFormatException out
		// of processRequest before the options are stored in the session.
		options.setGroupId(Integer.parseInt(request.getParameter("group")));
		session.setAttribute("options", options);
		ServerManagerHome serverManagerHome = (ServerManagerHome)EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);
		ServerManager serverManager = serverManagerHome.create();
		ServerClone theClone = serverManager.findServerCloneByServerCloneId(request.getParameter("server"));
		// String.valueOf turns an absent metric or skinPath parameter into the text "null" before
		// it is encoded.
		String redirectTo = "/ve/recent/results?server=" + URLEncoder.encode(theClone.getFullProbeId()) + "&metric1=" + URLEncoder.encode(String.valueOf(request.getParameter("metric"))) + "&metric2=" + String.valueOf(-1) + "&duration=" + String.valueOf(1) + "&skinPath=" + URLEncoder.encode(String.valueOf(request.getParameter("skinPath")));
		return new Page(redirectTo, true);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
