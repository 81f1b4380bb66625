package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.WLPMIHandler;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The portal of a WebLogic server: as a WebSphere 4 server's, with its WebLogic JDBC connection pools
 * (as WLPMIHandler reads them).
 */
public class WLSRHandler extends BaseSRHandler {

    public static Hashtable getPortal(String probeId, int maxHeapMB, SessionInfo sessionInfo)
        throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException,
        PSUnavailableException {
        Hashtable portal = WS4SRHandler.getPortal(probeId, maxHeapMB, sessionInfo);
        try {
            portal.put("dbpool", WLPMIHandler.getPortal(probeId, sessionInfo).get("dbpool"));
        } catch (Exception e) {
            portal.put("dbpool", new Properties());
        }
        return portal;
    }
}
