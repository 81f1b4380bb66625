package com.welnomex.model;

import java.io.Serializable;

/** The use of a resource of a monitored server: how often, and the average time it took (ms). */
public class ResourceStat implements Serializable
{
    private final int count;
    private final double avgRespTime;

    public ResourceStat(int count, double avgRespTime)
    {
        this.count = count;
        this.avgRespTime = avgRespTime;
    }

    public int getCount() { return count; }
    public double getAvgRespTime() { return avgRespTime; }
}
