/*
 * Serves the schedule management screen and schedule deletion. processRequest gets the schedule
 * and probe configuration session beans, parses the request with MODPage, and branches on the
 * action. Delete removes the schedule by ID and redirects back to the manage action. Manage groups
 * all probes by their schedule ID, sorts the schedules, and renders management.jsp with both. Any
 * other action redirects to the manage action.
 */
package com.welnomex.ve.mod;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ConfiguredScheduleList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * --------------------------ManageScheduleAction.java---------------------
 *  Description:
 *           Manage schedule Action.
 */
public class ManageScheduleAction implements AuthorizedAction {
 
  private static final String copyright = "(c) 2002-2004 Example Works Ltd.\n" +
  "All Rights Reserved\n";
  
  /**
   * Process the specified HTTP request, and create the corresponding HTTP
   * response (or forward to another web component that will create it).
   * Return an <code>Page</code> instance describing how processing
   * should continue
   * @return <code>Page</code> describes how processing should continue
   * @exception Exception if the application business logic throws
   *   an exception
   * @param request The servlet request we are processing.
   */
  @Override
  public Page processRequest (HttpServletRequest request) throws Exception {

    /* get schedule config management session bean */
    EJBFinder finder = EJBFinder.getInstance();
    // The same cached-lookup pattern is used as in DuplicateScheduleAction, but each class keeps
    // its own static cache field.
    ScheduleConfigManagerHome home = (ScheduleConfigManagerHome)
                                     finder.findEJBHome (
                              "ScheduleConfigManagerHome", 
                              scheduleConfigManagerHomeClass == null ? 
                        (scheduleConfigManagerHomeClass = loadClass("com.welnomex.octigate.config.ScheduleConfigManagerHome")) : scheduleConfigManagerHomeClass);
    
    ScheduleConfigManager scheduleConfigManager = home.create();

    /* get config probe management session bean */
    finder = EJBFinder.getInstance();
    ProbeConfigManagerHome pHome = (ProbeConfigManagerHome)
                                     finder.findEJBHome (
                              "ProbeConfigManagerHome", 
                              probeConfigManagerHomeClass == null ? 
                        (probeConfigManagerHomeClass = loadClass("com.welnomex.octigate.config.ProbeConfigManagerHome")) : probeConfigManagerHomeClass);
    
    ProbeConfigManager probeConfigManager = pHome.create();

    // Both beans are created before the action is known, so even a plain redirect pays for two
    // bean lookups.
    MODPage modPage = new MODPage (request);

    /* store all error messages */
    ArrayList messageKeyList = new ArrayList();
 
    int action = modPage.getAction();
    
    /* delete schedule */
    if (action == MODPage.ACTION_DELETE_SCHEDULE) {
      // A fresh object is given only the requested ID, and the delete call receives it as its sole
      // identifying value.
      ConfiguredSchedule currentSchedule = new ConfiguredSchedule();
      currentSchedule.setScheduleID(modPage.getScheduleId());
      // The audit entry records the display name from the request, which is null when that
      // parameter is absent. It is written before the delete, so a failing delete still leaves an
      // entry.
      if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO)) {
        UIConstants.AUDIT_LOGGER.message (LogLevel.INFO,
          this, "processRequest", "CYNAU0033I", 
          modPage.getDisplayName());
      }
  
      scheduleConfigManager.deleteScheduleConfiguration(currentSchedule);
      return new Page (request.getServletPath()+
          "/mod/manageSchedule?action=manageschedule",true);

    } else if (action == MODPage.ACTION_MANAGE_SCHEDULE) {
      // The defaults are ORDER_BY_SCHEDULE_NAME and ASC. Values from the request are passed to
      // sort without any check here.
      String orderBy = request.getParameter("orderBy");
      String order = request.getParameter("order");

      if (orderBy == null) {
        orderBy = "ORDER_BY_SCHEDULE_NAME";
      }
      if (order == null) {
        order = "ASC";
      }

      ConfiguredProbeList probeList = probeConfigManager.getAllConfiguredProbeForMOD();

      /* probes grouped by their schedule ID */
      Hashtable probeHash = new Hashtable();

      // first() resets the list's cursor before the hasNext/next loop walks it.
      probeList.first();

      while (probeList.hasNext()) {
        ConfiguredProbe probe = probeList.next();
        String tmpID = probe.getScheduleID();
        
        // Probes with a null or empty schedule ID are left out. For example, probes A and B on
        // "SCH1" and C on "" give {"SCH1": [A, B]}.
        if (tmpID != null && tmpID.length() != 0) {
          ConfiguredProbeList tmpList = (ConfiguredProbeList) probeHash.get(tmpID);
          if (tmpList == null) {
            tmpList = new ConfiguredProbeList();
            probeHash.put(tmpID, tmpList);
          }
          tmpList.add(probe);
        }
      }

      ConfiguredScheduleList schedules = scheduleConfigManager.getAllScheduleConfigurations ();

      // The request locale is passed along so the sort can take the user's locale into account.
      schedules.sort(orderBy, order, request.getLocale());

      request.setAttribute("probeHash", probeHash);
      request.setAttribute("schedules", schedules);
      // orderBy and order are echoed back so the page can show and toggle the current sort.
      request.setAttribute("orderBy", orderBy);
      request.setAttribute("order", order);

      return new Page ("/mod/management.jsp", messageKeyList);
    }


    /* redirect to "manageschedule" page*/
    return new Page (request.getServletPath ()+
        "/mod/manageSchedule?action=manageschedule",true);

    }

    // cached classes of the EJB home interfaces
    static Class scheduleConfigManagerHomeClass;
    /**
     * Loaded and cached the same way as the schedule home class, on the first request that needs
     * it.
     */
    static Class probeConfigManagerHomeClass;
  
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError with the same message, so the
     * lookup needs no checked-exception handling.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      } catch (java.lang.ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage ());
      }
    }


}
