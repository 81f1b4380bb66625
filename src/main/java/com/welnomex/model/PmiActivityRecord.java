package com.welnomex.model;

import java.io.Serializable;

/** A record of the history of a server's publish server: its EJB and servlet executions so far. */
public class PmiActivityRecord implements Serializable
{
    private final long totalEjbExecutionCount;
    private final long totalServletExecutionCount;

    public PmiActivityRecord(long totalEjbExecutionCount, long totalServletExecutionCount)
    {
        this.totalEjbExecutionCount = totalEjbExecutionCount;
        this.totalServletExecutionCount = totalServletExecutionCount;
    }

    public long getTotalEjbExecutionCount() { return totalEjbExecutionCount; }
    public long getTotalServletExecutionCount() { return totalServletExecutionCount; }
}
