package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * A web server registered with the kernel (its id, host, port and when it was added) and, as the
 * polling agent returns it, its state when it was polled: reachable or not, and how long it took
 * to answer.
 */
public class WebServerInfo implements Serializable
{
    private final int serverId;
    private String ip;
    private int port;
    private final long dateAdded;
    private boolean available;
    private long responseTime;

    public WebServerInfo(int serverId, String ip, int port, long dateAdded)
    {
        this.serverId = serverId;
        this.ip = ip;
        this.port = port;
        this.dateAdded = dateAdded;
    }

    public int getServerId()
    {
        return serverId;
    }

    public String getIP()
    {
        return ip;
    }

    public void setIP(String ip)
    {
        this.ip = ip;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    /** When the server was added, in milliseconds since 1970. */
    public long getDateAdded()
    {
        return dateAdded;
    }

    /** Whether the server accepted a connection when it was polled. */
    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    /** Milliseconds the server took to accept the connection when it was polled. */
    public long getResponseTime()
    {
        return responseTime;
    }

    public void setResponseTime(long responseTime)
    {
        this.responseTime = responseTime;
    }
}
