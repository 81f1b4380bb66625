/*
 * Holds the values shown for one kernel: platform, address, ports, codebase, renewal interval,
 * start time, policy, database settings, three counts, a component list, an error message and the
 * chosen sort. Each getter and setter pair reads or writes one field as given, with no checking or
 * conversion. Whatever fills the bean decides formats and units. Ports, interval and start time
 * are strings, so they reach the view already formatted.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 *
 * This view bean is bound to the Kernel View Screen 
 */
public class KernelViewBean implements Serializable
{
	private static final String copyright = "(c) 2002-2004 Northwind Labs\n" +
											"All Rights Reserved\n";


		/**
		 * These text fields have no initial value, so a view that reads them before the bean is
		 * filled gets null.
		 */
		private String platform;
		private String ipAddress;
		private String rmiPort;
		private String tcpPort;
	
		private String codebasePort;
		private String codebasePath;
	
		private String contractRenewalInterval;
		private String startTime;
		private String securityPolicy;

		private String jdbcDriver;
		private String databaseURL;

		/**
		 * The counts default to zero, so an unfilled bean reports zero for each one.
		 */
		private long availableCount;
		private long unavailableCount;
		private long disabledCount;

		/**
		 * Starts as an empty list, so getComponentList does not return null unless
		 * setComponentList is given null. The getter hands out this list itself, so callers that
		 * add to it change the bean.
		 */
		private ArrayList componentList = new ArrayList();

		private String errorMessage;
		
		// will store the int value of the Sort By selection
		private int sortBy;
		
		// will store the sort order. 
		private String sortOrder;


	/*
	 * Getters and setters
	 */
	
	public String getPlatform()
	{
		return this.platform;
	}

	public void setPlatform( String value )
	{
		this.platform = value;
	}	

	public String getIPAddress()
	{
		return this.ipAddress;
	}

	public void setIPAddress( String value )
	{
		this.ipAddress = value;
	}	

	public String getRMIPort()
	{
		return this.rmiPort;
	}

	public void setRMIPort( String value )
	{
		this.rmiPort = value;
	}	

	public String getTCPPort()
	{
		return this.tcpPort;
	}

	public void setTCPPort( String value )
	{
		this.tcpPort = value;
	}	

	public String getCodebasePort()
	{
		return this.codebasePort;
	}

	public void setCodebasePort( String value )
	{
		this.codebasePort = value;
	}	

	public String getCodebasePath()
	{
		return this.codebasePath;
	}

	public void setCodebasePath( String value )
	{
		this.codebasePath = value;
	}	

	public String getContractRenewalInterval()
	{
		return this.contractRenewalInterval;
	}

	public void setContractRenewalInterval( String value )
	{
		this.contractRenewalInterval = value;
	}	

	public String getStartTime()
	{
		return this.startTime;
	}

	public void setStartTime( String value )
	{
		this.startTime = value;
	}	

	public String getSecurityPolicy()
	{
		return this.securityPolicy;
	}

	public void setSecurityPolicy( String value )
	{
		this.securityPolicy = value;
	}	

	public String getJDBCDriver()
	{
		return this.jdbcDriver;
	}

	public void setJDBCDriver( String value )
	{
		this.jdbcDriver = value;
	}	

	public String getDatabaseURL()
	{
		return this.databaseURL;
	}

	public void setDatabaseURL( String value )
	{
		this.databaseURL = value;
	}	

	public ArrayList getComponentList()
	{
		return this.componentList;
	}

	/**
	 * Stores the reference as passed without copying, so later changes to the caller's list show
	 * up in the bean.
	 */
	public void setComponentList( ArrayList list )
	{
		this.componentList = list;
	}	

	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	public void setErrorMessage( String value )
	{
		this.errorMessage = value;
	}	

	public long getAvailableCount()
	{
		return this.availableCount;
	}

	public void setAvailableCount( long data )
	{
		this.availableCount = data;
	}	

	public long getUnavailableCount()
	{
		return this.unavailableCount;
	}

	public void setUnavailableCount( long data )
	{
		this.unavailableCount = data;
	}	

	public long getDisabledCount()
	{
		return this.disabledCount;
	}

	public void setDisabledCount( long data )
	{
		this.disabledCount = data;
	}
	
	/**
	 * Defaults to 0 when never set, and the bean does not check it against any range of sort
	 * choices.
	 */
	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	/**
	 * Null until set, since the field has no initial value.
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void KernelViewBean()
	{
		this.componentList = new ArrayList();

	}	

	
}
