// Stand-in for the kernel's client entry point of the MOD schedules: reads and writes the
// schedules that the in-process kernel (standin.kernel.Kernel) keeps while the program runs.
package com.welnomex.kernel.common;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import standin.kernel.Kernel;

public class ScheduleConfigAgent
{
    public ScheduleConfigAgent() throws KernelException
    {
    }

    /** Copies of the schedules, in the order they were made. */
    public ScheduleConfigList getAllScheduleConfig() throws KernelException
    {
        ScheduleConfigList list = new ScheduleConfigList();
        Map schedules = Kernel.getInstance().getScheduleConfigs();
        for (Iterator i = schedules.keySet().iterator(); i.hasNext();)
        {
            String id = (String) i.next();
            list.add(new ScheduleConfig(id, (Properties) schedules.get(id)));
        }
        return list;
    }

    /** A copy of a schedule; null when there is none of this id. */
    public ScheduleConfig getScheduleConfigByScheduleID(String scheduleID) throws KernelException
    {
        Properties detail = (Properties) Kernel.getInstance().getScheduleConfigs().get(scheduleID);
        return detail == null ? null : new ScheduleConfig(scheduleID, detail);
    }

    public int newScheduleConfig(ScheduleConfig config) throws KernelException
    {
        Kernel.getInstance().setScheduleConfig(config.getScheduleID(), config.getDetail());
        return 0;
    }

    public int updateScheduleConfig(ScheduleConfig config) throws KernelException
    {
        if (getScheduleConfigByScheduleID(config.getScheduleID()) == null)
            throw new KernelException("no schedule " + config.getScheduleID());
        return newScheduleConfig(config);
    }

    public int removeScheduleConfig(ScheduleConfig config) throws KernelException
    {
        Kernel.getInstance().setScheduleConfig(config.getScheduleID(), null);
        return 0;
    }
}
