/*
 * Collects the server groups of the logged-in user for the memory pages and forwards to
 * leakOverview.jsp. Each group becomes an RAGroup holding one RAServer for each linked server
 * clone, in list order, and the groups are stored in request attribute groupList.
 * LeakDiagnosisReport runs this same step first and then shows its own page.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.HeapProxyAgent;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The memory diagnosis page: the servers of the user's groups, to take a heap snapshot of one or to
 * see the heap references of a class; and the memory leak reports.
 */
public class LeakOverview implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        // The session must already hold a LoginSession under loginSession, or the next statement
        // throws a NullPointerException.
        LoginSession loginSession = (LoginSession) request.getSession().getAttribute("loginSession");
        ServerGroupList groups = HeapProxyAgent.getServerGroupManager()
            .findServerGroupListByUserID(loginSession.getAccount().getUserId());
        ArrayList groupList = new ArrayList();
        // The group list is an iterator and is walked once.
        while (groups.hasNext())
        {
            ServerGroup group = groups.next();
            RAGroup raGroup = new RAGroup();
            raGroup.setId(group.getID());
            raGroup.setName(group.getName());
            for (int i = 0; i < group.getLinkedServerClones().size(); i++)
            {
                ServerClone clone = (ServerClone) group.getLinkedServerClones().get(i);
                // The clone's server id is parsed as an int, so an id that is not a plain decimal
                // number throws NumberFormatException and fails the page.
                raGroup.getServerList().add(new RAServer(Integer.parseInt(clone.getServerId()),
                    clone.getFullProbeId(), clone.getDisplayName(), clone.getAppServerPlatform()));
            }
            groupList.add(raGroup);
        }
        // The JSP reads the groups from this attribute.
        request.setAttribute("groupList", groupList);
        return new Page("/memory/leakOverview.jsp");
    }
}
