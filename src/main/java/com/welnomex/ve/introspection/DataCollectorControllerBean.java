/*
 * Serializable JavaBean describing a controller component: identity, admin and application
 * servers, platform, address and port, start time, kernel codebase and connection, and
 * configuration profile with a configured flag. It also holds the policy file and release, PTF and
 * patch-level strings. DataCollectorViewBean holds one of these next to a DataCollectorBean.
 * Values are stored as given with no checks.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class DataCollectorControllerBean implements Serializable {
	private static final String copyright = "(c) 2002-2003 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String adminServer;
	private String applicationServer;
	private String platform;
	private String ipAddress;
	private String portNumber;
	private String startTime;
	private String kernelCodebase;
	private String connectedKernel;
	private String configurationProfile;
	/**
	 * The only primitive property, so it reads false until setConfigured(true) is called, while
	 * every other property reads null until set.
	 */
	private boolean configured;
	private String securityPolicyFile;
	/**
	 * Exposed under the property name releaseVersion through getReleaseVersion and
	 * setReleaseVersion, not relVersion, so bean-property lookups must use the accessor's name.
	 */
	private String relVersion;
	private String ptfVersion;
	private String patchLevel;

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String value) {
		this.componentID = value;
	}

	public String getAdminServer() {
		return adminServer;
	}

	public void setAdminServer(String value) {
		this.adminServer = value;
	}

	public String getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(String value) {
		this.applicationServer = value;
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

	public String getConfigurationProfile() {
		return configurationProfile;
	}

	public void setConfigurationProfile(String value) {
		this.configurationProfile = value;
	}

	public boolean getConfigured() {
		return configured;
	}

	public void setConfigured(boolean value) {
		this.configured = value;
	}

	public String getSecurityPolicyFile() {
		return securityPolicyFile;
	}

	public void setSecurityPolicyFile(String value) {
		this.securityPolicyFile = value;
	}

	public String getReleaseVersion() {
		return relVersion;
	}

	public void setReleaseVersion(String data) {
		this.relVersion = data;
	}

	/**
	 * Accessor names with capitalised acronyms, such as getPTFVersion or getIPAddress, give the
	 * JavaBeans property names PTFVersion and IPAddress. Introspector leaves a name unchanged when
	 * its first two letters are upper case.
	 */
	public String getPTFVersion() {
		return ptfVersion;
	}

	public void setPTFVersion(String data) {
		this.ptfVersion = data;
	}

	public String getPatchLevel() {
		return patchLevel;
	}

	public void setPatchLevel(String data) {
		this.patchLevel = data;
	}

}
