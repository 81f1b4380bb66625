/*
 * Handles the create-configuration form. For "apply" or "save" it checks the submitted name's
 * format and length and rejects it if the name already exists. It also rejects it if the session
 * marks a Basic product while MQ is requested, or if the name collates equal to one of eleven
 * localized default names; only then does it save through the ConfigManager bean. Each rejection
 * puts the form back on the request and returns the create JSP with an error list. A save returns
 * a Page for the configuration list, an apply returns one for the apply action carrying the new ID
 * and name, "cancel" returns the list, and any other action shows the form prefilled from
 * configuration 1.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.Config;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.net.URLEncoder;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateConfigAction implements AuthorizedAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n5724-L62" +
	 	"\n\n" + "\n(C) Copyright Acme Inc. 2005 All Rights Reserved." + 
     	"\n\nUS Government Users Restricted Rights - Use, duplication or" +
     	"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Inc." +
     	"\n" +
     	"\n" + "@(#)64   1.10   octigate.web/src/java/com/welnomex/ve/config/CreateConfigAction.java, am_octigate.web, itcam61 9/28/05 19:42:43" +
     	"\n";
  
  private static final String copyright = 
    "(c) 2002-2003 Bluefin Labs Ltd.\n" +
    "All Rights Reserved\n";

  public Page processRequest(HttpServletRequest request) throws Exception {
  	
  	// Checked once so that each error branch below can skip the logger call when ERROR logging is
  	// off; errStatus is the message id used only for a rejected name format.
  	boolean ErrLoggingOn = false;
	String errStatus = "CYNVE0203E";	
  	
	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
		ErrLoggingOn = true;
	}

  	// The fully qualified class name prefixes the error keys (such as "...INVALID_NAME") and the
  	// eleven default-name message keys looked up below.
  	String key = this.getClass().getName();
    SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
    ConfigManagerHome configManagerHome = (ConfigManagerHome)
        EJBFinder.getInstance().findEJBHome("ConfigManagerHome", ConfigManagerHome.class);
    ConfigManager configManager = configManagerHome.create();
    // Configuration 1 is read on every request but is used only at the end, to prefill the form
    // when no submit action was given.
    Config configDefault = configManager.getConfig(1);
    ArrayList errorList = new ArrayList();

    // The form is built from the request parameters; getAction is called with equals on its
    // result, so it must not return null.
    ConfigForm configForm = new ConfigForm(request);
	
    if (configForm.getAction().equals("apply") || configForm.getAction().equals("save")) {
      String newConfigName = configForm.getConfigNameField();
	  char[] configName = newConfigName.toCharArray();
	  
	  // The flag starts true and is cleared by any failing check, so despite its name a false
	  // value means the name is rejected.
	  boolean badName = true;
      Character singleQuote = new Character('\'');
      /*
       * Check for invalid characters
       */  
      if( newConfigName.equals("") || configName.length < 4 || configName.length > 10){
          badName = false;
      }else{
  	    // Every character must be a letter or digit, a space character, or an apostrophe:
  	    // "my-conf" fails on '-'. The loop does not stop at the first bad character, but the
  	    // result is the same.
  	    for(int i = 0; i < configName.length; i++){
  	      Character configChar = new Character(configName[i]);
  	   
  	      if( !Character.isLetterOrDigit(configName[i]) && 
  	          !Character.isSpaceChar(configName[i]) &&
              !configChar.equals(singleQuote) ){
  	        badName = false;	
  	      }
  	    }
      }
      if( !badName ){
		if (ErrLoggingOn) {
			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", errStatus, newConfigName);
		}
        errorList.add(this.getClass().getName() + "." + "INVALID_NAME");
        request.setAttribute("configForm", configForm);
        return new Page("/config/data_collector_create.jsp", errorList);
      } 
 
      // The existence check runs only after the format check, so a malformed name never reaches
      // the bean.
      if (configManager.exists(newConfigName)) {
        errorList.add(this.getClass().getName() + "." + "ALREADY_EXIST");
        request.setAttribute("configForm", configForm);
        if (ErrLoggingOn) {
			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0204E", newConfigName);
		}
        return new Page("/config/data_collector_create.jsp", errorList);
      }


      /*
       * Before we commit the configManager, check to see if the product
       * is Basic and that MQ is enabled in configuration.  If this is
       * the case, pop up an error message because Basic don't do MQ
       */
      HttpSession session = request.getSession();
      String isBasic = (String)session.getAttribute("isBasic");
      // Only presence matters: any value of the mqenabled parameter, even an empty one, counts as
      // MQ being requested.
      String concat = request.getParameter("mqenabled");
      boolean mqTest=false;
      if (concat != null)
          mqTest = true;

      if (isBasic != null && isBasic.equals("true") &&
           (configForm.isMQEnabled() || mqTest) ) {
        String message = sessionInfo.getMessage("MQ_NOT_SUPPORTED");
        // MessageFormat treats a single quote as a quoting character, so doubling them makes the
        // apostrophes in the message print literally while the placeholders still get substituted.
        message = StringUtil.replace(message, "'", "''");              // double up all quotes
        String fullproduct = (String)session.getAttribute("FullProduct");
        String basicproduct = (String)session.getAttribute("BasicProduct");
        // Placeholder {0} receives the Basic product name and {1} the full product name, both read
        // from the session.
        Object [] param = new Object[] { basicproduct, fullproduct };
        message = MessageFormat.format(message, param);
        // Unlike the other branches, this adds already formatted text rather than a message key.
        errorList.add(message);
        request.setAttribute("configForm", configForm);
        return new Page("/config/data_collector_create.jsp", errorList);
      }


	  /*
       * Reject names that match one of the default configuration names
       */
      Collator collator = Collator.getInstance(request.getLocale());
      String default1 = sessionInfo.getMessage(key + "." + "default1");
      String default2 = sessionInfo.getMessage(key + "." + "default2");
      String default3 = sessionInfo.getMessage(key + "." + "default3");
      String default4 = sessionInfo.getMessage(key + "." + "default4");
      String default5 = sessionInfo.getMessage(key + "." + "default5");
      String default6 = sessionInfo.getMessage(key + "." + "default6");
      String default7 = sessionInfo.getMessage(key + "." + "default7");
      String default8 = sessionInfo.getMessage(key + "." + "default8");
      String default9 = sessionInfo.getMessage(key + "." + "default9");
      String default10 = sessionInfo.getMessage(key + "." + "default10");
      String default11 = sessionInfo.getMessage(key + "." + "default11");
      if(collator.equals(newConfigName,default1) || 
         collator.equals(newConfigName,default2) ||
         collator.equals(newConfigName,default3) ||
         collator.equals(newConfigName,default4) ||
         collator.equals(newConfigName,default5) ||
         collator.equals(newConfigName,default6) ||
         collator.equals(newConfigName,default7) ||
         collator.equals(newConfigName,default8) ||
         collator.equals(newConfigName,default9) ||
         collator.equals(newConfigName,default10) ||
         collator.equals(newConfigName,default11))
      {
        // A match with a default name is reported with the same ALREADY_EXIST key and message id
        // as a real existing configuration.
        errorList.add(this.getClass().getName() + "." + "ALREADY_EXIST");
        request.setAttribute("configForm", configForm);
        if (ErrLoggingOn) {
			UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0204E", newConfigName);
		}
        return new Page("/config/data_collector_create.jsp", errorList);
       }
       
      Config config = configForm.populateConfig();
      // saveConfig returns the new configuration's ID, which the apply branch passes on in its
      // query string.
      int id = configManager.saveConfig(config);

      if (configForm.getAction().equals("save")) {
		if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0205I", config.getConfigName());
        }
        return new Page(request.getServletPath() + "/config/viewConfig",
          true);
      }
      else if (configForm.getAction().equals("apply")) {
        // The name is URL-encoded so that spaces and apostrophes survive the query string: "Web
        // 01" becomes "Web+01".
        return new Page(request.getServletPath() + "/config/applyConfig" +
          "?configID=" + id + "&configName=" + URLEncoder.encode(config.getConfigName()), true);
      }
    }
    else if (configForm.getAction().equals("cancel")) {
      return new Page(request.getServletPath() + "/config/viewConfig",
        true);
    }

    // Any action other than apply, save or cancel, including none, shows an empty create form
    // prefilled from configuration 1.
    request.setAttribute("configForm", new ConfigForm(configDefault));
    
    

    return new Page("/config/data_collector_create.jsp");    
  }
}
