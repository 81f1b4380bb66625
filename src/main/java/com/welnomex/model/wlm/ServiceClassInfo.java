package com.welnomex.model.wlm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A WLM service class of a z/OS server: its name, its workload and the service classes of that
 * workload, and its periods (ServiceClassPeriodHeader, in the order of their numbers).
 */
public class ServiceClassInfo implements Serializable
{
    private final String name;
    private final String workload;
    private final String[] workloadClasses;
    private final ArrayList periods;

    public ServiceClassInfo(String name, String workload, String[] workloadClasses, ArrayList periods)
    {
        this.name = name;
        this.workload = workload;
        this.workloadClasses = workloadClasses;
        this.periods = periods;
    }

    public String getName()
    {
        return name;
    }

    public String getWorkload()
    {
        return workload;
    }

    public String[] getWorkloadClasses()
    {
        return workloadClasses;
    }

    public ArrayList getPeriods()
    {
        return periods;
    }
}
