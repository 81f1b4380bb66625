package com.welnomex.soa60.monitoring;

import java.io.Serializable;

/** The request threads of a SOA 6.0 server: those at work and all of them. */
public class ExecuteQueue implements Serializable
{
    private final long currentRequestThreads;
    private final long totalRequestThreads;

    public ExecuteQueue(long currentRequestThreads, long totalRequestThreads)
    {
        this.currentRequestThreads = currentRequestThreads;
        this.totalRequestThreads = totalRequestThreads;
    }

    public long getCurrentRequestThreads() { return currentRequestThreads; }
    public long getTotalRequestThreads() { return totalRequestThreads; }
}
