package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *  The <b>ViewScheduleAction</b> is an <i>AuthorizedAction</i>
 *  designed to retrieve schedule and probe/AS allocation data.
 */
public class ViewScheduleAction implements AuthorizedAction {

        /* Generic Copyright tag */


  private static final String  copyright =
  "(c) 2002-2004 Example Vendor Inc.\n" +
  "All Rights Reserved\n";

/**
 * Holds the Class object for the schedule home interface once it has been loaded, so the lookup in
 * class$ runs only on first use.
 */
static Class class$com$welnomex$octigate$config$ScheduleConfigManagerHome;

/**
 * Holds the Class object for the probe home interface, filled on first use in the same way.
 */
static Class class$com$welnomex$octigate$config$ProbeConfigManagerHome;


        public ViewScheduleAction() {
                super();
        }
        /**
         * @see AuthorizedAction#processRequest(HttpServletRequest)
         */
        
        public Page processRequest(HttpServletRequest request) throws Exception {
                ScheduleConfigManager        scm;
                ProbeConfigManager pcm;

                ArrayList eventList;  //list of events
                String scheduleID, orderBy, order;
 
                // Message keys are built from the fully qualified class name, e.g.
                // "com.welnomex.ve.mod.ViewScheduleAction.ALL", so renaming or moving this class
                // changes every key looked up below.
                String bundleName = this.getClass().getName();
                
                // get the session and the sessionInfo from the form  
                javax.servlet.http.HttpSession session = request.getSession();
                SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
                
                //get a reference to the Schedule manager
                scm   = ((ScheduleConfigManagerHome)
                               EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome",
                                      class$com$welnomex$octigate$config$ScheduleConfigManagerHome == null
                                      ? (class$com$welnomex$octigate$config$ScheduleConfigManagerHome = class$("com.welnomex.octigate.config.ScheduleConfigManagerHome"))
                                      : class$com$welnomex$octigate$config$ScheduleConfigManagerHome)).create();
         
         //get a reference to the probe config manager
                pcm   = ((ProbeConfigManagerHome)
                               EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome",
                                      class$com$welnomex$octigate$config$ProbeConfigManagerHome == null
                                      ? (class$com$welnomex$octigate$config$ProbeConfigManagerHome = class$("com.welnomex.octigate.config.ProbeConfigManagerHome"))
                                      : class$com$welnomex$octigate$config$ProbeConfigManagerHome)).create();
  
                
                //initialize the message keys list
                ArrayList messageKeyList = new ArrayList();
                
                //get the schedule ID from the request
                scheduleID = request.getParameter("scheduleID");
                
                //Look for view type parameters (if null, then not set)
                orderBy = request.getParameter("orderBy");
                order = request.getParameter("order");  // ASC


                //if no order by parameter is set then use the first column
                if (orderBy==null)


                    orderBy="1";
                // With neither parameter given, events are sorted ascending by column "1"; both
                // values are also stored back in the request so the page shows the order used.
                if (order==null) // use ascending
                   order="ASC";
                   
                
                       ConfiguredSchedule schedule = scm.getScheduleConfiguration(scheduleID);
                       ConfiguredProbeList configuredProbeList = pcm.getAllConfiguredProbeForMOD();
                       eventList = new ArrayList();
                    
                       
                       //a string buffer to hold the admin/app server names of the probes using this schedule
                       StringBuffer probeList = new StringBuffer();
                       //get schedule information
                       Iterator events = schedule.getEventNames();
                       // Each event is a comma-separated string read in fixed order: minute, hour,
                       // day of month, month (ignored), day of week, level, profiling flag,
                       // profiling duration. An event with fewer than eight tokens throws
                       // NoSuchElementException and fails the whole request.
                       for (; events.hasNext(); ) {
                          String eventName = (String)events.next();
                          String eventDetails = schedule.getEvent(eventName);
                          StringTokenizer st = new StringTokenizer(eventDetails,",");
                          
                          //create a new schedule bean for this schedule
                          //attach all information to the bean
                          //attach friendly names as well
                          String evID, evMinute, evHour, evDayOfMonth, evDayOfWeek, evLevel;
                          String friendlyDayOfWeek, friendlyMODLevel, friendlyDayOfMonth;
                 
                          evID = eventName;
                          // Minute, hour and day of month are padded to two digits for display,
                          // e.g. "5,9,7,..." gives time "09:05" and day "07". A day of month of
                          // "-1" is two characters long, so it is never padded and the "-1" checks
                          // below still match.
                          evMinute = st.nextToken();
                          //prepend a "0" to all single digit integers
                          if (evMinute.length() == 1) evMinute = new StringBuffer("0").append(evMinute).toString();

                          evHour = st.nextToken();
                          if (evHour.length() == 1) evHour = new StringBuffer("0").append(evHour).toString();    
                 
                          evDayOfMonth = st.nextToken();
                       
                          if (evDayOfMonth.length() == 1) evDayOfMonth = new StringBuffer("0").append(evDayOfMonth).toString();
                          
                          // Discard the month parameter
                          st.nextToken();
                       
                          evDayOfWeek = st.nextToken();
                          evLevel = st.nextToken();
                  
                          // Parsing and re-printing the level drops leading zeros, e.g. "02"
                          // becomes "2", so the message key ends in the same form every time; a
                          // non-numeric level throws NumberFormatException.
                          int evLevelInt = Integer.parseInt(evLevel);
                          evLevel = String.valueOf(evLevelInt);
                       
                        //Determine the day of week friendly name, but check for the "-1" value first
                        friendlyDayOfWeek = (evDayOfWeek.equals("-1")) ? 
                                                    sessionInfo.getMessage((
                                                         new StringBuffer(bundleName).append(".ALL").toString())):
                                                    sessionInfo.getMessage((
                                                         new StringBuffer(bundleName).append(".").append(evDayOfWeek).toString()));
            
              // Determine the MOD level friendly name
                          friendlyMODLevel = sessionInfo.getMessage((new StringBuffer(bundleName).append(".").append(evLevel).toString()));
 
                          //Determine the day of month friendly name (if necessary), 
             // but check for the "-1" value first
                          friendlyDayOfMonth =  (evDayOfMonth.equals("-1")) ? 
                                                    sessionInfo.getMessage((
                                                         new StringBuffer(bundleName).append(".ALL").toString())):
                                                    evDayOfMonth;
                          
              ScheduleBean scheduleBean = new ScheduleBean();
                          scheduleBean.setDayOfWeek(friendlyDayOfWeek);
                          scheduleBean.setDayOfMonth(friendlyDayOfMonth);
                          //set the time of day of this schedule
                          scheduleBean.setTime((new StringBuffer()).append(evHour).append(":").append(evMinute).toString());
                          //set the human readable MOD Level on this schedule
                          scheduleBean.setMODLevel(friendlyMODLevel);
                            // When the event runs on every day of the month, the effective day is
                            // the day-of-week name; otherwise it is the padded day of month.
                            scheduleBean.setEffectiveDay((evDayOfMonth.equals("-1")) ? friendlyDayOfWeek : friendlyDayOfMonth);
                           
                          // add more information for editing the event
                          scheduleBean.setEvHour(evHour);
                          scheduleBean.setEvMinute(evMinute);
                          // The edit form gets "9" for an all-days day of week and "00" for an
                          // all-days day of month in place of "-1"; any code reading these fields
                          // back has to map them the same way.
                          scheduleBean.setEvDayOfWeek((evDayOfWeek.equals("-1")) ? "9" : evDayOfWeek);
                          scheduleBean.setEvDayOfMonth((evDayOfMonth.equals("-1")) ? "00" : evDayOfMonth);
                          // Only the exact token "1" turns profiling on; any other value turns it
                          // off.
                          scheduleBean.setMethodProfileEnabled(new Boolean("1".equals(st.nextToken())));
                          // The duration must be an integer token, or NumberFormatException ends
                          // the request.
                          scheduleBean.setMethodProfileDuration(new Integer(Integer.parseInt(st.nextToken())));
                          scheduleBean.setEventMODLevel(evLevel);
                     eventList.add(scheduleBean);
                          
                       } //end for events

              //Collect the AS allocation of the probes using this schedule
                       configuredProbeList.first();
                       // Builds a comma-separated list of "adminServer.appServer" names, e.g.
                       // "a1.s1,a2.s2", for every configured probe assigned to this schedule; a
                       // comma goes before every name except the first.
                       while (configuredProbeList.hasNext()) {
                                ConfiguredProbe probe = configuredProbeList.next();
                                if (probe.getScheduleID().equals(scheduleID)) {
                                     if (probeList.length()!=0) {
                                       probeList.append(",");
                                       probeList.append((new StringBuffer()).append(probe.getAdminServerName()).append(".").
                                       append(probe.getAppServerName()).toString());
                                   
                                          
                                     }
                                     else {
                                       probeList.append((new StringBuffer()).append(probe.getAdminServerName()).append(".").
                                             append(probe.getAppServerName()).toString());
                                  
                                     }
                                   
                                }
                       }
                       
                       // Sorting happens after every bean is built, so the comparator sees the
                       // same padded and message-resolved values the page shows.
                       ScheduleBeanComparator sbc = new ScheduleBeanComparator (order,orderBy,request.getLocale());
                       Collections.sort (eventList, sbc);
                       //store the list of probes, the events and the schedule in the request
                  request.setAttribute("probeList", probeList);
                        request.setAttribute("eventList", eventList);
                       request.setAttribute("schedule", schedule);
                    
                       //Store the order and sort objects in request
                       request.setAttribute("orderBy",orderBy);
                       request.setAttribute("order",order);
                 
                // build a new page and return it
                Page newPage = new Page("/mod/view_schedule.jsp",messageKeyList);
                return newPage;     
        }

/**
 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so a
 * missing home interface fails as an error and not as a checked exception.
 */
static Class class$(String className) {
  try {
    return Class.forName(className);

  }
  catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }

}


}
