/*
 * Handles a request to remove a role that accounts may still hold. A cancel request goes back to
 * the editRoles path. Otherwise the role and the accounts holding it are looked up, and the role
 * is deleted only when no account holds it. When accounts remain, the form object gets the role
 * and that account list and is placed on the request for the delete_user_role JSP.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DeleteUserRoleAction implements AuthorizedAction {
	
    public DeleteUserRoleAction() {}
    
    public Page processRequest(HttpServletRequest request) throws Exception {
       	
       	DeleteUserRolePage deleteUserRolePage = new DeleteUserRolePage(request);
        // Assumes a login session is stored under "loginSession"; its account is passed to
        // deleteRole as the acting user.
        LoginSession loginSession = (LoginSession)request.getSession().getAttribute("loginSession");
        Account loggedInUser = loginSession.getAccount();
        
        AccountManagerHome accountManagerHome = (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);
        AccountManager accountManager = accountManagerHome.create();
 	
       	if (deleteUserRolePage.getCancel()) 
       		return new Page(request.getServletPath() + "/editRoles", true);
       	
       	int roleId = deleteUserRolePage.getRoleId();
       	
       	Role role = accountManager.findRoleByRoleId(roleId);
       	
       	ArrayList accountList = accountManager.findAccountListByRoleId(roleId);
        
       	// An empty account list is the only case that deletes; a role held by one or more accounts
       	// is shown with its holders instead.
       	if (accountList.size() == 0) {
          	accountManager.deleteRole(loggedInUser, role);
          	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
          		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0063I", role.getRole());
          	}
		    return new Page(request.getServletPath() + "/editRoles", true);
       	}
       	
       	deleteUserRolePage.setAccountList(accountList);
       	deleteUserRolePage.setRole(role);
       	
       	request.setAttribute("deleteUserRolePage", deleteUserRolePage);
       	return new Page("/account/delete_user_role.jsp");
    }
}
