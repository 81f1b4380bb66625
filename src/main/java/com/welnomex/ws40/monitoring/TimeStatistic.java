package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** A PMI statistic of times: their mean (ms). */
public class TimeStatistic implements Serializable
{
    private final double mean;

    public TimeStatistic(double mean)
    {
        this.mean = mean;
    }

    public double getMean() { return mean; }
}
