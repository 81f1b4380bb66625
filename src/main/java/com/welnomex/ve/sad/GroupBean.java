/*
 * Carries one server group's id, name and list of server beans as a serializable bean.
 */
package com.welnomex.ve.sad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * GroupBean - holds a server group's id, name and list of server beans.
 *
 */
public class GroupBean implements Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
            "5724-L62\n" +
            "\n\n" +
            "(C) Copyright Acme Software 2005 All Rights Reserved.\n\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n" +
            "@(#)84   1.3   octigate.web/src/java/com/welnomex/ve/sad/GroupBean.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:23:58\n";
	private static final String copyright = "(c) 2002 Widget Labs.";

	/**
	 * The constructor creates this list empty, so a new bean never returns null here unless
	 * setServerBeanList is given null; the list is untyped, and nothing here checks its elements.
	 */
	private ArrayList _serverBeanList;
	public ArrayList getServerBeanList()
	{
		return _serverBeanList;
	}

	public void setServerBeanList(ArrayList value)
	{
		_serverBeanList = value;
	}

	/**
	 * Id and name start as empty strings rather than null.
	 */
	private String _groupId = "";
	public String getGroupId()
	{
		return _groupId;
	}

	public void setGroupId(String value)
	{
		_groupId = value;
	}

	private String _groupName = "";
	public String getGroupName()
	{
		return _groupName;
	}

	public void setGroupName(String value)
	{
		_groupName = value;
	}

	public GroupBean() {
		setServerBeanList(new ArrayList());
	}
}
