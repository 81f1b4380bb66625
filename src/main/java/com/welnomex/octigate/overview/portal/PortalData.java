/*
 * Serializable holder for a name and its avgRT5, avgRT60, count5 and count60 values, all kept as
 * strings. It also nests arrays of further PortalData objects for portal and portlet RT and TP
 * rows, plus a Hashtable of stats, so one instance can carry a small tree of results. The getters
 * return the stored references.
 */
package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.Hashtable;

public class PortalData implements Serializable{

	private static final String copyright =
	
		"(c) 2004 Acme Software Ltd." +
		"\nAll Rights Reserved\n";

    private String name;
	private String avgRT5;
	private String avgRT60;
	private String count5;
	private String count60;

	/**
	 * Null until set; the elements are themselves PortalData, so the nesting has no fixed depth.
	 */
	private PortalData[] portalRTData;
	private PortalData[] portalTPData;
	private PortalData[] portletRTData;
	private PortalData[] portletTPData;
	/**
	 * Null until set; as a Hashtable it cannot hold null keys or values, and this class does not
	 * fix their types.
	 */
	private Hashtable portalStatsData;

	/**
	 * Constructor
	 */
	public PortalData() {
		
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setAvgRT5(String avgRT5) {
		this.avgRT5 = avgRT5;
	}

	public String getAvgRT5() {
		return avgRT5;
	}

	public void setAvgRT60(String avgRT60) {
		this.avgRT60 = avgRT60;
	}

	public String getAvgRT60() {
		return avgRT60;
	}

	public void setCount5(String count5) {
		this.count5 = count5;
	}

	public String getCount5() {
		return count5;
	}

	public void setCount60(String count60) {
		this.count60 = count60;
	}

	public String getCount60() {
		return count60;
	}

	
	public void setPortalRTData(PortalData[] portalData) {
		portalRTData = portalData;
	}

	public PortalData[] getPortalRTData() {
		return portalRTData;
	}

	public void setPortalTPData(PortalData[] portalData) {
		portalTPData = portalData;
	}

	public PortalData[] getPortalTPData() {
		return portalTPData;
	}


	public void setPortletRTData(PortalData[] portletData) {
		portletRTData = portletData;
	}

	public PortalData[] getPortletRTData() {
		return portletRTData;
	}

	public void setPortletTPData(PortalData[] portletData) {
		portletTPData = portletData;
	}

	public PortalData[] getPortletTPData() {
		return portletTPData;
	}

	public void setPortalStatsData(Hashtable portalStatsData) {
		this.portalStatsData= portalStatsData;
	}

	public Hashtable getPortalStatsData() {
		return portalStatsData;
	}


}
