/*
 * Builds the main overview of every known web server. For each server in the lookup agent's list,
 * it asks that server's polling agent for current statistics and copies the listed IP and port
 * onto the result. sortStrings then orders the results by IP using the session locale's collator,
 * and the list goes on the request. Any failure adds one message key to errorList, which goes to
 * the page along with the bean.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.pollingagent.PollingAgentService;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WSOverviewMainAction implements AuthorizedAction {

	public static final String COPYRIGHT =
  		"Licensed Materials - Property of Acme\n" +
		"\n" +
		"\n" +
  		"(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n" +
  		"\n" +
  		"US Government Users Restricted Rights - Use, duplication or\n" +
  		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
  		"\n" +
  		"@(#)00   1.6   octigate.web/src/java/com/welnomex/ve/overview/WSOverviewMainAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/14/05 20:34:38\n";

   // KEY1 - "CYNVE1001E - processRequest"
   public static final String KEY1 = "CYNVE1001E";
   public static final String METHOD1 = "processRequest";

   /**
    * processRequest - collects the current statistics of every web server,
    *                  sorts them by IP and forwards to the overview main page
    */
   public Page processRequest(HttpServletRequest request) throws Exception {

      WSOverviewMainPage wsOverviewMainPage = new WSOverviewMainPage(request);
      HttpSession session = request.getSession();
	  // The session info provides the locale used for sorting; it is read outside the try.
	  SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
	  ArrayList errorList = new ArrayList();

      try {
      	//Get the web server data objects list from the lookup agent.
      	LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
      	ArrayList wsList = la.getWebServersList();
		ArrayList newWSList = new ArrayList();
		// One polling agent call per server, so a single failing server aborts the whole list and
		// nothing is stored.
		for (int i = 0; i < wsList.size(); i++) {
			WebServerInfo wsi = (WebServerInfo)wsList.get(i);
			int serverId = wsi.getServerId();
            String ip = wsi.getIP();
			int port = wsi.getPort();
			ServiceProxy sproxy = la.getPollingAgent(serverId);
			PollingAgentService pa = (PollingAgentService)sproxy.getService();
            WebServerInfo webServerInfo = pa.getWebServerStats(serverId);
			// The IP and port from the lookup list replace whatever the statistics object holds,
			// so sorting and display use the listed address.
			webServerInfo.setIP(ip);
			webServerInfo.setPort(port);
			newWSList.add(webServerInfo);
		}
		
		Collator collator = Collator.getInstance(sessionInfo.getLocale());
		String sortOrder = "ascending";
		
		ArrayList defaultList = sortStrings(collator, newWSList, sortOrder);
		
      	wsOverviewMainPage.setWebServersList(defaultList);

      } catch (Exception e) {
      	 // A message key, not resolved text, is added; the bean's list stays null.
      	 errorList.add("ve.overview.webserver.pollingagent");
		 if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
         	 UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,this, METHOD1, KEY1);
      }
      

      request.setAttribute("wsOverviewMainPage", wsOverviewMainPage);

      // errorList is passed even when empty, so the page gets a list either way.
      return new Page("/overview/wsOverviewMain.jsp", errorList);
   }
   
    public static ArrayList sortStrings(Collator collator, ArrayList hosts, String sortOrder) {
        for (int i = 0; i < hosts.size(); i++)
            for (int j = i + 1; j < hosts.size(); j++) {
                if (sortOrder.equals("ascending")) {
                    if (collator.compare(((WebServerInfo)hosts.get(i)).getIP().toString(), ((WebServerInfo)hosts.get(j)).getIP().toString()) > 0) {
                        WebServerInfo tmp = (WebServerInfo) hosts.get(i);
						WebServerInfo wsInfo = (WebServerInfo)hosts.get(j);
                        hosts.set(i, wsInfo);
                        hosts.set(j, tmp);
                    }
                } else {
                    if (collator.compare(((WebServerInfo)hosts.get(i)).getIP().toString(), ((WebServerInfo)hosts.get(j)).getIP().toString()) < 0) {
                        WebServerInfo tmp = (WebServerInfo) hosts.get(i);
						WebServerInfo wsInfo = (WebServerInfo)hosts.get(j);
                        hosts.set(i, wsInfo);
                        hosts.set(j, tmp);
                    }
                }
            }

        return hosts;
    }
}
