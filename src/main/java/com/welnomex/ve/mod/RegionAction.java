/*
 * Handles an authorized web request that either shows or saves the monitoring (MOD) level of one
 * probe. It picks the probe by the probeID and controllerID request parameters. With no action it
 * loads the server clone and the configured probe and forwards to the modify form. With
 * "savesettings" it does one of two things. It may send the level straight to the live probe
 * controller, found through a service lookup. Otherwise it checks the method-profile inputs and
 * stores the level, with defaults, in the probe's saved configuration.
 */
package com.welnomex.ve.mod;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.octigate.config.SystemConfigManager;
import com.welnomex.octigate.config.SystemConfigManagerHome;
import com.welnomex.octigate.config.SystemConfigurationBean;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.probe.ProbeControllerIntf;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RegionAction implements AuthorizedAction {

  private static final String copyright = "(c) 2002-2003 Example Software Inc.\nAll Rights Reserved\n";


  public static final String CLASSNAME = RegionAction.class.getName();
  
  /**
   * Returns the console page unless a step below picks the modify form. An unknown action value
   * changes nothing and also ends on the console page.
   */
  public Page processRequest(HttpServletRequest request) throws Exception {
    String METHOD = CLASSNAME + ".processRequest()";
    if (UIConstants.PROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
      UIConstants.PROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    }
    HttpSession session = request.getSession();
    String className = getClass().getName();

    ArrayList messageKeyList = new ArrayList();
    ((ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class)).create();
    ServerManager serverManager = ((ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class)).create();
    ProbeConfigManager probeConfigManager = ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class)).create();
    ((ScheduleConfigManagerHome) EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome", ScheduleConfigManagerHome.class)).create();
    SystemConfigManager systemConfigManager = ((SystemConfigManagerHome) EJBFinder.getInstance().findEJBHome("SystemConfigManagerHome", SystemConfigManagerHome.class)).create();
    // Read up front because the saved-config branch uses its three sampling rates as defaults.
    SystemConfigurationBean systemConfig = systemConfigManager.getSystemConfig();
    
    String action = request.getParameter("action");
    String probeID = request.getParameter("probeID");
    String controllerID = request.getParameter("controllerID");
    

    // Turning null into "" lets the equals checks below run without a NullPointerException and
    // treats a missing action as a request to show the form.
    if (action == null)
      action = "";
    // Default result: the servlet path plus "/mod/console". A successful save or any unrecognised
    // action returns this page.
    Page forwardPage = new Page((request.getServletPath() + "/mod/console"), true);

    if (action.equals("")) {
      ServerClone clone = serverManager.findServerCloneByFullProbeId(probeID);
      ConfiguredProbe configuredProbe = probeConfigManager.getConfiguredProbeByControllerID(controllerID);

     request.setAttribute("configuredProbe", configuredProbe);
     request.setAttribute("clone", clone);
      // The form page gets the empty message list, so it shows no errors on first display.
      forwardPage = new Page((String) "/mod/modify_region.jsp", messageKeyList);

    }
    

    if (action.equals("savesettings")) {
      String modLevel = request.getParameter("modLevel");
  
      // A missing or non-numeric modLevel makes parseInt throw. The exception leaves
      // processRequest, since nothing here catches it.
      int mod = Integer.parseInt(modLevel);
      
      String isBasicProduct = (String) session.getAttribute("isBasic");
      ServerClone clone = serverManager.findServerCloneByFullProbeId(probeID);
      UIConstants.PROB_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD, "dcVersion: " + clone.getDcVersion());
      // Because && binds tighter than ||, the live-controller path runs when the clone is not
      // version 6.1, or when the session attribute isBasic is the string "true". Only a 6.1 clone
      // in a session that is not basic goes to the saved-config branch.
      if(!clone.isDcVersion61() || isBasicProduct != null && isBasicProduct.equals("true")){
      
        LookupAgent lookup = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceAttribute attribute = new ServiceAttribute("PPECONTROLLER", controllerID);
        ServiceProxy proxy = lookup.lookup(attribute);
        // If no controller is registered under the PPECONTROLLER attribute for this controllerID,
        // nothing is set and the console page is still returned.
        if( proxy != null ) {
          ProbeControllerIntf probeIntf = (ProbeControllerIntf) proxy.getService();              
          probeIntf.setMonitoringLevel(mod);
        }
      
      }
      else {
          
        ConfiguredProbe configuredProbe = probeConfigManager.getConfiguredProbeByControllerID(controllerID);
        // validate also fills messageKeyList, which the error page below shows.
        if (validate(request, messageKeyList)) {
          String _useDefaultSamplingRate = "0";
          String _overriddenCPULevel = String.valueOf(configuredProbe.getCurrentCPULevel());
          String _sysRate1 = String.valueOf(systemConfig.getLevelOneSamplingRate());
          String _sysRate2 = String.valueOf(systemConfig.getLevelTwoSamplingRate());
          String _sysRate3 = String.valueOf(systemConfig.getLevelThreeSamplingRate());
      
          // Only empty (null) fields get defaults. A value that is already stored is kept, and the
          // new MOD level and profile settings below always overwrite theirs.
          if (configuredProbe.isDefaultSamplingRateUsed() == null)
              configuredProbe.setIsDefaultSamplingRateUsed(_useDefaultSamplingRate);
          if (configuredProbe.getOverriddenCPULevel() == null)
              configuredProbe.setOverriddenCPULevel(_overriddenCPULevel);
          if (configuredProbe.getLevelOneSamplingRate() == null)
              configuredProbe.setLevelOneSamplingRate(_sysRate1);
          if (configuredProbe.getLevelTwoSamplingRate() == null)
              configuredProbe.setLevelTwoSamplingRate(_sysRate2);
          if (configuredProbe.getLevelThreeSamplingRate() == null)
              configuredProbe.setLevelThreeSamplingRate(_sysRate3);
              
          configuredProbe.setOverriddenMODLevel(String.valueOf(mod));
          boolean enabled = "1".equals(request.getParameter("methodProfileEnabled"));
          configuredProbe.setOverridenMethodProfileEnabled(enabled);
          if (enabled) {
              // Parsing here cannot fail, because validate already accepted this value as an
              // integer from 1 to 999 whenever the flag is "1".
              configuredProbe.setOverridenMethodProfileInterval(Integer.parseInt(request.getParameter("methodProfileDuration")));
          } else {
              // -1 is the interval stored when method profiling is off.
              configuredProbe.setOverridenMethodProfileInterval(-1);
          }
          // The clone's pid is attached before setProbeMOD saves the whole probe record.
          configuredProbe.setProbeProcessId(clone.getPid());
          probeConfigManager.setProbeMOD(configuredProbe);
                
        } 
        else {
            // On failed validation the same attributes as the first display are set again, so the
            // form redisplays together with the error keys.
            request.setAttribute("configuredProbe", configuredProbe);
            request.setAttribute("clone", clone);
            forwardPage = new Page((String) "/mod/modify_region.jsp", messageKeyList);
        }
      }

    }

 
    if (UIConstants.PROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
      UIConstants.PROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
    }

    return forwardPage;

  }

  /**
   * Checks the duration only when methodProfileEnabled is "1". It must parse as an integer from 1
   * to 999. For example, "0" and "1000" fail the range test, and "abc" or a missing value fail in
   * parseInt and land in the catch. Every failure adds the same message key and logs CYNVE1940E
   * with the raw value.
   */
  private boolean validate(HttpServletRequest req, ArrayList msgList) {
      boolean valid = true;
      if ("1".equals(req.getParameter("methodProfileEnabled"))) {
          String methodProfileDuration = req.getParameter("methodProfileDuration");
          try {
              int test = Integer.parseInt(methodProfileDuration);
              if (test > 999 || test < 1) {
                  msgList.add("com.welnomex.ve.sysprop.SysPropForm.INVALID_METHOD_PROFILE_DURATION");
                  UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "validate", "CYNVE1940E", methodProfileDuration);
                  valid = false;
              }
          } 
          catch (Exception e) {
              msgList.add("com.welnomex.ve.sysprop.SysPropForm.INVALID_METHOD_PROFILE_DURATION");
              UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "validate", "CYNVE1940E", methodProfileDuration);
              valid = false;
          }
      }
      return valid;
  
  }
}
