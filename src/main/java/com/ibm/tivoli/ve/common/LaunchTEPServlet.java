/*
 * Redirects the browser to the TEPS web client page for one monitored server. The request's
 * serverId selects a server through ServerManager, and that server's probe id yields the node name
 * placed in the URL. Host, port and base path come from ve.properties under the am.home system
 * property, which is re-read on every request. A server whose platform starts with "J2SE", a
 * missing setting or a missing node name sends the user to /include/error.jsp with a localized
 * message instead. GET requests take the same path as POST.
 */
package com.ibm.tivoli.ve.common;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LaunchTEPServlet extends OctigateServlet {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n(C) Copyright Example Vendor 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n @(#)22   1.3   octigate.web/src/java/com/ibm/tivoli/ve/common/LaunchTEPServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 10/20/06 04:41:16\n";

    /**
     * Used as the class part of trace method names and as the source in problem log messages.
     */
    public static final String CLASSNAME = LaunchTEPServlet.class.getName();

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String METHOD = CLASSNAME + ".doGet()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

        doPost(request, response);

        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String METHOD = CLASSNAME + ".doPost()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }        

        // Get server Id from the Servlet invocation parameters.
        String serverIdStr = request.getParameter("serverId");
        // Anything from the first dot on is dropped before parsing, so "42.0" becomes 42. The
        // remainder must be a valid int, or parseInt throws NumberFormatException out of the
        // method.
        int index = serverIdStr.indexOf(".");
        if (index!=-1) serverIdStr = serverIdStr.substring(0 , index) ;
        
        int serverId = Integer.parseInt(serverIdStr);
        
        ArrayList errorList = new ArrayList();
  		String temaNodeName = null;
  		
  		// Every exception here is swallowed. If no server matches the id, server is null, the
  		// getProbeId call throws and the exception is discarded. temaNodeName then stays null, and
  		// the check below shows the configuration error.
  		try {
  			ServerManager serverManager = ServerManagerCommand.getServerManager();
  	        Server server = serverManager.findServerByServerId(serverId);
  	        if (server != null){
  	        	// Check if it's a DC agent.  
  	        	String appPlatform = server.getAppServerPlatform();
  	        	if (appPlatform!=null && appPlatform.startsWith("J2SE")){
  	        		// It's a DC agent.  Show an error message saying DC agent is not supported 
  	        		// by "Launch to TEPS" function.
  	        		if(UIConstants.PROBLEM_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
  	        			UIConstants.PROBLEM_MSG_LOGGER.message(LogLevel.ERROR, CLASSNAME, METHOD, "CYNVE1951E");
  	        		}
  	        		SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
  	        		errorList.add(sessionInfo.getMessage("common.launchintotep.errormessage.dcnotsupported"));
  	        		request.setAttribute("errorList", errorList);
  	        		// Returning right after callPage keeps the redirect below from also being sent
  	        		// on this response.
  	        		callPage(request, response, "/include/error.jsp");
  	        		return;	
  	        	}
  	        }
  	        
  			temaNodeName = serverManager.getTEMANodeName(server.getProbeId());
  		}
  		catch (Exception e){  			
  		}
        		

		// Read from <am.home>/etc/ve.properties for following TEPS configuration:
		// tep.hostname  -  TEPS host name
		// tep.port      -  TEPS http port number
		// tep.baseurl   -  TEPS page base url
		// tep.userid (optional)
		// tep.password (optional)
  		Properties properties = FileUtil.getProperties(System.getProperty("am.home") + "/etc/ve.properties");
		String tepHostName = properties.getProperty("tep.hostname");
		String tepPort = properties.getProperty("tep.port");
		String tepBaseUrl = properties.getProperty("tep.baseurl");

		// Null and empty values are treated alike, and any one missing property or node name is
		// enough to stop before a URL is built.
		if (tepHostName==null || tepHostName.equals("") ||
			tepPort==null || tepPort.equals("") ||
			tepBaseUrl==null || tepBaseUrl.equals("") ||
			temaNodeName == null || temaNodeName.equals("")){
			// Show an error message saying ve.properties is not configured properly.
			if(UIConstants.PROBLEM_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.PROBLEM_MSG_LOGGER.message(LogLevel.ERROR, CLASSNAME, METHOD, "CYNVE1950E");
			}
			SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute("sessionInfo");
			errorList.add(sessionInfo.getMessage("common.launchintotep.errormessage.config"));
			request.setAttribute("errorList", errorList);
			callPage(request, response, "/include/error.jsp");
			return;
		}
		
		String tepUserid = properties.getProperty("tep.userid");
		String tepPassword = properties.getProperty("tep.password");
		
		StringBuffer forwardPage = new StringBuffer("http://");
		forwardPage.append(tepHostName);
		forwardPage.append(":");
		forwardPage.append(tepPort);
		forwardPage.append(tepBaseUrl);
		forwardPage.append("?object_id=p@");
		forwardPage.append(java.net.URLEncoder.encode(temaNodeName));
		// Userid and password are passed only when configured; the password only together with a userid.
		int passwordStart = -1;
		if (tepUserid!=null && !tepUserid.equals("")){
			forwardPage.append("&userid=");
			forwardPage.append(tepUserid);
			if (tepPassword!=null && !tepPassword.equals("")){
				// This records the index where "&password=" begins so the trace can cut the URL
				// there. For example, if the URL up to "&userid=u" is 40 characters long,
				// everything from index 40 on is replaced.
				passwordStart = forwardPage.length();
				forwardPage.append("&password=");
				forwardPage.append(tepPassword);
			}
		}
			
		if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
            // The password is masked in the trace.
            String loggedPage = passwordStart == -1 ? forwardPage.toString()
                    : forwardPage.substring(0, passwordStart) + "&password=****";
            UIConstants.COMMON_TRC_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD, "RedirectURL:" + loggedPage);
        }					
  		// These headers ask the browser and proxies not to cache the redirect response, so each
  		// launch comes back here and picks up the current configuration.
  		response.setHeader("Cache-Control", "no-cache");
  		response.setHeader("Pragma", "no-cache");
  		response.setHeader("Expires", "-1");
  		response.sendRedirect(forwardPage.toString());

	    // The exit trace is written only on the redirect path; both error paths return before
	    // reaching it.
	    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
	        UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
	    }
 		
    }    
}
