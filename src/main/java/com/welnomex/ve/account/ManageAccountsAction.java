/*
 * Handles the account management request: reads sort and delete parameters into a
 * ManageAccountsPage, optionally deletes one account, then loads the sorted account list and
 * forwards to the account management JSP. A deletion is refused when the target is the logged-in
 * user, the account with user id 1, or an account that still has reports; each refusal adds a
 * message key prefixed with this class name and logs an error message id. The list is fetched
 * after any deletion, so a deleted account no longer appears in it.
 */
package com.welnomex.ve.account;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class ManageAccountsAction implements AuthorizedAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of Globex\n" +
													"\n" +
													"\n" +
													"(C) Copyright Globex 2005 All Rights Reserved.\n" +
													"\n" +
													"US Government Users Restricted Rights - Use, duplication or\n" +
													"disclosure restricted by GSA ADP Schedule Contract with Globex.\n" +
													"\n" +
													"@(#)31   1.4   octigate.web/src/java/com/welnomex/ve/account/ManageAccountsAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/17/05 02:40:59\n"
;

	private static final String copyright =
		"(c) 2002-2003 Initech\n" +
		"All Rights Reserved\n" ;
	/**
	 * User id of the account this action never deletes; it is compared with the looked-up account,
	 * not with the raw request value.
	 */
	private static final int ADMIN_ACCOUNT_ID = 1;
	
	
	public Page processRequest(HttpServletRequest request)
		throws Exception
	{
		// Checked once and reused by all three refusal branches.
		final boolean ErrLoggingOn = UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR);
		String thisClassName = getClass().getName();
		
		ManageAccountsPage manageAccountsPage = new ManageAccountsPage(request);
		// The session must hold a LoginSession under "loginSession"; without one, the next line
		// throws a NullPointerException.
		LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
    	Account loggedInUser = loginSession.getAccount();
    	// Handed to the Page; it stays empty when no deletion was asked for or the deletion
    	// succeeded.
    	ArrayList messageKeyList = new ArrayList();
    	
        /* lookup the session bean */
        AccountManagerHome accountManagerHome  = (AccountManagerHome)
        	EJBFinder.getInstance().findEJBHome("AccountManagerHome", AccountManagerHome.class);
        
        /* instantiate the session bean */
        AccountManager accountManager = accountManagerHome.create(); 

        //can't delete yourself
        if (manageAccountsPage.getDeleteUserId() != 0) {
        	// A request to delete the logged-in user's own id is refused before any lookup.
        	if (manageAccountsPage.getDeleteUserId() == loggedInUser.getUserId()) {
        		messageKeyList.add(thisClassName + ".SAME_ACCOUNT");
        		if (ErrLoggingOn) {
        			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "validate", "CYNVE0020E");
        		}
        	}
        	else {
        		// If no account has this id, nothing is deleted and no message is added; the list
        		// is still shown.
        		Account account = accountManager.findAccountByUserId(manageAccountsPage.getDeleteUserId());
        		if (account != null) {
	        		// The admin check comes before the reports check, so the admin account reports
	        		// ADMIN_ACCOUNT even when it also has reports.
	        		if (account.getUserId() == ADMIN_ACCOUNT_ID) {
	            		messageKeyList.add(thisClassName + ".ADMIN_ACCOUNT");
	            		if (ErrLoggingOn) {
	            			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "validate", "CYNVE0021E");
	            		}
	        		}
        			else if (accountManager.reportsExistForAccount(account)) {
	            		messageKeyList.add(thisClassName + ".REPORTS_EXIST");
	            		if (ErrLoggingOn) {
	            			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "validate", "CYNVE0022E");
	            		}
        			}
	        		else {
	        			/* delete the Account object */
	        			accountManager.deleteAccount(loggedInUser, account);
	        			
	                	// Success only logs at info level; it adds no message key.
	                	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
	        				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "validate", "CYNVE0023I");
	        			}
	        		}
        		}
        	}
		}
        
        /* find and return a list of Account objects */
        ArrayList accountList = accountManager.findAccountList(manageAccountsPage.getSortField() + " " + manageAccountsPage.getSortOrder());
        // The list was fetched with a sort clause of field, space, order, for example "username
        // asc"; ManageAccountsPage restricts both parts before they get here.
        manageAccountsPage.setAccountList(accountList);
        // The JSP reads the page, including the list just set, from this request attribute.
        request.setAttribute("manageAccountsPage", manageAccountsPage);
         
		// go to the account management page
		Page page = new Page("/account/account_management.jsp", messageKeyList);
		page.setForceReload(true);
		return page;
	}
}
