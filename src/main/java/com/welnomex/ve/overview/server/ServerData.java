/*
 * Holds the figures of one server for the server overview as a serializable bean. The fields are
 * set through the setters and read back through the getters, with no checks or derived values. The
 * platform flags use getter names of the form getIsX, so the bean properties are named isCICS, isZ
 * and so on.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.octigate.overview.servergroup.GroupChartData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The data of the server overview of one monitored server (ServerOverviewMainAction).
 */
public class ServerData implements Serializable {
	/**
	 * A numeric server id, unlike the "serverId.pid" strings used by the group overview beans.
	 */
	private int serverId;
	private String serverName;
	private String groupName;
	private String platform;
	private String appsPlatform;
	private String appsVersion;
	private String ipAddress;
	private int maxHeap;
	/**
	 * The start time and the uptime are set separately; neither is worked out from the other here.
	 */
	private Date startTime;
	private long uptime;
	/**
	 * Starts as an empty list, so getAppNames returns a list until setAppNames is given null.
	 */
	private ArrayList appNames = new ArrayList();
	private String monitorLevel;
	private String probeId;
	private GroupChartData groupChartData;
	private int problems;
	/**
	 * The platform flags are separate and all false until set; nothing here keeps more than one
	 * from being true.
	 */
	private boolean isCICS;
	private boolean isZ;
	private boolean isWL;
	private boolean isWBI;
	private boolean isIMS;

	public int getServerId() { return serverId; }
	public void setServerId(int value) { serverId = value; }
	public String getServerName() { return serverName; }
	public void setServerName(String value) { serverName = value; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String value) { groupName = value; }
	public String getPlatform() { return platform; }
	public void setPlatform(String value) { platform = value; }
	public String getAppsPlatform() { return appsPlatform; }
	public void setAppsPlatform(String value) { appsPlatform = value; }
	public String getAppsVersion() { return appsVersion; }
	public void setAppsVersion(String value) { appsVersion = value; }
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String value) { ipAddress = value; }
	/** The maximum heap size in MB. */
	public int getMaxHeap() { return maxHeap; }
	public void setMaxHeap(int value) { maxHeap = value; }
	public Date getStartTime() { return startTime; }
	public void setStartTime(Date value) { startTime = value; }
	/** The time the server has been up, in ms. */
	public long getUptime() { return uptime; }
	public void setUptime(long value) { uptime = value; }
	/** The names of the applications installed on the server. */
	public ArrayList getAppNames() { return appNames; }
	/**
	 * Keeps the list it is given rather than a copy, so later changes by the caller show here.
	 */
	public void setAppNames(ArrayList value) { appNames = value; }
	public String getMonitorLevel() { return monitorLevel; }
	public void setMonitorLevel(String value) { monitorLevel = value; }
	/** The full probe id "genericId.pid". */
	public String getProbeId() { return probeId; }
	public void setProbeId(String value) { probeId = value; }
	/** The history of the last hour (MEMORY_DATA). */
	public GroupChartData getGroupChartData() { return groupChartData; }
	public void setGroupChartData(GroupChartData value) { groupChartData = value; }
	/** The open problems of the server in the group. */
	public int getProblems() { return problems; }
	public void setProblems(int value) { problems = value; }
	/**
	 * JavaBeans introspection reads getIsCICS as the property isCICS.
	 */
	public boolean getIsCICS() { return isCICS; }
	public void setIsCICS(boolean value) { isCICS = value; }
	public boolean getIsZ() { return isZ; }
	public void setIsZ(boolean value) { isZ = value; }
	public boolean getIsWL() { return isWL; }
	public void setIsWL(boolean value) { isWL = value; }
	public boolean getIsWBI() { return isWBI; }
	public void setIsWBI(boolean value) { isWBI = value; }
	public boolean getIsIMS() { return isIMS; }
	public void setIsIMS(boolean value) { isIMS = value; }
}
