/*
 * Serializable JavaBean describing one component for an overview table, with ID, platform, app
 * server, IP address, listen port, first-join time and an error message as strings. It also holds
 * a nested list and the sort settings. IntrospectionComparator reads the component ID, platform,
 * IP address, listen port, first join and app server when ordering these beans.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

public class DCOverviewBean implements Serializable {
	private static final String copyright = "(c) 2004 Example Software Ltd.\n" + "All Rights Reserved\n";

	private String componentID;
	private String platform;
	private String appServer;
	private String ipAddress;
	/**
	 * Held as text, but IntrospectionComparator parses it with Integer.parseInt when sorting by
	 * listen port.
	 */
	private String listenPort;
	private String firstJoin;
	private String errorMessage;
	/**
	 * Null until setListOfDCs is called, unlike the relationship lists in the view beans, which
	 * start empty.
	 */
	private ArrayList listOfDCs;

	/**
	 * Stores a field selector in the same int form as the comparator's switch. It defaults to 0,
	 * which equals SORT_BY_NAME, while sortOrder defaults to null.
	 */
	private int sortBy;
	private String sortOrder;

	public DCOverviewBean() {
	}

	public String getAppServer() {
		return appServer;
	}

	public void setAppServer(String value) {
		this.appServer = value;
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

	public ArrayList getListOfDCs() {
		return listOfDCs;
	}

	public void setListOfDCs(ArrayList listOfDCs) {
		this.listOfDCs = listOfDCs;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
