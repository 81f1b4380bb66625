package com.welnomex.ve.sad;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.RequestRecord;
import com.welnomex.publish.psi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The in-flight requests of a server, from the publish server of its data collector: the kernel
 * finds the collector (PPEPROBE) by its full probe id, the collector names its publish server
 * (PPEPUBLISH).
 */
public class SadManager
{
    public SadManager(HttpServletRequest request)
    {
    }

    /** The in-flight requests (RequestRecord) of the server of the data collector. */
    public ArrayList getRequestRecordList(String fullProbeId)
        throws ProbeException, PublishServerException, KernelException
    {
        LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceProxy proxy = lookupAgent.lookup(new ServiceAttribute("PPEPROBE", fullProbeId));
        if (proxy == null)
            throw new ProbeException("no data collector " + fullProbeId);
        String psId;
        try
        {
            psId = ((cai) proxy.getService()).getPSComponentId();
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.getMessage());
        }
        proxy = lookupAgent.lookup(new ServiceAttribute("PPEPUBLISH", psId));
        if (proxy == null)
            throw new PublishServerException("no publish server " + psId);
        try
        {
            return ((psi) proxy.getService()).getRequestRecordList(fullProbeId);
        }
        catch (RemoteException e)
        {
            throw new PublishServerException(e.getMessage());
        }
    }

    /** The in-flight request of a thread of the server; null when the thread runs none. */
    public RequestRecord getRequestRecord(String fullProbeId, String threadId)
        throws ProbeException, PublishServerException, KernelException
    {
        ArrayList records = getRequestRecordList(fullProbeId);
        for (int i = 0; i < records.size(); i++)
            if (((RequestRecord) records.get(i)).getThreadID().equals(threadId))
                return (RequestRecord) records.get(i);
        return null;
    }
}
