/*
 * Serializable JavaBean holding one collector's settings: identity, port, enabled flag, start
 * time, include and exclude filter lists, monitoring level, library name, hash sizes and event
 * queue tuning values. Most values are kept as strings exactly as set. Only the enabled flag and
 * monitoring level are primitives, so they default to false and 0 rather than null. The bean does
 * no parsing or range checks.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;

public class DataCollectorBean implements Serializable {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String portNumber;
	private boolean enabled;
	private String startTime;
	/**
	 * Each filter list is a single String, so any splitting into separate entries is left to the
	 * code that reads it.
	 */
	private String filterListInclude;
	private String filterListExclude;

	private int monitoringLevel;

	private String libraryName;

	/**
	 * This and the sizes and frequencies below are stored as text rather than numbers, so the bean
	 * accepts any value, including null or non-numeric text. A bad value surfaces only where
	 * something later parses it.
	 */
	private String classHashSize;
	private String methodHashSize;
	private String publishFrequency;

	private String eventQueueSizeLimit;
	private String eventPacketSize;
	private String retryFrequency;
	private String eventWakeUpQueueLength;

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String value) {
		this.componentID = value;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String value) {
		this.portNumber = value;
	}

	/**
	 * Uses the get prefix rather than is for a boolean; JavaBeans introspection accepts a get
	 * reader for any type, so the property is still named enabled.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String value) {
		this.startTime = value;
	}

	public String getFilterListInclude() {
		return filterListInclude;
	}

	public void setFilterListInclude(String value) {
		this.filterListInclude = value;
	}

	public String getFilterListExclude() {
		return filterListExclude;
	}

	public void setFilterListExclude(String value) {
		this.filterListExclude = value;
	}

	public int getMonitoringLevel() {
		return monitoringLevel;
	}

	public void setMonitoringLevel(int level) {
		this.monitoringLevel = level;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String name) {
		this.libraryName = name;
	}

	public String getClassHashSize() {
		return classHashSize;
	}

	public void setClassHashSize(String size) {
		this.classHashSize = size;
	}

	public String getMethodHashSize() {
		return methodHashSize;
	}

	public void setMethodHashSize(String size) {
		this.methodHashSize = size;
	}

	public String getPublishFrequency() {
		return publishFrequency;
	}

	public void setPublishFrequency(String freq) {
		this.publishFrequency = freq;
	}

	public String getEventQueueSizeLimit() {
		return eventQueueSizeLimit;
	}

	public void setEventQueueSizeLimit(String size) {
		this.eventQueueSizeLimit = size;
	}

	public String getEventPacketSize() {
		return eventPacketSize;
	}

	public void setEventPacketSize(String size) {
		this.eventPacketSize = size;
	}

	public String getRetryFrequency() {
		return retryFrequency;
	}

	public void setRetryFrequency(String freq) {
		this.retryFrequency = freq;
	}

	public String getEventWakeUpQueueLength() {
		return eventWakeUpQueueLength;
	}

	public void setEventWakeUpQueueLength(String length) {
		this.eventWakeUpQueueLength = length;
	}

}
