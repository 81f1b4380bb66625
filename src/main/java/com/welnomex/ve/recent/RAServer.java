/*
 * Describes one server process offered in the group and server dropdowns: numeric server ID, probe
 * ID, display name, platform and a derived "serverId.processId" string. The derived value is
 * recalculated whenever the ID or probe ID changes through a setter or the four-argument
 * constructor. It therefore has the same form as the "serverIdSession" value that
 * PrepareRecentActivity writes.
 */
package com.welnomex.ve.recent;

import java.io.Serializable;

public class RAServer implements Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-L62\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)30   1.5   octigate.web/src/java/com/welnomex/ve/recent/RAServer.java, am_octigate.web, itcam61_refresh, 20071106122007 6/27/06 22:08:34\n";
    
    private int id;
    private String probeId;
    private String name;
    private String appsPlatform;
    private String fullServerId;
    /**
     * A standalone flag that does not affect the derived server ID.
     */
    private boolean _isMDD4J;
    
    public int getId()
    {
        return id;
    }
    public void setId(int val)
    {
        id = val;
        // Recalculated from the new ID and the current probe ID.
        setFullServerId(id, probeId);
    }
    public String getProbeId()
    {
        return probeId;
    }
    public void setProbeId(String val)
    {
        probeId = val;
        setFullServerId(id, val);
    }
    public String getName()
    {
        return name;
    }
    public void setName(String val)
    {
        name = val;
    }
    public String getAppsPlatform()
    {
        return appsPlatform;
    }
    public void setAppsPlatform(String val)
    {
        appsPlatform = val;
    }
    
    
    public RAServer()
    {
        // fullServerId starts empty here because nothing is derived until a setter runs.
        id = 0;
        probeId = "";
        name = "";
        appsPlatform = "";
        fullServerId = "";
    }
    public RAServer(int theId,
                    String theProbeId,
                    String theName,
                    String thePlatform)
    {
        id = theId;
        probeId = theProbeId;
        name = theName;
        appsPlatform = thePlatform;
        setFullServerId(id, probeId);
    }
    
    public String getFullServerId()
    {
        return fullServerId;
    }
    /**
     * Server 7 with probe "abc.1234" gives "7.1234". A null or empty probe, or a dot that is
     * missing, first or last, leaves just "7".
     */
    private void setFullServerId(int serverid, String probeid)
    {
        fullServerId = "";
        try
        {
            fullServerId = Integer.toString(serverid);
        }
        catch(Exception ex)
        {
            // do nothing
        }
        if(fullServerId == null || fullServerId.length() <= 0) return;
        if(probeid == null || probeid.length() <= 0) return;
        int ix_pid_delimiter = probeid.indexOf(".");
        if(ix_pid_delimiter <= 0) return;
        // Drops a trailing dot, so "abc." yields "7" and not "7.".
        if(probeId.length() <= (ix_pid_delimiter + 1)) return;
        String processIdPart = probeid.substring(ix_pid_delimiter + 1);
        fullServerId = fullServerId + "." + processIdPart;
    }
    
    public boolean isMDD4J()
    {
    	return _isMDD4J;
    }
    
    public void setIsMDD4J(boolean isMDD4J)
    {
    	_isMDD4J = isMDD4J;
    }
}
