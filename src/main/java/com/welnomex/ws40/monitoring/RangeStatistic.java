package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** A PMI statistic that rises and falls: its current value. */
public class RangeStatistic implements Serializable
{
    private final long current;

    public RangeStatistic(long current)
    {
        this.current = current;
    }

    public long getCurrent() { return current; }
}
