/*
 * Builds SQL WHERE fragments that exclude rows by parts of a timestamp: hours of day, days of
 * week, days of month and months of year, each held as a comma-separated list of numbers. The
 * constructor stores the four lists. getWhereClause then asks a new DbAccessContainer whether the
 * database is Oracle and joins either the to_char fragments or the HOUR/DAYOFWEEK/DAY/MONTH
 * fragments. Every fragment starts with " and ", so callers append it after an existing condition.
 */
package com.welnomex.octigate.report.capacity;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class DateFilter implements Serializable
{
    private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";
    
    /**
     * Each list is a comma-separated string of integers such as "0,1,23". A null or empty list
     * produces no fragment for that part of the date.
     */
    private String _hourOfDay = "";
    private String _dayOfWeek = "";
    private String _dayOfMonth = "";
    private String _monthOfYear = "";
    
    public DateFilter(String hourOfDay, String dayOfWeek, String dayOfMonth, String monthOfYear)
    {
        _hourOfDay = hourOfDay;
        _dayOfWeek = dayOfWeek;
        _dayOfMonth = dayOfMonth;
        _monthOfYear = monthOfYear;
    }
    
    /**
     * Returns the four exclusion fragments joined in this order: hour, day of week, day of month,
     * month. It returns an empty string when every list is empty. A list entry that is not an
     * integer makes toNumberList throw NumberFormatException, and the catch below turns that into
     * an SQLException carrying the same message.
     */
    public String getWhereClause(String timestampColumn) throws SQLException
    {
        String clause = "";
        DbAccess dba = null;
        
        try
        {
            dba = new DbAccessContainer();
            
            // The Oracle fragments extract each date part with to_char and a format mask. The
            // fragments for other databases call one function per part.
            if (dba.usingOracle())     // Oracle
            {
                clause = getOracleHourOfDayClause(timestampColumn);
                clause += getOracleDayOfWeekClause(timestampColumn);
                clause += getOracleDayOfMonthClause(timestampColumn);
                clause += getOracleMonthOfYearClause(timestampColumn);
            }
            else     //  other databases
            {
                clause = getHourOfDayClause(timestampColumn);
                clause += getDayOfWeekClause(timestampColumn);
                clause += getDayOfMonthClause(timestampColumn);
                clause += getMonthOfYearClause(timestampColumn);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }

        return clause;
    }
    
    /**
     * Returns a join condition that matches rows of the aliases p and v whose CURRENT_TIME falls
     * in the same minute. The enclosing query must therefore name its tables p and v.
     */
    public String getDateHourMinuteClause() throws SQLException
    {
        String clause = "";
        DbAccess dba = null;

        try
        {
            dba = new DbAccessContainer();

            if (dba.usingOracle())       // Oracle
            {            
                // The mask yyyydddhh24mi renders year, day of year, hour and minute. Two
                // timestamps match when all four agree, so seconds are ignored.
                clause = " and to_char(p.CURRENT_TIME, 'yyyydddhh24mi') = to_char(v.CURRENT_TIME, 'yyyydddhh24mi')";
            }
            else     //  other databases
            {
                // This is the same minute test written as separate date, hour and minute
                // equalities.
                clause = " and date(p.CURRENT_TIME) = date(v.CURRENT_TIME) and hour(p.CURRENT_TIME) = hour(v.CURRENT_TIME) and minute(p.CURRENT_TIME) = minute(v.CURRENT_TIME)";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }
        return clause;
    }
    
    private String getHourOfDayClause(String timestampColumn)
    {
        String clause = "";
        
        // Example: _hourOfDay " 9, 17" gives " and HOUR(col) not in (9,17)", which drops rows
        // stamped in those hours.
        if (_hourOfDay != null && _hourOfDay.length() > 0)
        {
            clause = " and HOUR(" + timestampColumn + ") not in (" + toNumberList(_hourOfDay) + ")";
        }
        return clause;
    }
    
    private String getOracleHourOfDayClause(String timestampColumn)
    {
        String clause = "";
        
        if (_hourOfDay != null && _hourOfDay.length() > 0)
        {
            clause = " and to_char(" + timestampColumn + ", 'hh24') not in (" + toNumberList(_hourOfDay) + ")";
        }
        return clause;
    }
    
    private String getDayOfWeekClause(String timestampColumn)
    {
        String clause = "";
        
        if (_dayOfWeek != null && _dayOfWeek.length() > 0)
        {
            clause = " and DAYOFWEEK(" + timestampColumn + ") not in (" + toNumberList(_dayOfWeek) + ")";
        }
        return clause;
    }

    private String getOracleDayOfWeekClause(String timestampColumn)
    {
        String clause = "";
        
        if (_dayOfWeek != null && _dayOfWeek.length() > 0)
        {
            clause = " and to_char(" + timestampColumn + ", 'd') not in (" + toNumberList(_dayOfWeek) + ")";
        }
        return clause;
    }
   
    private String getDayOfMonthClause(String timestampColumn)
    {
        String clause = "";
        
        if (_dayOfMonth != null && _dayOfMonth.length() > 0)
        {
            clause = " and DAY(" + timestampColumn + ") not in (" + toNumberList(_dayOfMonth) + ")";
        }
        return clause;
    }
    private String getOracleDayOfMonthClause(String timestampColumn)
    {
        String clause = "";
        
        if (_dayOfMonth != null && _dayOfMonth.length() > 0)
        {
            clause = " and to_char(" + timestampColumn + ", 'dd') not in (" + toNumberList(_dayOfMonth) + ")";
        }
        return clause;
    }

    private String getMonthOfYearClause(String timestampColumn)
    {
        String clause = "";
        
        if (_monthOfYear != null && _monthOfYear.length() > 0)
        {
            clause = " and MONTH(" + timestampColumn + ") not in (" + toNumberList(_monthOfYear) + ")";
        }
        return clause;
    }
    
    private String getOracleMonthOfYearClause(String timestampColumn)
    {
        String clause = "";
        
        if (_monthOfYear != null && _monthOfYear.length() > 0)
        {
            clause = " and to_char(" + timestampColumn + ", 'mm') not in (" + toNumberList(_monthOfYear) + ")";
        }
        return clause;
    }

    /**
     * Rebuilds the list from its integer values. Tokens are trimmed and parsed, so " 1, 02,3"
     * becomes "1,2,3". StringTokenizer skips empty tokens, so "1,,2" becomes "1,2". A token that
     * is not an integer throws NumberFormatException.
     */
    private static String toNumberList(String list)
    {
        StringBuffer result = new StringBuffer();
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens())
        {
            if (result.length() > 0)
                result.append(",");
            result.append(Integer.parseInt(st.nextToken().trim()));
        }
        return result.toString();
    }

}
