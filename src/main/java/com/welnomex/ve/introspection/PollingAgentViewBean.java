/*
 * Carries what a polling agent view displays: identity, platform, address, port, codebase,
 * connected kernel, start time, policy file, a set of server properties, a relationship list and
 * an error message. Each setter stores its argument by reference with no checking, and each getter
 * returns it unchanged. No field has an initial value, so every getter returns null until its
 * setter runs.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

public class PollingAgentViewBean implements Serializable
{
	// property variables
	private String _componentId;
	private String _platform;
	private String _ipAddress;
	private String _port;
	private String _codebase;            
	private String _connectedKernel;

	private String _startTime;
	private String _policyFile;
	
	/**
	 * Keeps the caller's Properties object itself rather than a copy, so later edits made by the
	 * caller show up through getServers.
	 */
	private Properties _servers;

	/**
	 * The raw list does not fix the element type, so whoever fills it and the view that reads it
	 * must agree on that type.
	 */
	private ArrayList _aaRelationship;

	private String _errorMessage;

	/*** Constructor ****/
	public PollingAgentViewBean()
	{
		super();
	}
	
	/*** getter/setter ****/
	public String getComponentId()
	{
		return _componentId;
	}

	public String getPlatform()
	{
		return _platform;
	}

	public String getIpAddress()
	{
		return _ipAddress;
	}

	public String getPort()
	{
		return _port;
	}

	public String getCodebase()
	{
		return _codebase;
	}

	public void setConnectedKernel(String val)
	{
		_connectedKernel = val;
	}

	public String getConnectedKernel()
	{
		return _connectedKernel;
	}

	public void setComponentId(String val)
	{
		_componentId = val;
	}

	public void setPlatform(String val)
	{
		_platform = val;
	}

	public void setIpAddress(String val)
	{
		_ipAddress = val;
	}

	public void setPort(String val)
	{
		_port = val;
	}

	public void setCodebase(String val)
	{
		_codebase = val;
	}

	public ArrayList getAARelationship()
	{
		return _aaRelationship;
	}

	public void setAARelationship(ArrayList arr)
	{
		_aaRelationship = arr;
	}

	public void setServers(Properties pro)
	{
		_servers = pro;
	}

	public Properties getServers()
	{
		return _servers;
	}

	public String getErrorMessage()
	{
		return _errorMessage;
	}

	public void setErrorMessage(String string)
	{
		_errorMessage = string;
	}

	public String getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(String string)
	{
		_startTime = string;
	}

	public String getPolicyFile()
	{
		return _policyFile;
	}

	public void setPolicyFile(String string)
	{
		_policyFile = string;
	}

}
