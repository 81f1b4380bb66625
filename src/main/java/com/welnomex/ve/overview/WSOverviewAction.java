/*
 * Builds the web servers overview page. It fetches the list of web servers from the lookup agent,
 * stores it in a WSOverviewPage bean on the request and forwards to the overview JSP. If the
 * lookup fails, the error is logged and the page still renders, with no list.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class WSOverviewAction implements AuthorizedAction {

	public static final String COPYRIGHT =
  		"Licensed Materials - Property of Acme\n" +
		"\n" +
		"\n" +
  		"(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n" +
  		"\n" +
  		"US Government Users Restricted Rights - Use, duplication or\n" +
  		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
  		"\n" +
  		"@(#)99   1.4   octigate.web/src/java/com/welnomex/ve/overview/WSOverviewAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/14/05 20:34:37\n";

   // KEY1 - "CYNVE1001E - processRequest"
   public static final String KEY1 = "CYNVE1001E";
   public static final String METHOD1 = "processRequest";

   /**
    * processRequest - loads the web server list and forwards to the
    *                  web servers overview page
    */
   public Page processRequest(HttpServletRequest request) throws Exception {

      // Created before the try so the request attribute is always set, even when the lookup fails.
      WSOverviewPage wsOverviewPage = new WSOverviewPage(request);

      try {
      	//Get the web server data objects list from the lookup agent.
      	LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
      	// Unlike WSOverviewMainAction, the list is stored as returned, with no per-server
      	// statistics and no sorting.
      	ArrayList webServersList = la.getWebServersList();
      	wsOverviewPage.setWebServersList(webServersList);

      } catch (Exception e) {
      	// A failure is logged and printed, not rethrown, so webServersList stays null in the bean.
      	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,this, METHOD1, KEY1);
        e.printStackTrace();
      }

      request.setAttribute("wsOverviewPage", wsOverviewPage);

      return new Page("/overview/webServersOverview.jsp");
   }
}
