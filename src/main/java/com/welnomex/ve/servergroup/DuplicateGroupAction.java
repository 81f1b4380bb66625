/*
 * Serves the duplicate server group form and handles its submission. A "cancel" parameter
 * redirects straight to management. A "save" parameter validates the chosen group and the new
 * name, collects message keys for each problem, and when all checks pass, copies the group, writes
 * an audit entry and redirects. Otherwise, on first display, invalid input or a name clash, the
 * page reloads the groups the user may see. It then renders the form again with the entered name,
 * the selected group and the errors.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.DuplicateNameException;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DuplicateGroupAction implements AuthorizedAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
											"5724-L62\n" +
											"\n" +
											"\n" +
											"(C) Copyright Sample Vendor 2005 All Rights Reserved.\n" +
											"\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" +
											"\n" +
											"@(#)30   1.5   octigate.web/src/java/com/welnomex/ve/servergroup/DuplicateGroupAction.java, am_octigate.web, itcam61_refresh, 20071106122007 9/30/05 18:42:25\n";

	private static final String copyright = "(c) 2002-2003 Northwind Labs.\nAll Rights Reserved\n";

	public Page processRequest(HttpServletRequest request) throws Exception {
			
		// Error logging is checked once up front, and each validation failure then reuses this
		// flag.
		boolean ErrLoggingOn = false;
		boolean InfoLoggingOn = false;
		
		if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
				ErrLoggingOn = true;
		
		ArrayList errors = new ArrayList();
		String name = "";
		// An ID of -1 means no group is selected when the form first shows; on save, the submitted
		// ID replaces it so the form can show the user's choice again.
		ServerGroup selected = new ServerGroup();
		selected.setID(-1);

		if (request.getParameter("cancel") != null) {
			return new Page(request.getServletPath() + "/servergroup/management", true);
		}

		if (request.getParameter("save") != null) {
			int groupID = Integer.parseInt(request.getParameter("groupid"));
			selected.setID(groupID);

			name = request.getParameter("name");
			// Trimming makes an all-blank name count as empty, so it fails the required check
			// below.
			name = (name==null) ? null : name.trim();
			
			boolean valid = true;
			
			// A groupid of -1 is rejected as "no group chosen"; valid stays false, but checks go
			// on so every error is reported together.
			if (groupID == -1) {
				valid = false;
				errors.add(this.getMessage("GROUP_REQUIRED"));
				if(ErrLoggingOn)
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0120E");
			} 
			
			char[] nameArray = (name==null) ? null : name.toCharArray();

			// The name is checked whether or not the group check failed, so one submission can
			// yield both GROUP_REQUIRED and a name error.
			if (name == null || name.equals("")) {
				valid = false;
				errors.add(this.getMessage("NAME_REQUIRED"));
				if(ErrLoggingOn)
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0121E");
				}
				else {
					boolean validName = true;
					Character singleQuote = new Character('\'');
					if(nameArray != null) {
					// Only letters, digits, whitespace and apostrophes are allowed; for example,
					// "Web Tier's 2" passes, while "web-tier" fails at the hyphen.
					for (int x = 0; x < nameArray.length; x++) {
							Character groupChar =  new Character(nameArray[x]);
						if(!Character.isLetterOrDigit(nameArray[x]) && !Character.isWhitespace(nameArray[x]) 
							&& !groupChar.equals(singleQuote)) {
							validName = false;
							}       	        
						}
					}
					
					if (!validName) {									
						valid = false;
						errors.add(this.getMessage("NAME_ALPHANUMERIC"));
						if(ErrLoggingOn)
							UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0122E",name);
						}
				}      

			if (valid) {

				// Duplicate the server group
				try {
					// The copy uses the source groupID and the new name; a clash comes back as
					// DuplicateNameException.
					this.getServerGroupManager().duplicateGroup(groupID, name,
							request.getLocale().toString());
						
						// The audit values are the source group's name, read back after the copy,
						// then the new name, then the acting user's name.
						audit("DUPLICATE", new String[]{getServerGroupManager()
						.findServerGroupByGroupID(groupID, request.getLocale().toString()).next().getName(), name, getAccount(request).getUsername()});
							
						 if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
							UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO,this,"processRequest","CYNVE0124I",name);
							
					// Return to server group management page
					return new Page(request.getServletPath()
							+ "/servergroup/management", true);
				
				} catch (DuplicateNameException e) {
					// Only a name clash is caught; control falls through to redisplay the form
					// with this error. Any other exception propagates.
					errors.add(this.getMessage("DUPLICATE_NAME"));
					if(ErrLoggingOn)
						UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0123E",name);
				}
			} 
		

		} 
		
		
			// Find the server groups visible to the user
			ServerGroupList groups;
			HttpSession session = request.getSession();
			LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
			// Admins get every group in the selector, while other users get only the groups found
			// for their own user ID.
			if (loginSession.hasAdminRole()) {
				groups = getServerGroupManager().findServerGroupList();
			}
			else {
				int userId = loginSession.getAccount().getUserId();
				groups = getServerGroupManager().findServerGroupListByUserID(userId);
			}
			request.setAttribute("groups", groups);
			request.setAttribute("name", name);
			request.setAttribute("selected", selected);

		// The errors list is empty on first display and after a cancel-free GET.
		return new Page("/servergroup/duplicate.jsp", errors);
	}

		
		private Account getAccount(HttpServletRequest request) {
			LoginSession session = (LoginSession)request.getSession().getAttribute("loginSession");
			return session.getAccount();
		}

		private void audit(String key, String[] values) {
			for(int x=0;x<values.length;x++) {
				System.out.println("x = " + x + ": " + values[x]);
			}
			if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO))
				UIConstants.AUDIT_LOGGER.message(LogLevel.INFO,this,"audit","CYNAU0140I", values);
		}

	/**
	 * Returns a message key, not text: the runtime class name, a dot, then the key, such as
	 * "com.welnomex.ve.servergroup.DuplicateGroupAction.NAME_REQUIRED".
	 */
	private String getMessage(String key) {
		String thisClassName = this.getClass().getName();
		String message = thisClassName + "." + key;
		return message;
	}
	
	private static Class serverGroupManagerHomeClass;

	/**
	 * Each call looks up the home and creates a new manager reference; the home class is cached in
	 * the static field after the first use.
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
   * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup expression needs no try
   * block.
   */
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
