/*
 * Gathers what the Recent Activity form needs to render. Each of the user's server groups becomes
 * an RAGroup holding one RAServer per server clone, and the list goes in the request as
 * "groupList". The previous selection from the session goes in as "group" and "server". The stored
 * "serverId.processId" is looked up again to rebuild "probeId.processId" for preselection. This
 * action serves the form page and is also called by PrepareRecentActivity to refill the form after
 * a validation error.
 */
package com.welnomex.ve.recent;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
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
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RecentActivityAction implements AuthorizedAction
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-L62\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)31   1.13   octigate.web/src/java/com/welnomex/ve/recent/RecentActivityAction.java, am_octigate.web, itcam61_refresh, 20071106122007 12/12/05 19:06:36\n";

    /**
     * Logged when the stored server ID part is not numeric.
     */
    public static final String KEY1 = "CYNVE0359E";
    public static final String METHOD1 = "processRequest";
    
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
		// A server with no clones adds no entries, and a group with no servers gets an empty list.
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
					// A non-numeric clone server ID throws NumberFormatException here, outside the
					// try further down.
					theServerList.add(new RAServer(Integer.parseInt(theClone.getServerId()), theClone.getFullProbeId(), theClone.getDisplayName(), theClone.getAppServerPlatform()));
				}
			}
			thisGroup.setServerList(theServerList);
			theGroups.add(thisGroup);
		}
        
        // Both values are absent until PrepareRecentActivity has accepted a submission, so the
        // first visit preselects nothing.
        String serverId = (String)session.getAttribute("serverIdSession");
        String groupId = (String)session.getAttribute("groupIdSession");
      
        if(groupId!=null)
        {
        	request.setAttribute("group",groupId);
        }
        
        // turn the stored "serverId.processId" back into "probeId.processId"
        if(serverId!=null && !serverId.equals("-1") && serverId.indexOf(".")!=-1)
        {
        	// For "7.1234", server 7 is looked up and, if its probe ID is "abc", "server" becomes
        	// "abc.1234".
        	String tempServerId = serverId.substring(0, serverId.indexOf("."));
        	    	
        	try
        	{
    	        String processId = serverId.substring(serverId.indexOf(".") + 1);        	
	        	if(tempServerId!=null)
	        	{
	        		// A non-numeric prefix throws NumberFormatException here, which the catch
	        		// below handles. An unknown server sets no attribute.
	        		Server server = serverManager.findServerByServerId(Integer.parseInt(tempServerId));
	        		
	        		if(server!=null)
	        		{
	        			String probeId = server.getProbeId();        		
	        			request.setAttribute("server",probeId+"."+processId);
	        		}
	        	}
        	}
        	catch (java.lang.NumberFormatException e)
        	{
		        // On failure the page is still shown, just without a server preselected.
		        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
		        {
		        	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
		        }        	    
        	} 
        	
        }
        
		// Make the list and exit
		request.setAttribute("groupList", theGroups);
		return new Page("/recent/recentactivity.jsp");
	}
}
