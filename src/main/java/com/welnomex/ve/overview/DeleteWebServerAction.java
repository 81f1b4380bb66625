/*
 * Removes one web server through the lookup agent, with host and port taken from the IpDelete and
 * PortDelete request parameters, and writes audit and info log messages. It then re-reads the
 * server list and sorts it by host ascending with ManageWebServersAction.sortStrings and the
 * session locale's collator. The list goes to manageWebServers.jsp in a ManageWebServersPage
 * request attribute. A failure in either step adds the same message key to errorList, which goes
 * to the returned Page, and processing continues.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class deletes the selected webserver object. The "IpDelete" and
 * "PortDelete" parameters are pulled from the request to get the IP address and
 *	port number of the webserver object that should be deleted.
 */
public class DeleteWebServerAction  implements AuthorizedAction
{
	public DeleteWebServerAction()
	{
	}
	public Page processRequest(HttpServletRequest request) throws Exception
	{
		HttpSession session = request.getSession();
		SessionInfo sInfo = (SessionInfo) session.getAttribute ("sessionInfo");

		// errorList is an instance field, so it is emptied at the start of every request this
		// object handles.
		errorList.clear();
		
		ManageWebServersPage manageWebServersPage = new ManageWebServersPage(request);
		
		String ip_host = request.getParameter("IpDelete");
		String strPort = request.getParameter("PortDelete");
		// Parsed before the try block: a missing or non-numeric PortDelete throws
		// NumberFormatException out of this method before anything is removed.
		int port = Integer.parseInt(strPort);
		
		// remove the web server
		try {
			LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
			la.removeWebServer(ip_host,port);
			
			if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AUDIT_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNAU0001I", ip_host + ":" + port);
			}
			if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO, this, "processRequest", "CYNVE0962I", ip_host + ":" + strPort);
			}
		} catch (Exception e) {
			errorList.add("overview.DeleteWebServerAction.delete");
			if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0961E", ip_host + ":" + strPort);
			}
			if (debug) e.printStackTrace();
		}

			// refresh list
		try {
			// The list is refreshed even when removal failed, so the page shows the servers that
			// currently exist.
			LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
			ArrayList webServersList = la.getWebServersList();
			Collator collator = Collator.getInstance(sInfo.getLocale());
			String sortOrder = "ascending"; // default sort
			String sort = "host";
				
				ArrayList defaultList = ManageWebServersAction.sortStrings(collator, webServersList, sortOrder);
				manageWebServersPage.setWebServersList(defaultList);
			
			request.setAttribute("sortOrder", sortOrder);
			request.setAttribute("sort", sort);
		} catch (Exception e) {
			session = request.getSession();
			errorList.add("overview.DeleteWebServerAction.delete");
			if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0961E", ip_host + ":" + strPort);
			}
			if (debug) e.printStackTrace();
			
		}
		
		request.setAttribute("manageWebServersPage", manageWebServersPage);
		
		Page page = new Page("/overview/manageWebServers.jsp", errorList);
		page.setForceReload(true);
		return page;
	}
	
	public static boolean debug = false;
	// error and message list
	private ArrayList errorList = new ArrayList();
}
