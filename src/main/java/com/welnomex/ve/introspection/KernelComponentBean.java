/*
 * Serializable JavaBean describing one component entry: service name, ID, platform, IP address,
 * listen port, first join and last renewal, all as strings. IntrospectionComparator reads these
 * getters to sort lists of these beans by any of those fields.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class KernelComponentBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String serviceName;
	private String componentID;
	private String platform;
	private String ipAddress;
	/**
	 * Stored as text but sorted numerically. The comparator runs Integer.parseInt on it, so a
	 * non-numeric value prints a stack trace and leaves that side at 0.
	 */
	private String listenPort;
	/**
	 * firstJoin and lastRenewal are compared as text with a Collator, so times sort in time order
	 * only when their text form orders the same way.
	 */
	private String firstJoin;
	private String lastRenewal;

	public KernelComponentBean() {
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String value) {
		this.serviceName = value;
	}

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String value) {
		this.componentID = value;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String value) {
		this.platform = value;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public void setIPAddress(String value) {
		this.ipAddress = value;
	}

	public String getListenPort() {
		return listenPort;
	}

	public void setListenPort(String value) {
		this.listenPort = value;
	}

	public String getFirstJoin() {
		return firstJoin;
	}

	public void setFirstJoin(String value) {
		this.firstJoin = value;
	}

	public String getLastRenewal() {
		return lastRenewal;
	}

	public void setLastRenewal(String value) {
		this.lastRenewal = value;
	}
}
