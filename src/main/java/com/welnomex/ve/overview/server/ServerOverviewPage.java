/*
 * Serializable holder for the server overview view. It reads the "group" and "server" request
 * parameters once at construction, storing an empty string for either one that is missing. It also
 * carries group and server bean lists that start empty and can be replaced.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.octigate.avm.AVMServerGroupList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class ServerOverviewPage implements Serializable {

	private AVMServerGroupList groupList; 

	private ArrayList _groupBeanList = new ArrayList();

	private ArrayList _serverBeanList = new ArrayList();

	private String _groupId;

	private String _serverId;

	public ServerOverviewPage(HttpServletRequest request) {
		// A missing parameter becomes "", so the id getters return null only if a setter is later
		// given null.
		this.setGroupId(request.getParameter("group") == null ? "" : request.getParameter("group"));
		this.setServerId(request.getParameter("server") == null ? "" : request.getParameter("server"));
	}

	public ArrayList getGroupBeanList() {
		return _groupBeanList;
	}

	public void setGroupBeanList(ArrayList value) {
		_groupBeanList = value;
	}

	public ArrayList getServerBeanList() {
		return _serverBeanList;
	}

	public void setServerBeanList(ArrayList value) {
		_serverBeanList = value;
	}

	public String getGroupId() {
		return _groupId;
	}

	public void setGroupId(String value) {
		_groupId = value;
	}

	public String getServerId() {
		return _serverId;
	}

	public void setServerId(String value) {
		_serverId = value;
	}
}
