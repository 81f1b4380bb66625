/*
 * Switches a data collector probe, chosen by the "appID" parameter, between configured states. It
 * calls ProbeConfigManager.configureProbe with false when "currentStatus" is "1", and with true
 * for any other value. When INFO logging is on, it then scans all configured probes for that appID
 * to log the admin and application server names. If either parameter is missing, nothing changes.
 * Every path returns the manageDataCollector page.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Handles requests to enable or disable a data collector</p>
 *
 */
public class EnableDataCollectorAction implements AuthorizedAction
{
   
    public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor\n"+"5724-L62"+"\n\n\n"+"(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."+"\n\n@(#)67   1.4   octigate.web/src/java/com/welnomex/ve/config/EnableDataCollectorAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/17/05 02:41:07\n";

    private static final String copyright = "(c) 2002-2003 Sample Works Ltd.\n"+
                                          "All Rights Reserved\n";
       /**
     * 
     * The <code>processRequest</code> method
     *
     * @param request HttpServletRequest
     * @return a <code>Page</code> to forward to
     * @exception Exception if an error occurs
     */
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        
        // The ProbeConfigManager is created on every request, before the parameters are checked.
        ProbeConfigManagerHome probeConfigManagerHome = (ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class);
        ProbeConfigManager probeConfigManager = probeConfigManagerHome.create();
        
        String currentStatus = request.getParameter("currentStatus");
        String appID = request.getParameter("appID");
        if(appID!=null)
	{
        	if(currentStatus!=null)
        	{
				// Only the exact string "1" leads to configureProbe(appID,false). Any other
				// non-null value, such as "0" or "", leads to true.
				if(currentStatus.equals("1"))
				{
					probeConfigManager.configureProbe(appID,false);
				//WebAdmin/Server Name 
				if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
				{
				    ConfiguredProbe probe;
					String adminServer;
					String appServer;

					// The full probe list is fetched only when INFO logging is enabled, so this
					// lookup is skipped otherwise.
					ConfiguredProbeList cplist = probeConfigManager.getAllConfiguredProbe();

					// Rewinds the list so the scan starts at the first probe.
					cplist.first();
					while(cplist.hasNext())
					{
					probe = cplist.next();
					
					// Matches by appID. Here the loop stops at the first match, while the other
					// branch has no break and logs every probe sharing the appID.
					if(probe.getAppID().equals(appID))
					{
						adminServer=probe.getAdminServerName();
						appServer=probe.getAppServerName();
						UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.INFO,this, "processRequest","CYNVE0208I", adminServer+"."+appServer);
						break;
					} 
					}
				}
				}
				else
				{
					probeConfigManager.configureProbe(appID,true);
					if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
				{
				    ConfiguredProbe probe;
					String adminServer;
					String appServer;
					ConfiguredProbeList cplist = probeConfigManager.getAllConfiguredProbe();
					cplist.first();
					while(cplist.hasNext())
					{
					probe = cplist.next();
					
					if(probe.getAppID().equals(appID))
					{
					adminServer=probe.getAdminServerName();
					appServer=probe.getAppServerName();
					UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.INFO,this, "processRequest","CYNVE0209I", adminServer+"."+appServer);
					} 
					}
				}
					}
		}
		}
		
        // Same target whether or not anything was changed.
        return new Page(request.getServletPath() +"/config/manageDataCollector", true);
    }
}
