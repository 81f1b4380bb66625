/*
 * Holds one group's identifier, name and list of server entries. The identifier and name start as
 * empty strings, and the constructor installs an empty list. A fresh bean therefore returns no
 * nulls until a setter is given null. The list setter keeps the caller's list itself.
 */
package com.welnomex.ve.jtd;

import java.util.ArrayList;

/**
 * GroupBean
 */
public class GroupBean {
	private static final String copyright = "(c) 2003 Northwind Labs\n" +
											"All Rights Reserved\n";

	private ArrayList _serverBeanList;
	private String _groupId = "";
	private String _groupName = "";

	public ArrayList getServerBeanList() {
		return _serverBeanList;
	}

	public void setServerBeanList(ArrayList list) {
		_serverBeanList = list;
	}

	public String getGroupId()
	{
		return this._groupId;
	}

	public void setGroupId( String value )
	{
		this._groupId = value;
	}

	public String getGroupName()
	{
		return this._groupName;
	}

	public void setGroupName( String value )
	{
		this._groupName = value;
	}

	public GroupBean() {
		setServerBeanList(new ArrayList());
	}
}
