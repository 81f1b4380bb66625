/*
 * Duplicates an existing configuration under a new name. The configuration list, the selected
 * configID and the typed newConfigName are put on the request first, so every return to the
 * duplicate JSP can redraw them. On "save" it requires a selected ID (neither empty nor "-1") and
 * a name of at least four characters, each a letter, digit, space character or apostrophe. The
 * name must also not exist yet; then it calls duplicateConfig and returns the configuration list.
 * "cancel" returns the list, and any other action, including none, shows the page with an empty
 * error list.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DuplicateConfigAction implements AuthorizedAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n5724-L62" +
	 	"\n\n" + "\n(C) Copyright Acme Inc. 2005 All Rights Reserved." + 
     	"\n\nUS Government Users Restricted Rights - Use, duplication or" +
     	"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Inc." +
     	"\n" +
     	"\n" + "@(#)66   1.7   octigate.web/src/java/com/welnomex/ve/config/DuplicateConfigAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/6/05 17:18:21" +
     	"\n";
  
  private static final String copyright =
    "(c) 2002 Bluefin Labs Ltd.\n" +
    "All Rights Reserved\n";

    /**
     * These are the values of the action parameter; ACTION_NONE is substituted when the parameter
     * is absent. The comparisons below use literal strings, so changing these constants alone does
     * not change the matching.
     */
    public final static String ACTION_SAVE = "save";
    public final static String ACTION_CANCEL = "cancel";
    public final static String ACTION_NONE = "none";

  public Page processRequest(HttpServletRequest request) throws Exception {
	// Checked once so that each error branch can skip the logger call; errStatus is the message id
	// for a rejected name, used in both invalid-name branches.
	boolean ErrLoggingOn = false;
	String errStatus = "CYNVE0190E";
	
	
	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
		ErrLoggingOn = true;
	}
    ConfigManagerHome configManagerHome = (ConfigManagerHome)
        EJBFinder.getInstance().findEJBHome("ConfigManagerHome", ConfigManagerHome.class);

    ConfigManager configManager = configManagerHome.create();
    ArrayList errorList = new ArrayList();

    String configID = request.getParameter("configID");
    String action = request.getParameter("action");
	String newConfigName = request.getParameter("newConfigName");

    // Absent parameters become defaults so that the later equals and toCharArray calls cannot
    // throw; an empty configID is then treated as no selection.
    if (action == null) {
      action = ACTION_NONE;
    }

    if (newConfigName == null) {
    	newConfigName = "";
    }

    if (configID == null) {
     	configID = "";
    }
    
    ArrayList configList = configManager.getConfigList();
    request.setAttribute("configList", configList);
    request.setAttribute("configID", configID);
    request.setAttribute("newConfigName", newConfigName);

    // The flag starts true and is cleared when any character is disallowed, so false means the
    // name is rejected.
    boolean badName = true;
    char[] configName = newConfigName.toCharArray();

    if (action.equals("save")){
      if( !configID.equals("") && !configID.equals("-1")){
        // Only a minimum length of 4 applies here, with no maximum: "abc" goes to the INVALID_NAME
        // branch further down without the character scan.
        if(!newConfigName.equals("") && newConfigName.length() >= 4 ){
          Character singleQuote = new Character('\'');
          // Every character must be a letter or digit, a space character, or an apostrophe:
          // "old-cfg" fails on '-'.
          for(int i = 0; i < configName.length; i++){
            Character configChar = new Character(configName[i]);
         
            if( !Character.isLetterOrDigit(configName[i]) && 
                !Character.isSpaceChar(configName[i]) &&
                    !configChar.equals(singleQuote) ){
              badName = false;  
            }
          }
          if( !badName ){
            errorList.add(this.getClass().getName() + "." + "INVALID_NAME");
    		if (ErrLoggingOn) {
	    		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", errStatus, newConfigName);
		    }          	
            return new Page("/config/data_collector_duplicate.jsp", errorList);
          }
          // Uniqueness is checked only after the name passes the format checks.
          if (configManager.exists(newConfigName)) {
            errorList.add(this.getClass().getName() + "." + "ALREADY_EXIST");
            if (ErrLoggingOn) {
		    	UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0191E", newConfigName);
		    }
            return new Page("/config/data_collector_duplicate.jsp", errorList);
          }
          else{
            // Integer.parseInt runs only here, so an ID other than "" or "-1" that is not numeric
            // throws NumberFormatException.
            configManager.duplicateConfig(java.lang.Integer.parseInt(configID),newConfigName);
            // The source configuration is still present after duplication, so its name is read
            // here for the INFO message that logs both names.
            String oldConfig = configManager.getConfig(java.lang.Integer.parseInt(configID)).getConfigName();
			if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0193I", oldConfig, newConfigName  );
			}
         return new Page(request.getServletPath() + "/config/viewConfig",
            true);
          }
        }
        else{
          errorList.add(this.getClass().getName() + "." + "INVALID_NAME");
		  if (ErrLoggingOn) {
			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", errStatus, newConfigName);
		  }          
          return new Page("/config/data_collector_duplicate.jsp", errorList);
        }
      }
      else{
        // Reached when configID is empty or "-1", meaning no source configuration was chosen.
        errorList.add(this.getClass().getName() + "." + "SELECT_CONFIG");
       if (ErrLoggingOn) {
    	  UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0192E");
		}
        return new Page("/config/data_collector_duplicate.jsp", errorList);
      }
    }
    else if (action.equals("cancel")) {
      return new Page(request.getServletPath() + "/config/viewConfig",
        true);
    }
    // A missing or unrecognized action only renders the page, with the attributes set above and no
    // errors.
    return new Page("/config/data_collector_duplicate.jsp", errorList);
  }
}
