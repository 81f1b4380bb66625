/*
 * Holds the description of one probe that has not been configured yet: the IDs of the probe and
 * its controller, the admin and app server names, version, port, platforms, IP address, a MOD
 * level and minimum and maximum heap. Each field has a plain getter and setter with no checks, so
 * any value, null included, is stored as given. UnconfiguredProbeList sorts these objects by admin
 * server name, app server name, MOD level or app-server platform. It treats two probes as
 * duplicates when their controller component IDs map to the same generic ID.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;

public class UnconfiguredProbe implements Serializable {

  private static final String copyright =
      "(c) 2002 Example Labs Inc.\n"
      + "All Rights Reserved\n";

	String probeComponentID;
	/**
	 * The list class compares probes by the generic form of this ID, not the probe ID, both when
	 * refusing duplicates and when building its hashtable keys.
	 */
	String controllerComponentID;	
	String adminServerName;
	String appServerName;
	String version;
	/**
	 * Kept as text, so the stored value is never parsed or range-checked here.
	 */
	String port;
	String platform;
	String IPAddr;
	/**
	 * Exposed as getAppServerPlatform/setAppServerPlatform; the list's ORDER_BY_ASP key sorts on
	 * it with a locale collator.
	 */
	String asPlatform;
	/**
	 * The list sorts on this numerically, while the name and platform fields are sorted by
	 * collation.
	 */
	int modLevel;
	/**
	 * Nothing here checks that minHeap is at most maxHeap or that either is positive.
	 */
	long minHeap;
	long maxHeap;	

	public String getProbeComponentID()       { return probeComponentID; }
	public String getControllerComponentID()  { return controllerComponentID; }
	public String getAdminServerName()        { return adminServerName; }
	public String getAppServerName()          { return appServerName; }
	public String getVersion()                { return version; }
	public String getPort()                   { return port; }
	public String getPlatform()               { return platform; }
	public String getIPAddr()                 { return IPAddr; }
	public String getAppServerPlatform()      { return asPlatform; }  
	public int    getMODLevel()               { return modLevel; }
	public long   getMinHeap()                { return minHeap; }
	public long   getMaxHeap()                { return maxHeap; }
	public void   setProbeComponentID(String componentID) 
                                            { this.probeComponentID = componentID; }
	public void   setControllerComponentID(String componentID) 
                                            { this.controllerComponentID = componentID; }
	public void   setAdminServerName(String name) 
                                            { this.adminServerName = name; }
	public void   setAppServerName(String name) 
                                            { this.appServerName = name; }
	public void   setVersion(String version)  { this.version = version; }
	public void   setPort(String port)        { this.port = port; }
	public void   setPlatform(String platform){ this.platform = platform; }
	public void   setIPAddr(String data)      { this.IPAddr = data; }
	public void   setAppServerPlatform(String asPlatform) 
                                            { this.asPlatform = asPlatform; }
	public void   setMODLevel(int data)       { this.modLevel = data; }
	public void   setMinHeap(long data)       { this.minHeap = data; }
	public void   setMaxHeap(long data)       { this.maxHeap = data; }
}
