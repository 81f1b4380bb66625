package com.welnomex.ws50.monitoring;

import com.welnomex.ws40.monitoring.RangeStatistic;

/** A thread pool of a WebSphere 5 or 6 server: as version 4's, with the threads at work. */
public class ExecuteQueue extends com.welnomex.ws40.monitoring.ExecuteQueue
{
    private final RangeStatistic activeThreads;

    public ExecuteQueue(String name, long poolSize, int maxPoolSize, long activeThreads)
    {
        super(name, poolSize, maxPoolSize);
        this.activeThreads = new RangeStatistic(activeThreads);
    }

    public RangeStatistic getActiveThreads() { return activeThreads; }
}
