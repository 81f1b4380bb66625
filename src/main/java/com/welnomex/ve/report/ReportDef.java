/*
 * Holds one saved report definition in memory: its REPORTDEF row's columns as fields, and its
 * settings in a Properties map that ReportHelper stores as text. The period lives in that map as
 * separate calendar fields. setTime splits a millisecond time into those fields, and
 * getReportStartTime and getReportEndTime rebuild a Timestamp from them, both in the default time
 * zone.
 */
package com.welnomex.ve.report;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;

/**
 * A saved report definition (a REPORTDEF row). The report's settings are its properties:
 * filters, metric, grouping, period (reportStart* / reportEnd*, month 0-based) and schedule.
 */
public class ReportDef implements Serializable
{
    private int id;
    private String name = "";
    private int reportType;
    /**
     * Starts as the all-groups marker, and serverId below starts as the all-servers marker, until
     * a loaded or edited definition sets them.
     */
    private int groupId = ReportDefConstants.ALL_GROUPS;
    private String groupName = "";
    private int serverId = ReportDefConstants.ALL_SERVERS;
    private int ownerId;
    private String ownerName = "";
    private Timestamp dateCreated;
    /**
     * Every parameter method reads or writes this map, so replacing it through setProperties
     * replaces the filters, period and schedule settings all at once.
     */
    private Properties properties = new Properties();
    private int scheduled = ReportDefConstants.NON_SCHEDULED_REPORT;
    private String reportStatus = "";

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getReportType()
    {
        return reportType;
    }

    public void setReportType(int reportType)
    {
        this.reportType = reportType;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public int getServerId()
    {
        return serverId;
    }

    public void setServerId(int serverId)
    {
        this.serverId = serverId;
    }

    public int getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(int ownerId)
    {
        this.ownerId = ownerId;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public Timestamp getDateCreated()
    {
        return dateCreated;
    }

    public void setDateCreated(Timestamp dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public Properties getProperties()
    {
        return properties;
    }

    public void setProperties(Properties properties)
    {
        this.properties = properties;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getParameter(String key)
    {
        return properties.getProperty(key);
    }

    public void addParameter(String key, String value)
    {
        // Properties is a Hashtable, so a null key or value throws NullPointerException.
        properties.setProperty(key, value);
    }

    public void removeParameter(String key)
    {
        properties.remove(key);
    }

    /** ReportDefConstants.SCHEDULED_REPORT or NON_SCHEDULED_REPORT. */
    public int getScheduled()
    {
        return scheduled;
    }

    public void setScheduled(int scheduled)
    {
        this.scheduled = scheduled;
    }

    /** "activate" or "deactivate" for a scheduled report, "" for any other. */
    public String getReportStatus()
    {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus)
    {
        // A null status is stored as "", so getReportStatus never returns null and comparisons
        // with the activate status need no null check.
        this.reportStatus = reportStatus == null ? "" : reportStatus;
    }

    public Timestamp getReportStartTime()
    {
        return time("reportStart");
    }

    public Timestamp getReportEndTime()
    {
        return time("reportEnd");
    }

    /** Sets the time of the period's start (prefix reportStart) or end (reportEnd). */
    public void setTime(String prefix, long time)
    {
        // Splits the time into local calendar fields and drops seconds and milliseconds. For
        // 14:05:30 on 3 March, Month becomes "2" (Calendar months start at 0), Day "3", Hour "14"
        // and Min "5".
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        addParameter(prefix + "Year", String.valueOf(c.get(Calendar.YEAR)));
        addParameter(prefix + "Month", String.valueOf(c.get(Calendar.MONTH)));
        addParameter(prefix + "Day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        addParameter(prefix + "Hour", String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        addParameter(prefix + "Min", String.valueOf(c.get(Calendar.MINUTE)));
    }

    private Timestamp time(String prefix)
    {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the seconds and milliseconds, so the 14:05:30 example reads back as
        // 14:05:00.000 on that day.
        c.clear();
        c.set(number(prefix + "Year"), number(prefix + "Month"), number(prefix + "Day"), number(prefix + "Hour"),
            number(prefix + "Min"));
        return new Timestamp(c.getTimeInMillis());
    }

    private int number(String key)
    {
        // A missing key counts as 0, and a non-numeric value throws NumberFormatException. Because
        // the Calendar is lenient, a missing Day of 0 rolls back to the last day of the previous
        // month.
        return Integer.parseInt(properties.getProperty(key, "0").trim());
    }
}
