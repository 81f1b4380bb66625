package com.welnomex.command.monitoring;

import java.io.Serializable;

/** The performance summary of a WebSphere Business Integration server. */
public class PerfSummary implements Serializable
{
    private final ConnectionPoolInfo[] connectionPools;

    public PerfSummary(ConnectionPoolInfo[] connectionPools)
    {
        this.connectionPools = connectionPools;
    }

    public ConnectionPoolInfo[] getConnectionPools() { return connectionPools; }
}
