/*
 * Checks the chosen server and the duration, and collects a message key for each check that fails.
 * If any key was collected, LeakCreateReport refills the create page, which is shown with those
 * messages. Otherwise a new report id is enrolled for the server's probe for the duration in
 * milliseconds, and the leakMgmtReport action follows.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.memory.MemoryLeakManager;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.HeapProxyAgent;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a memory leak report: enrolls the running server chosen (parameter serverid,
 * "serverId.pid") for a number of minutes (parameter duration), then shows the reports.
 */
public class LeakReport implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        String serverId = request.getParameter("serverid");
        ServerClone clone = serverId == null ? null : HeapProxyAgent.getServerCloneByServerCloneID(serverId);
        ArrayList messages = new ArrayList();
        // The feature check runs only for a server that was found and is available, so at most one
        // server message is added.
        if (clone == null || !clone.isAvailable())
            messages.add("memleak.references.INACTIVE_SERVER");
        else if (SupportedFeatureHelper.isNotSupportedByServerCloneID(serverId, request))
            messages.add("memleak.references.FEATURE_NOT_SUPPORTED");
        // Integer.parseInt throws NumberFormatException for a missing parameter as well as a
        // non-numeric one, so both leave minutes at 0.
        int minutes = 0;
        try
        {
            minutes = Integer.parseInt(request.getParameter("duration"));
        }
        catch (NumberFormatException e)
        {
            // not a number: asked again below
        }
        // Zero, negative, missing and non-numeric durations all add this key. It can be added
        // together with a server message.
        if (minutes <= 0)
            messages.add("memleak.create.DURATION");
        if (!messages.isEmpty())
        {
            // Called only to set the request attributes of the create page; the page it returns is
            // not used.
            new LeakCreateReport().processRequest(request);
            return new Page("/memory/leakCreateReport.jsp", messages);
        }
        MemoryLeakManager leakMgr = LeakDBAgent.getMemoryLeakManager();
        // Here clone is not null, since a null clone would have added a message. Minutes become
        // milliseconds: 30 gives 1,800,000. The long literal keeps large durations from
        // overflowing int; 40,000 minutes is 2,400,000,000 ms, which is above the int maximum.
        leakMgr.enrollReportID(leakMgr.getReportID(), clone.getFullProbeId(), minutes * 60000L);
        return new Page("/ve/memory/leakMgmtReport", true);
    }
}
