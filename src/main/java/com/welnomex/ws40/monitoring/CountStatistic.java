package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** A PMI statistic that counts: its count so far. */
public class CountStatistic implements Serializable
{
    private final long count;

    public CountStatistic(long count)
    {
        this.count = count;
    }

    public long getCount() { return count; }
}
