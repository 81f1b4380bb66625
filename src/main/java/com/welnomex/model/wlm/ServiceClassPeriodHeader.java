package com.welnomex.model.wlm;

import java.io.Serializable;

/**
 * A period of a WLM service class and how its work met the goal: the percentage of the work that
 * should end within the goal (ms); the work that ended, its average time and the time within which
 * that percentage of it ended (ms); the performance index (that time over the goal, 1 or less: the
 * goal is met).
 */
public class ServiceClassPeriodHeader implements Serializable
{
    private final String serviceClass;
    private final int num;
    private final long goal;
    private final int percentile;
    private final int ended;
    private final double average;
    private final double actual;

    public ServiceClassPeriodHeader(String serviceClass, int num, long goal, int percentile, int ended,
        double average, double actual)
    {
        this.serviceClass = serviceClass;
        this.num = num;
        this.goal = goal;
        this.percentile = percentile;
        this.ended = ended;
        this.average = average;
        this.actual = actual;
    }

    public String getServiceClass()
    {
        return serviceClass;
    }

    public int getNum()
    {
        return num;
    }

    public long getGoal()
    {
        return goal;
    }

    public int getPercentile()
    {
        return percentile;
    }

    public int getEnded()
    {
        return ended;
    }

    public double getAverage()
    {
        return average;
    }

    public double getActual()
    {
        return actual;
    }

    public double getPerformanceIndex()
    {
        return actual / goal;
    }
}
