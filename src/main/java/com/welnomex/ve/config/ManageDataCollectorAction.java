/*
 * Builds the data collector management page. It loads all configured probes, relabels default
 * configuration names and application server platforms with messages from the session's
 * SessionInfo, and sorts the list by the "cOrderBy" and "cOrder" parameters. With action
 * "unconfigure", it gathers controller ids from the numbered "unconfigure_selection_" parameters.
 * It unconfigures each matching probe by appID, unless the server is unknown or has reports, in
 * which case it stops early on another page. Otherwise doPagination prepares paging, and a
 * "correctListSize" larger than the actual list adds a configuration error.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ConfiguredProbe;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * <p>Handles manageDataCollector requests</p>
 *
 */
public class ManageDataCollectorAction implements AuthorizedAction
{

    public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor\n"+"5724-L62"+"\n\n\n"+"(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."+"\n\n@(#)68   1.8   octigate.web/src/java/com/welnomex/ve/config/ManageDataCollectorAction.java, am_octigate.web, itcam61_refresh, 20071106122007 5/30/06 03:39:27\n";
    
    private static final String copyright = "(c) 2002-2004 Sample Works Ltd.\n"+
                                          "All Rights Reserved\n";

    /**
     * Prefix for SessionInfo message keys: a platform value "P" is looked up as
     * "config.data_collector_mgmt.P".
     */
    private static final String key = "config.data_collector_mgmt.";
    
    
    /**
     * 
     * The <code>processRequest</code> method
     *
     * @param request a <code>HttpServletRequest</code>
     * @return a <code>Page</code> to forward to
     * @exception Exception if an error occurs
     */
    public Page processRequest(HttpServletRequest request) throws Exception
	{
		// The ERROR level check is done once and reused by both error paths below.
		boolean ErrLoggingOn = false;
		/* assign the boolean to true */
		
		if(UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		{
			ErrLoggingOn = true;
		}	
		
		ConfigManagerHome configManagerHome = (ConfigManagerHome) EJBFinder.getInstance().findEJBHome("ConfigManagerHome", ConfigManagerHome.class);
		ProbeConfigManagerHome probeConfigManagerHome = (ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome", ProbeConfigManagerHome.class);
		
		ConfigManager configManager = configManagerHome.create();
		ProbeConfigManager probeConfigManager = probeConfigManagerHome.create();
		
		ServerManagerHome smh = (ServerManagerHome)EJBFinder.getInstance().findEJBHome("ServerManagerHome",ServerManagerHome.class);
		ServerManager sm = smh.create();
		ArrayList errorsList = new ArrayList();

		ConfiguredProbeList configuredProbeList = probeConfigManager.getAllConfiguredProbe();
		// If any probe is listed, the loop below dereferences sessionInfo, so a session without
		// "sessionInfo" throws NullPointerException.
		SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
		// The probes are relabelled in place before sorting, so the list set as a request
		// attribute carries the relabelled values.
		configuredProbeList.first();
		while (configuredProbeList.hasNext())
		{
			ConfiguredProbe configuredProbe =  (ConfiguredProbe) configuredProbeList.next();
			
			if (configuredProbe.isDefaultConfig())
			{
				// Only default configurations have their name replaced by the message found under
				// the prefixed key.
				configuredProbe.setConfigName(sessionInfo.getMessage(key + configuredProbe.getConfigName()));
			}

			String aspfVal = sessionInfo.getMessage(key + configuredProbe.getAppServerPlatform());
			
			// The platform is replaced only by a non-null message not starting with "--".
			// Otherwise the original platform value is kept.
			if ((aspfVal != null) && !aspfVal.startsWith("--"))
			{
				configuredProbe.setAppServerPlatform(aspfVal);
			}
		}		

		ArrayList configList = configManager.getConfigList();
		
		String cOrderBy = request.getParameter("cOrderBy");
		String cOrder = request.getParameter("cOrder");
		String listSize = request.getParameter("correctListSize");
		ArrayList errorList = new ArrayList();

		// The default ordering is ORDER_BY_ADMIN, ascending.
		if (cOrderBy == null)
		{
			cOrderBy = "ORDER_BY_ADMIN";
		}
		if (cOrder == null)
		{
			cOrder = "ASC";
		}

		int totalRecords = configuredProbeList.size();
		
		// Sorting is skipped for zero or one probe.
		if (totalRecords > 1)
		{
            configuredProbeList.sort(cOrderBy,cOrder,request.getLocale());
		}

		request.setAttribute("configList",configList);
		request.setAttribute("configuredProbeList",configuredProbeList);
		request.setAttribute("cOrderBy",cOrderBy);
		request.setAttribute("cOrder",cOrder);

		int serverToUnConfig = 0;
		
		if ((request.getParameter("action")!=null) && request.getParameter("action").equals("unconfigure"))
		{
			//un-configure data collectors
			ArrayList controllerList = new ArrayList();
			// Checkbox parameters are read for indexes 0 to totalRecords-1. With 3 probes, only
			// unconfigure_selection_0 to _2 count, and higher indexes are ignored.
			for (int x=0;x<totalRecords;x++)
			{
				if (request.getParameter("unconfigure_selection_" + x)!=null)
				{
					controllerList.add(request.getParameter("unconfigure_selection_" + x));
				}
			}
			
			
			for (int j=0;j<controllerList.size();j++)
			{
				// The probe list is rewound for every selected controller id, so each id is
				// matched against the whole list.
				configuredProbeList.first();
				
				while(configuredProbeList.hasNext())
				{
                    ConfiguredProbe cp = (ConfiguredProbe) configuredProbeList.next();
					
                    if(cp.getControllerComponentID().equals((String)controllerList.get(j)))
					{
						String appID = cp.getAppID();
						String controllerID = cp.getControllerComponentID();
					
                        Server server = null;
					
                    	server = sm.findServerByControllerId(controllerID);
						// An unknown controller id ends the request at once. Probes unconfigured
						// for earlier selections stay unconfigured, and later selections are not
						// handled.
						if( server == null ){
							return new Page(request.getServletPath() +"/config/manageUnconfiguredDC", true);	
						}

						ArrayList reportList = ReportHelper.getReportsByServerId(server.getServerId());
						
						// If the server has any report, control moves to delete_report.jsp with
						// the server, reports, appID and controllerID. Earlier selections are
						// already unconfigured and later ones are untouched.
						if(reportList.size() > 0 )
						{
							request.setAttribute("server",server);
							request.setAttribute("reportList",reportList);
							request.setAttribute("appID",appID);
							request.setAttribute("controllerID",controllerID);
							return new Page("/config/delete_report.jsp");
						}

						probeConfigManager.unconfigureProbeByAppID(appID);
					}
				}			
			}
			
           //No server selected
			if (controllerList.size() == 0)
			{
				doPagination(totalRecords, request);
				errorsList.add(this.getClass().getName() +"."+ "SELECT_SERVER");
				
				if(ErrLoggingOn)
				{
				UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0180E");
				}
				
				return new Page("/config/data_collector_mgmt.jsp", errorsList);
			}
			else
			{
				return new Page(request.getServletPath() +"/config/manageUnconfiguredDC", true);	
			}
		}


        doPagination( totalRecords , request);
		// When the submitted expected size exceeds the current count, CONFIGURATIONERROR is added.
		// For example, correctListSize 5 against 4 probes adds it, while 4 against 5 does not. A
		// non-numeric value throws NumberFormatException.
		if (listSize!=null)
		{
			int correctListSize = Integer.parseInt(listSize);
			if (correctListSize > configuredProbeList.size())
			{
				errorList.add("com.welnomex.ve.config.ManageDataCollectorAction.CONFIGURATIONERROR");
			
				if(ErrLoggingOn)
				{
				UIConstants.ADMIN_WEB_MSG_LOGGER.message( LogLevel.ERROR,this, "processRequest","CYNVE0181E");
				}
			}
		}

		Page page = new Page("/config/data_collector_mgmt.jsp", errorList);
        // Forces a reload of the management page on this normal path.
        page.setForceReload(true);
        
		return page;
    }

	/**
	 * Handles Pagination for ManageDataCollectorAction
	 * @param request <code>HttpServletRequest</code>
	 * @param totalRecords <code>int</code>.
	 */
    private void doPagination(int totalRecords , HttpServletRequest request)
    {
                
        // Example: a missing or empty pagesize gives 20 rows per page, and "0" with 35 records
        // gives all 35 on one page. A non-numeric pagesize or page throws NumberFormatException.
        String pageSize = request.getParameter("pagesize");
        String page = request.getParameter("page");
        SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
        int numPerPage = -1;
        
        if( pageSize != null && !pageSize.equals( "" ) )
        {
            numPerPage = Integer.parseInt( pageSize );
        }
        
        // An explicit "-1" is treated like a missing value and also gives 20.
        if( numPerPage == -1 )
        {
            numPerPage = 20;
        }
        
        if( numPerPage == 0 )
        {
            numPerPage = totalRecords;
        }
        
        // The page number defaults to 1 when the parameter is missing or empty.
        int currentPage = 1;
        
        if( page != null && !page.equals( "" ) )
        {
            currentPage = Integer.parseInt( page );
        }
        
        // The helper is built with the session's SessionInfo and published as "paginationHelper"
        // for the JSP.
        PaginationHelper ph = new PaginationHelper(sessionInfo);
        
        ph.preparePagination(totalRecords, numPerPage, currentPage);
        request.setAttribute("paginationHelper", ph );
    }
}
