package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * VE's implementation of HttpServletRequestWrapper. This
 * class is in charge of overriding the getParameter
 * method of HttpServletRequest. Currently only used
 * to take the username given by user and converting
 * it to extusername
 */

final class VEHttpServletRequestWrapper
    extends HttpServletRequestWrapper
{

    /**
     * Wraps the given request.
     * @param request javax.servlet.http.HttpServletRequest
     */
    public VEHttpServletRequestWrapper(HttpServletRequest request)
    {
        // The constructor only wraps the request. No account lookup happens until j_username is
        // read.
        super(request);
        
        String METHOD = VEHttpServletRequestWrapper.class.getName() + ".VEHttpServletRequestWrapper(HttpServletRequest servletRequest)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    }

    /**
     * Returns the value of a request parameter as a String,
     * or null if the parameter does not exist.
     * For "j_username" the account's external user name is
     * returned instead, or an empty string if it cannot be found.
     */
    public String getParameter(String parameter)
    {
        // Only getParameter is overridden. getParameterValues and getParameterMap still return the
        // raw typed username.
        String METHOD = VEHttpServletRequestWrapper.class.getName() + ".getParameter(String parameter)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

        // The raw value is read first because it serves both as the lookup key and as the
        // pass-through result for other parameters.
        String temp = super.getParameter(parameter);

        // A null parameter name throws NullPointerException here. Nothing is cached, so every read
        // of j_username repeats the EJB lookup and account query.
        if (parameter.equals("j_username")) {
            try {	            
				AccountManagerHome amh = (AccountManagerHome)
				EJBFinder.getInstance().findEJBHome(
						"AccountManagerHome", com.welnomex.octigate.account.AccountManagerHome.class);
				AccountManager am = (AccountManager) amh.create();
				
				Account account = am.findAccountByUsername(temp);
				
				if (account == null) {
					if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
	            		UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, this.getClass().getName(), "getParameter", "CYNVE0000E", temp);
	            	}
					if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
	            	    UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
	                }	
					// An unknown user yields an empty string, neither null nor the typed name. The
					// catch below returns the same, so callers cannot tell a missing account from
					// a failed lookup.
					return "";
				} 
				String extusername = account.getExtUser();			
				if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
					UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
				}	
				// The external user name is what every caller sees as j_username, and it may
				// differ from what was typed.
				return extusername;
			} catch (Exception e) {
				if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
		      		UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, this.getClass().getName(), "getParameter", "CYNVE0000E", temp);
		      	}
				
				UIConstants.COMMON_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD, "Exception in getting account");
				UIConstants.COMMON_TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
				if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
		    	    UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
		        }
				return "";
			} 
			
 
        }
        
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
    	    UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        
        // not the username parameter: just return
        return temp;
    }
}
