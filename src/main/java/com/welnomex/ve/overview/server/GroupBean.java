/*
 * Holds one group's id, name and list of server entries. The constructor starts with an empty
 * list, so the list is non-null until a caller sets null.
 */
package com.welnomex.ve.overview.server;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBean implements Serializable {
	private static final String copyright = "(c) 2002 Acme Widgets Ltd."
		+ "\nAll Rights Reserved\n";
	private ArrayList _serverBeanList;
	private String _groupId = "";
	private String _groupName = "";

	public ArrayList getServerBeanList() {
		return _serverBeanList;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through this bean.
	 */
	public void setServerBeanList(ArrayList value) {
		_serverBeanList = value;
	}
	public String getGroupId() {
		return _groupId;
	}
	public void setGroupId(String value) {
		_groupId = value;
	}
	public String getGroupName() {
		return _groupName;
	}
	public void setGroupName(String value) {
		_groupName = value;
	}
	public GroupBean() {
		setServerBeanList(new ArrayList());
	}

}
