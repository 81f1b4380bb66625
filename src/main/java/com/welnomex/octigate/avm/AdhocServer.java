/*
 * Holds the identity, group, platform and status fields of one server entry, together with its
 * AVMData, as a serializable bean. Each field is read and written only through its matching getter
 * and setter. AdhocServerGroup treats the pair of group ID and probe component ID as an entry's
 * identity and sorts entries on these fields.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.io.Serializable;

public class AdhocServer implements Serializable {

    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

    /**
     * Leaves every String field and avmData null and every int and boolean at 0 or false, so
     * callers fill the entry through the setters.
     */
    public AdhocServer() {
        
    }

    /**
     * Status codes for the status field: -1 unavailable, 0 disabled, 1 available. Nothing here
     * sets status from them or checks status against them.
     */
    public final static int STATUS_UNAVAILABLE = -1;

    public final static int STATUS_DISABLED = 0;

    public final static int STATUS_AVAILABLE = 1;

    // Local variables.
    int groupID;

    String groupName;

    String serverID;

    String serverName;

    /**
     * Together with groupID this is the key that AdhocServerGroup uses to find duplicates and to
     * remove entries.
     */
    String probeComponentID;

    String adminServerName;

    String appServerName;

    String platform;

    String platformDesc;

    String IPAddr;

    /**
     * Kept apart from the available and disabled flags. Each setter changes only its own field, so
     * the three can disagree unless callers keep them in step.
     */
    int status;

    boolean available;

    boolean disabled;
    
    String appServerPlatform;

    /**
     * Carries the metrics that AdhocServerGroup sorts on; when it is null, those sorts treat the
     * entry as having no data.
     */
    AVMData avmData;

    /**
     * Holds an int, not a boolean, and is read and written through getIsPortal and setIsPortal.
     */
    int portal;

    /**
     * Sets only the identity and platform fields; names, address, status and data stay unset.
     */
    public AdhocServer(int groupID, String probeComponentID, String platform) {
        super();

        this.groupID = groupID;
        this.probeComponentID = probeComponentID;
        this.platform = platform;
    }

    /**
     * Also sets the group and server names, which the GROUP_NAME and SERVER_NAME sorts need.
     */
    public AdhocServer(int groupID, String groupName, String probeComponentID, String serverID, String serverName,
            String platform) {
        super();

        this.groupID = groupID;
        this.groupName = groupName;
        this.probeComponentID = probeComponentID;
        this.serverID = serverID;
        this.serverName = serverName;
        this.platform = platform;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getServerID() {
        return serverID;
    }

    public java.lang.String getServerName() {
        return serverName;
    }

    public String getProbeComponentID() {
        return probeComponentID;
    }

    public String getAdminServerName() {
        return adminServerName;
    }

    public String getAppServerName() {
        return appServerName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getIPAddr() {
        return IPAddr;
    }

    public int getStatus() {
        return status;
    }

    public boolean getAvailable() {
        return available;
    }

    public boolean getDisabled() {
        return disabled;
    }
    
    public String getAppServerPlatform(){
    	return appServerPlatform;
    }

    public AVMData getAVMData() {
        return avmData;
    }

    public int getIsPortal() {
        return portal;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProbeComponentID(String probeComponentID) {
        this.probeComponentID = probeComponentID;
    }

    public void setAdminServerName(String data) {
        adminServerName = data;
    }

    public void setAppServerName(String data) {
        appServerName = data;
    }

    public void setPlatform(String data) {
        platform = data;
    }

    public void setIPAddr(String data) {
        IPAddr = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setDisabled(boolean data) {
        disabled = data;
    }
    
    public void setAppServerPlatform(String data){
    	appServerPlatform = data;
    }

    public void setAVMData(AVMData avmData) {
        this.avmData = avmData;
    }

    public void setIsPortal(int _portal) {
        portal = _portal;
    }
}
