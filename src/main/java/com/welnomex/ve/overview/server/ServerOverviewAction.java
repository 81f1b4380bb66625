/*
 * Works out the chosen group and server from the request parameters, falling back to the session
 * attributes groupIdSession and serverIdSession. It then builds a GroupBean of ServerBeans for
 * each group of the user, using the portal groups when the path is /portalOverview. The servers of
 * the chosen group become the page's server list. The choices are saved back to the session, and
 * the page is placed in request attribute serverOverviewPage for the JSP.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The server overview (/serverOverview) and the portal overview (/portalOverview): the groups of
 * the user and their servers (for the portal overview, the portal servers) to choose from, around
 * the overview of the chosen server. Parameters group and server, else the last ones chosen.
 */
public class ServerOverviewAction implements AuthorizedAction {

	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		ServerOverviewPage page = new ServerOverviewPage(request);
		// The page's ids are compared by calling equals on them, so an absent parameter must come
		// back as "" and not null; "" means nothing was chosen.
		if (page.getGroupId().equals("") && session.getAttribute("groupIdSession") != null)
			page.setGroupId((String) session.getAttribute("groupIdSession"));
		if (page.getServerId().equals("") && session.getAttribute("serverIdSession") != null)
			page.setServerId((String) session.getAttribute("serverIdSession"));
		// Any path info other than /portalOverview gives the server overview. A null path info
		// throws.
		boolean portal = request.getPathInfo().equals("/portalOverview");
		int userId = ((LoginSession) session.getAttribute("loginSession")).getAccount().getUserId();
		ServerGroupManager manager = ServerGroupManagerCommand.getServerGroupManager();
		ServerGroupList groups = portal ? manager.findPortalServerGroupListByUserID(userId)
			: manager.findServerGroupListByUserID(userId);
		while (groups.hasNext()) {
			ServerGroup group = groups.next();
			GroupBean groupBean = new GroupBean();
			groupBean.setGroupId(String.valueOf(group.getID()));
			groupBean.setGroupName(group.getName());
			// Each linked clone becomes one ServerBean, in list order.
			for (Iterator i = group.getLinkedServerClones().iterator(); i.hasNext();) {
				ServerClone clone = (ServerClone) i.next();
				ServerBean server = new ServerBean();
				server.setServerId(clone.getServerCloneId());
				server.setServerName(clone.getDisplayName());
				server.setPlatform(clone.getPlatform());
				server.setFullProbeId(clone.getFullProbeId());
				server.setIsAvailable(clone.isAvailable());
				server.setIsMDD4J(clone.isMDD4J());
				groupBean.getServerBeanList().add(server);
			}
			page.getGroupBeanList().add(groupBean);
			// Only a group that the user still has sets the server list and is saved. For example,
			// with chosen group "7" and groups 3 and 7, the servers of group 7 are shown; an id
			// matching none leaves the list as the page built it.
			if (groupBean.getGroupId().equals(page.getGroupId())) {
				page.setServerBeanList(groupBean.getServerBeanList());
				session.setAttribute("groupIdSession", page.getGroupId());
			}
		}
		// The server id is saved as given; it is not matched against the servers listed.
		if (!page.getServerId().equals(""))
			session.setAttribute("serverIdSession", page.getServerId());
		request.setAttribute("serverOverviewPage", page);
		return new Page(portal ? "/overview/portalOverview.jsp" : "/overview/serverOverview.jsp");
	}
}
