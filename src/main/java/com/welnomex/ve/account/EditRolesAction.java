/*
 * Drives the role-editing screen. A delete request removes one custom role, and a save request
 * rewrites the function assignments of custom roles. Both branches first require access to the
 * adminRole function and return an access-denied page otherwise. Every request that does not
 * return early then rebuilds the page data: all roles with their function tables, localized group
 * names, function descriptions and built-in role names, and the custom roles offered for deletion.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.FGroup;
import com.welnomex.octigate.account.Function;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class EditRolesAction implements AuthorizedAction {

    public EditRolesAction() {}

    public Page processRequest(HttpServletRequest request) throws Exception {
      
       	EditRolesPage editRolesPage = new EditRolesPage(request);
        LoginSession loginSession = (LoginSession)request.getSession().getAttribute("loginSession");
        Account loggedInUser = loginSession.getAccount();
       	
        AccountManagerHome accountManagerHome = (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);
        AccountManager accountManager = accountManagerHome.create();
	      String key = this.getClass().getName();
       	
        // Create an ArrayList to hold message keys
        ArrayList messageKeyList = new ArrayList();
       	   
       	if (editRolesPage.getDelete()) {
       		if (!loginSession.hasAccessToFunction("adminRole")) {
       			return new AccessDeniedPage(request);
       		}
       		
	       	int roleId = editRolesPage.getDeleteRoleId();
	       	// A deleteRoleId of 0, which the form object sets for a missing or non-numeric value,
	       	// gives the CHOOSE_ROLE key instead of a deletion.
	       	if (roleId != 0) {
	       		ArrayList accountList = accountManager.findAccountListByRoleId(roleId);
	       		// A role still held by accounts is not deleted here. Control goes to the
	       		// deleteUserRole path with its id, so that page can show the holders.
	       		if (accountList.size() > 0) {
	       			return new Page(request.getServletPath() + "/deleteUserRole?roleId=" + roleId, true);
	      		}        	
		       	Role role = accountManager.findRoleByRoleId(roleId);
		       	accountManager.deleteRole(loggedInUser, role);
			      if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
				        UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0061I", role.getRole());
     			  }
	      	} else {
	       		messageKeyList.add(key + ".CHOOSE_ROLE"); 
			      if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
				        UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0060E");
			      }
	       	}
	       	
      	} else if (editRolesPage.getSave()) {
       		if (!loginSession.hasAccessToFunction("adminRole")) {
       			return new AccessDeniedPage(request);
       		}
       	   
	       	ArrayList roleList = accountManager.findRoleList();
	       	
	       	// Only custom roles are updated. Each role's checked functions arrive as the
	       	// multi-valued parameter "role_" plus its id, such as role_12 for id 12, and an absent
	       	// parameter means none are checked.
	       	for (int i = 0; i < roleList.size(); i++) {
		        	Role role = (Role)roleList.get(i);
		        	if (role.isCustomRole()) {
		        		String id = String.valueOf(role.getRoleId());
		        		String [] functionIds = request.getParameterValues("role_" + id);
		        		if (functionIds == null)
		        			functionIds = new String [0];
		        		
		        		//only reassign functions when the checked set differs from the stored one
		        		ArrayList ar = accountManager.findFunctionIdByRoleId(role.getRoleId());
		        		boolean funcIdchange = false;
		        		// With equal counts, the role counts as changed if any submitted id is
		        		// missing from the stored list. Stored 3 and 5 against submitted 3 and 7
		        		// differs at 7, so functions are reassigned, while submitted 5 and 3
		        		// leaves the role untouched. Different counts always count as a change.
		        		if (ar.size() == functionIds.length) {
		        			//same functioanId number, check id detail
		        			for(int j=0; j < functionIds.length; j++) {
		        				if (!ar.contains(functionIds[j].toString())) {
		        					funcIdchange = true;
		        					break;
		        				}
		        			}
		        		} else {
		        			funcIdchange = true;
		        		}
		        			
		        		if (funcIdchange)
		        			accountManager.assignFunctionsToRole(loggedInUser, id, functionIds);
		        		
		        	}
	        	}
	       	
         // This info message is logged after the loop whether or not any role changed.
         if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
        	     UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0062I");
         }
       	}
       	
       	// Roles are reloaded after any change so the page shows the saved state, and each gets its
       	// function table attached by id.
       	ArrayList roleList = accountManager.findRoleList();
       	for (int i = 0; i < roleList.size(); i++) {
       		int roleId = ((Role)roleList.get(i)).getRoleId();
       		((Role)roleList.get(i)).setFunctionTable(accountManager.findFunctionTableByRoleId(roleId));
       	}
       	
       	ArrayList fGroupList = accountManager.findFGroupList();
        	// Each group name and function description is replaced in place by the session message
        	// keyed by this class name plus the stored text.
        	for (int i = 0; i < fGroupList.size(); i++) {
        		FGroup fGroup = (FGroup)fGroupList.get(i);
        		String fGroupName = fGroup.getFGroupName();
        		SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
        		fGroupName = sessionInfo.getMessage(getClass().getName() + "." + fGroupName);
        		fGroup.setFGroupName(fGroupName);	
        		ArrayList functionList = fGroup.getFunctionList();      		
        		for (int j = 0; j < functionList.size(); j++) {
            		Function function = (Function)functionList.get(j);
            		String description = function.getDescription();
            		description = sessionInfo.getMessage(getClass().getName() + "." + description);
            		function.setDescription(description);
        		}
        	} 
        	for (int i = 0; i < roleList.size(); i++) {
        		Role role = (Role)roleList.get(i);
        		// Built-in roles, and a custom role named "secure" in any letter case, get
        		// localized names; the custom one uses the "secure" suffix.
        		if (!(role.isCustomRole()) || role.getRole().equalsIgnoreCase("secure")) {
        			String roleName = role.getRole();
        			SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
        			roleName = sessionInfo.getMessage(getClass().getName() + "." + (role.isCustomRole() ? "secure" : roleName));
        			role.setRole(roleName);
        		}
        	}   	      	
        editRolesPage.setRoleList(roleList);
        editRolesPage.setFGroupList(fGroupList);
       	
       	// Only custom roles are offered for deletion, so built-in roles never appear in this list.
       	ArrayList deleteRoleList = new ArrayList();
       	for (int i = 0; i < roleList.size(); i++) {
       		Role role = (Role)roleList.get(i);
       		if (role.isCustomRole())
       	      deleteRoleList.add(role);
       	}
       	
       	editRolesPage.setDeleteRoleList(deleteRoleList);
       	
        request.setAttribute("editRolesPage", editRolesPage);
        return new Page("/account/user_roles.jsp", messageKeyList);
    }
}
