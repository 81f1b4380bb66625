/*
 * Handles the web server detail request: it puts the requested server id into a WSDetailPage bean
 * on the request and forwards to the detail JSP.
 */
package com.welnomex.ve.overview;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

public class WSDetailAction implements AuthorizedAction {

	public static final String COPYRIGHT =
  		"Licensed Materials - Property of Acme\n" +
		"\n" +
		"\n" +
  		"(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n" +
  		"\n" +
  		"US Government Users Restricted Rights - Use, duplication or\n" +
  		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
  		"\n" +
  		"@(#)95   1.3   octigate.web/src/java/com/welnomex/ve/overview/WSDetailAction.java, am_octigate.web, itcam61_refresh, 20071106122007 5/26/05 18:54:53\n";

   /**
    * processRequest - stores the requested server id in the detail page bean
    *                  and forwards to the web server detail page
    */
   public Page processRequest(HttpServletRequest request) throws Exception {

      WSDetailPage wsDetailPage = new WSDetailPage(request);

      // A missing or non-numeric serverId makes parseInt throw NumberFormatException, which leaves
      // the method because nothing catches it here.
      int serverId = Integer.parseInt(request.getParameter("serverId"));

      wsDetailPage.setServerId(serverId);

      // The forwarded page reads the bean from the request attribute named wsDetailPage.
      request.setAttribute("wsDetailPage", wsDetailPage);

      return new Page("/overview/webServersDetail.jsp");
   }
}
