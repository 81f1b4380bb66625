package com.welnomex.ve.jtd;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/*
 * Builds the stack trace page for a thread of a monitored server.
 */
public class StackTraceAction implements AuthorizedAction
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Contoso" + "\n\n\n" +
		"(C) Copyright Contoso Ltd. 2004 All Rights Reserved." + "\n\n" +
		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd." + "\n\n" +
		"@(#)24   1.3   octigate.web/src/java/com/welnomex/ve/jtd/StackTraceAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/21/05 18:31:31" + "\n";
		
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";
	/**
	 * Message ids logged at error level, one for each failure branch below.
	 */
	public static final String JLOG_SERVER_ERROR = "CYNVE0910E";
	public static final String JLOG_KERNEL_ERROR = "CYNVE0912E";
	public static final String JLOG_SERVER_NOT_FOUND = "CYNVE0913E";
/**
 * Process the action.
 * @param request - the http servlet request.
 * @return the stack trace page.
 * @exception Exception
 */
public Page processRequest(HttpServletRequest request) throws Exception
{
	

	// Get session information
	HttpSession session = request.getSession();
	SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
	Locale locale = request.getLocale();
	
	// Get the input parameters from Stack Trace Page
	StackTracePage stackTracePage = new StackTracePage(request);

	// Setup for message display
	String key = "jtd.staction";
	ArrayList messageKeyList = new ArrayList();
	
	// Handle exception scenarios
	SnapshotBean snapshotBean = new SnapshotBean();
	// Thread group kept in the session by an earlier request. A new bean is used when none is
	// stored, so the name fallback below gets "" instead of null.
	ThreadGroupBean threadGroupBean = (ThreadGroupBean)session.getAttribute("threadGroupBean");
	if(threadGroupBean == null)
	{
		threadGroupBean = new ThreadGroupBean(sessionInfo);

	}
	
	// Get the parameters passed
	String threadGroupName = request.getParameter("threadGroupName");
	// Set on the page only after a successful lookup. On any failure, or an unknown server, the
	// page's stack trace list stays null.
	ArrayList stackTraceBeanList = new ArrayList();
	
	// Get the snapshot bean information
	JtdManager jtdManager = new JtdManager(sessionInfo, locale);
	ServerManager serverManager = ServerManagerCommand.getServerManager();
	// The page reads the id from the "serverid" parameter, using "" when it is missing. A null
	// result takes the SERVER_NOT_FOUND branch.
	ServerClone vserver = serverManager.findServerCloneByServerCloneId(stackTracePage.getServerId());
	
	if (vserver != null)
	{
		String probeId = vserver.getFullProbeId();
		
		try
		{
			// Get the snapshot bean information
			snapshotBean = jtdManager.getSnapshotBean(probeId);
			stackTracePage.setSnapshotBean(snapshotBean);
			
			// Fall back to the thread group held in the session
			if(threadGroupName == null)
			{
				// Tests the raw parameter, not the page's "" default. Only a missing parameter
				// falls back to the session group; an empty one is used as is.
				threadGroupName = threadGroupBean.getThreadGroupName();
			}
			
			// The result replaces the session attribute below, even when it is null.
			threadGroupBean = jtdManager.getThreadGroup(probeId, threadGroupName, stackTracePage.getThreadName());

			// Get the stack trace bean list
			stackTraceBeanList = jtdManager.getStackTraceBeanList(probeId, threadGroupName, stackTracePage.getThreadName());

			// Add stackTraceBeanList to the page
			stackTracePage.setStackTraceBeanList(stackTraceBeanList);
			
			if(threadGroupBean != null)
			{
				// Records which server this group was loaded from.
				threadGroupBean.setPrevServerId(stackTracePage.getServerId());
			}
			session.setAttribute("threadGroupBean", threadGroupBean);
		}
		catch (ProbeException et)
		{
			et.printStackTrace();

			// Add an errror to page indicating the same
			messageKeyList.add(key + ".SERVER_ERROR");			

			// Log an error
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
			{
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_SERVER_ERROR);
			} //-- endif
		}
		catch (KernelException ke)
		{
			ke.printStackTrace();
			// Add an errror to page indicating the same
			messageKeyList.add(key + ".KERNEL_ERROR");			

			// Log an error
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
			{
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_KERNEL_ERROR);
			} //-- endif
		}
	}

 	else
	{
		// Add an errror to page indicating the same
		messageKeyList.add(key + ".SERVER_NOT_FOUND");	

		// Log an error
		if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
		{
			 UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_SERVER_NOT_FOUND);
		} //-- endif
	}

	// Add the stack trace page to the request
	request.setAttribute("stackTracePage", stackTracePage);
				
	// Returned in every branch, with whatever error keys were collected, and always forces a
	// reload.
	Page page = new Page("/jtd/jvmstacktrace.jsp", messageKeyList);
	page.setForceReload(true);

	return page;	
}
}
