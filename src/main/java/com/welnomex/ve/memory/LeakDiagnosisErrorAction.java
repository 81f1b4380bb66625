/*
 * Handles the leak-diagnosis error page. It reads the selected group and probe from the request
 * and stores the group id and a rewritten server id in the session. It then builds the user's
 * group list, with one RAServer per server clone, as the "groupList" request attribute. The probe
 * id must look like "<probe part>.<process part>". The probe part is replaced by the matching
 * server's numeric id, so "abc.4567" for server 7 becomes "7.4567".
 */
package com.welnomex.ve.memory;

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
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.recent.RAGroup;
import com.welnomex.ve.recent.RAServer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

  public class LeakDiagnosisErrorAction implements AuthorizedAction {
  // Revision History information for SCCS (Source Code Control System)
  public final static String COPYRIGHT =
    "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n" +
    "(C) Copyright Example Vendor 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
    "@(#)63   1.5   octigate.web/src/java/com/welnomex/ve/memory/LeakDiagnosisErrorAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 13:53:50\n";

  private String            thisname = "LeakDiagnosisErrorAction";
  /**
   * Static, so switching it on enables debug output for every instance.
   */
  public static boolean     bDebug   = false;
    
  public LeakDiagnosisErrorAction() {   }

  public Page processRequest(HttpServletRequest request)
      throws Exception {
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
    int groupId = -1;
    String probeId = null;
    
    logMessageDebug("groupLeakDiagnosis:  " + request.getParameter("groupLeakDiagnosis"));
    logMessageDebug("serverLeakDiagnosis: " + request.getParameter("serverLeakDiagnosis"));
    // The group parameter is then parsed with Integer.parseInt; if it is missing or not numeric,
    // an exception ends the request.
    probeId = request.getParameter("serverLeakDiagnosis");
//  process group
    groupId = Integer.parseInt(request.getParameter("groupLeakDiagnosis"));

    // Both manager EJBs are located through EJBFinder and created fresh on every request.
    ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome)
         EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
    ServerGroupManager serverGroupManager = serverGroupManagerHome.create();


    ServerManagerHome serverManagerHome = (ServerManagerHome)
         EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
    ServerManager serverManager = serverManagerHome.create();

    // Map the id to the session
    String groupIdSession = Integer.toString(groupId);
    session.setAttribute("groupIdSession", groupIdSession);

    // Starts as the raw probe id and keeps that value if the lookup below fails with
    // NumberFormatException.
    String serverIdSession = probeId;
    
    // split the server ID into its pieces
    String serverid = "", tempServerId = "", processId = "";
    
    // Done outside the try. A probe id with no '.' makes indexOf return -1, and substring(0, -1)
    // throws StringIndexOutOfBoundsException, which is not caught. For "abc.4567" this gives
    // "abc".
    tempServerId = probeId.substring(0, probeId.indexOf("."));
    
    Server server;
    // First get the server, then prep its string value
    try {
        // Everything after the first '.' is the process part, for example "4567". Only
        // NumberFormatException is caught here; any other exception from the lookup propagates.
        processId = probeId.substring(probeId.indexOf(".") + 1);
        
        server = serverManager.findServerByProbeId(tempServerId);
        serverid = Integer.toString(server.getServerId());
        serverIdSession = serverid + "." + processId;
    
    } catch(NumberFormatException nfe) {
            nfe.printStackTrace();
    }

    // Stored even when the rewrite failed, in which case it is the unchanged probe id.
    session.setAttribute("serverIdSession", serverIdSession);

    logMessageDebug("groupIdSession:    " + groupIdSession);
    logMessageDebug("serverIdSession:   " + serverIdSession);
    
    // Create the form for the jsp select dropdowns
    HttpSession session2= request.getSession();
    // The same session as above; a "loginSession" attribute is required or getAccount throws a
    // NullPointerException.
    LoginSession loginSession = (LoginSession) session2.getAttribute("loginSession");

    // Get the current accounts list of servers
    Account account = loginSession.getAccount();
    int userId = account.getUserId();
    // Builds the group list the same way as LeakCreateReport, except that each RAServer carries
    // the clone's full probe id instead of its clone id.
    ServerGroupList sgl = serverGroupManager.findServerGroupListByUserID(userId);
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

	   theServerList = new ArrayList();
       theServers = thisServerGroup.getLinkedServers();
       
       // Iterate the servers
       for (int i = 0; i < theServers.size(); i++) {
           theServer = (Server) theServers.get(i);
		   theClones = serverManager.findServerCloneListByServer(theServer);
           
           // Finally add the groupings
           for (int j = 0; j < theClones.size(); j++) {
                theClone = (ServerClone) theClones.get(j);
				// A non-numeric clone server id throws NumberFormatException out of
				// processRequest.
				theServerList.add(new RAServer(
				  Integer.parseInt(theClone.getServerId()),
				  theClone.getFullProbeId(),
				  theClone.getDisplayName(),
				  theClone.getAppServerPlatform()));
			}
		}
		thisGroup.setServerList(theServerList);
		theGroups.add(thisGroup);
    }
    // Groups with no linked servers are included with empty server lists.
    request.setAttribute("groupList", theGroups);
    
    return new Page("/memory/leakDiagnosisError.jsp");
  }

  /**
   * Prints out the debug message.
   * @param msg message
   **/
  public void logMessageDebug(String msg) {
        // Messages go to standard output with the class name as prefix, for example
        // "[LeakDiagnosisErrorAction] groupIdSession:    12".
        if(bDebug) {
           System.out.println("[" + thisname + "] " + msg );
        }
  }
}
