/*
 * Serves a page for viewing and changing the "security.enable" property of the probe configuration
 * behind a chosen server. processRequest first turns away accounts that are not secure. It then
 * publishes the user's role and a GroupBean per server group, each holding ServerBeans for its
 * linked servers. When an "action" parameter is present, it takes the numeric server id from the
 * "serverId" parameter. That id leads to the server's controller id, which ProbeConfigAgent uses
 * to read ("showProp") or rewrite ("save") the property. Message keys collected in errorList along
 * the way travel to the JSP page returned at the end.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.overview.server.GroupBean;
import com.welnomex.ve.overview.server.ServerBean;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>Handles editDCProperty requests</p>
 *
 */
public class EditDCPropertyAction implements AuthorizedAction
{

    /**
     * Holds message keys, each built from this class name plus a suffix, that are added during one
     * processRequest call and handed to the returned Page.
     */
    private ArrayList errorList = new ArrayList();
    /**
     * 
     * The <code>processRequest</code> method
     *
     * @param request HttpServletRequest
     * @return a <code>Page</code> to forward to
     * @exception Exception if an error occurs
     */
    public Page processRequest(HttpServletRequest request) throws Exception
    { request.getSession();
      // Cleared first so keys from a previous call are not shown with this one.
      errorList.clear();

			LoginSession ses = (LoginSession)(request.getSession().getAttribute("loginSession"));
			Account acct = ses.getAccount();

			// Accounts whose isSecure is false get an AccessDeniedPage before any EJB is looked
			// up.
			if (!acct.isSecure())
			{
			return new AccessDeniedPage(request);
			}

			String action=request.getParameter("action");

      // The role comes from the AccountManager EJB, looked up by the account's role id, and is
      // stored as the "role" request attribute.
      AccountManagerHome amHome = (AccountManagerHome) EJBFinder.getInstance().findEJBHome("AccountManagerHome",AccountManagerHome.class);
    AccountManager accountManager = amHome.create();

		Role role = accountManager.findRoleByRoleId(acct.getRoleId());
	request.setAttribute("role", role);


    try
    {
		ServerManager serverManager = ServerManagerCommand.getServerManager();

        ServerGroupManager servergroupManager = ServerGroupManagerCommand.getServerGroupManager();

        Account userAcct = ((LoginSession)(request.getSession().getAttribute("loginSession"))).getAccount();

        int userID = userAcct.getUserId();
        ArrayList serverList = new ArrayList();
        ArrayList groupBeanList = new ArrayList();
        ArrayList serverBeanList = new ArrayList();
        // Each group found for this user id becomes one GroupBean, whose ServerBeans carry the
        // clone id and display name of every ServerClone resolved from the group's linked servers.
        ServerGroupList serverGroupList = servergroupManager.findServerGroupListByUserID(userID);
        boolean hasServers=false;
        while (serverGroupList.hasNext())
        {
            ServerGroup sg = serverGroupList.next();

            GroupBean groupBean = new GroupBean();
            groupBean.setGroupId(String.valueOf(sg.getID()));
            groupBean.setGroupName(sg.getName());

            ArrayList linkedServers = sg.getLinkedServers();
            serverList = serverManager.findServerCloneListByServerList(linkedServers);
            // A new list is made per group so each GroupBean keeps its own servers.
            serverBeanList = new ArrayList();
            for (int i=0; i < serverList.size(); i++)
            {
                ServerClone server = (ServerClone) serverList.get(i);
                ServerBean bInfo = new ServerBean();
                bInfo.setServerId(server.getServerCloneId());
                bInfo.setServerName(server.getDisplayName());
                serverBeanList.add(bInfo);
								hasServers=true;
            }
            groupBean.setServerBeanList(serverBeanList);
            groupBeanList.add(groupBean);

        }

		// After the loop this holds only the last group's ServerBeans, or an empty list when the
		// user has no groups.
		request.setAttribute("serverBeanList",serverBeanList);
		request.setAttribute("groupBeanList",groupBeanList);

		// The incoming groupId and serverId are echoed back unchanged for the JSP.
		request.setAttribute("groupId",request.getParameter("groupId"));
		request.setAttribute("serverId",request.getParameter("serverId"));

	}
	catch (RemoteException e)
	{
		// Remote failures while building the lists surface as a ServletException.
		throw new ServletException(e);
	}

	if (action!=null)
	{
		// The value is split at its first '.', so "12.3" gives serverId "12". A value ending in
		// "--" counts as no selection.
		String groupServerId=request.getParameter("serverId");
		String serverId = "";

		if (groupServerId != null)
		{
			if (groupServerId.endsWith("--"))
		{
			//no selection
				errorList.add(this.getClass().getName() +".SERVER_UNAVAILABLE");
			if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)){	
			 UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0182E", groupServerId);
			}
			// With no selection the page returns at once, carrying SERVER_UNAVAILABLE, and neither
			// branch below runs.
			return new Page("/config/data_collector_editProp.jsp", errorList);
			
		}

		// When the value has no '.', indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException out of processRequest.
		int index = groupServerId.indexOf(".");

		serverId = groupServerId.substring(0,index);

		}


	// If the "serverId" parameter was absent, serverId stays "" and Integer.parseInt throws
	// NumberFormatException in both branches below.
	if (action.equals("showProp"))
		{

			Server server = null;

			ServerManager serverManager = this.getServerManagerEJB();
			// The server's controller id is the key under which ProbeConfigAgent finds the probe
			// configuration.
			server = serverManager.findServerByServerId(Integer.parseInt(serverId));
			String controllerID = server.getControllerId();

			ProbeConfig probeConfig =null;
			ProbeConfigAgent probeConfigAgent = new ProbeConfigAgent();
			Properties prop=null;

			// A KernelException leaves prop null and adds KERNEL_UNAVAILABLE, yet the page still
			// renders with an empty securityProp.
			try
			{
				probeConfig = probeConfigAgent.getProbeConfigByControllerID(controllerID);
				prop=probeConfig.getDetail();
			}
			catch (KernelException ke)
			{
			errorList.add(this.getClass().getName() +".KERNEL_UNAVAILABLE");
			if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
			{	
				UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0184E");
			}
			}

			// Stays "" when the configuration could not be read or has no security.enable entry.
			String securityProp = "";
			if (prop!=null && prop.getProperty("security.enable")!=null)
			{
				securityProp = prop.getProperty("security.enable");
			}

			request.setAttribute("securityProp", securityProp);
			request.setAttribute("showProp", "true");

		}
	else if (action.equals("save"))
		{

			// A missing parameter makes securityProp null, and the equalsIgnoreCase call below
			// then throws NullPointerException, which the KernelException handler does not catch.
			String securityProp = request.getParameter("securityProp");

			Server server = null;

			ServerManager serverManager = this.getServerManagerEJB();
			server = serverManager.findServerByServerId(Integer.parseInt(serverId));
			String controllerID = server.getControllerId();

			ProbeConfig probeConfig = null;
			ProbeConfigAgent probeConfigAgent = new ProbeConfigAgent();
			Properties prop = null;

			try
			{
				probeConfig = probeConfigAgent.getProbeConfigByControllerID(controllerID);
				prop = probeConfig.getDetail();

				// Only "true" or "false" in any letter case is accepted and stored as typed, e.g.
				// "TRUE". Anything else adds INVALID_PROP and leaves the property as it was.
				if (securityProp.equalsIgnoreCase("true")||securityProp.equalsIgnoreCase("false"))
				{
				prop.setProperty("security.enable",securityProp);
				if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
				{
				   UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.INFO,this, "processRequest","CYNVE0183I", securityProp, server.getDisplayName()); 
				}
				}
				else
				{
					errorList.add(this.getClass().getName() +".INVALID_PROP");
				if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
				{
					UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0183E",securityProp); 
				}												
			}

			// Runs after both branches, so a rejected value still writes back the unchanged
			// configuration.
			probeConfigAgent.updateProbeConfig(probeConfig);
		}
			catch (KernelException ke)
			{
		errorList.add(this.getClass().getName() +".KERNEL_UNAVAILABLE");
		if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		{
		   UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0184E"); 
		} 
		}

		// The submitted value is echoed even when it was rejected.
		request.setAttribute("securityProp", securityProp);
		request.setAttribute("showProp", "true");


		}
		else
		{
			// Any action other than showProp or save returns a Page for the manageDataCollector
			// path under the current servlet path.
			return new Page(request.getServletPath() +"/config/manageDataCollector", true);
		}

}

    // Reached when no action was given, or after showProp or save, with whatever keys errorList
    // collected.
    return new Page("/config/data_collector_editProp.jsp", errorList);
    }

/**
* return an AVM ejb object
* @return AVM
*/
private AVM getAVMEJB() throws RemoteException
{
     // Any failure in lookup or create is rethrown as a RemoteException that carries only the
     // original exception's toString text.
     try
     {
         AVMHome avmhome = (AVMHome)  
         EJBFinder.getInstance().findEJBHome("AVMHome",AVMHome.class);
         AVM avm= avmhome.create();
         return avm;
     }
     catch(Exception e)
     {
       throw new RemoteException(e.toString());
     }
}

/**
 * Looks up ServerManagerHome and creates a ServerManager on every call, wrapping any failure into
 * a RemoteException. Both showProp and save call it.
 */
private ServerManager getServerManagerEJB() throws RemoteException
{
     try
     {
         ServerManagerHome serverManagerHome = 
             (ServerManagerHome)EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
         ServerManager serverManager = serverManagerHome.create();
         return serverManager;    
     }
     catch(Exception e)
     {
         throw new RemoteException(e.toString());
     }
}
}
