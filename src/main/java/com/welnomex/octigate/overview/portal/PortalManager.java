/*
 * Remote interface of the portal session bean. Lookups keyed by server id return PortalData for
 * stats, pages and portlets, or PortalSummaryData for summaries. The trend call takes a
 * ServerGroup and a PortalDataBean and returns a bean. Three lookups keyed by portal host return
 * strings, and every method can throw RemoteException.
 */
package com.welnomex.octigate.overview.portal;

import com.welnomex.octigate.servergroup.ServerGroup;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Manages portal data
 */
public interface PortalManager extends EJBObject 
{
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Northwind\n\n"+
			  "\n(C) Copyright Northwind Ltd. 2005 All Rights Reserved.\n\n"+
			  "US Government Users Restricted Rights - Use, duplication or\n"+
			  "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"+
			  "\n@(#)30   1.4   octigate.ejb/src/java/com/welnomex/octigate/overview/portal/PortalManager.java, am_octigate.ejb, itcam61_refresh, 20071106122007 1/27/05 02:25:20\n";	    

   public PortalData getPortalStatsData(int serverId) 
       throws RemoteException;

	public PortalData getPortalPagesData(int serverId)
		throws RemoteException;

    public PortalData getPortletsData(int serverId)
        throws RemoteException;
	
	// Get data indicating trend
	public PortalDataBean getPortalTrendData(ServerGroup group,
		PortalDataBean data) throws RemoteException;

    public PortalSummaryData getPortalSummaryData(int serverId)
        throws RemoteException;

    public PortalSummaryData getPortletSummaryData(int serverId)
        throws RemoteException;

	/**
	 * Thresholds and response time come back as String, so any numeric use has to parse them.
	 */
	public String getPortalThreshold1(String portalHost) throws RemoteException;
	public String getPortalThreshold2(String portalHost) throws RemoteException;
	public String getPortalResponseTime(String portalHost) throws RemoteException;
}
