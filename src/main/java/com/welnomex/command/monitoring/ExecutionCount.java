package com.welnomex.command.monitoring;

import java.io.Serializable;

/**
 * The executions of an EJB or a servlet (servlets are named "application#servlet") since its server
 * started: how many, how many run now, their average time (ms), how many failed, and for an EJB how
 * many instances were created.
 */
public class ExecutionCount implements Serializable
{
    private final String name;
    private final long totalExecutionCount;
    private final long activeCount;
    private final double averageResponseTime;
    private final long errorCount;
    private final long createCount;

    public ExecutionCount(String name, long totalExecutionCount, long activeCount, double averageResponseTime,
        long errorCount, long createCount)
    {
        this.name = name;
        this.totalExecutionCount = totalExecutionCount;
        this.activeCount = activeCount;
        this.averageResponseTime = averageResponseTime;
        this.errorCount = errorCount;
        this.createCount = createCount;
    }

    public String getName() { return name; }
    public long getTotalExecutionCount() { return totalExecutionCount; }
    public long getActiveCount() { return activeCount; }
    public double getAverageResponseTime() { return averageResponseTime; }
    public long getErrorCount() { return errorCount; }
    public long getCreateCount() { return createCount; }
}
