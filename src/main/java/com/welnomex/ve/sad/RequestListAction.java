package com.welnomex.ve.sad;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.memory.LeakOverview;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The in-flight requests of a server (parameter serverId, "serverId.pid"; groupId passed on), from
 * which a user opens their IMS method traces, message data and CICS work areas: request
 * requestRecords (RequestRecord), and groupList, the servers of the user's groups to choose from.
 */
public class RequestListAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        new LeakOverview().processRequest(request);
        String serverId = request.getParameter("serverId");
        ArrayList messages = new ArrayList();
        if (serverId != null)
        {
            ServerClone clone = HexProxyAgent.getServerCloneByServerCloneID(serverId);
            if (clone == null)
                messages.add("sad.methodtraceaction.SERVER_NOT_FOUND");
            else
                try
                {
                    request.setAttribute("requestRecords", new SadManager(request).getRequestRecordList(clone.getFullProbeId()));
                }
                catch (ProbeException e)
                {
                    messages.add("sad.methodtraceaction.SERVER_ERROR");
                }
                catch (PublishServerException e)
                {
                    messages.add("sad.methodtraceaction.PS_ERROR");
                }
                catch (KernelException e)
                {
                    messages.add("sad.methodtraceaction.KERNEL_ERROR");
                }
        }
        return new Page("/sad/requests.jsp", messages);
    }
}
