/*
 * Serializable JavaBean carrying a component's display details: identity, platform, address and
 * port, start time, policy file and kernel connection. It also holds a mail host and sent value,
 * SNMP host, port and community, traps received and sent, and an error message. Every property is
 * a String stored exactly as set and null until then, with no parsing or checks.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class EmailViewBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String platform;
	private String ipAddress;
	private String portNumber;
	private String startTime;
	private String policyFile;
	private String kernelCodebase;
	private String connectedKernel;
	private String emailHost;
	/**
	 * Kept as a String like the trap values below, so treating these as numbers needs parsing by
	 * the caller. In plain string order "10" sorts before "9".
	 */
	private String emailSent;
	private String snmpHost;
	/**
	 * The SNMP port is text rather than an int, so null, an empty string and non-numeric text are
	 * all accepted.
	 */
	private String snmpPort;
	private String snmpCommunity;
	private String trapsReceived;
	private String trapsSent;
	private String errorMessage;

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

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String value) {
		this.portNumber = value;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String value) {
		this.startTime = value;
	}

	public String getPolicyFile() {
		return policyFile;
	}

	public void setPolicyFile(String value) {
		this.policyFile = value;
	}

	public String getKernelCodebase() {
		return kernelCodebase;
	}

	public void setKernelCodebase(String value) {
		this.kernelCodebase = value;
	}

	public String getConnectedKernel() {
		return connectedKernel;
	}

	public void setConnectedKernel(String value) {
		this.connectedKernel = value;
	}

	public String getEmailHost() {
		return emailHost;
	}

	public void setEmailHost(String value) {
		this.emailHost = value;
	}

	public String getEmailSent() {
		return emailSent;
	}

	public void setEmailSent(String value) {
		this.emailSent = value;
	}

	public String getSnmpHost() {
		return snmpHost;
	}

	public void setSnmpHost(String value) {
		this.snmpHost = value;
	}

	public String getSnmpPort() {
		return snmpPort;
	}

	public void setSnmpPort(String value) {
		this.snmpPort = value;
	}

	public String getSnmpCommunity() {
		return snmpCommunity;
	}

	public void setSnmpCommunity(String value) {
		this.snmpCommunity = value;
	}

	public String getTrapsReceived() {
		return trapsReceived;
	}

	public void setTrapsReceived(String value) {
		this.trapsReceived = value;
	}

	public String getTrapsSent() {
		return trapsSent;
	}

	public void setTrapsSent(String value) {
		this.trapsSent = value;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}
}
