/*
 * Carries the navigation selection (a group list, group id, server id and full probe id) plus
 * populate-menu and legacy flags kept as strings. Each of these six fields is public and also has
 * a bean getter and setter that read or write it with no checks, so callers can use either form.
 * Being Serializable, an instance can be serialized only if its group list can be too.
 */
package com.ibm.tivoli.ve.common;

import com.welnomex.octigate.servergroup.ServerGroupList;
import com.ibm.tivoli.itcam.toolkit.gve.common.BaseVEPage;

import java.io.Serializable;

/**
 * Holds the group, server and probe selected by the user through the navigation components.
 */

public class VEPage extends BaseVEPage implements Serializable {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor \n5724-L62 \n\n\n(C) Copyright Example Vendor 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)66   1.1   octigate.web/src/java/com/ibm/tivoli/ve/common/VEPage.java, am_octigate.web, itcam61_refresh, 20071106122007 4/22/06 22:54:48";

    /**
     * This is the only selection field that is not a String; it is set and read through setGroups
     * and getGroups.
     */
    public ServerGroupList groups;
    public String groupId;
    public String serverId;
	public String populateMenu;
	public String fullProbeId;
	public String isLegacy;

	public void setGroupId(String id) {
		groupId = id;	
	}

	public String getGroupId() {
		return groupId;	
	}

	public void setServerId(String s) {
		serverId = s;	
	}

	public String getServerId() {
		return serverId;	
	}

	public void setFullProbeId(String probeStr) {
		fullProbeId = probeStr;
	}

	public String getFullProbeId() {
		return fullProbeId;
	}

	public void setGroups(ServerGroupList groups) {
		this.groups = groups;	
	}

	public ServerGroupList getGroups() {
		return groups;	
	}

	public void setPopulateMenu(String s) {
		populateMenu = s;	
	}

	public String getPopulateMenu() {
		return populateMenu;	
	}
	
	public void setIsLegacy(String isLegacy) {
		this.isLegacy = isLegacy;
	}

	public String getIsLegacy() {
		return isLegacy;	
	}
}
