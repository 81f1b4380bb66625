package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Date;

/**
 * The availability data of a live JVM, as its data collector reports it (the getters that
 * com.welnomex.octigate.avm reads).
 */
public class AVMData implements Serializable
{
    private Date serverStartTime;
    private long serverUpTime, probeUpTime, serverIncCPUTime, platformIncCPUTime, serverMemoryUsage, pagingRate;
    private long serverIncCompletedReq, serverTTLCompletedReq, cicsDsaMemoryUsage;
    private long incrementalTimeOnIFA, incrementalTimeOnCP, incrementalTimeIFAOnCP;
    private double serverCPUUtil, platformTTLCPUUtil, averageResponseTime;
    private int activeSessions;

    public Date getServerStartTime() { return serverStartTime; }
    public long getServerUpTime() { return serverUpTime; }
    public long getProbeUpTime() { return probeUpTime; }
    public long getServerIncCPUTime() { return serverIncCPUTime; }
    public long getPlatformIncCPUTime() { return platformIncCPUTime; }
    public long getServerMemoryUsage() { return serverMemoryUsage; }
    public long getPagingRate() { return pagingRate; }
    public long getServerIncCompletedReq() { return serverIncCompletedReq; }
    public long getServerTTLCompletedReq() { return serverTTLCompletedReq; }
    public long getCicsDsaMemoryUsage() { return cicsDsaMemoryUsage; }
    public long getIncrementalTimeOnIFA() { return incrementalTimeOnIFA; }
    public long getIncrementalTimeOnCP() { return incrementalTimeOnCP; }
    public long getIncrementalTimeIFAOnCP() { return incrementalTimeIFAOnCP; }
    public double getServerCPUUtil() { return serverCPUUtil; }
    public double getPlatformTTLCPUUtil() { return platformTTLCPUUtil; }
    public double getAverageResponseTime() { return averageResponseTime; }
    public int getActiveSessions() { return activeSessions; }
}
