package com.welnomex.ws40.monitoring;

import java.io.Serializable;

/** A thread pool of a WebSphere 4 server: its size now and its maximum. */
public class ExecuteQueue implements Serializable
{
    private final String name;
    private final RangeStatistic poolSize;
    private final int maxPoolSize;

    public ExecuteQueue(String name, long poolSize, int maxPoolSize)
    {
        this.name = name;
        this.poolSize = new RangeStatistic(poolSize);
        this.maxPoolSize = maxPoolSize;
    }

    public String getName() { return name; }
    public RangeStatistic getPoolSize() { return poolSize; }
    public int getMaxPoolSize() { return maxPoolSize; }
}
