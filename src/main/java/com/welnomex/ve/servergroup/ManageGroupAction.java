/*
 * Shows the server group management page. It lists every group for users with the admin role, and
 * only the groups tied to their own user ID for everyone else. The list goes in the "groups"
 * request attribute, and the page is marked for forced reload.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ManageGroupAction implements AuthorizedAction {

	private static final String copyright = "(c) 2002 Northwind Labs.\nAll Rights Reserved\n";

	public Page processRequest(HttpServletRequest request) throws Exception {

		ServerGroupList groups;
		HttpSession session = request.getSession();
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		// The role decides which finder runs; non-admins are matched by the account's numeric user
		// ID.
		if (loginSession.hasAdminRole()) {
			groups = getServerGroupManager().findServerGroupList();
		}
		else {
			int userId = loginSession.getAccount().getUserId();
			groups = getServerGroupManager().findServerGroupListByUserID(userId);
		}
		request.setAttribute("groups", groups);
		
		Page page = new Page("/servergroup/management.jsp");
		// Forced reload is set on every return from this action.
		page.setForceReload(true);
		return page;
	}
	
	private static Class serverGroupManagerHomeClass;

	/**
	 * A fresh manager comes from the cached home class on each call; the home class is resolved
	 * only while the static field is still null.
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
	   * Reports a missing class as NoClassDefFoundError rather than a checked exception.
	   */
	  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
