/*
 * Copies an existing role under a new name the user enters. On save, the trimmed name is checked
 * for emptiness and allowed characters, the source role must exist, and the name must not already
 * be taken; only then is the role duplicated and control returned to the editRoles path. Each
 * failure adds a message key prefixed with this class name, and that key list is returned with the
 * duplicate_role JSP, which also gets the role list with built-in names localized.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DuplicateRoleAction implements AuthorizedAction {
	
	public DuplicateRoleAction() {}

	public Page processRequest(HttpServletRequest request) throws Exception {
	    	// The error-logging check runs once, and its result is reused by each failure branch.
	    	boolean ErrLoggingOn = false;
	    	
	    	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
	    		ErrLoggingOn = true; 
            
       	DuplicateRolePage duplicateRolePage = new DuplicateRolePage(request);
		    LoginSession loginSession = (LoginSession)request.getSession().getAttribute("loginSession");
        Account loggedInUser = loginSession.getAccount();
        
        AccountManagerHome accountManagerHome = (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);
        AccountManager accountManager = accountManagerHome.create();
	      String key = this.getClass().getName();
	      // badName stays true only while every character is allowed. It turns false at the first
	      // character that is not a letter, digit, space character or single quote: "Ops 'A' 2"
	      // keeps it true, while "Ops-2" sets it false at the hyphen.
	      boolean badName = true;
    
		    // Create an ArrayList to hold message keys
        ArrayList messageKeyList = new ArrayList();   
	      
       	if (duplicateRolePage.getCancel()) 
       		return new Page(request.getServletPath() + "/editRoles", true);
       	
       	// When neither cancel nor save is set, no checks run and the page is shown with the role
       	// list and no messages.
       	if (duplicateRolePage.getSave()) {
       		
       		String roleName = duplicateRolePage.getRoleName().trim();
       		char [] roleNameArray = roleName.toCharArray();
       		if (roleName == null || roleName.equals("")) {
       			messageKeyList.add(key + ".ROLE_NAME"); 
	   			      if (ErrLoggingOn)
               		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0070E", roleName);	   			      
	   		    }
	   		    else {
	   			  // converting Character primitive to Character object to evaluate it properly
	   			  Character singleQuote = new Character('\'');
	   		
	   			// loop through characters in role name to make sure they are alphanumeric characters, spaces or '
	   			  for (int i = 0; i < roleNameArray.length; i++) {
	   			    Character roleChar = new Character(roleNameArray[i]);
	   			    if (!Character.isLetterOrDigit(roleNameArray[i]) && !Character.isSpaceChar(roleNameArray[i])) {
	   				    if (!roleChar.equals(singleQuote)) {
	   					    badName = false;
	   				    }
	   			    }
	   			  }

	   			  if (badName) {
	   				  Role role = accountManager.findRoleByRoleId(duplicateRolePage.getRoleId());
	   				  // A source role id that finds no role yields the CHOOSE_ROLE key.
	   				  if (role == null) {
	   					messageKeyList.add(key + ".CHOOSE_ROLE"); 
	   					if (ErrLoggingOn)
	               				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0071E");
	   				  }
	   				  else {
		   					// A null result from the name lookup means no role has this trimmed
		   					// name. In that case duplicateRole copies the original role id under
		   					// the new name, and the method returns before the role list is built.
		   					role = accountManager.findRoleByRoleName(duplicateRolePage.getRoleName().trim());
	            					if (role == null) {
	                				int origRoleId = duplicateRolePage.getRoleId();
	                				accountManager.duplicateRole(loggedInUser, origRoleId, roleName);
	                				if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
	                					UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0073I", roleName);
	                				}
		                				return new Page(request.getServletPath() + "/editRoles", true);
	            					}
		            				else {
	                				messageKeyList.add(key + ".ROLE_EXISTS"); 
	                				if (ErrLoggingOn)
	                					UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0072E", roleName);
		            				}
	   					  }
                }
	   			  else {
		           messageKeyList.add(key + ".ROLE_NAME"); 
		           if (ErrLoggingOn)
	         				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0050E", roleName);	   			      
	   			  }
	       	}
	     }
       	
       	// The role list is built on every path that shows the page. Non-custom roles, and a custom
       	// role named "secure" in any letter case, take their display name from the session
       	// messages. The key is this class name plus the role name, with "secure" as the suffix for
       	// the custom one.
       	ArrayList roleList = accountManager.findRoleList();          
       	for (int i=0; i < roleList.size(); i++) {
       	Role role = (Role)roleList.get(i);
       	if (!(role.isCustomRole()) || role.getRole().equalsIgnoreCase("secure")) {
       			String name = role.getRole();
       			// Assumes a SessionInfo is stored in the session under "sessionInfo".
       			SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
       			name = sessionInfo.getMessage(getClass().getName() + "." + (role.isCustomRole() ? "secure" : name));
       			role.setRole(name);
       		}
       	}
      	duplicateRolePage.setRoleList(roleList);
      	
      	request.setAttribute("duplicateRolePage", duplicateRolePage);
        	return new Page("/account/duplicate_role.jsp", messageKeyList);
        	  
        }
}
