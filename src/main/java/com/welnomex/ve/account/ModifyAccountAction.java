package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Edits one account. It handles cancel, save with validation, and the first display of the form
 * with its granted and available server groups.
 */
public class ModifyAccountAction implements AuthorizedAction {

	private static final String copyright =
		"(c) 2002-2003 Initech\n" +
		"All Rights Reserved\n" ;

	public Page processRequest(HttpServletRequest request)
		throws Exception
	{
        /* lookup the session bean */
        ServerGroupManagerHome serverGroupManagerHome  = (ServerGroupManagerHome)
        	EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
        
        /* instantiate the session bean */
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();

    	/* lookup the session bean */
        AccountManagerHome accountManagerHome  = (AccountManagerHome)
        	EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);
        
        /* instantiate the session bean */
        AccountManager accountManager = accountManagerHome.create();
					
		Account account = null;
		AccountForm accountForm = new AccountForm(request);
    	LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
    	Account loggedInUser = loginSession.getAccount();
    	
    	/* Find and return the Account requested */
	    account = accountManager.findAccountByUserId(accountForm.getUserId());

	    // An unknown user id goes back to the account list before any form work.
	    if (account == null)
	    {
			return new Page(request.getServletPath()+"/manageAccounts", true);
	    }

	    //construct the appropriate list of Roles
	    ArrayList roleList = accountManager.findRoleList();

	    // Built-in roles get a localized name from the key "<this class>.<role>". A custom role
	    // named "secure", in any case, uses "<this class>.secure". Other custom names are shown as
	    // stored.
	    for(int i=0; i<roleList.size(); i++){
	      //this stuff get's the localized rolename
	      Role role = (Role)roleList.get(i);
	      if(!role.isCustomRole())
	      {
			String roleName = role.getRole();
			// This assumes "sessionInfo" is in the session. If it is missing, the next line throws
			// NullPointerException.
			SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
			roleName = sessionInfo.getMessage(getClass().getName() + "."+ roleName);
	        role.setRole(roleName);
	      }
		  else if(role.getRole().equalsIgnoreCase("secure"))
		  {
			String roleName = role.getRole();
			SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
			roleName = sessionInfo.getMessage(getClass().getName() + ".secure");
	        role.setRole(roleName);
		  }


	    }
		accountForm.setRoleList(roleList);

    	//Cancel = do nothing
    	if (accountForm.getCancel())
    	{
	         // An empty dest returns to the account list. Otherwise the form's dest is used.
	         if (accountForm.getDest().equals(""))
	         {
    		    return new Page(request.getServletPath()+"/manageAccounts", true);
	         } else
	         {
    		    return new Page(accountForm.getDest(), true);
	         }
    	}
		ServerGroupList tempGroupList;
		ServerGroupList grantedGroupList;
		ServerGroupList remainingGroupList;
		ServerGroup group;
		//Save Changes = save things
		if (accountForm.getSaveChanges())
    	{
    		//if the form is valid, save the Account while returning to the
			//Account Management page
    	    if (accountForm.validate())
	        {
       			// Fields are copied into the account and saved before the group grants. Grants
       			// come from the submitted ids, not from stored ones.
       			account = accountForm.populateAccount(account);
       			accountManager.saveAccount(loggedInUser, account);
				accountManager.assignGroupsToAccount(loggedInUser, account, accountForm.getSubmittedGrantList());

				if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
    			{
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0048I");
    			}

	        			         
	    		//go back to the account management page
	    		if(accountForm.getDest().equals(""))
	    		{
       			   return new Page(request.getServletPath()+"/manageAccounts", true);
	    		}else
	    		{
       			   return new Page(accountForm.getDest(), true);
	    		}

      		} else
      		{
      			//get the complete list
      			tempGroupList = serverGroupManager.findServerGroupList();
      			// A failed validation splits every group by the submitted ids, so the redisplayed
      			// form keeps the user's unsaved choices.
      			grantedGroupList = new ServerGroupList();
      			remainingGroupList = new ServerGroupList();
      			//collect the items that the user submitted, so when we pass this
      			//form back we don't mess up and think they forgot their items.
      			String[] grantedGroupIds = accountForm.getSubmittedGrantList();
      			while (tempGroupList.hasNext())
      			{
      				group = tempGroupList.next();
      				if (AccountForm.isGroupGranted(group, grantedGroupIds))
      				{
      					grantedGroupList.add(group);
      				}
      				else
      				{
      					remainingGroupList.add(group);
      				}
      			}
				accountForm.setGrantedGroupList(grantedGroupList);
      			accountForm.setRemainingGroupList(remainingGroupList);
      		}
    	}
    	else	//lastly, probably just brought up page
    	{
			// First display: the form is filled from the stored account and its current group
			// grants.
			accountForm.populate(account);

			//Complex code to populate Assigned Groups list and Available Groups list.
			tempGroupList = serverGroupManager.findServerGroupListByUserID(account.getUserId());
   			grantedGroupList = new ServerGroupList();
   			while (tempGroupList.hasNext())
   			{
   				group = tempGroupList.next();
				// Groups with ID 0 are not shown as granted.
				if (group.getID() != 0)
				{
	   				grantedGroupList.add(group);
				}
   			}
			accountForm.setGrantedGroupList(grantedGroupList);

			//construct the group assigned list full and available list
			tempGroupList = serverGroupManager.findServerGroupList();
  			remainingGroupList = new ServerGroupList();
  			while (tempGroupList.hasNext())
  			{
  				group = tempGroupList.next();
  				// The available list is every group not already in the granted list.
  				if (!grantedGroupList.contains(group))
				{
	  				remainingGroupList.add(group);
				}
  			}
			accountForm.setRemainingGroupList(remainingGroupList);
		}

    	request.setAttribute("accountForm", accountForm);


      return new Page("/account/modify_account.jsp", accountForm.getErrorList());
	}
}
