/*
 * Serializable record of one monitored server: its IDs, names, platform, address, an integer
 * status, availability and disabled flags, attached AVMData and a portal marker, all reached
 * through plain getters and setters.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.io.Serializable;

public class AVMServer implements Serializable
{
	private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

	/**
	 * Status codes read by AVMServerGroup.add to tally its unavailable, disabled and available
	 * counts; a status matching none of them is counted nowhere.
	 */
	public static final int STATUS_UNAVAILABLE = -1;
	public static final int STATUS_DISABLED = 0;
	public static final int STATUS_AVAILABLE = 1;
	
	int serverID;
	String probeComponentID;
	String ctrlComponentID;
	String adminServerName;
	String appServerName;
	String platform;
	String IPAddr;
	/**
	 * Defaults to 0, which equals STATUS_DISABLED, so a server whose status is never set is
	 * tallied as disabled when added to a group.
	 */
	int status;
	/**
	 * Both flags start true and are independent of status; nothing here keeps them consistent with
	 * it.
	 */
	boolean available = true;
	boolean disabled = true;
	AVMData avmData;
	/**
	 * Exposed through getIsPortal and setIsPortal as an int, not a boolean.
	 */
	int portal;
	
	public int getServerID()
	{
		return serverID;
	}

	public String getProbeComponentID()
	{
		return probeComponentID;
	}

	public String getControllerComponentID()
	{
		return ctrlComponentID;
	}

	public String getAdminServerName()
	{
		return adminServerName;
	}

	public String getAppServerName()
	{
		return appServerName;
	}

	public String getPlatform()
	{
		return platform;
	}

	public String getIPAddr()
	{
		return IPAddr;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean getAvailable()
	{
		return available;
	}

	public boolean getDisabled()
	{
		return disabled;
	}

	public AVMData getAVMData()
	{
		return avmData;
	}
	
	public int getIsPortal()
	{
	    return portal;
	}

	public void setServerID(int id)
	{
		serverID = id;
	}

	public void setProbeComponentID(String componentID)
	{
		probeComponentID = componentID;
	}

	public void setControllerComponentID(String componentID)
	{
		ctrlComponentID = componentID;
	}

	public void setAdminServerName(String name)
	{
		adminServerName = name;
	}

	public void setAppServerName(String name)
	{
		appServerName = name;
	}

	public void setPlatform(String data)
	{
		platform = data;
	}

	public void setIPAddr(String data)
	{
		IPAddr = data;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setAvailable(boolean avail)
	{
		available = avail;
	}

	public void setDisabled(boolean data)
	{
		disabled = data;
	}

	public void setAVMData(AVMData data)
	{
		avmData = data;
	}
	
	public void setIsPortal(int _portal)
	{
	    portal = _portal;
	}
}
