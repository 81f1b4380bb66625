/*
 * Serializable JavaBean holding four string properties that identify a component: its ID,
 * platform, IP address and listen port. Each property is read and written through a plain getter
 * and setter pair that does no validation.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class ArchiveAgentRelationshipBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String platform;
	private String ipAddress;
	/**
	 * Kept as a String, so any text, including null or a non-numeric value, is stored exactly as
	 * given.
	 */
	private String listenPortNumber;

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

	public String getListenPortNumber() {
		return listenPortNumber;
	}

	public void setListenPortNumber(String value) {
		this.listenPortNumber = value;
	}
}
