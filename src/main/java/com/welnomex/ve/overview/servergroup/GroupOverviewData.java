package com.welnomex.ve.overview.servergroup;

import java.io.Serializable;

/**
 * A server of the member table of the group overview: its status, and its requests of the last hour.
 */
public class GroupOverviewData implements Serializable {
    private String serverId;
    private String probeId;
    private long volume;
    private String name;
    private String status;
    private String color;

    /** The server clone id "serverId.pid". */
    public String getServerId() { return serverId; }
    public void setServerId(String value) { serverId = value; }
    /** The full probe id "genericId.pid". */
    public String getProbeId() { return probeId; }
    public void setProbeId(String value) { probeId = value; }
    /** The requests of the last hour. */
    public long getVolume() { return volume; }
    public void setVolume(long value) { volume = value; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
    /** The status text: available or unavailable. */
    public String getStatus() { return status; }
    public void setStatus(String value) { status = value; }
    /** The colour of the status: green or red. */
    public String getColor() { return color; }
    public void setColor(String value) { color = value; }
}
