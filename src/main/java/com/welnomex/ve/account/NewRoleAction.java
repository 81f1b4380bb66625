/*
 * Handles the new-role form. It sends users without "adminRole" access to an access-denied page,
 * and returns to the role editor on cancel. On save it checks the trimmed name and stores a new
 * Role unless one with that name already exists. A successful save or a cancel redirects to the
 * role editor. Every other path redisplays the form with any message keys collected.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class NewRoleAction implements AuthorizedAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of Globex\n" +
													"\n" +
													"\n" +
													"(C) Copyright Globex 2005 All Rights Reserved.\n" +
													"\n" +
													"US Government Users Restricted Rights - Use, duplication or\n" +
													"disclosure restricted by GSA ADP Schedule Contract with Globex.\n" +
													"\n" +
													"@(#)34   1.6   octigate.web/src/java/com/welnomex/ve/account/NewRoleAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/7/05 15:58:33\n"
;
					 						
	private static final String copyright =
		"(c) 2002 Initech\n" +
		"All Rights Reserved\n" ;

	public Page processRequest(HttpServletRequest request)
		throws Exception
	{
		// Read once and shared by the three error branches.
		final boolean ErrLoggingOn = UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR);

		NewRolePage newRolePage = new NewRolePage(request);
    	LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
    	Account loggedInUser = loginSession.getAccount();

    	/* lookup the session bean */
        AccountManagerHome accountManagerHome  = (AccountManagerHome)
        	EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);

        /* instantiate the session bean */
        AccountManager accountManager = accountManagerHome.create();  
		
    	// Prefix for message keys, giving keys such as this class name followed by ".ROLE_NAME".
    	String key = getClass().getName();
    	// Stays true while every character is allowed; the loop sets it false at the first
    	// disallowed one.
    	boolean badName = true;
    	
    	ArrayList messageKeyList = new ArrayList();
    	
    	// The access check follows the bean creation but comes before any form handling, so cancel
    	// and save are ignored for users lacking "adminRole".
    	if(!loginSession.hasAccessToFunction("adminRole")){
	    	        	
    		return new AccessDeniedPage(request);
    	} 

    	//NewRolePage's Cancel = do nothing
    	if (newRolePage.getCancel())
    	{
    		return new Page(request.getServletPath()+"/editRoles", true);
    	}
    	 
    	// When neither cancel nor save was submitted, control falls through to show the form with
    	// no messages.
    	if (newRolePage.getSave())
    	{
    		// Trimming makes a name of only whitespace empty, so it is rejected as ROLE_NAME.
    		String roleName = newRolePage.getRoleName().trim();
    		char[] roleNameArray = roleName.toCharArray();
    		
    		if(roleName == null || roleName.equals("")) 
			{			 
    		 	 	messageKeyList.add(key + ".ROLE_NAME");
    		 	 	if (ErrLoggingOn) {
    		 	 		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0050E", roleName);
    		 	 	}
            }
    		else
    		{ 
    			
                // check role name if the character were not legal, and then pop up
        		
    			// The apostrophe character ''' is legal in role names.
    			Character singleQuote = new Character('\'');
    			// Allowed characters are letters, digits, Unicode space characters and the
    			// apostrophe; "Sales Ops" passes, while "ops-team" stops at '-'.
    			// Character.isSpaceChar is false for a tab, so a tab is rejected.
    			for(int i=0; i < roleNameArray.length; i++)
    			{
    			     Character roleChar = new Character(roleNameArray[i]);   
    			     if (!Character.isLetterOrDigit(roleNameArray[i]) && !Character.isSpaceChar(roleNameArray[i]) && 
    			     	!roleChar.equals(singleQuote))
    			     {
    			        
    			         badName = false;
    			         break;
    			     }
    			}
           
				if (badName) 
				{ 
					String rname = newRolePage.getRoleName().trim();
					
					// The duplicate lookup uses the trimmed name; null means no role has that
					// name.
					Role roleName1 = accountManager.findRoleByRoleName(rname);
					if(roleName1==null)
					{
						roleName1 = new Role();

						// The stored role takes the untrimmed form value, while the lookup above
						// used the trimmed one.
						String rlName =newRolePage.getRoleName();	
						roleName1.setRole(rlName);                     
	       				accountManager.saveRole(loggedInUser, roleName1);
	       				 
	                	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
	        			{
							 UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0052I", rlName);
	        			}
	       				// The redirect after a save means the form is not redisplayed.
	       				return new Page(request.getServletPath()+"/editRoles", true); 			
					}
					else
					{
						// For a duplicate, the form is redisplayed with the entered name and a
						// ROLE_EXISTS key.
						messageKeyList.add(key + ".ROLE_EXISTS");
						if (ErrLoggingOn) {
							UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0051E", rname);
						}
					}
				}
				else
				{
    			 		String rname = newRolePage.getRoleName().trim();
    			 		 	// A disallowed character produces the same ROLE_NAME key as an empty
    			 		 	// name.
    			 		 	messageKeyList.add(key + ".ROLE_NAME");
    			 		 	if (ErrLoggingOn) {
    			 		 		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0050E", rname);
    			 		 	}
				}
            } 
		}
		
   		// The JSP uses this to refill the name field after an error.
   		request.setAttribute("newRolePage", newRolePage);
   		return new Page("/account/new_user_role.jsp", messageKeyList);
  	}
}
