/*
 * Checks the Recent Activity option form and then either shows the form again with one error key
 * or redirects to the results page. The checks run in a fixed order: group, server,
 * inactive-server marker, feature support, then first metric. On any failure it runs a
 * RecentActivityAction on the same request so the form's group and server lists are filled again.
 * On success it stores the group ID, a "serverId.processId" string and an RAConfig in the session,
 * and RecentActivityAction reads the first two back to preselect the form.
 */
package com.welnomex.ve.recent;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PrepareRecentActivity implements AuthorizedAction
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-L62\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)26   1.13   octigate.web/src/java/com/welnomex/ve/recent/PrepareRecentActivity.java, am_octigate.web, itcam61_refresh, 20071106122007 7/31/06 02:38:42\n";
    
    /**
     * Each key is logged by exactly one branch below: KEY1 invalid group, KEY2 invalid server,
     * KEY3 inactive server, KEY4 unsupported feature, KEY5 no metric, KEY6 a NumberFormatException
     * during the server lookup.
     */
    public static final String KEY1 = "CYNVE0355E";
    public static final String KEY2 = "CYNVE0357E";
    public static final String KEY3 = "CYNVE0358E";
    public static final String KEY4 = "CYNVE0356E";
    public static final String KEY5 = "CYNVE0350E";
    public static final String KEY6 = "CYNVE0359E";
    /**
     * Method name passed to the logger with each message key.
     */
    public static final String METHOD1 = "processRequest";
    
	/**
	 * Returns either a forward to the form page with a one-entry error list or a forced-reload
	 * redirect to the results URL built at the end.
	 */
	public Page processRequest(HttpServletRequest request) throws Exception
    {
		// Authenticated, Authorized Access Only!
		HttpSession session = request.getSession();
    	// Used only after validation passes, to fetch localized labels for RAConfig, so a missing
    	// "sessionInfo" attribute fails only on a valid submission.
    	SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");

	    // get the little bit of stuff we need from the form
	    ArrayList errorList = new ArrayList();
        String groupId         = request.getParameter("group");
        String probeId         = request.getParameter("server");
        // Both metrics are parsed before any check runs, so a missing or non-numeric metric throws
        // NumberFormatException out of the method instead of producing an error page.
        int metric1            = Integer.parseInt(request.getParameter("metric1"));
        int metric2            = Integer.parseInt(request.getParameter("metric2"));
        String skinPath        = request.getParameter("skinPath");
	
        //check if group has valid value
        if (groupId == null || "-1".equals(groupId))
        {
        	// The helper is run only for the request attributes it sets ("groupList", and "group"
        	// and "server" from the session); the Page it returns is discarded.
        	RecentActivityAction raa = new RecentActivityAction();
            // The error list carries message keys rather than display text.
            String errorMessage = "recent.activity.errormessage.INVALID_GROUP";
            errorList.add(errorMessage);
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            {
            	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
            }
    		// This has to run before the return, or the redisplayed form would have no group list
    		// to render.
    		raa.processRequest(request);
    		return new Page("/recent/recentactivity.jsp", errorList);
        }
        // check if server has valid value
        if (probeId == null || "-1".equals(probeId))
        {
        	RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = "memory.analysis.errormessage.INVALID_SERVER";
            errorList.add(errorMessage);
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            {
            	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY2);
            }    
    		raa.processRequest(request);
    		return new Page("/recent/recentactivity.jsp", errorList);            
        }
        
        // a probe id ending in "--" marks an inactive server
        if(probeId.endsWith("--"))
        {
        	RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = "memory.analysis.errormessage.INACTIVE_SERVER";
            errorList.add(errorMessage);
            // This branch logs at FATAL level, while the other checks log at ERROR.
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.FATAL))
            {
            	UIConstants.AVAIL_LOGGER.message(LogLevel.FATAL, this, METHOD1, KEY3);
            }    
    		raa.processRequest(request);
    		return new Page("/recent/recentactivity.jsp", errorList);  
        }                
        
        // The probe ID is passed through ServiceAttribute.getGenericID before the support check.
        if (SupportedFeatureHelper.isNotSupportedByProbeID(ServiceAttribute.getGenericID(probeId), request))
        {
        	RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = "recent.activity.errormessage.FEATURE_NOT_SUPPORTED";
            errorList.add(errorMessage);
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            {
            	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY4);
            }
    		raa.processRequest(request);
    		return new Page("/recent/recentactivity.jsp", errorList);
        }    
                   
        // Only the first metric is required; metric2 is accepted with any value, including -1.
        if (metric1 == -1)
        {
        	RecentActivityAction raa = new RecentActivityAction();
            String errorMessage = "recent.activity.SELECT_A_METRIC";
            errorList.add(errorMessage);
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            {
            	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY5);
            }
    		raa.processRequest(request);
    		return new Page("/recent/recentactivity.jsp", errorList);
        }
        
        //store the group in the session
        session.setAttribute("groupIdSession", groupId);
        
	    // get to some building blocks
	    ServerManagerHome serverManagerHome = (ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome", ServerManagerHome.class);
	
	    ServerManager serverManager = serverManagerHome.create();
	
	    // The probe ID is expected as "probe.process": "abc.1234" gives "abc". With no dot,
	    // indexOf returns -1 and substring throws outside the try below.
	    String tempServerId = probeId.substring(0, probeId.indexOf("."));

	    //set the serverid and process id in session
	    try
	    {
	        // Everything after the first dot: "abc.1234" gives "1234".
	        String processId = probeId.substring(probeId.indexOf(".") + 1);
	        Server server = serverManager.findServerByProbeId(tempServerId);
	        // The probe part is replaced by the numeric server ID, so server 7 stores "7.1234".
	        // RecentActivityAction turns this back into "abc.1234".
	        String serverid = Integer.toString(server.getServerId());
	        session.setAttribute("serverIdSession", serverid + "." + processId);	    
	    }
	    catch (java.lang.NumberFormatException e)
	    {
	        // Only NumberFormatException is caught. The session keeps any earlier
	        // "serverIdSession" and the redirect still goes ahead.
	        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
	        {
	        	UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY6);
	        }
	    } 
	   
	    // create the RAConfig object
	    RAConfig options = new RAConfig();
	    // Localized messages replace the English defaults set by RAConfig's constructor.
	    options.setPageTitle(sessionInfo.getMessage("recent.activity.pagetitle"));
	    options.setPageContent(sessionInfo.getMessage("recent.activity.pagecontent"));
	    options.setOptionBoxHeader(sessionInfo.getMessage("recent.activity.optionbox"));
	    // The "-1" check above does not rule out non-numeric text, which throws here.
	    options.setGroupId(Integer.parseInt(groupId));
	    session.setAttribute("options", options);
	        
	    // assemble the redirect
	    String redirectTo = new StringBuffer().append("/ve/recent/results?")
				.append("skinPath=").append(skinPath)
				.append("&server=").append(URLEncoder.encode(probeId))
	            .append("&metric1=").append(String.valueOf(metric1))
	            .append("&metric2=").append(String.valueOf(metric2)).append("&duration=").append(request.getParameter("time"))
	            .toString();
	    Page ret = new Page(redirectTo, true);
	    ret.setForceReload(true);
	    return ret;
	}
}
