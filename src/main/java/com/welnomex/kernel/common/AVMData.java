package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Date;

/**
 * The availability data of a live JVM, as its data collector reports it: times in milliseconds,
 * memory in bytes, utilizations in percent. An "Inc" value covers the time since the collector's
 * previous report. What no collector here reports stays 0: the request figures and sessions (no
 * request monitoring reaches the kernel), CICS DSA memory, zAAP (IFA) and CP times (z/OS only).
 */
public class AVMData implements Serializable
{
    private String probeComponentID;
    private Date serverStartTime;
    private long serverUpTime, probeUpTime, serverIncCPUTime, platformIncCPUTime, serverMemoryUsage, pagingRate;
    private long serverIncCompletedReq, serverTTLCompletedReq, cicsDsaMemoryUsage;
    private long incrementalTimeOnIFA, incrementalTimeOnCP, incrementalTimeIFAOnCP;
    private double serverCPUUtil, platformTTLCPUUtil, averageResponseTime;
    private int activeSessions;

    /** The component id "genericId.pid" of the data collector. */
    public String getProbeComponentID() { return probeComponentID; }
    public void setProbeComponentID(String value) { probeComponentID = value; }
    public Date getServerStartTime() { return serverStartTime; }
    public void setServerStartTime(Date value) { serverStartTime = value; }
    public long getServerUpTime() { return serverUpTime; }
    public void setServerUpTime(long value) { serverUpTime = value; }
    public long getProbeUpTime() { return probeUpTime; }
    public void setProbeUpTime(long value) { probeUpTime = value; }
    public long getServerIncCPUTime() { return serverIncCPUTime; }
    public void setServerIncCPUTime(long value) { serverIncCPUTime = value; }
    public long getPlatformIncCPUTime() { return platformIncCPUTime; }
    public void setPlatformIncCPUTime(long value) { platformIncCPUTime = value; }
    public long getServerMemoryUsage() { return serverMemoryUsage; }
    public void setServerMemoryUsage(long value) { serverMemoryUsage = value; }
    /** Pages swapped in and out per second. */
    public long getPagingRate() { return pagingRate; }
    public void setPagingRate(long value) { pagingRate = value; }
    public long getServerIncCompletedReq() { return serverIncCompletedReq; }
    public long getServerTTLCompletedReq() { return serverTTLCompletedReq; }
    public long getCicsDsaMemoryUsage() { return cicsDsaMemoryUsage; }
    public long getIncrementalTimeOnIFA() { return incrementalTimeOnIFA; }
    public long getIncrementalTimeOnCP() { return incrementalTimeOnCP; }
    public long getIncrementalTimeIFAOnCP() { return incrementalTimeIFAOnCP; }
    public double getServerCPUUtil() { return serverCPUUtil; }
    public void setServerCPUUtil(double value) { serverCPUUtil = value; }
    public double getPlatformTTLCPUUtil() { return platformTTLCPUUtil; }
    public void setPlatformTTLCPUUtil(double value) { platformTTLCPUUtil = value; }
    public double getAverageResponseTime() { return averageResponseTime; }
    public int getActiveSessions() { return activeSessions; }
}
