/*
 * Static helpers for scheduling reports: createSessionInfo builds a SessionInfo in the locale of a
 * report's owner, read from the users table. The other methods turn schedule text into values: a
 * day list, date numbers, a week order or a day order. Unknown words map to a default value
 * instead of failing. Debug output goes to standard out only while debug_ is set.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.itcam.toolkit.gve.resource.CyOneResources;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ScheduleHelper {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n\n" +
        "\n" +
        "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
        "\n" +
        "@(#)12   1.6   octigate.web/src/java/com/welnomex/ve/report/schedule/ScheduleHelper.java, am_octigate.web, itcam61_refresh, 20071106122007 4/8/06 16:18:19\n";

    private static final String copyright = "(c) 2004 Sample Works Ltd.\n" 
    + "All Rights Reserved\n";
    private static boolean debug_ = false;

    /**
     * Looks up the report, then its owner and the owner's locale, and wraps resources for that
     * locale; returns null if any step throws, so callers must check the result.
     */
    public static SessionInfo createSessionInfo (int reportId)
    {
        logMesg (" In ScheduleHelper....");
        ReportDef reportDef = null;
        SessionInfo sInfo = null;
        try {
            reportDef = ReportHelper.getReportDefById(reportId);
            int userid = reportDef.getOwnerId ();
            logMesg (" In ScheduleHelper....userid : " + userid);
            String currentLocale = getCurrentLocale (userid);
            logMesg (" In ScheduleHelper....currentLocale : " + currentLocale);
            CyOneResources resources = new CyOneResources (currentLocale);
            sInfo = new SessionInfo(resources);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return sInfo;
    }
    
    /**
     * Returns currentlocale from the last matching row, or null when no row matches; exceptions
     * are swallowed after an attempt to close the statement.
     */
    private static String getCurrentLocale (int userId)
    {
        DbAccess dba = null;
        PreparedStatement pstmt = null;
        String result = null;
        String sql = 
            "select currentlocale from users where userId = ?";
              try {
                dba = new DbAccessContainer();
                pstmt = dba.prepareStatement(sql);
                pstmt.setInt (1, userId);
                ResultSet rs = pstmt.executeQuery ();
                while (rs.next())
                {
                    result = rs.getString (1);
                }
                pstmt.close();
              } catch (Exception e) {
                  try { pstmt.close (); } catch (Exception ee) {}
              }

        return result;
    }
    
    /**
     * Parses a list in the form ArrayList.toString produces: "[MON, WED]" gives first token
     * "[MON", cut to "MON", then " WED]", trimmed and cut to "WED". The first character of the
     * first token is always dropped, and an empty string makes nextToken throw
     * NoSuchElementException.
     */
    static public ArrayList getRecurrDays (String days)
    {
        logMesg ("In getRecurrDays...");
        ArrayList recurrDays = new ArrayList ();
        StringTokenizer st = new StringTokenizer (days, ",");
        String day = st.nextToken ();
        day = day.substring (1);
        if (day.endsWith ("]"))
            day = day.substring (0, day.length()-1);
        
        recurrDays.add (day);
        
        while (st.hasMoreTokens())
        {
            day = st.nextToken ();
            day = day.trim ();
            if (day.endsWith ("]"))
                day = day.substring (0, day.length()-1);
            
            recurrDays.add (day);
        }
        
        return recurrDays;
    }
    
    static public int getCalendarDay(String dayStr)
    {
    	// day numbers as in java.util.Calendar, Sunday = 1
        int result = 1;
        // Matching ignores case; any other text also yields 1, the Sunday value.
        if (dayStr.equalsIgnoreCase ("SUN"))
            result = 1;
        else if (dayStr.equalsIgnoreCase ("MON"))
            result = 2;
        else if (dayStr.equalsIgnoreCase ("TUE"))
            result = 3;
        else if (dayStr.equalsIgnoreCase ("WED"))
            result = 4;
        else if (dayStr.equalsIgnoreCase ("THU"))
            result = 5;
        else if (dayStr.equalsIgnoreCase ("FRI"))
            result = 6;
        else if (dayStr.equalsIgnoreCase ("SAT"))
            result = 7;
        
        return result;
    }
    
    /**
     * Splits on commas and parses each part, so "1,15" gives {1, 15}; a part with spaces or other
     * text throws NumberFormatException.
     */
    static public int[] getRecurrDates(String recurrDates)
    {
        String[] dates = recurrDates.split(",");
        int[] result = new int[dates.length]; 
        for (int i = 0; i < dates.length; i++) {
            result[i] = Integer.parseInt(dates[i]);
        }
        
        return result;
    }
    
    /**
     * Maps first through fourth to 1 through 4 and last to 5, ignoring case; anything else yields
     * -1.
     */
    static public int getRecurrWeekOrder (String weekOrder)
    {
        int result = -1;
        if (weekOrder.equalsIgnoreCase ("first"))
            result = 1;
        else if (weekOrder.equalsIgnoreCase ("second"))
            result = 2;
        else if (weekOrder.equalsIgnoreCase ("third"))
            result = 3;
        else if (weekOrder.equalsIgnoreCase ("fourth"))
            result = 4;
        else if (weekOrder.equalsIgnoreCase ("last"))
            result = 5;
        
        logMesg("In getRecurrWeekOrder... WEEK ORDER : " + result);
        return result;
    }
    
    /**
     * The generic words day, weekday and weekendday give 1 to 3, and day names give Calendar-style
     * 1 (sunday) to 7. The two sets overlap, so the caller must know which kind of word it passed.
     * Unknown text yields -1.
     */
    static public int getRecurrDayOrder (String dayOrder)
    {
       int result = -1;
       if (dayOrder.equalsIgnoreCase ("day"))
           result = 1;
       else if (dayOrder.equalsIgnoreCase ("weekday"))
           result = 2;
       else if (dayOrder.equalsIgnoreCase ("weekendday"))
           result = 3;
       else if (dayOrder.equalsIgnoreCase ("sunday"))
           result = 1;
       else if (dayOrder.equalsIgnoreCase ("monday"))
           result = 2;
       else if (dayOrder.equalsIgnoreCase ("tuesday"))
           result = 3;
       else if (dayOrder.equalsIgnoreCase ("wednesday"))
           result = 4;
       else if (dayOrder.equalsIgnoreCase ("thursday"))
           result = 5;
       else if (dayOrder.equalsIgnoreCase ("friday"))
           result = 6;
       else if (dayOrder.equalsIgnoreCase ("saturday"))
           result = 7;
       
       logMesg("In getRecurrDayOrder... DAY ORDER : " + result);
       return result;
    }
    
    /**
     * Output is tagged ScheduleTask and printed only while debug_ is true.
     */
    static public void logMesg (String mesg)
    {
        if (debug_) {
            System.out.println ("### ScheduleTask : " + mesg);
            System.out.flush();
        }
    }
}
