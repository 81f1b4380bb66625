package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

/**
 * A MOD schedule the kernel keeps: its id and its detail, which holds the display name (key
 * DISPLAY_NAME) and its events, each under its name as
 * "minute,hour,dayOfMonth,month,dayOfWeek,level,methodProfileEnabled(0|1),methodProfileDuration".
 */
public class ScheduleConfig implements Serializable
{
    public static final String DISPLAY_NAME = "DISPLAY_NAME";

    private final String scheduleID;
    private final Properties detail;

    public ScheduleConfig(String scheduleID, Properties detail)
    {
        this.scheduleID = scheduleID;
        this.detail = detail;
    }

    public String getScheduleID()
    {
        return scheduleID;
    }

    public Properties getDetail()
    {
        return detail;
    }

    public String getDisplayName()
    {
        return detail.getProperty(DISPLAY_NAME);
    }
}
