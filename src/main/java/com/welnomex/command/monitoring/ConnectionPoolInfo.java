package com.welnomex.command.monitoring;

import java.io.Serializable;

/** A connection pool of a monitored server, measured by its data collector. */
public class ConnectionPoolInfo implements Serializable
{
    private final String name;
    private final int activeConnectionsCount;
    private final int maxCapacity;

    public ConnectionPoolInfo(String name, int activeConnectionsCount, int maxCapacity)
    {
        this.name = name;
        this.activeConnectionsCount = activeConnectionsCount;
        this.maxCapacity = maxCapacity;
    }

    public String getName() { return name; }
    public int getActiveConnectionsCount() { return activeConnectionsCount; }
    public int getMaxCapacity() { return maxCapacity; }

    /** The connections in use, in percent of the capacity. */
    public int getPercentUsed()
    {
        return maxCapacity == 0 ? 0 : activeConnectionsCount * 100 / maxCapacity;
    }
}
