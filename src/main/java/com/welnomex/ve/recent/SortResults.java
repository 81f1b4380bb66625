/*
 * Re-sorts the result set already held in the session and shows it again. Before that it rebuilds
 * the same group and server list as RecentActivityAction, so the results page can offer the
 * selector. Sort field and order come from request parameters, defaulting to 2 and 0, and are
 * passed to RAComparator. The list is sorted in place. A "memleak" parameter chooses the
 * memory-leak results page instead of the standard one.
 */
package com.welnomex.ve.recent;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.recent.RAComparator;
import com.welnomex.octigate.recent.RADataSet;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SortResults implements AuthorizedAction
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-L62\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)32   1.4   octigate.web/src/java/com/welnomex/ve/recent/SortResults.java, am_octigate.web, itcam61_refresh, 20071106122007 7/31/06 02:38:45\n";
    private static final String copyright = "(c) 2002 Sample Software Inc.\nAll Rights Reserved\n";
    
	public Page processRequest(HttpServletRequest request) throws Exception
    {
		// Find the two session beans to make things happen
		ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
		ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
		ServerManagerHome serverManagerHome = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
		ServerManager serverManager = serverManagerHome.create();
		// Authenticated, Authorized Access Only!
		HttpSession session = request.getSession();
		// A missing "loginSession" attribute ends the request with a NullPointerException.
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		Account account = loginSession.getAccount();
		int userId = account.getUserId();
		// Get a list of the serverGroups they need to see by ID and names
		ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);
		ArrayList theGroups = new ArrayList();
		// Each server clone becomes one RAServer entry, exactly as in RecentActivityAction.
		while (sgl.hasNext())
		{
			ServerGroup thisServerGroup = sgl.next();
			// Now, we dont want the servergroups, but a list of lists
			RAGroup thisGroup = new RAGroup();
			thisGroup.setId(thisServerGroup.getID());
			thisGroup.setName(thisServerGroup.getName());
			// Create the list of servers once we get the individual servers
			ArrayList theServerList = new ArrayList();
			ArrayList theServers = thisServerGroup.getLinkedServers();
			for (int i = 0; i < theServers.size(); i++)
			{
				Server theServer = (Server) theServers.get(i);
				ArrayList theClones = serverManager.findServerCloneListByServer(theServer);
				for (int j = 0; j < theClones.size(); j++)
				{
					ServerClone theClone = (ServerClone) theClones.get(j);
					// A non-numeric clone server ID throws NumberFormatException.
					theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), theClone.getFullProbeId(), theClone.getDisplayName(), theClone.getAppServerPlatform()));
				}
			}
			thisGroup.setServerList(theServerList);
			theGroups.add(thisGroup);
		}
		// Make the list and exit
		request.setAttribute("groupList", theGroups);
        
        // get the session parameters back
		RADataSet theData = (RADataSet) session.getAttribute("theDataSet");
        // A missing parameter falls back to the default; a non-numeric one throws
        // NumberFormatException.
        int sortField = request.getParameter("sortfield") == null ? 2 : Integer.parseInt(request.getParameter("sortfield"));
        int sortOrder = request.getParameter("sortorder") == null ? 0 : Integer.parseInt(request.getParameter("sortorder"));
        
        // "theDataSet" must already be in the session; without it this line throws
        // NullPointerException.
        ArrayList dataset = theData.getData();
        // Collections.sort reorders the list returned by getData in place and does not make a new
        // one.
        Collections.sort(dataset, new RAComparator(sortField, sortOrder));

        // If the request had a memleak param then show the memleak page
        String returnPage = "/recent/results.jsp";
        // Any value, even an empty one, selects the memory-leak page; only absence keeps the
        // standard results page.
        if(request.getParameter("memleak")!=null) returnPage = "/recent/memLeakResults.jsp";
        
        return new Page(returnPage);
	}
}
