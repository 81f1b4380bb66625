/*
 * Records one destination attached to a GpsRecordBean: the server, two platform strings, an
 * optional target identifier with a separate flag saying whether a target is present, and a
 * dubious marker. It is a plain holder that sets no field from another.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

public class GpsDestination implements Serializable{
	private String _serverName;
    private String _appsPlatform;
    private String _platform;
    private boolean _hasTarget;
    private String _targetUoE;
    private boolean _dubious;
    
    public GpsDestination(){}
    
    public String getServerName(){ return _serverName; }
    public void setServerName(String val){ _serverName=val; }
    public String getAppsPlatform(){ return _appsPlatform; }
    public void setAppsPlatform(String val){ _appsPlatform=val; }
    public String getPlatform(){ return _platform; }
    public void setPlatform(String val){ _platform=val; }
    public boolean hasTarget(){ return _hasTarget; }
    public void setHasTarget(boolean val){ _hasTarget=val; }
    public String getTargetUoE(){ return _targetUoE; }
    public void setTargetUoE(String val){ _targetUoE=val; }
    public boolean isDubious(){ return _dubious; }
    public void setDubious( boolean val ){ _dubious=val; }
}
