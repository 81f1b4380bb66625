/*
 * Serves the heap snapshot page in one of three ways, chosen by the request parameters. With
 * serverid, it takes a new snapshot from that server's command agent, builds a table and stores it
 * in the session as heapTable. Otherwise, if a table exists, sortOrder re-sorts it and returns to
 * page 1, and pageSelect alone changes the page. Known failures become message keys on the
 * returned page. Other exceptions reach the controller's error page.
 */
package com.welnomex.ve.heap;

import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.sra.SystemUnavailableException;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The heap snapshot table (session heapTable): a new snapshot of a server (parameter serverid,
 * "serverId.pid"), or the table sorted by a column (sortBy, sortOrder) or on another page (pageSelect).
 */
public class HeapResultsAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        CynTable table = (CynTable) session.getAttribute("heapTable");
        String serverId = request.getParameter("serverid");
        String sortOrder = request.getParameter(CynTable.SORT_ORDER);
        ArrayList messages = new ArrayList();
        if (serverId != null)
        {
            // The old table is removed first, so when the new snapshot fails the page shows the
            // message and no stale table.
            session.removeAttribute("heapTable");
            // An unknown id gives NO_SERVER, and a server without the feature gives NOT_SUPPORTED;
            // the id is checked in that order.
            ServerClone clone = HeapProxyAgent.getServerCloneByServerCloneID(serverId);
            if (clone == null)
                messages.add("heap.results.NO_SERVER");
            else if (SupportedFeatureHelper.isNotSupportedByServerCloneID(serverId, request))
                messages.add("heap.results.NOT_SUPPORTED");
            else
            {
                try
                {
                    table = HeapHandler.getHeapTable(HeapProxyAgent.getCommandAgent(clone).getHeapSnapShot(),
                        request.getContextPath(), sessionInfo);
                    // The display name of the clone goes with the table for the page to show.
                    table.setProperty("serverName", clone.getDisplayName());
                    session.setAttribute("heapTable", table);
                }
                catch (SystemUnavailableException e)
                {
                    // An unavailable system and a failed remote call both show the same message.
                    messages.add("heap.results.SERVER_UNAVAILABLE");
                }
                catch (RemoteException e)
                {
                    messages.add("heap.results.SERVER_UNAVAILABLE");
                }
            }
        }
        else if (table != null && sortOrder != null)
        {
            // sortBy is stored as received; CynTable treats a missing or non-numeric column as no
            // sort, because parseInt then fails and the default -1 is used.
            table.setProperty(CynTable.SORT_BY, request.getParameter(CynTable.SORT_BY));
            table.setProperty(CynTable.SORT_ORDER, sortOrder);
            // The sort moves rows between pages, so the view returns to the first page.
            table.setProperty(CynTable.PAGE_SELECT, "1");
            // The opposite of the order just applied is passed on: ASC after DSC, and DSC after
            // any other value.
            HeapHandler.populateHeapColumnList(table, request.getContextPath(), sessionInfo,
                CynTable.DESCENDING.equalsIgnoreCase(sortOrder) ? CynTable.ASCENDING : CynTable.DESCENDING);
        }
        else if (table != null && request.getParameter(CynTable.PAGE_SELECT) != null)
            table.setProperty(CynTable.PAGE_SELECT, request.getParameter(CynTable.PAGE_SELECT));
        // The message list is empty when everything succeeded.
        return new Page("/heap/results.jsp", messages);
    }
}
