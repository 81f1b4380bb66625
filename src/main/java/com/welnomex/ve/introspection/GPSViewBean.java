/*
 * Serializable JavaBean carrying a component's display details: ID, platform, IP address, RMI
 * port, codebase, connected kernel, frequency, start time and policy file. It also holds an error
 * message and a relationship list. Unlike the other view beans, its detail strings start as empty
 * strings rather than null, so each getter returns "" until a value, possibly null, is set.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

public class GPSViewBean implements Serializable {

	private String _componentId = "";
	private String _platform = "";
	private String _ipAddress = "";
	private String _rmiPort = "";
	private String _codebase = "";
	private String _connectedKernel = "";
	private String _frequency = "";
	private String _startTime = "";
	private String _policyFile = "";

	/**
	 * The one string field without an initial value, so it reads null until set while every other
	 * string reads empty.
	 */
	private String _errorMessage;
	/**
	 * Starts empty, so getPSRelationships returns a list rather than null until replaced.
	 */
	private ArrayList _psRelationships = new ArrayList();

	public GPSViewBean() {
	}

	/**
	 * Accessors spell Id and Ip in mixed case, as in getComponentId and getIpAddress, unlike the
	 * ID and IP spelling of the other beans. The bean property names are therefore componentId and
	 * ipAddress.
	 */
	public String getComponentId() {
		return _componentId;
	}

	public void setComponentId(String val) {
		_componentId = val;
	}

	public String getPlatform() {
		return _platform;
	}

	public void setPlatform(String val) {
		_platform = val;
	}

	public String getIpAddress() {
		return _ipAddress;
	}

	public void setIpAddress(String val) {
		_ipAddress = val;
	}

	/**
	 * getRMIPort yields the bean property name RMIPort, because its first two letters are upper
	 * case.
	 */
	public String getRMIPort() {
		return _rmiPort;
	}

	public void setRMIPort(String val) {
		_rmiPort = val;
	}

	public String getCodebase() {
		return _codebase;
	}

	public void setCodebase(String val) {
		_codebase = val;
	}

	public String getConnectedKernel() {
		return _connectedKernel;
	}

	public void setConnectedKernel(String val) {
		_connectedKernel = val;
	}

	public String getFrequency() {
		return _frequency;
	}

	public void setFrequency(String val) {
		_frequency = val;
	}

	public String getStartTime() {
		return _startTime;
	}

	public void setStartTime(String val) {
		_startTime = val;
	}

	public String getPolicyFile() {
		return _policyFile;
	}

	public void setPolicyFile(String val) {
		_policyFile = val;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public void setErrorMessage(String val) {
		_errorMessage = val;
	}

	public ArrayList getPSRelationships() {
		return this._psRelationships;
	}

	public void setPSRelationships(ArrayList arr) {
		this._psRelationships = arr;
	}

}
