/*
 * Deletes the configuration named by the configID request parameter. It first unconfigures the
 * probes tied to that ID through the probe configuration bean, then reads the configuration's name
 * for the INFO log, deletes it through the configuration bean and returns a Page for the
 * configuration list. Without a configID it returns the list and changes nothing.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;

public class DeleteConfigAction implements AuthorizedAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n5724-L62" +
	 	"\n\n" + "\n(C) Copyright Acme Inc. 2005 All Rights Reserved." + 
     	"\n\nUS Government Users Restricted Rights - Use, duplication or" +
     	"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Inc." +
     	"\n" +
     	"\n" + "@(#)65   1.4   octigate.web/src/java/com/welnomex/ve/config/DeleteConfigAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/17/05 02:41:05" +
     	"\n";
  
  private static final String copyright =
    "(c) 2002-2003 Bluefin Labs Ltd.\n" +
    "All Rights Reserved\n";

  public Page processRequest(HttpServletRequest request) throws Exception {
    ConfigManagerHome configManagerHome = (ConfigManagerHome)
        EJBFinder.getInstance().findEJBHome("ConfigManagerHome", ConfigManagerHome.class);
    ProbeConfigManagerHome probeConfigManagerHome = (ProbeConfigManagerHome)
        EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class);

    ConfigManager configManager = configManagerHome.create();
    // Both session beans are created on every request; plm handles the probes that use the
    // configuration.
    ProbeConfigManager plm = probeConfigManagerHome.create();
    // The ID is passed as a string to the probe bean but parsed with Integer.parseInt for the
    // configuration bean. A non-numeric value throws NumberFormatException out of this method
    // after the probe call has already run.
    String configID = request.getParameter("configID");
    if (configID == null) {
      return new Page(request.getServletPath() + "/config/viewConfig",
        true);
    }

    // Get the configName before it vanishes
    plm.unconfigureProbeByConfigID(configID);
    String oldConfig = configManager.getConfig(java.lang.Integer.parseInt(configID)).getConfigName();
    
	if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0207I", oldConfig);
	}

    // Deletion comes last, so both the probe step and the name lookup still find the
    // configuration.
    configManager.deleteConfig(java.lang.Integer.parseInt(configID));

    return new Page(request.getServletPath() + "/config/viewConfig",
      true);
  }
}
