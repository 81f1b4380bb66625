/*
 * Handles the edit form for one data collector configuration, with cancel, save, or the default
 * view. processRequest builds a ConfigForm from the request and branches on its action. The view
 * branch loads the configuration by ID and fills the form. The save branch checks the name's
 * length and characters, asks configManager.exists about the name for this configuration ID and,
 * in basic product mode, rejects MQ, before it builds a Config and passes it to modifyConfig. Each
 * failed check returns to the modify JSP with the form attached; cancel and a successful save
 * redirect to the configuration view.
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

import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ModifyConfigAction implements AuthorizedAction {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-L62\n"
			+ "\n"
			+ "\n"
			+ "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n"
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n"
			+ "@(#)70   1.9   octigate.web/src/java/com/welnomex/ve/config/ModifyConfigAction.java, am_octigate.web, itcam61_refresh, 20071106122007 9/28/05 19:42:45\n";

	private static final String copyright =
		"(c) 2002-2003 Welnomex Systems Corp.\n" + "All Rights Reserved\n";
	public Page processRequest(HttpServletRequest request)
		throws Exception {
		boolean ErrLoggingOn = false;
		if (UIConstants
			.ADMIN_WEB_MSG_LOGGER
			.isLogging(LogLevel.ERROR))
			ErrLoggingOn = true;
		ConfigManagerHome configManagerHome =
			(ConfigManagerHome) EJBFinder.getInstance().findEJBHome(
				"ConfigManagerHome",
					configManagerHomeClass == null
						? (configManagerHomeClass =
							classForName(
								"com.welnomex.octigate.config.ConfigManagerHome"))
						: configManagerHomeClass);
		ConfigManager configManager = configManagerHome.create();
		ArrayList errorList = new ArrayList();
		ConfigForm configForm = new ConfigForm(request);
		// Any action other than cancel or save falls through to the view branch.
		if (configForm.getAction().equals("cancel"))
			return new Page(
				request.getServletPath()
					+ "/config/viewConfig",
				true);
		else if (configForm.getAction().equals("save")) {
			String newConfigName = configForm.getConfigNameField();
			char[] configName = newConfigName.toCharArray();
			// stays true while the name holds only valid characters
			boolean badName = true;
			// Names of 4 to 10 characters inclusive pass: "abcd" passes, while "abc" (3) and
			// "abcdefghijk" (11) fail, and so does the empty name.
			if (newConfigName.equals("")
				|| configName.length < 4
				|| configName.length > 10) {
				// configuration name is empty or has an invalid length - redirect back to configuration detail page
				// with errors
				errorList.add(
					this.getClass().getName()
						+ "."
						+ "INVALID_NAME");
				if (ErrLoggingOn)
					UIConstants
						.ADMIN_WEB_MSG_LOGGER
						.message(
							LogLevel.ERROR,
							this,
							"processRequest",
							"CYNVE0200E",
							newConfigName);
				// The form is put back on the request so the JSP shows what the user entered.
				request.setAttribute(
					"configForm",
					configForm);
				return new Page(
					"/config/data_collector_modify.jsp",
					errorList);
			};
			Character singleQuote = new Character('\'');
			// Letters, digits, space characters and the single quote are allowed. Any other
			// character, such as the hyphen in "my-cfg", clears the flag, and one such character
			// is enough to reject the name.
			for (int i = 0; i < configName.length; i++) {
			Character configChar = new Character(configName[i]);	
			if ( !Character.isLetterOrDigit(configName[i]) 
					   && !Character.isSpaceChar(configName[i]) 
					   && !configChar.equals(singleQuote))	
          	    badName = false;	
			}
			if (!badName) {
				// configuration name contains invalid characters - redirect back to configuration detail page
				// with errors
				errorList.add(
					this.getClass().getName()
						+ "."
						+ "INVALID_NAME");
				if (ErrLoggingOn)
					UIConstants
						.ADMIN_WEB_MSG_LOGGER
						.message(
							LogLevel.ERROR,
							this,
							"processRequest",
							"CYNVE0200E",
							newConfigName);
				request.setAttribute(
					"configForm",
					configForm);
				return new Page(
					"/config/data_collector_modify.jsp",
					errorList);
			}
			
			// The duplicate check runs only after both syntax checks and passes the name together
			// with this configuration's own ID.
			if (configManager.exists(newConfigName, configForm.getConfigId())) {
				
				errorList.add(
					this.getClass().getName()
						+ "."
						+ "ALREADY_EXIST");
				if (ErrLoggingOn)
					UIConstants
						.ADMIN_WEB_MSG_LOGGER
						.message(
							LogLevel.ERROR,
							this,
							"processRequest",
							"CYNVE0201E",
							newConfigName);
				request.setAttribute(
					"configForm",
					configForm);
				
				return new Page(
					"/config/data_collector_modify.jsp",
					errorList);
			}
			HttpSession session=request.getSession(); 
			String isBasicStr=(String)session.getAttribute("isBasic");
			// The mqenabled parameter counts as MQ enabled whenever it is present, whatever its
			// value, as does the form's own flag.
			boolean mqTest= request.getParameter("mqenabled")!=null;
			if ( isBasicStr!=null && isBasicStr.equals("true") && ((configForm.isMQEnabled()) || mqTest) ) {
				SessionInfo sessionInfo =
					(SessionInfo) request.getSession().getAttribute(
						"sessionInfo");
				// Single quotes in the message text are doubled because MessageFormat treats a
				// single quote as a quoting character. The basic and full product names from the
				// session are then filled in. Unlike the other errors, this adds finished text
				// rather than a key and logs nothing.
				String message = sessionInfo.getMessage("MQ_NOT_SUPPORTED");
				message=StringUtil.replace(message, "'", "''");
				String fullproduct=(String)session.getAttribute("FullProduct");
				String basicproduct=(String)session.getAttribute("BasicProduct");
				Object []param={basicproduct, fullproduct};
				message = MessageFormat.format(message ,param);
				errorList.add(message);
				request.setAttribute(
						"configForm",
						configForm);
				return new Page(
						"/config/data_collector_modify.jsp",
						errorList);				
			}
			// The Config is built from the form and saved only after every check passes, and an
			// INFO message records its name.
			Config config = configForm.populateConfig();
			configManager.modifyConfig(config);
			if (UIConstants
				.ADMIN_WEB_MSG_LOGGER
				.isLogging(LogLevel.INFO))
				UIConstants
				.ADMIN_WEB_MSG_LOGGER
				.message(
					LogLevel.INFO,
					this,
					"processRequest",
					"CYNVE0202I",
					config.getConfigName());
			return new Page(
				request.getServletPath()
					+ "/config/viewConfig",
				true);
		} else { // default is View, load data and go back to jsp page
			// The view branch loads the stored configuration by the form's ID and copies it into
			// the form for display.
			Config config =
				configManager.getConfig(
					configForm.getConfigId());
			configForm.populateForm(config);
			request.setAttribute("configForm", configForm);
			return new Page("/config/data_collector_modify.jsp", errorList);
		}
	}
	/**
	 * The home interface class is cached on first lookup and shared by all requests.
	 */
	static Class configManagerHomeClass;
	static Class classForName(String className) {
	        try {
	            return Class.forName(className);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
}
