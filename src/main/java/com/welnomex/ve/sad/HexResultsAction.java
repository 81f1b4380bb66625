/*
 * Handles requests under the hex results path: it reads one thread's work-area dump from a server
 * clone's command agent, wraps it in a paged table and a header bean, and keeps both in the HTTP
 * session for hexResults.jsp. A summary request stores the table under HEXTABLE and the header
 * under hexHeader. Later requests for another translation, page size or page only change
 * properties of that stored table, so a summary must have run first in the same session. Errors
 * for the user are collected as message keys in errorList_ and passed to the page.
 */
package com.welnomex.ve.sad;

import com.welnomex.command.ZOScai;
import com.welnomex.common.util.UIConstants;
import com.welnomex.model.hexdump.HexDumpData;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.CynTable;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * HexResultsAction - Action class, Implements AuthorizedAction interface, 
 *
 */
public class HexResultsAction implements AuthorizedAction
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
           "5724-L62\n" +
           "\n\n" +
           "(C) Copyright Acme Software 2005 All Rights Reserved.\n\n" +
           "US Government Users Restricted Rights - Use, duplication or\n" +
           "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n" +
           "@(#)77   1.1.1.3   octigate.web/src/java/com/welnomex/ve/sad/cics/HexResultsAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:23:51\n";
	private static final String copyright = "(c) 2003 Widget Labs.\n" +
    "All Rights Reserved\n";
	
	private final String hexKey = this.getClass().getName();
	private static boolean debug_ = false;
	/**
	 * One list per action instance; it is cleared at the start of each processRequest, and the
	 * same list object goes to every returned Page.
	 */
	private ArrayList errorList_ = new ArrayList();

	/**
	 * processRequest()
	 * 
	 * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Page processRequest(HttpServletRequest request)
			throws Exception {
        final String METHOD = "processRequest()";
        // Tracing is guarded by the level check, so the logger is not called when DEBUG_MID is
        // off.
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
           UIConstants.SAD_TRACE_LOGGER.entry(
              LogLevel.DEBUG_MID,
              this,
              METHOD
           );
        }
		errorList_.clear();
		// Only paths starting with /sad/hexResults do any work; any other path, or none, goes
		// straight to the page with an empty error list.
		String path = request.getPathInfo();
		
		String contextPath = request.getContextPath();
		// Default used when no branch parameter is present; getHexSummary maps it to the CWA area.
		String workType = "1";
		
		if (path != null && path.startsWith("/sad/hexResults"))
		{
			// Branch order matters: hexOk with hexTrans means a translation change even if other
			// parameters are present, and after that hexWork wins over pageSize, which wins over
			// pageSelect.
			if (request.getParameter("hexOk") != null && request.getParameter("hexTrans") != null)
				handleTranslation(request, contextPath);
			else if (request.getParameter("hexWork") != null)
			{
				workType = request.getParameter("hexWork");
				getHexSummary(request, workType, contextPath);
			}
			else if (request.getParameter("pageSize") != null)
				handlePageSize(request);
			else if (request.getParameter("pageSelect") != null)
				handlePageSelect(request);
			else
				getHexSummary(request, workType, contextPath);		
		}

        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
           UIConstants.SAD_TRACE_LOGGER.entry(
              LogLevel.DEBUG_MID,
              this,
              METHOD
           );
        }			
        
        // The page is returned even when a handler added error keys; exceptions thrown by handlers
        // propagate instead.
        return new Page("/sad/hexResults.jsp", errorList_);
	}

	/**
	 * getHexSummary() : 
	 * 
	 * @param request - an HttpServletRequest
	 * @param workType - a String
	 * @param contextPath - a String
	 * @throws IOException
	 * @throws ServletException
	 */
	private void getHexSummary(HttpServletRequest request, String workType, String contextPath)
									throws IOException, ServletException 
	{
	    final String METHOD = "getHexSummary()";
	    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	    {
	        UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	    }
		HttpSession session = request.getSession();
		// The sessionInfo attribute is read without a null check and used only as an argument to
		// HexTableHandler.getHexTable.
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
		
		// Missing ids become empty strings; an empty threadId later fails Integer.parseInt, which
		// lands in the generic catch and becomes a ServletException.
		String threadID = (request.getParameter("threadId")==null)? "" : request.getParameter("threadId");
		String groupID = (request.getParameter("groupId")==null)? "" : request.getParameter("groupId");
		String cloneID = (request.getParameter("serverId")==null)? "" : request.getParameter("serverId");
		String tsID  = (request.getParameter("ts") == null)? "" :   request.getParameter("ts");
		
		String trans = "1";
		// The translation choice defaults to "1" and is stored on the table for the page to use.
		if (request.getParameter("hexTrans") != null) trans = request.getParameter("hexTrans");
				
		ZOScai commandAgent = null;

		String charSet = "1";
		String workArea = "CWA";
		int area = 1;

		// Parsed outside the try, so a non-numeric hexWork throws NumberFormatException straight
		// out of this method. Example: hexWork=2 selects TCTUA, and 7 falls to the default CWA.
		area = Integer.parseInt(workType);
		switch (area)
		{
			case 0: workArea = "COMMAREA";break;
			case 1: workArea = "CWA"; break;
			case 2: workArea = "TCTUA"; break;
			case 3: workArea = "EIB"; break;
			case 4: workArea = "TWA"; break;
			case 5: workArea = "DSA"; break;
			default: workArea = "CWA"; break;
		}
		
		try {
			// A clone lookup failure arrives as a ServletException and goes to the generic catch;
			// an agent lookup failure arrives as a ProbeException and gets the SERVER_UNAVAILABLE
			// key.
			ServerClone clone = HexProxyAgent.getServerCloneByServerCloneID(cloneID);
			commandAgent = HexProxyAgent.getCommandAgent(clone);
			
			// A null agent means the lookup found no proxy; the user gets SYSTEM_UNAVAILABLE, and
			// the session keeps any table from an earlier request.
			if (null == commandAgent)
			{
				errorList_.add("sad.hexresults.SYSTEM_UNAVAILABLE");
	            if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
	            {
	              UIConstants.SAD_MSG_LOGGER.message(
	                 LogLevel.ERROR,
	                 this,
	                 "getHexSummary",
	                 "CYNVE0841E");
	            }
	            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	            {
	                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	            }
				return;
			}
			else
			{
                UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
                        "Thread Id : "+threadID+ 
                              " and Work Area : " + workArea);
			}
			// The thread id must parse as an int; the dump covers that thread and the chosen area
			// name.
			HexDumpData hexDump = commandAgent.getHexDumpData(Integer.parseInt(threadID), workArea.toUpperCase());
			
			// A null dump is reported as DATA_UNAVAILABLE and leaves the session attributes
			// unchanged.
			if(null == hexDump)
			{
                errorList_.add("sad.hexresults.DATA_UNAVAILABLE");
                if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
                {
                  UIConstants.SAD_MSG_LOGGER.message(
                     LogLevel.ERROR,
                     this,
                     "getHexSummary",
                     "CYNVE0842E");
                }
                UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
                			"Data Unavailable on getting the HexDumpData.");
	            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	            {
	                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	            }
				return;
			}
			// The header takes the snapshot date and time from the dump, CPU utilization as a
			// Double's string form, the server name from the agent and the IP address from the
			// clone; ids and timestamp come from the request.
			HexDataHeader hexHeader = new HexDataHeader(hexDump.getSnapShotDate(),
							hexDump.getSnapShotTime(), (new Double(commandAgent.getPlatformCPUUtilization())).toString(),
							commandAgent.getAppServerName(), clone.getIpAddress());
			hexHeader.setThreadID(threadID);
			hexHeader.setGroupID(groupID);
			hexHeader.setServerID(cloneID);
			hexHeader.setRequestStartDateTime(tsID);
			hexHeader.setmLevel(clone.getMonitorLevel());
			
			CynTable hextable = HexTableHandler.getHexTable(hexDump, contextPath, sessionInfo);
			// A fresh summary always starts on page 1 with 200 rows per page.
			hextable.setProperty(CynTable.PAGE_SELECT, "1");
			hextable.setProperty(CynTable.PAGE_SIZE, "200");
			hextable.setProperty("hexTrans", trans);
			hextable.setProperty("workType", workType);
						
			// Both attributes are replaced only on success, so any early return above leaves the
			// previous table and header in place.
			session = request.getSession(true);
			session.setAttribute("hexHeader",hexHeader);
			session.setAttribute("HEXTABLE", hextable);
		}
		catch(ProbeException e)
		{
			// Agent lookup failed: shown to the user as SERVER_UNAVAILABLE and logged, without
			// throwing.
			errorList_.add("sad.hexresults.SERVER_UNAVAILABLE");
            if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
            {
              UIConstants.SAD_MSG_LOGGER.message(
                 LogLevel.ERROR,
                 this,
                 "getHexSummary",
                 "CYNVE0840E");
            }
            UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
                	"ProbeException on getting the HexDumpData.");
			UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR,this,METHOD,e);
            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
            {
                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
            }
			return;
		}
		catch(Exception e)
		{
            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
            {
                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
            }
            UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
                	"Exception on getting the HexDumpData.");
            UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR,this,METHOD,e);
			// Every other failure, including parse errors and manager lookup errors, is logged and
			// rethrown, so the caller gets an exception rather than an error key.
			throw new ServletException(e);
		}
	    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	    {
	        UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	    }
	}
	
	
	/**
	 * handlePageSelect : 
	 * 
	 * @param request - an HttpServletRequest
	 * @throws IOException
	 * @throws ServletException
	 */
	private void handlePageSelect(HttpServletRequest request)
					throws IOException, ServletException
	{
	    final String METHOD = "handlePageSelect()";
	    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	    {
	        UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	    }
		HttpSession session = request.getSession();
		
		CynTable hextable = (CynTable)session.getAttribute("HEXTABLE");
		String pageSelect = request.getParameter(CynTable.PAGE_SELECT);
		
		// Without a table stored by getHexSummary, or without a pageSelect parameter, this throws
		// ServletException; the value is stored as given, with no range check.
		if (hextable != null && pageSelect != null)
		{
            hextable.setProperty(CynTable.PAGE_SELECT, pageSelect);
            session.setAttribute("HEXTABLE", hextable);
            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
            {
                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
            }
            return;
		}
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
        }
        UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
                "HexTabele is Null in handlePageSelect");
		throw new ServletException("handlePageSelect: hextable or pageSelect is null");
	}
	
	/**
	 * handleTranslation
	 * 
	 * @param request - an HttpServletRequest
	 * @param contextPath - a String
	 * @throws IOException
	 * @throws ServletException
	 */
	private void handleTranslation(HttpServletRequest request, String contextPath)
					throws IOException, ServletException
	{
	    final String METHOD = "handleTranslation()";
	    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	    {
	        UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	    }
		String trans = "1";
		if (request.getParameter("hexTrans") != null) trans = request.getParameter("hexTrans");
		HttpSession session = request.getSession();
		
		CynTable hextable = (CynTable)session.getAttribute("HEXTABLE");
		 
		// Changing the translation keeps the dump but resets to page 1 with 200 rows, dropping any
		// page size the user chose.
		if (hextable != null)
		{
			hextable.setProperty("hexTrans", trans);
			hextable.setProperty(CynTable.PAGE_SELECT, "1");
			hextable.setProperty(CynTable.PAGE_SIZE, "200");
			
			session.setAttribute("HEXTABLE", hextable);
            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
            {
                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
            }
            return;
		}
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
        }
        UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
            "HexTabele is Null in handleTranslation");
        throw new ServletException("handleTranslation: hextable is null");
	}
	
	/**
	 * handlePageSize
	 * 
	 * @param request - an HttpServletRequest
	 * @throws IOException
	 * @throws ServletException
	 */
	private void handlePageSize(HttpServletRequest request)
					throws IOException, ServletException
	{
	    final String METHOD = "handlePageSize()";
	    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
	    {
	        UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
	    }
		HttpSession session = request.getSession();
		
		CynTable hextable = (CynTable)session.getAttribute("HEXTABLE");
		String pageSize = request.getParameter(CynTable.PAGE_SIZE);
		
		if (hextable != null && pageSize != null)
		{  
	 		// The size string is stored unvalidated and the view returns to page 1; for example,
	 		// pageSize=50 while on page 3 shows page 1 of 50-row pages.
	 		hextable.setProperty(CynTable.PAGE_SIZE, pageSize);
			hextable.setProperty(CynTable.PAGE_SELECT, "1");
			session.setAttribute("HEXTABLE", hextable);
            if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
            {
                UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
            }
            return;
		}
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
        }
        UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,
            "HexTabele is Null in handlePageSize");
        throw new ServletException("handlePageSize: hextable or pageSize is null");
	}
	
	/**
     * logMesg() - Debug mode writing log message.
     * 
     * @param mesg
     */
    private void logMesg(String mesg)
    {
        // Writes to standard output only while the static debug_ flag is true, and it starts as
        // false.
        if (debug_)
        {
            System.out.println("### HexResultsAction : "+ mesg);
            System.out.flush();
        }
    }

}
