package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.server.WS5PmiHandler;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The portal of a WebSphere server of version 5 or later: as version 4's (its thread pools are
 * ws50 ExecuteQueues, version 4's with their threads at work), but on z/OS the thread pool
 * threadPoolModule is measured by its threads at work against its size (as WS5PmiHandler does).
 */
public class WS5SRHandler extends BaseSRHandler {

    public static Hashtable getPortal(String probeId, int maxHeapMB, SessionInfo sessionInfo, boolean isZOS)
        throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException,
        PSUnavailableException {
        Hashtable portal = WS4SRHandler.getPortal(probeId, maxHeapMB, sessionInfo);
        if (isZOS) {
            try {
                portal.put("threadpool", WS5PmiHandler.getPortal(probeId, sessionInfo, true).get("threadpool"));
            } catch (Exception e) {
                portal.put("threadpool", new Properties());
            }
        }
        return portal;
    }
}
