/*
 * Loads the data for one web server's detail view. It asks that server's polling agent for current
 * statistics and a WSManager EJB for its chart data. Both go into a WSDetailMainPage bean on the
 * request. A failure at any step is only logged, and the same JSP is returned either way.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.WSChartData;
import com.welnomex.octigate.overview.WSManager;
import com.welnomex.octigate.overview.WSManagerHome;
import com.welnomex.pollingagent.PollingAgentService;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;

public class WSDetailMainAction implements AuthorizedAction {

   // KEY1 - "CYNVE1001E - processRequest"
   public static final String KEY1 = "CYNVE1001E";
   public static final String METHOD1 = "processRequest";

   /**
    * processRequest - loads the web server statistics and chart data for the
    *                  requested server and forwards to the detail main page
    */
   public Page processRequest(HttpServletRequest request) throws Exception {
         
      try {
   
      	// A missing serverId leaves 0; a non-numeric one throws NumberFormatException, which the
      	// catch below logs.
      	int serverId = 0;
    
      	if (request.getParameter("serverId") != null)
      	    serverId = Integer.parseInt(request.getParameter("serverId"));

      	WSDetailMainPage wsDetailMainPage = new WSDetailMainPage(request);
      
         //Get polling agent service proxy
         LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
         // Each server has its own polling agent, so the proxy is looked up by server id.
         ServiceProxy sproxy = la.getPollingAgent(serverId);
         PollingAgentService pa = (PollingAgentService) sproxy.getService();

         WebServerInfo wsInfo = pa.getWebServerStats(serverId);
      	wsDetailMainPage.setWebServerInfo(wsInfo);

      
         WSManagerHome wsManagerHome = (WSManagerHome)EJBFinder.getInstance()
            .findEJBHome("WSManagerHome", WSManagerHome.class);
         WSManager wsManager = wsManagerHome.create();

      	// Chart data is optional: a null manager or a null result just leaves the bean's chart
      	// data unset.
      	if (wsManager != null)
      	{
      	    WSChartData wsChartData = wsManager.findWSByServerId(serverId);
      	    if (wsChartData != null)
      	       wsDetailMainPage.setWSChartData(wsChartData);
      	}

      // The bean is only set when every step succeeds, so after a failure the page gets no
      // wsDetailMainPage attribute.
      request.setAttribute("wsDetailMainPage", wsDetailMainPage);
      
      } 
      catch (Exception e) {
         if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,this, METHOD1, KEY1);
      }

      return new Page("/overview/wsDetailMain.jsp");
   }
}
