/*
 * An immutable, serializable value that holds a WebLogic JDBC connection pool's name, its active
 * connection count and its maximum capacity.
 */
package com.welnomex.weblogic.monitoring;

import java.io.Serializable;

/** A JDBC connection pool of a WebLogic server. */
public class JDBCConnectionPool implements Serializable
{
    private final String name;
    private final int activeConnectionsCurrentCount;
    private final int maxCapacity;

    /**
     * The values are stored as given, without checks, so a count above capacity or a null name is
     * kept.
     */
    public JDBCConnectionPool(String name, int activeConnectionsCurrentCount, int maxCapacity)
    {
        this.name = name;
        this.activeConnectionsCurrentCount = activeConnectionsCurrentCount;
        this.maxCapacity = maxCapacity;
    }

    public String getName() { return name; }
    public int getActiveConnectionsCurrentCount() { return activeConnectionsCurrentCount; }
    public int getMaxCapacity() { return maxCapacity; }
}
