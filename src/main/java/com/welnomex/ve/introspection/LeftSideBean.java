/*
 * Groups six component lists for one side panel, together with an error message. Every list starts
 * empty, so its getter returns an empty list rather than null until a setter replaces it. Setters
 * store the given reference without copying, and getters hand out the live list, so edits through
 * either side show up in the bean.
 */
package com.welnomex.ve.introspection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 *
 * This bean holds lists of the kernel instances, archiving agents, publish servers,
 * email engines, polling agents and SAM GPs.
 */
public class LeftSideBean implements Serializable
{
	private static final String copyright = "(c) 2002-2004 Northwind Labs\n" +
											"All Rights Reserved\n";


	/**
	 * The raw ArrayList does not fix the element type, so the code that fills these lists and the
	 * code that reads them must agree on what the elements are.
	 */
	private ArrayList kernelInstances = new ArrayList(); 
	private ArrayList archiveAgents = new ArrayList();
	private ArrayList publishServers = new ArrayList();
	private ArrayList emailEngines = new ArrayList();
	private ArrayList pollingAgents = new ArrayList();
	private ArrayList samGps = new ArrayList();

	/**
	 * Null until set; none of the list fields depends on it.
	 */
	private String errorMessage;

	/*** Getters/Setters ***/

	public ArrayList getKernelInstances()
	{
		return this.kernelInstances;
	}

	public void setKernelInstances( ArrayList list )
	{
		this.kernelInstances = list;
	}	

	public ArrayList getArchiveAgents()
	{
		return this.archiveAgents;
	}

	public void setArchiveAgents( ArrayList list )
	{
		this.archiveAgents = list;
	}	

	public ArrayList getPublishServers()
	{
		return this.publishServers;
	}

	public void setPublishServers( ArrayList list )
	{
		this.publishServers = list;
	}	

	public ArrayList getEmailEngines()
	{
		return this.emailEngines;
	}

	public void setEmailEngines( ArrayList list )
	{
		this.emailEngines = list;
	}	

	public ArrayList getSamGps()
	{
		return this.samGps;
	}

	public void setSamGps( ArrayList list )
	{
		this.samGps = list;
	}	

	public ArrayList getPollingAgents()
	{
		return this.pollingAgents;
	}

	public void setPollingAgents( ArrayList list )
	{
		this.pollingAgents = list;
	}	

	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	public void setErrorMessage( String value )
	{
		this.errorMessage = value;
	}	

}
