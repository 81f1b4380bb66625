package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.Set;

/**
 * The performance of a monitored server at one time, as its publish server gives it: CPU, heap,
 * transactions (a com.welnomex.ws40.monitoring.JTARuntime), connection and thread pools (thread
 * pools: com.welnomex.ws40.monitoring.ExecuteQueue, ws50's from version 5) and the executions of
 * its EJBs and servlets.
 */
public class PerfSnapshot implements Serializable
{
    private final double jvmCpu;
    private final double systemCpu;
    private final long totalMemory;
    private final long freeMemory;
    private final Object jtaRuntime;
    private final ConnectionPoolInfo[] connectionPools;
    private final Set executeQueues;
    private final ExecutionCount[] ejbExecutionCounts;
    private final ExecutionCount[] servletExecutionCounts;

    public PerfSnapshot(double jvmCpu, double systemCpu, long totalMemory, long freeMemory, Object jtaRuntime,
        ConnectionPoolInfo[] connectionPools, Set executeQueues, ExecutionCount[] ejbExecutionCounts,
        ExecutionCount[] servletExecutionCounts)
    {
        this.jvmCpu = jvmCpu;
        this.systemCpu = systemCpu;
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
        this.jtaRuntime = jtaRuntime;
        this.connectionPools = connectionPools;
        this.executeQueues = executeQueues;
        this.ejbExecutionCounts = ejbExecutionCounts;
        this.servletExecutionCounts = servletExecutionCounts;
    }

    /** The CPU use of the application server (its JVM), %. */
    public double getAppServerCPUUtilization() { return jvmCpu; }

    /** The CPU use of the JVM, %, as a WBI server names it. */
    public double getJVMCPUTime() { return jvmCpu; }

    /** The CPU use of the host, %. */
    public double getCPUUtilization() { return systemCpu; }

    /** The heap, bytes. */
    public long getTotalMemory() { return totalMemory; }
    public long getFreeMemory() { return freeMemory; }
    public Object getJTARuntime() { return jtaRuntime; }
    public ConnectionPoolInfo[] getConnectionPools() { return connectionPools; }
    public Set getExecuteQueues() { return executeQueues; }
    public ExecutionCount[] getEJBExecutionCounts() { return ejbExecutionCounts; }
    public ExecutionCount[] getServletExecutionCounts() { return servletExecutionCounts; }
}
