/*
 * Deletes a server group, but only when no report still refers to it. After the "adminGroup"
 * access check, it loads the group named by the "groupid" parameter. If reports reference the
 * group, it forwards to a confirmation page listing them and deletes nothing. Otherwise it deletes
 * the group, writes an audit entry and an info message, and goes to the management view. The
 * manager home class is cached in a static field after the first lookup.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DeleteGroupAction implements AuthorizedAction {

	private static final String copyright = "(c) 2002 Northwind Labs.\nAll Rights Reserved\n";

	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		
		if(!loginSession.hasAccessToFunction("adminGroup"))
			return new AccessDeniedPage(request);
			
		// A missing or non-numeric "groupid" makes parseInt throw NumberFormatException, which
		// nothing here catches.
		int groupID = Integer.parseInt(request.getParameter("groupid"));

		// Find the server group
		ServerGroup group;
		ServerGroupManager sgm = getServerGroupManager();
		
		// The group is read before any deletion because its name is still needed for the audit and
		// log entries once the row is gone; next() takes the first match.
		group = sgm.findServerGroupByGroupID(groupID,
				request.getLocale().toString()).next();
		

		// Check for report references
		ArrayList reports = ReportHelper.getReportsByGroupId(groupID);
		// Any report referencing the group blocks the delete; the JSP gets both the group and the
		// blocking reports so it can list them.
		if(reports.size()!=0){
			request.setAttribute("group", group);
			request.setAttribute("reports", reports);
			return new Page("/servergroup/delete.jsp");
		}else{
			//Delete Server Group
			getServerGroupManager().deleteGroup(groupID);
			
			// The audit values go in this order: deleted group name, then the acting user's name.
			audit("DELETE", new String[]{group.getName(), getAccount(request).getUsername()});
			
			if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO,this,"processRequest",
														"CYNVE0164I",group.getName());
		}

		// Reached only after a successful delete, since the report branch returns early.
		return new Page(request.getServletPath() + "/servergroup/management", true);
	}
		
		private Account getAccount(HttpServletRequest request) {
					LoginSession session = (LoginSession)request.getSession().getAttribute("loginSession");
					return session.getAccount();
		}

		/**
		 * Each value is echoed to standard output with its index, and the whole array then goes to
		 * the audit logger as the message arguments.
		 */
		private void audit(String key, String[] values) {
			for(int x=0;x<values.length;x++) {
				System.out.println("x = " + x + ": " + values[x]);
			}
			if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO))
				UIConstants.AUDIT_LOGGER.message(LogLevel.INFO,this,"audit","CYNAU0141I", values);
		}	
	
	/**
	 * Shared by every instance and filled lazily on the first manager lookup.
	 */
	private static Class serverGroupManagerHomeClass;

/**
 * Each call does a home lookup and create(), so processRequest builds two manager references on
 * the delete path.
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
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers need
   * no throws clause or catch.
   */
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
