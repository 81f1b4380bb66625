/*
 * Runs the schedule duplication screen. One request shows the form, and a second copies an
 * existing schedule under a new name. processRequest gets the schedule configuration session bean
 * through EJBFinder, loads every schedule for the form, and reads the request through MODPage. A
 * duplicate action renders duplicate.jsp with empty selections. A save action checks the chosen
 * schedule and the new name, and on any failure it re-renders the same page with a message key;
 * otherwise it fetches the source schedule, gives it a new ID and name, and stores it as a new
 * configuration. Every other path, a successful save included, redirects to the manage-schedule
 * action.
 */
package com.welnomex.ve.mod;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ConfiguredScheduleList;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** --------------------------DuplicateScheduleAction.java---------------------
 *  Description:
 *           Duplicate schedule Action.
 */
public class DuplicateScheduleAction implements AuthorizedAction {
  public static final String COPYRIGHT = 
"Licensed Materials - Property of Sample Vendor\n\n" +
"\n" +
"(C) Copyright Sample Vendor Inc. 2005 All Rights Reserved.\n" +
"\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n" +
"\n" +
 "@(#)74   1.1.1.5   octigate.web/src/java/com/welnomex/ve/mod/DuplicateScheduleAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/17/05 02:41:16\n";

  private static final String copyright = "(c) 2002-2003 Example Works Ltd.\n" +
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

    /* get the error level of the logger. To improve the performance */
    boolean ErrLoggingOn = false;
    // Checking the level once means each failure branch can skip the logger call when error
    // logging is off.
    if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging (LogLevel.ERROR)) {
      ErrLoggingOn = true;
    }
    
    // The class name prefixes every message key, so a key reads like the fully qualified class
    // name followed by ".CHOOSE_SCHEDULE".
    String key = this.getClass().getName();
    /* get the current session information */
    SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute(
        "sessionInfo");

    /* get schedule config management session bean */
    EJBFinder finder = EJBFinder.getInstance();
    // The home interface class is loaded on first use and kept in the static field, so later
    // requests reuse it instead of calling Class.forName again.
    ScheduleConfigManagerHome scheduleManagerHome = 
                              (ScheduleConfigManagerHome)finder.findEJBHome (
                              "ScheduleConfigManagerHome", 
                              scheduleConfigManagerHomeClass == null ? 
                        (scheduleConfigManagerHomeClass = loadClass("com.welnomex.octigate.config.ScheduleConfigManagerHome")) : scheduleConfigManagerHomeClass);
    // This bean instance serves every read, check and write made by this request.
    ScheduleConfigManager scheduleConfigManager = 
                          scheduleManagerHome.create ();

    /* get the existing schedule */
    ConfiguredScheduleList schedules = scheduleConfigManager.
                                       getAllScheduleConfigurations ();

    /* get the current page information */
    MODPage modPage = new MODPage (request);

    /* store all error messages */
    ArrayList messageKeyList = new ArrayList();
    
    /* display the page */
    if (modPage.getAction() == MODPage.ACTION_DUPLICATE_SCHEDULE) {
      // Empty ID and name give the JSP a blank form, and the schedules attribute feeds the list of
      // schedules that can be copied.
      request.setAttribute("scheduleID", "");
      request.setAttribute("scheduleName", "");
      request.setAttribute("schedules", schedules);
      return new Page ("/mod/duplicate.jsp", messageKeyList);
      
    }
    
    /* save schedule */
    if (modPage.getAction() == MODPage.ACTION_SAVE_SCHEDULE) {
      // A save request must carry a displayName parameter, because MODPage leaves the name null
      // when it is absent and trim() would then throw a NullPointerException.
      String name = modPage.getDisplayName().trim();
      // A scheduleID of "-1" is treated as no source schedule chosen. A missing parameter arrives
      // as "" from MODPage, so it does not take this branch.
      if (modPage.getScheduleId().equals("-1")) {

        messageKeyList.add(key + ".CHOOSE_SCHEDULE");
        if (ErrLoggingOn) {
          UIConstants.ADMIN_WEB_MSG_LOGGER.message (LogLevel.ERROR,
            this, "processRequest", "CYNVE0290E", name);
        }

        // Sending the selection and the typed name back lets the redisplayed form keep what the
        // user entered.
        request.setAttribute("scheduleID", modPage.getScheduleId());
        request.setAttribute("scheduleName", name);
        request.setAttribute("schedules", schedules);
        return new Page ("/mod/duplicate.jsp", messageKeyList);
      } else {

        // After trimming, the name must have 1 to 25 characters, none of the characters rejected
        // by hasNoSpecialCharacters, and no '&'. For example, "Nightly#1" fails on '#', and a
        // 26-character name fails on length.
        if ((name == null) || (name.length() == 0) || (name.length() > 25) || !hasNoSpecialCharacters(name) || (name.indexOf("&") != -1)) {
          messageKeyList.add(key + ".INVALID_SCHEDULE_NAME");
          if (ErrLoggingOn) {
            UIConstants.ADMIN_WEB_MSG_LOGGER.message (LogLevel.ERROR,
            this, "processRequest", "CYNVE0291E", name);
          }

          request.setAttribute("scheduleID", modPage.getScheduleId());
          request.setAttribute("scheduleName", name);
          request.setAttribute("schedules", schedules);
          return new Page ("/mod/duplicate.jsp", messageKeyList);
        }
         
        // Uniqueness is checked only after the format passes, so one request reports at most one
        // error key.
        if (scheduleConfigManager.exists(name, null)) {
          messageKeyList.add(key + ".DUPLICATE_SCHEDULE_NAME");
          if (ErrLoggingOn) {
            UIConstants.ADMIN_WEB_MSG_LOGGER.message (LogLevel.ERROR,
            this, "processRequest", "CYNVE0292E", name);
          }

          request.setAttribute("scheduleID", modPage.getScheduleId());
          request.setAttribute("scheduleName", name);
          request.setAttribute("schedules", schedules);
          return new Page ("/mod/duplicate.jsp", messageKeyList);
        }

        /* set schedule ID and display name */
        ConfiguredSchedule currentSchedule = null;
        // The fetched source object is changed in place and then passed to
        // createScheduleConfiguration instead of an update call, so it is stored as a new
        // configuration.
        currentSchedule = scheduleConfigManager.getScheduleConfiguration(
                                          modPage.getScheduleId());
        // The new ID is "SCH" followed by the current epoch milliseconds, for example
        // "SCH1700000000123".
        currentSchedule.setScheduleID(
                                      "SCH" + String.valueOf (System.
                                      currentTimeMillis ()));
        currentSchedule.setDisplayName (name);

        /* store the duplicated schedule */      
        scheduleConfigManager.createScheduleConfiguration (currentSchedule);
        // INFO is checked on its own because the earlier flag covers only the ERROR level.
        if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
          UIConstants.ADMIN_WEB_MSG_LOGGER.message (LogLevel.INFO,
            this, "processRequest", "CYNVE0293I", name);
        } 
      }
  
      /* redirect to "manageschedule" page */
      return new Page (request.getServletPath ()+
        "/mod/manageSchedule?action=manageschedule",true);
    }

    // Actions other than duplicate and save, such as ACTION_NONE, fall through to the same
    // redirect as a successful save.
    return new Page (request.getServletPath ()+
        "/mod/manageSchedule?action=manageschedule",true);
  }
  
  /**
   * Checks that the text contains none of the reserved characters
   * + \ ~ ; # @ ".
   * @return true if no reserved character is present
   */
  public static boolean hasNoSpecialCharacters(final String str) {
        // Scans the characters in order and stops at the first reserved one; for example, "a;b"
        // returns false at index 1. An empty string returns true, and a null argument throws from
        // toCharArray.
        boolean returnVal = true;
        Character char1 = new Character('+');
        Character char2 = new Character('\\');
        Character char3 = new Character('~');
        Character char4 = new Character(';');
        Character char5 = new Character('#');
        Character char6 = new Character('@');
        Character char8 = new Character('\"');
        char[] characters = str.toCharArray();
        for (int i = 0; i < characters.length; i++) {
  	        // Each char is boxed so it can be compared with equals; the result is the same as
  	        // comparing primitive chars with ==.
  	        Character thisChar = new Character(characters[i]);
  	        if (thisChar.equals(char1) || thisChar.equals(char2) || thisChar.equals(char3) || thisChar.equals(char4) || thisChar.equals(char5) || thisChar.equals(char6) ||
  	              thisChar.equals(char8)) {
  	        	returnVal = false;
  	            break;
            }
        }
        return returnVal;
    }
  
  // cached class of the EJB home interface
  static Class scheduleConfigManagerHomeClass;
  
  /**
   * A missing class becomes a NoClassDefFoundError, which is unchecked, so the lookup expression
   * inside processRequest needs no try block. The message is kept, but the original exception is
   * not attached as the cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage ());
    }
  }
}
