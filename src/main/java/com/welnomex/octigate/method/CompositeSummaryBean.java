/*
 * Carries a server name with a response time and a CPU time, both held as long values, for one
 * summary row; it has no logic beyond its accessors.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class CompositeSummaryBean implements Serializable {
    
    private String _serverName;
    private long _resTime;
    private long _cpuTime;
    
    public String getServerName(){ return _serverName; }
    public void setServerName(String val){ _serverName=val; }
    public long getResTime(){ return _resTime; }
    public void setResTime(long val){ _resTime=val; }
    public long getCpuTime(){ return _cpuTime; }
    public void setCpuTime(long val){ _cpuTime=val; }
    
    
}
