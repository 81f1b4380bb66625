/*
 * Serializable JavaBean that carries a component's details for display as plain strings: identity,
 * network address, start time, kernel connection and policy file. It also holds a list of
 * relationship entries and an error message. Setters store values as given and getters return the
 * stored references, so callers fill the bean first and then read it.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

public class ArchiveAgentViewBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String platform;
	private String ipAddress;
	private String portNumber;
	private String startTime;
	private String kernelCodebase;
	private String connectedKernel;
	private String securityPolicyFile;

	/**
	 * Starts as an empty list, so getPSRelationships returns a list rather than null until
	 * setPSRelationships replaces it. The list is raw-typed, so the types of its elements are not
	 * checked here.
	 */
	private ArrayList psRelationships = new ArrayList();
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

	public String getSecurityPolicyFile() {
		return securityPolicyFile;
	}

	public void setSecurityPolicyFile(String value) {
		this.securityPolicyFile = value;
	}

	/**
	 * Returns the stored list itself rather than a copy, so elements a caller adds or removes show
	 * up in this bean.
	 */
	public ArrayList getPSRelationships() {
		return psRelationships;
	}

	public void setPSRelationships(ArrayList list) {
		psRelationships = list;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}
}
