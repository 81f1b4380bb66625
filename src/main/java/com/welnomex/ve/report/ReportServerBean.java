package com.welnomex.ve.report;

import java.util.ArrayList;

/**
 * This is the bean wrapper object for the report server.
 */
public class ReportServerBean 
{

	/** copyright string **/
	private static final String COPYRIGHT = 
	    "(c) 2002 Sample Software Ltd.";

    private ArrayList serverGroupIds = new ArrayList();
    private ArrayList serverGroupNames = new ArrayList();
    private ArrayList serverListTable = new ArrayList();

	/**
	 * Constructor.
	 */
	public ReportServerBean()
	{
	}

	/**
	 * Constructor.
	 */
	public ReportServerBean(
        ArrayList value, 
	    ArrayList value2, 
		ArrayList value3)
	{
	    // The lists are kept by reference, not copied, so later changes by the caller show through
	    // the getters.
	    this.serverGroupIds = value;
	    this.serverGroupNames = value2;
		this.serverListTable = value3;
	}

    public void setGroupIds(ArrayList value) 
	{
        this.serverGroupIds = value;
    }

    public void setServerGroupNames(ArrayList value) 
	{
        this.serverGroupNames = value;
    }

    public void setServerListTable(ArrayList value) 
	{
        this.serverListTable = value;
    }

	/**
	 * Add a server list to the server list table.
	 *
	 * @param value server list
	 */
    public void addServerList(ArrayList value) 
	{
        // Each call appends one whole list as a single row of the table.
        serverListTable.add(value);
    }

	/**
	 * Returns the server group ids.
	 *
	 * @return group ids
	 */
	public ArrayList getGroupIds() 
	{
		return this.serverGroupIds;
	}

	/**
	 * Returns the server group names.
	 *
	 * @return server group names
	 */
	public ArrayList getServerGroupNames() 
	{
		return this.serverGroupNames;
	}

	/**
	 * Returns the server list table.
	 *
	 * @return the server list table
	 */
	public ArrayList getServerListTable() 
	{
		return this.serverListTable;
	}

} // End of class.
