/*
 * Prepares the report-creation page by building, for the logged-in user, a list of server groups
 * with every server clone in each group. Each group becomes an RAGroup, and each clone of each
 * linked server becomes one RAServer in that group's list. The finished list is put on the request
 * as "groupList" before the page "/memory/leakCreateReport.jsp" is returned for rendering.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.HeapProxyAgent;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LeakCreateReport implements AuthorizedAction {
  // Revision History information for SCCS (Source Code Control System)
  public final static String COPYRIGHT =
    "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n" +
    "(C) Copyright Example Vendor 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
    "@(#)37   1.5   octigate.web/src/java/com/welnomex/ve/memory/LeakCreateReport.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 13:53:39\n";
  private static final String copyright =
    "(c) 2003 Sample Software\n" +
    "All Rights Reserved\n";

  public LeakCreateReport() {   }

  /**
   * The group list is attached to the request before the Page is returned, so the page can read it
   * when it renders.
   */
  public Page processRequest(HttpServletRequest request)
      throws Exception {
    
    initGroupList(request);

    return new Page("/memory/leakCreateReport.jsp");
  }

  private void initGroupList(HttpServletRequest request)
	  throws Exception  {

    ServerGroupManager serverGrpMgr = HeapProxyAgent.getServerGroupManager();
    ServerManager serverMgr = HeapProxyAgent.getServerManager();

    HttpSession session= request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    // A "loginSession" session attribute is required; without it the getAccount call below throws
    // a NullPointerException.
    LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");

    // Get the current accounts list of servers
    Account account = loginSession.getAccount();
    int userId = account.getUserId();
    // Only the groups found for this user's id are listed.
    ServerGroupList sgl = serverGrpMgr.findServerGroupListByUserID(userId);
    ArrayList theGroups = new ArrayList();

    RAGroup thisGroup;
    ServerGroup thisServerGroup;
    Server theServer;
    ServerClone theClone;
    ArrayList theServerList;
    ArrayList theClones;
    ArrayList theServers;

    // Iterate the groups
    while (sgl.hasNext()) {
        thisServerGroup = sgl.next();
        thisGroup = new RAGroup();

        thisGroup.setId(thisServerGroup.getID());
        thisGroup.setName(thisServerGroup.getName());

        // Each group gets its own fresh list, so a server linked to two groups appears in both. A
        // group with no linked servers is still added, with an empty list.
        theServerList = new ArrayList();
        theServers = thisServerGroup.getLinkedServers();

        // Iterate the servers
        for (int i = 0; i < theServers.size(); i++) {
            theServer = (Server) theServers.get(i);
            // The list is flattened by clone rather than by server. For example, a group with two
            // servers that have 3 clones and 1 clone yields 4 RAServer entries.
            theClones = serverMgr.findServerCloneListByServer(theServer);

            // Finally add the groupings
            for (int j = 0; j < theClones.size(); j++) {
                theClone = (ServerClone) theClones.get(j);
                // The server id is parsed as an int. A non-numeric id throws NumberFormatException
                // out of processRequest. The second argument here is the clone id.
                theServerList.add(new RAServer(
                    Integer.parseInt(theClone.getServerId()),
                    theClone.getServerCloneId(),
                    theClone.getDisplayName(),
                    theClone.getAppServerPlatform()));
            }
        }
        thisGroup.setServerList(theServerList);
        theGroups.add(thisGroup);
    }
    request.setAttribute("groupList", theGroups);
  }
}
