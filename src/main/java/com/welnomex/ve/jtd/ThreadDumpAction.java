package com.welnomex.ve.jtd;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/*
 * Retrieves the raw thread dump of a monitored server.
 */
public class ThreadDumpAction
{

	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Contoso" + "\n\n\n" +
		"(C) Copyright Contoso Ltd. 2005 All Rights Reserved." + "\n\n" +
		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd." + "\n\n" +
		"@(#)28   1.3   octigate.web/src/java/com/welnomex/ve/jtd/ThreadDumpAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/21/05 18:31:33" + "\n";
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";
	public static final String JLOG_SERVER_NOT_FOUND = "CYNVE0913E";
/**
 * Process the action.
 * @param request - the http servlet request.
 * @return ThreadDump - thread dump, or null if the server is not found.
 * @exception Exception
 */
public byte[] processRequest(HttpServletRequest request) throws Exception
{
	
	// Get session information
	HttpSession session = request.getSession();
	SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
	Locale locale = request.getLocale();

	request.getPathInfo();

	// Get the ThreadDump information
	JtdManager jtdManager = new JtdManager(sessionInfo, locale);
	ServerManager serverManager = ServerManagerCommand.getServerManager();
	// Reads "serverid" straight from the request, so a missing parameter passes null to the
	// lookup.
	ServerClone vserver = serverManager.findServerCloneByServerCloneId(request.getParameter("serverid"));	

	// An unknown server is only logged at info level. The method then returns null, which the
	// servlet prints as no dump available.
	if (vserver != null)
	{
		String probeId = vserver.getFullProbeId();
		
		// Failures from the dump lookup reach the caller unchanged, and the servlet writes their
		// message into the response.
		try
		{
			// Get the thread dump
			byte[] threadDump = jtdManager.getThreadDump(probeId);
			// Raw bytes are returned as is; turning them into text is left to the caller.
			return threadDump;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	else
	{
		if (UIConstants.PROB_LOGGER.isLogging(LogLevel.INFO))
		{
			 UIConstants.PROB_LOGGER.message(LogLevel.INFO, this, "ThreadDumpAction.processRequest", JLOG_SERVER_NOT_FOUND);
		} //-- endif
	}

	return null;

}
}
