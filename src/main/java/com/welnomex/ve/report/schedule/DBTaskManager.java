/*
 * Lazily created single instance that, when constructed, asks ReportHelper for the ids of active
 * scheduled reports and creates and activates a ScheduleTask for each one. getInstance guards
 * creation with a double null check and a lock on the class object. That class object is looked up
 * once through classForName and cached in dbTaskManagerClass.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class DBTaskManager {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n\n" +
        "\n" +
        "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
        "\n" +
        "@(#)10   1.5   octigate.web/src/java/com/welnomex/ve/report/schedule/DBTaskManager.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 00:46:15\n";

    private static final String copyright = "(c) 2004 Sample Works Ltd.\n" 
    + "All Rights Reserved\n";
    private static boolean debug_ = false;

    private void logMesg (String mesg) {
        if (debug_) {
            System.out.println("### DBTaskManager : " + mesg);
            System.out.flush();           
        }
    }
    
    private DBTaskManager ()
    {
        initialize ();
    }
    
    private static DBTaskManager instance_ = null;
    public static DBTaskManager getInstance ()
    {
        if (instance_ == null)
        {
            // lock on the class object, looked up lazily
            synchronized (dbTaskManagerClass != null ? dbTaskManagerClass: (dbTaskManagerClass = classForName("com.welnomex.ve.report.schedule.DBTaskManager"))) {
                if (instance_ == null)
                {
                    instance_ = new DBTaskManager ();
                }
            }
        }
        
        return instance_;
    }
    
    /**
     * Each call builds new ScheduleTask objects for every id returned; any throwable is printed,
     * not thrown, so construction of the instance still completes.
     */
    public void initialize ()
    {
        try {
            ArrayList repIds = getAllActiveReportIds ();
            if (repIds != null && repIds.size() > 0)
            {
                Iterator iter = repIds.iterator();
                String curr = null;
                while (iter.hasNext())
                {
                    curr = (String)iter.next();
                    scheduleReport (curr);
                }
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }
    
    /**
     * Ids that are not numbers throw NumberFormatException, and ids of zero or less are skipped.
     * Errors are printed per report, so one bad id does not stop the rest of the loop in
     * initialize.
     */
    private void scheduleReport (String repId)
    {
          logMesg ("In scheduleReport...");
          
          try {
              int reportId = Integer.parseInt (repId);
              if (reportId > 0) {
                  logMesg ("ReScheduling reportId : " + reportId);
                  ScheduleTask task = new ScheduleTask (reportId);
                  task.activateTask();
                  logMesg ("ReScheduled reportId : " + reportId);
              }
          } catch (Throwable e) { e.printStackTrace();  }
    }
    
    
    private ArrayList getAllActiveReportIds()
    {
        ArrayList result = ReportHelper.getActiveScheduledReports ();
        return result;
    }
    
          /**
           * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can be used inline
           * inside the synchronized expression without a checked exception.
           */
          static Class classForName(String className)
          {
        try {
        return Class.forName(className);
        } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
          }
      
          static Class dbTaskManagerClass;

}
