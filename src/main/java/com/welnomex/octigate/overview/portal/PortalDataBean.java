/*
 * Plain serializable carrier of one portal's identity (type, group, server, name), two integer
 * thresholds and two long histories, with one getter and one setter per field.
 * PortalManager.getPortalTrendData takes one as input and returns one, so the same shape serves as
 * both request and result.
 */
package com.welnomex.octigate.overview.portal;

import java.io.Serializable;

/**
 * Data structure to support portal page trend data
 */
public class PortalDataBean 
	implements Serializable
{
	public static final String COPYRIGHT =
		  "Licensed Materials - Property of Northwind\n\n"+
		  "\n(C) Copyright Northwind Ltd. 2005 All Rights Reserved.\n\n"+
		  "US Government Users Restricted Rights - Use, duplication or\n"+
		  "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"+
		  "\n@(#)45   1.1   octigate.ejb/src/java/com/welnomex/octigate/overview/portal/PortalDataBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 1/25/05 19:02:50\n";	
	/**
	 * Int fields stay 0 and references stay null until their setters run.
	 */
	private int portalType;
	private int groupId;
	private int serverId;
	private String portalName;
	private int threshold1;
	private int threshold2;
	/**
	 * Both arrays are stored and returned by reference without copying, and nothing here requires
	 * the two histories to be the same length.
	 */
	private long[] baselineHistory;
	private long[] responseTimeHistory;

	// Getters & setters
	public int getPortalType()
	{
		return portalType;
	}
	public void setPortalType(int _portalType)
	{
		portalType = _portalType;
	}

	public int getGroupId()
	{
		return groupId;
	}
	public void setGroupId(int _groupId)
	{
		groupId = _groupId;
	}

	public int getServerId()
	{
		return serverId;
	}
	public void setServerId(int _serverId)
	{
		serverId = _serverId;
	}

	public String getPortalName()
	{
		return portalName;
	}
	public void setPortalName(String _portalName)
	{
		portalName = _portalName;
	}

	public int getThreshold1()
	{
		return threshold1;
	}
	public void setThreshold1(int _threshold1)
	{
		threshold1 = _threshold1;
	}

	public int getThreshold2()
	{
		return threshold2;
	}
	public void setThreshold2(int _threshold2)
	{
		threshold2 = _threshold2;
	}

	public long[] getBaselineHistory()
	{
		return baselineHistory;
	}
	public void setBaselineHistory(long[] _baselineHistory)
	{
		baselineHistory = _baselineHistory;
	}

	public long[] getResponseTimeHistory()
	{
		return responseTimeHistory;
	}
	public void setResponseTimeHistory(long[] _responseTimeHistory)
	{
		responseTimeHistory = _responseTimeHistory;
	}
}
