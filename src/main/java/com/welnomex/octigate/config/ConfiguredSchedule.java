package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * A MOD schedule as the kernel keeps it: its id and its detail, which holds the display name
 * (key DISPLAY_NAME) and one entry per event, the event's name to
 * "minute,hour,dayOfMonth,month,dayOfWeek,level,methodProfileEnabled(0|1),methodProfileDuration"
 * (-1 stands for every value; dayOfWeek 0 is Sunday; level is a MOD level, 1000 to 1003).
 */
public class ConfiguredSchedule implements Serializable
{
    public static final String DISPLAY_NAME = com.welnomex.kernel.common.ScheduleConfig.DISPLAY_NAME;

    private String scheduleID;
    private Properties details = new Properties();

    public String getScheduleID()               { return scheduleID; }
    public void setScheduleID(String value)     { scheduleID = value; }
    public Properties getDetails()              { return details; }
    public void setDetails(Properties value)    { details = value; }
    public String getDisplayName()              { return details.getProperty(DISPLAY_NAME); }
    public void setDisplayName(String value)    { details.setProperty(DISPLAY_NAME, value); }
    public String getEvent(String name)         { return details.getProperty(name); }

    /** The names of the events, in order. */
    public Iterator getEventNames()
    {
        TreeSet names = new TreeSet(details.keySet());
        names.remove(DISPLAY_NAME);
        return names.iterator();
    }
}
