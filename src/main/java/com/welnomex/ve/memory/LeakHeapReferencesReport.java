/*
 * Serves one HTTP request for the heap-references view of leak diagnosis. processRequest builds a
 * fresh LeakDiagnosisData, reads the server, group and table parameters, and maps the numeric
 * server id to a probe id through the ServerManager EJB. It then validates the ids and passes
 * control to exactly one handler, chosen by which table parameter is present. Table creation
 * stores a CynTable in the session under "heapReferencesCynTable", and the sort, page-size and
 * page-select handlers later read and change that same object, so a creation request must come
 * before them. Error codes go through processError, which turns them into localized messages and
 * builds the leak diagnosis report page.
 */
package com.welnomex.ve.memory;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.heap.CynTable;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Action entry point. Each call keeps its per-request state in its own LeakDiagnosisData, and the
 * only shared state is the static debug flags and the cached EJB home classes.
 */
public class LeakHeapReferencesReport implements AuthorizedAction
{
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Corp\n" +
			"5724-L62\n" +
			"\n" +
			"\n" +
			"(C) Copyright Example Corp. 2005 All Rights Reserved.\n" +
			"\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
			"\n" +
			"@(#)67   1.11   octigate.web/src/java/com/welnomex/ve/memory/LeakHeapReferencesReport.java, am_octigate.web, itcam6 3/6/05 18:39:26\n";


/********************************************************************************************************************************/
/*																																*/
/*                                     Variable Declarations                                            						*/
/*																																*/
/********************************************************************************************************************************/

	static public		boolean				bDebug        = false;
	static public		boolean				bDump         = false;
	static public		boolean				bSimulate     = false;

	/**
	 * Prefix for every console line written by the log methods, and the value stored in the
	 * session as this action's "lastAction".
	 */
	static public		String				thisname      = "LeakHeapReferencesReport";

											/*  Message Keys corresponding to Errors
											 *  ------------
											 */
	private		static			String[]	memleakReferencesMsgKeys =
		{
		    "NO_ERROR",															//   0 ID: None
		    "memleak.references.SERVER_UNAVAILABLE",							//   1 ID: CYNVE0751E
		    "memleak.references.SERVER_UNAVAILABLE",							//   2 ID: CYNVE0751E
		    "memleak.references.FEATURE_NOT_SUPPORTED",     					//   3 ID: CYNVE0755E
		    "memleak.references.SYSTEM_UNAVAILABLE", 							//   4 ID: CYNVE0750E
		    "memleak.references.SERVER_UNAVAILABLE",							//   5 ID: CYNVE0751E
		    "memleak.references.INVALID_SERVER",								//   6 ID: CYNVE0753E
		    "memleak.references.HEAP_NOT_INSTRUMENTED",							//   7 ID: CYNVE0756E
		    "memleak.references.HEAP_NOT_COLLECTED",							//   8 ID: CYNVE0757E
		    "memleak.references.DATA_UNAVAILABLE",   							//   9 ID: CYNVE0752E
		    "memleak.references.DATA_UNAVAILABLE",   							//  10 ID: CYNVE0752E
		    "memleak.references.SYSTEM_UNAVAILABLE", 							//  11 ID: CYNVE0750E
		    "memleak.references.DATA_UNAVAILABLE",   							//  12 ID: CYNVE0752E
		    "memleak.references.INVALID_SERVER",								//  13 ID: CYNVE0753E
		    "memleak.references.INACTIVE_SERVER",								//  14 ID: CYNVE0754E
		    "memleak.references.FEATURE_NOT_SUPPORTED",     					//  15 ID: CYNVE0755E
		    "memleak.references.INVALID_SERVER",								//  16 ID: CYNVE0753E
		    "memleak.references.SYSTEM_UNAVAILABLE", 							//  17 ID: CYNVE0750E
		    "memleak.references.SYSTEM_UNAVAILABLE"  							//  18 ID: CYNVE0750E
		};
											/*  JLog Message IDs corresponding to Errors
											 *  ------------
											 */
		static private String[]	JLOG_MSG = new String[]
														{ ""						,  //  0 NO_ERROR
		                                                  "CYNVE0751E"				,  //  1 SERVER_UNAVAILABLE
		                                                  "CYNVE0751E"				,  //  2 SERVER_UNAVAILABLE
		                                                  "CYNVE0755E"				,  //  3 FEATURE_NOT_SUPPORTED
		                                                  "CYNVE0750E"				,  //  4 SYSTEM_UNAVAILABLE
		                                                  "CYNVE0751E"				,  //  5 SERVER_UNAVAILABLE
		                                                  "CYNVE0753E"				,  //  6 INVALID_SERVER
		                                                  "CYNVE0756E"				,  //  7 HEAP_NOT_INSTRUMENTED
		                                                  "CYNVE0757E"				,  //  8 HEAP_NOT_COLLECTED
		                                                  "CYNVE0752E"				,  //  9 DATA_UNAVAILABLE
		                                                  "CYNVE0752E"				,  // 10 DATA_UNAVAILABLE
		                                                  "CYNVE0750E"				,  // 11 SYSTEM_UNAVAILABLE
		                                                  "CYNVE0752E"				,  // 12 DATA_UNAVAILABLE
		                                                  "CYNVE0753E"				,  // 13 INVALID_SERVER
		                                                  "CYNVE0754E"				,  // 14 INACTIVE_SERVER
		                                                  "CYNVE0755E"				,  // 15 FEATURE_NOT_SUPPORTED
		                                                  "CYNVE0753E"				,  // 16 INVALID_SERVER
		                                                  "CYNVE0750E"				,  // 17 SYSTEM_UNAVAILABLE
		                                                  "CYNVE0750E"				 // 18 SYSTEM_UNAVAILABLE
		                                                };
											/* Cached EJB home classes
											 *  ---------------------
											 */
	static private Class	serverGroupManagerHomeClass = null;
	/**
	 * Together with serverGroupManagerHomeClass, starts null and is filled on first use by
	 * classForName inside processRequest. Later requests reuse it, so each class is loaded once
	 * for the life of this class.
	 */
	static private Class	serverManagerHomeClass = null;



/********************************************************************************************************************************/
/*																																*/
/*                                     PROCESS REQUEST METHOD                                       							*/
/*																																*/
/*  This is the controlling method for the Leak Heap References Report.   													*/
/*  It will create the Leak Diagnosis Manager to do the work.            													*/
/*  It may also invoke the overview page as an error handling bypass.														*/
/*  No variables from this object will be carried across method calls - they will all be stored in a LeakDiagnosisData object	*/
/*																																*/
/********************************************************************************************************************************/
	public Page processRequest(HttpServletRequest httprequest) throws Exception
	{
		// Blank line and banner in the debug output mark where a request starts; both print only
		// when bDebug is set.
		logMessageDebug("  ");
		logMessageDebug("**************************** " + toString());

		// New holder for every request, so nothing from an earlier call leaks into this one
		// through the action object.
		LeakDiagnosisData	ldd = new LeakDiagnosisData();

		// Passing true resets lastError to 0 and records this method as the locator before any
		// error can be set.
		enterMessageDebug(ldd,"processRequest",true);

		ldd.request           = httprequest;
		ldd.pathInfo          = ldd.request.getPathInfo();
		ldd.contextPath       = ldd.request.getContextPath();
		ldd.session           = ldd.request.getSession();
		// May be null if the session has no "sessionInfo" attribute. processError then reports a
		// fixed text instead of looking up a localized message.
		ldd.sessionInfo       = (SessionInfo) ldd.session.getAttribute("sessionInfo");
		ldd.errorList         = null;
		ldd.curAction         = thisname;
		// Expected as "serverId" or "serverId.processId". The conversion section below splits it
		// at the first dot.
		ldd.fullserverId      = ldd.request.getParameter("serverid");
		ldd.groupId           = ldd.request.getParameter("groupid");
		ldd.lastAction		  = (String) ldd.session.getAttribute("lastAction");

		logMessageDebug("Request query string: " + ldd.request.getQueryString());
		logMessageDebug("Request parameter groupid:     " + ldd.groupId);
		logMessageDebug("Request parameter serverid:    " + ldd.fullserverId);
		logMessageDebug("Session attribute lastAction:  " + ldd.lastAction);

		// Records this action as the latest one for the next request's lastAction read.
		ldd.session.setAttribute("lastAction", ldd.curAction);

		Page		page = null;

		// A missing serverid is reported with code 13, which maps to the INVALID_SERVER message
		// key, and the error page is returned at once.
		if (null==ldd.fullserverId)
		{
			setLastError(ldd,"processRequest",13,null);
			page = processError(ldd,ldd.request,false,13);
			logErrorDebug(ldd);
		}
		if (page != null)
		{
			return page;
		}

		// Only one of these decides the handler at the dispatch below, in the order refresh,
		// pageSize, pageSelect, sortBy.
		ldd.refresh           = ldd.request.getParameter("refresh");
		ldd.tablepagesortby   = ldd.request.getParameter("sortBy");
		ldd.tablepagesortorder= ldd.request.getParameter("sortOrder");
		ldd.tablepagesize     = ldd.request.getParameter("pageSize");
		ldd.tablepageselect   = ldd.request.getParameter("pageSelect");
		logMessageDebug("Request parameter refresh ... " + ldd.refresh);
		logMessageDebug("Request parameter sortBy .... " + ldd.tablepagesortby);
		logMessageDebug("Request parameter sortOrder . " + ldd.tablepagesortorder);
		logMessageDebug("Request parameter pageSize .. " + ldd.tablepagesize);

		// ----------------------------------
		// Get the ServerManager EJB
		// ----------------------------------
		ServerGroupManagerHome		serverGroupManagerHome = (ServerGroupManagerHome)EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", serverGroupManagerHomeClass == null ? (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")) : serverGroupManagerHomeClass);
	    serverGroupManagerHome.create();

		// Home lookup by name. The conditional loads the Class only when the static cache is still
		// null and stores it in the same expression.
		ServerManagerHome			serverManagerHome = (ServerManagerHome)EJBFinder.getInstance().findEJBHome("ServerManagerHome", serverManagerHomeClass == null ? (serverManagerHomeClass = classForName("com.welnomex.octigate.server.ServerManagerHome")) : serverManagerHomeClass);
		// The only use of this bean in this class is turning the numeric server id into a probe
		// id.
		ServerManager				serverManager     = serverManagerHome.create();

	    String serverIdPart;
	    String processIdPart;
	    String probeId;



/*************************************************************************************************************************************/
/*																																*/
/*  Convert fullserverId to probeId and fullprobeId.        																*/
/*  fullprobeId is ProbeId dot ProcessId.                                  													*/
/*																																*/
/*************************************************************************************************************************************/


	    ldd.fullprobeId =  null;
	    // Starts all derived ids at null, so any failed step below leaves fullprobeId null and
	    // validation rejects it.
	    probeId         =  null;
		serverIdPart    =  null;
	    processIdPart   =  null;

	    int ix_pid_delimiter;
	    // For "12.3456", the first dot is at index 2, giving serverIdPart "12" and processIdPart
	    // "3456".
	    ix_pid_delimiter = ldd.fullserverId.indexOf(".");
	    // Covers both no dot (-1) and a leading dot (0). The whole string then becomes the server
	    // id, so ".5" fails the integer parse later and gives no probe id.
	    if (ix_pid_delimiter <= 0)
	    {
	     	serverIdPart    =  ldd.fullserverId;
	    }
	    else
	    {
	      	serverIdPart      =  ldd.fullserverId.substring(0,ix_pid_delimiter);
		    // indexOf always returns less than the length. A trailing dot, as in "12.", therefore
		    // yields an empty processIdPart and a fullprobeId ending in a dot.
		    if (ix_pid_delimiter < ldd.fullserverId.length())
		    {
		      	processIdPart    =  ldd.fullserverId.substring(ix_pid_delimiter + 1);
		    }
	    }

	    // Returns null when the id is not an integer, when the lookup throws, or when no server
	    // matches.
	    probeId = getProbeIdUsingServerId(serverManager,serverIdPart);

	    // fullprobeId exists only when both halves are known. For probe id p and "3456" it becomes
	    // p.3456. Without a process part it stays null, and validateGroupServer rejects the
	    // request with code 13.
	    if (probeId != null && processIdPart != null)
	    {
	    	ldd.fullprobeId = probeId + "." + processIdPart;
	    }

    	if (probeId == null)
    	{
    		logMessageDebug("ProbeId not defined");
    	}
    	else
    	{
    		logMessageDebug("ProbeId: " + probeId);
    	}


    	if (ldd.fullprobeId == null)
    	{
    		logMessageDebug("FullprobeId not defined");
    	}
    	else
    	{
    		logMessageDebug("FullprobeId: " + ldd.fullprobeId);
    	}


/*************************************************************************************************************************************/
/*																																*/
/*  Validate user input GroupId and fullprobeId.        																	*/
/*																																*/
/*************************************************************************************************************************************/

	    page = validateGroupServer(ldd);

		// A non-null page means validation failed and already holds the error message.
		if (page != null)
		{
			return page;
		}


		try
		{
			// Copied into the session only after validation passes, so the session never holds ids
			// that failed the checks above.
			ldd.groupIdSession     = ldd.groupId;										// groupId is already available as a parameter, but let's write it in the session object
			ldd.serverIdSession    = ldd.fullserverId;
			ldd.session.setAttribute("groupIdSession",     ldd.groupIdSession);
			ldd.session.setAttribute("serverIdSession",    ldd.serverIdSession);

			logMessageDebug("groupIdSession:    " + ldd.groupIdSession);
			logMessageDebug("serverIdSession:   " + ldd.serverIdSession);

			// Any other path skips all table work and falls through to render the report JSP as it
			// stands.
			if (ldd.pathInfo != null && ldd.pathInfo.startsWith("/memory/leakHeapReferencesReport"))
			{
				// A new manager is built on every request from the session info, the context path
				// and both id forms.
				ldd.leakDiagnosisMgr = new LeakDiagnosisManager(ldd.sessionInfo, ldd.contextPath, ldd.fullserverId, ldd.fullprobeId);

				// Precedence is refresh, then pageSize, then pageSelect, then sortBy, and creation
				// only when none of them is present. The page-size, page-select and sort handlers
				// change the session table in place and return nothing.
				if (ldd.refresh != null)
            		handleTableRefresh(ldd);
            	else
            	if (ldd.tablepagesize != null)
            		handlePageSize(ldd);
            	else
            	if (ldd.tablepageselect != null)
            		handlePageSelect(ldd);
            	else
            	if (ldd.tablepagesortby != null)
            		handleSortTable(ldd);
            	else
				{
            		// handleTableCreation returns a page only on error; null means the table was
            		// built and stored.
            		page = handleTableCreation(ldd);
					if (page != null)
					{
						return page;
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception from the handlers falls back to the overview.
			// LeakOverview.processRequest runs for its effect on the request, and the overview JSP
			// is named directly here with whatever errorList holds, which may be null.
			System.out.println("LeakHeapReferencesReport.processRequest uncaught exception: " + ex.getClass().getName());
			ex.printStackTrace();

			LeakOverview		lo = new LeakOverview();
			lo.processRequest(ldd.request);
			return new Page("/memory/leakOverview.jsp",ldd.errorList);
		}

		// Page is built without an error list when no processError call created one during this
		// request.
		if (ldd.errorList == null)
		{
			return new Page("/memory/leakHeapReferencesReport.jsp");
		}
		else
		{
			return new Page("/memory/leakHeapReferencesReport.jsp",ldd.errorList);
		}
	}



/********************************************************************************************************************************/
/*																																*/
/*                                     VALIDATE SERVER METHOD                                       							*/
/*																																*/
/********************************************************************************************************************************/
	private Page validateGroupServer(LeakDiagnosisData ldd) throws Exception
	{
		// Clears the error state and records this method as the locator.
		enterMessageDebug(ldd,"validateGroupServer",true);

		Page		page = null;
		try
		{
			// "-1" is treated the same as a missing value, as an unselected group or probe. A null
			// fullprobeId also lands here when the probe lookup failed or the server id had no
			// process part.
			if (null==ldd.groupId || "-1".equals(ldd.groupId) || null==ldd.fullprobeId || "-1".equals(ldd.fullprobeId))
			{
				setLastError(ldd, "processRequest", 13,null);
				page = processError(ldd,ldd.request,false,13);
				logErrorDebug(ldd);
			}

			// A fullprobeId ending in "--" is reported with code 14, which maps to the
			// INACTIVE_SERVER message key.
			if (ldd.fullprobeId != null && ldd.fullprobeId.endsWith("--"))
			{
				setLastError(ldd, "processRequest", 14,null);
				page = processError(ldd,ldd.request,false,14);
				logErrorDebug(ldd);
			}

			// The checks do not stop at the first failure. Each later failure rebuilds errorList,
			// because bAppendError is false, so the last failing check decides the message. For
			// example, an id ending in "--" whose feature is also unsupported shows the code 15
			// message.
			if (ldd.fullprobeId != null && SupportedFeatureHelper.isNotSupportedByProbeID(ServiceAttribute.getGenericID(ldd.fullprobeId), ldd.request))
			{
				setLastError(ldd, "processRequest", 15,null);
				page = processError(ldd,ldd.request,false,15);
				logErrorDebug(ldd);
			}
			// Null means every check passed.
			return page;
		}
		catch (Exception ex)
		{
			logMessageDebug(ex.getClass().getName() +" " + ex.getMessage());
			ex.printStackTrace();
			// Wraps the exception with the original as its cause; processRequest does not catch
			// it, as noted at its call site.
			throw new Exception(ex);
		}
	}



/********************************************************************************************************************************/
/*																																*/
/*                                     GET PROBEID FROM SERVERID METHOD                                       					*/
/*																																*/
/********************************************************************************************************************************/
	private String getProbeIdUsingServerId(ServerManager serverManager, String serverid)
	{
		Server				server;
		String 				probeid  = null;
		// Stays -1 when parseInt fails, and the log below uses -1 to report the id as not defined.
		// A literal "-1" input gets the same log line.
		int					nServerId = -1;

		try
		{
			// Throws NumberFormatException for null or non-numeric input. The catch below absorbs
			// it and the method returns null.
			nServerId = Integer.parseInt(serverid);

			server = serverManager.findServerByServerId(nServerId);

			if (server == null)
			{
				logMessageDebug("Server not found using serverId: " + nServerId);
			}
			else
			{
				logMessageDebug("Server found using serverId: " + nServerId);
				probeid = server.getProbeId();
			}
		}
		catch (Exception ex)
		{
			// All lookup failures are only printed, so callers see just a null probe id.
			logMessageDebug(ex.getClass().getName() +" " + ex.getMessage());
			ex.printStackTrace();
		}

    	if (nServerId == -1)
    	{
    		logMessageDebug("serverId not defined");
    	}
    	else
    	{
    		logMessageDebug("serverId: " + nServerId);
    	}

		// Null unless a server was found for the parsed id.
		return probeid;
	}



/********************************************************************************************************************************/
/*																																*/
/*                                     Handle an intial Table Creation METHOD                                      				*/
/*																																*/
/********************************************************************************************************************************/
	private Page handleTableCreation(LeakDiagnosisData ldd) throws Exception
	{
		// Clears the error state before the four manager stages run.
		enterMessageDebug(ldd,"handleTableCreation",true);

		String				classname                   = null;
		String				allocatingrequestname       = null;
		String				allocatingrequesttype       = null;
		String				allocatingclassname         = null;
		String				allocatingmethodname        = null;
		String				allocatinglinenumber        = null;
		String				allocatingappname           = null;
		String				numobjectssurviving			= null;
		String				back                        = null;
		String				refresh                     = null;
		String				sortBy                      = null;
		String				sortOrder                   = null;
		String				pageSize                    = null;

		Page				page						= null;

		try
		{
			// back and refresh are only logged here. The rest describe the class and allocation
			// point passed to loadHeapReferences, and most are also copied into the session below.
			back                   = ldd.request.getParameter("back");
			refresh                = ldd.request.getParameter("refresh");
			classname              = ldd.request.getParameter("classname");
			allocatingappname      = ldd.request.getParameter("appname");
			allocatingrequestname  = ldd.request.getParameter("reqname");
			allocatingrequesttype  = ldd.request.getParameter("reqtype");
			allocatingclassname    = ldd.request.getParameter("allocclassname");
			allocatingmethodname   = ldd.request.getParameter("methodname");
			allocatinglinenumber   = ldd.request.getParameter("lineno");
			numobjectssurviving    = ldd.request.getParameter("numobj");

			logMessageDebug("Back ........................... " + back);
			logMessageDebug("Refresh ........................ " + refresh);
			logMessageDebug("Class name ..................... " + classname);
			logMessageDebug("Allocating application name .... " + allocatingappname);
			logMessageDebug("Allocating request name ........ " + allocatingrequestname);
			logMessageDebug("Allocating request type ........ " + allocatingrequesttype);
			logMessageDebug("Allocating class name .......... " + allocatingclassname);
			logMessageDebug("Allocating method name ......... " + allocatingmethodname);
			logMessageDebug("Allocating line number ......... " + allocatinglinenumber);
  			logMessageDebug("Num Objects Surviving Last GC .. " + numobjectssurviving);

			// The manager stages run in a fixed order: init, format, load, populate. isError is
			// checked after each one.
			ldd.leakDiagnosisMgr.initLeakDiagnosisManager();

			// The three-argument processError reads the manager's own last error code. If it
			// yields no page, for example when the code is 0 or the report page cannot be built,
			// the sequence goes on to the next stage.
			if (ldd.leakDiagnosisMgr.isError())
			{
				page = processError(ldd,ldd.request,false);
				logErrorDebug(ldd);
				if (page != null)
				{
					return page;
				}
			}

			// Applies the page size and sort settings from this request to the table before any
			// rows are loaded.
			ldd.leakDiagnosisMgr.formatHeapReferencesTable(ldd.tablepagesize, ldd.tablepagesortby, ldd.tablepagesortorder);

			if (ldd.leakDiagnosisMgr.isError())
			{
				page = processError(ldd,ldd.request,false);
				logErrorDebug(ldd);
				if (page != null)
				{
					return page;
				}
			}

			ldd.leakDiagnosisMgr.loadHeapReferences(classname, allocatingappname, allocatingrequestname,
						allocatingrequesttype, allocatingclassname, allocatingmethodname, allocatinglinenumber);

			if (ldd.leakDiagnosisMgr.isError())
			{
				page = processError(ldd,ldd.request,false);
				logErrorDebug(ldd);
				if (page != null)
				{
					return page;
				}
			}

			// This table is the object the paging and sorting handlers later fetch from the
			// session and change.
			CynTable	table = ldd.leakDiagnosisMgr.populateHeapReferencesRows();

			if (ldd.leakDiagnosisMgr.isError())
			{
				page = processError(ldd,ldd.request,false);
				logErrorDebug(ldd);
				if (page != null)
				{
					return page;
				}
			}

			// Timestamp of the loaded reference data, stored with the other display values below.
			String				timestamp = ldd.leakDiagnosisMgr.getHeapReferenceTimeStamp();

			ldd.session.setAttribute("appServerName",ldd.leakDiagnosisMgr.getAppServerName());
			ldd.session.setAttribute("appServerIP",ldd.leakDiagnosisMgr.getAppServerIP());
			ldd.session.setAttribute("timestampHeapReferences",timestamp);
			ldd.session.setAttribute("classname",classname);
			ldd.session.setAttribute("allocclassname",allocatingclassname);
			ldd.session.setAttribute("appname",allocatingappname);
			// Only the method name is converted to an HTML form by the manager before storing; the
			// other values are stored as received.
			ldd.session.setAttribute("methodname",ldd.leakDiagnosisMgr.convertMethodNameToHtml(allocatingmethodname));
			ldd.session.setAttribute("lineno",allocatinglinenumber);
			ldd.session.setAttribute("reqname",allocatingrequestname);
			ldd.session.setAttribute("reqtype",allocatingrequesttype);
			ldd.session.setAttribute("numobj",numobjectssurviving);
			// This key must match the one read by handleSortTable, handlePageSize and
			// handlePageSelect, or those requests find no table.
			ldd.session.setAttribute("heapReferencesCynTable", table);
		}
		catch (Exception ex)
		{
			System.out.println("LeakHeapReferencesReport.handleTableCreation uncaught exception: " + ex.getClass().getName());
			ex.printStackTrace();

			// An exception thrown by any stage is reported as code 11, the SYSTEM_UNAVAILABLE key.
			// This overload uses the given code and does not consult the manager.
			page = processError(ldd,ldd.request,false,11);
			logErrorDebug(ldd);
		}

		return page;
	}



/********************************************************************************************************************************/
/*																																*/
/*                                     Handle a Table Refresh METHOD						                                       */
/*																																*/
/********************************************************************************************************************************/
	private Page handleTableRefresh(LeakDiagnosisData ldd) throws Exception
	{
		// Clears the error state and records this method as the locator.
		enterMessageDebug(ldd,"handleTableRefresh",true);

		// Logged only; handleTableCreation reads the parameter again itself.
		String				classname = ldd.request.getParameter("classname");

		logMessageDebug("Refreshing page for class ... " + classname);

		Page				page = null;
		try
		{
			// A refresh rebuilds the whole table from the manager instead of reusing the table
			// stored in the session.
			page = handleTableCreation(ldd);
		}
		catch (Exception ex)
		{
			System.out.println("LeakHeapReferencesReport.handleTableRefresh uncaught exception: " + ex.getClass().getName());
			ex.printStackTrace();

			// Reached only if handleTableCreation throws past its own catch, for example from the
			// declared exceptions of processError. Code 18 maps to SYSTEM_UNAVAILABLE.
			setLastError(ldd,"handleTableRefresh",18,"Exception caught in handleTableRefresh");
			page = processError(ldd,ldd.request,false,18);
			logErrorDebug(ldd);
		}

		return page;
	}

/********************************************************************************************************************************/
/*																																*/
/*                                     Handle a Table sort header click METHOD								                    */
/*																																*/
/********************************************************************************************************************************/
	private void handleSortTable(LeakDiagnosisData ldd) throws IOException,Exception
	{
		enterMessageDebug(ldd,"handleSortTable",true);

		CynTable				cynTable;

		// Table stored by an earlier creation request in this session.
		cynTable = (CynTable)ldd.session.getAttribute("heapReferencesCynTable");

		String				sortBy;
		String				sortOrder;

		sortBy = ldd.request.getParameter(CynTable.SORT_BY);
		sortOrder = ldd.request.getParameter(CynTable.SORT_ORDER);

		// Every sort request goes back to the first page.
		cynTable.setProperty(CynTable.PAGE_SELECT, "1");
		String	urlStem = null;

		logMessageDebug("Current sortBy: " + sortBy + " Current sortOrder: " + sortOrder + " table: " + cynTable);

		if (cynTable != null && sortOrder != null)
		{
			cynTable.setProperty(CynTable.SORT_BY, sortBy);
			cynTable.setProperty(CynTable.SORT_ORDER, sortOrder);
			// The link stem carries the opposite of the current order, so clicking a header again
			// toggles it. A current DESCENDING builds links that ask for ASCENDING, and the other
			// way round. The stem ends in "sortBy=" so that a column value can follow it.
			if (sortOrder.equalsIgnoreCase(CynTable.DESCENDING))
			{
				urlStem = ldd.contextPath + "/ve/memory/leakHeapReferencesReport"
									+ "?sortOrder=" + CynTable.ASCENDING 				/* next sort order */
									+ "&sortBy=";
			}
			else
			if (sortOrder.equalsIgnoreCase(CynTable.ASCENDING))
			{
				urlStem = ldd.contextPath + "/ve/memory/leakHeapReferencesReport"
									+ "?sortOrder=" + CynTable.DESCENDING; 				/* next sort order */
										urlStem += "&sortBy=";
			}
			// An order that matches neither constant leaves urlStem null. The sort properties are
			// still set, but the column links are not rebuilt.
			if (urlStem != null)
			{
				ldd.leakDiagnosisMgr.populateHeapReferencesColumns(cynTable, urlStem);
			}

			// Stores the changed table back under the same key.
			ldd.session.setAttribute("heapReferencesCynTable", cynTable);
		}
		else
		{
			logMessageDebug("handleSortTable: Sort order handling error");
		}
	}


/********************************************************************************************************************************/
/*																																*/
/*                                     Handle a Page Size change METHOD						                                       */
/*																																*/
/********************************************************************************************************************************/
	private void handlePageSize(LeakDiagnosisData ldd)
	{
		// Clears the error state and records this method as the locator.
		enterMessageDebug(ldd,"handlePageSize",true);

		CynTable				cynTable;
		cynTable = (CynTable)ldd.session.getAttribute("heapReferencesCynTable");

		String				pageSize;

		pageSize = ldd.request.getParameter(CynTable.PAGE_SIZE);

		logMessageDebug("Current pageSize: " + pageSize + " table: " + cynTable);

		// The size string is stored without being parsed here. handlePageSelect parses it on the
		// next page change, and the view returns to page 1.
		if (cynTable != null && pageSize != null)
		{
			cynTable.setProperty(CynTable.PAGE_SIZE, pageSize);
			cynTable.setProperty(CynTable.PAGE_SELECT, "1");
			ldd.session.setAttribute("heapReferencesCynTable", cynTable);
		}
		else
		{
			logMessageDebug("handlePageSize: Page size handling error");
		}
	}


/********************************************************************************************************************************/
/*																																*/
/*                                     Handle a Page Select change METHOD						                                       */
/*																																*/
/********************************************************************************************************************************/
	private void handlePageSelect(LeakDiagnosisData ldd)
	{
		// Clears the error state and records this method as the locator.
		enterMessageDebug(ldd,"handlePageSelect",true);

		CynTable				cynTable;
		cynTable = (CynTable)ldd.session.getAttribute("heapReferencesCynTable");

		String				pageSelect;
		String				pageSize;

		pageSelect = ldd.request.getParameter(CynTable.PAGE_SELECT);
		// The page size comes from the stored table, not from this request.
		pageSize   = (String)cynTable.getProperty(CynTable.PAGE_SIZE);

		logMessageDebug("Input pageSelect: " + pageSelect + " table: " + cynTable);
		logMessageDebug("Input pageSize:   " + pageSize   + " table: " + cynTable);

		if (cynTable != null && pageSelect != null && pageSize != null)
		{
			// A non-numeric value throws NumberFormatException here. processRequest catches it and
			// falls back to the overview page.
			int		nPageSelect  = Integer.parseInt(pageSelect);
			int		nPageSize    = Integer.parseInt(pageSize);

			// A non-positive size skips all adjustment. -1 is the value this method writes when
			// one page holds every row.
			if (nPageSize > 0)
			{
				int		nUnfilteredRows = cynTable.getRows().size();
				// With 50 rows and a page size of 100, everything fits, so the size becomes "-1"
				// and the page becomes "1".
				if (nPageSize >= nUnfilteredRows)
				{
					pageSize   = "-1";
					pageSelect = "1";
				}
				else if ((nPageSize*(nPageSelect-1)) > nUnfilteredRows)
				{
					nPageSelect = (nUnfilteredRows+nPageSize-1)/nPageSize; 																		/* Round up */
					pageSelect = Integer.toString(nPageSelect);
				}
			}

			logMessageDebug("Result pageSelect: " + pageSelect + " table: " + cynTable);
			logMessageDebug("Result pageSize:   " + pageSize + " table: " + cynTable);

			// Both values are written back even when neither was changed.
			cynTable.setProperty(CynTable.PAGE_SELECT, pageSelect);
			cynTable.setProperty(CynTable.PAGE_SIZE,   pageSize);
			ldd.session.setAttribute("heapReferencesCynTable", cynTable);
		}
		else
		{
			logMessageDebug("handlePageSelect: Page select handling error");
		}
	}


/********************************************************************************************************************************/
/*																																*/
/*                                     ERROR HANDLING METHODS                                      								*/
/*																																*/
/********************************************************************************************************************************/
	private Page processError(LeakDiagnosisData ldd, HttpServletRequest request,boolean bAppendError) throws Exception
	{
		// Returns null when there is no manager or its last error is 0, so callers go on as if
		// nothing failed.
		int								error = 0;
		Page							page  = null;

		if (ldd.leakDiagnosisMgr != null)
		{
			error = ldd.leakDiagnosisMgr.getLastError();
		}
		if (error != 0)
		{
			// Hands the manager's code to the overload below, which builds the message and the
			// page.
			page = processError(ldd,request,bAppendError,error);
		}
		return page;
	}

	/**
	 * Returns the leak diagnosis report page carrying errorList. It returns null when
	 * LeakDiagnosisManager.isError rejects the code or when building that page throws.
	 */
	private Page processError(LeakDiagnosisData ldd, HttpServletRequest request,boolean bAppendError,int error)
	{
		String					key;

		String					internalErrorMsg       = "Internal Error. Please contact your System Administrator";
		String					noSessionInfoErrorMsg  = "SessionInfo not found. Please contact your System Administrator";
		Page					page = null;
		String					msg    = internalErrorMsg;

		// Every call in this class passes false, so each reported error replaces the list and only
		// the latest message is shown.
		if ((!bAppendError) || (null==ldd.errorList))
		{
			ldd.errorList = new ArrayList();
		}

		if (LeakDiagnosisManager.isError(error))
		{
			// The code indexes memleakReferencesMsgKeys directly, so it must be between 0 and 18.
			// Several codes share one key, for example 1, 2 and 5 all map to SERVER_UNAVAILABLE.
			key = memleakReferencesMsgKeys[error];
			// The log-message ID is written only for codes 1 to 18 and only when the problem
			// logger is enabled at ERROR level.
			if (error > 0 && error < JLOG_MSG.length && UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_MSG[error]);

			if (key == null)
			{
				logMessageDebug("Key undefined for error number: " + error);
			}
			else
			{
				logMessageDebug("Key [" + key + "] defined for error number: " + error);

				try
				{
					// Without session info no localized lookup is possible, so the fixed text is
					// used instead.
					if (null==ldd.sessionInfo)
					{
						msg = noSessionInfoErrorMsg;
					}
					else
					{
						msg = ldd.sessionInfo.getMessage(key);
						// A key with no message in the bundle falls back to the generic
						// internal-error text.
						if (msg == null)
						{
							logMessageDebug("Message undefined for key: " + key);
							msg = internalErrorMsg;
						}
					}
				}
				catch (Exception ex)
				{
					msg = internalErrorMsg;
					logMessageDebug("Exception during message lookup for key: " + key);
				}
			}

			logMessageDebug("Message [" + msg + "] defined for error number: " + error);
			// The message is added even when it is one of the fixed fallback texts.
			ldd.errorList.add(msg);

			try
			{
				// LeakDiagnosisReport.processRequest runs for its effect on the request. The
				// report JSP is then named directly, together with the error list.
				LeakDiagnosisReport			ldr = new LeakDiagnosisReport();
				ldr.processRequest(request);
				page = new Page("/memory/leakDiagnosisReport.jsp",ldd.errorList);
			}
			catch (Exception ex)
			{
				logMessageDebug("Exception during new Page construction");
				logMessageDebug(ex.getClass().getName() +" " + ex.getMessage());
				ex.printStackTrace();
			}
		}
		return page;
	}


/********************************************************************************************************************************/
/*																																*/
/*                                     DEBUG METHODS                                                								*/
/*																																*/
/********************************************************************************************************************************/
	private void enterMessageDebug(LeakDiagnosisData ldd, String locator, boolean bClear)
	{
		// With bClear set, the error fields are reset and this locator recorded even when debug
		// output is off. Without it, the method only prints.
		if (bClear)
		{
			ldd.lastError        = 0;
			ldd.lastErrorText    = null;
			ldd.lastErrorLocator = locator;
			if (bDebug)
			{
				System.out.println("[" + thisname + "] Entered " + locator +". Cleared last error");
			}
		}
		else
		{
			if (bDebug)
			{
				System.out.println("[" + thisname + "] Entered " + locator +". lastError: " + ldd.lastError);
			}
		}
	}

	/**
	 * Same reset rules as enterMessageDebug, but it always prints, whatever bDebug says.
	 */
	private void enterMessage(LeakDiagnosisData ldd, String locator, boolean bClear)
	{
		if (bClear)
		{
			ldd.lastError        = 0;
			ldd.lastErrorText    = null;
			ldd.lastErrorLocator = locator;
			System.out.println("[" + thisname + "] Entered " + locator +". Cleared last error");
		}
		else
		{
			System.out.println("[" + thisname + "] Entered " + locator +". lastError: " + ldd.lastError);
		}
	}

	/**
	 * Resets the error fields like enterMessageDebug with bClear, and prints only in debug mode.
	 */
	private void clearLastError(LeakDiagnosisData ldd, String locator)
	{
		ldd.lastError        = 0;
		ldd.lastErrorText    = null;
		ldd.lastErrorLocator = locator;
		if (bDebug)
		{
			System.out.println("[" + thisname + "] " + locator +": cleared last error");
		}
	}

	public int getLastError(LeakDiagnosisData ldd)
	{
	    return ldd.lastError;
	}

	public String getLastErrorText(LeakDiagnosisData ldd)
	{
	    return ldd.lastErrorText;
	}

	public String getLastErrorLocator(LeakDiagnosisData ldd)
	{
	    return ldd.lastErrorLocator;
	}

	/**
	 * Records the error state only. Printing happens separately through logErrorDebug or logError.
	 */
	public void setLastError(LeakDiagnosisData ldd, String lasterrlocator, int lasterr, String lasterrtext)
	{
		ldd.lastError        = lasterr;
		ldd.lastErrorText    = lasterrtext;
		ldd.lastErrorLocator = lasterrlocator;
	}

	/**
	 * 0 is the only code treated as no error. isNoError below returns the exact opposite.
	 */
	public boolean isError(LeakDiagnosisData ldd)
	{
		if (ldd.lastError == 0)
		{
			return false;
		}
		return true;
	}
	public boolean isNoError(LeakDiagnosisData ldd)
	{
		if (ldd.lastError == 0)
		{
			return true;
		}
		return false;
 	}

	/**
	 * Prints the last error only when bDebug is set; callers use it right after each processError.
	 */
	public void logErrorDebug(LeakDiagnosisData ldd)
	{
		if (bDebug)
		{
			logError(ldd);
		}
	}

	/**
	 * lastError indexes LeakDiagnosisManager.errorTypes directly, so it must be a valid index into
	 * that array.
	 */
	public void logError(LeakDiagnosisData ldd)
	{
		if (ldd.lastErrorText == null)
		{
			System.out.println("[" + thisname + "] " + ldd.lastErrorLocator +": " + LeakDiagnosisManager.errorTypes[ldd.lastError]);
		}
		else
		{
			System.out.println("[" + thisname + "] " + ldd.lastErrorLocator +": " + LeakDiagnosisManager.errorTypes[ldd.lastError] +
							                   ": " + ldd.lastErrorText);

		}
	}

	/**
	 * Prints whatever bDebug says; logMessageDebug below prints only in debug mode.
	 */
	public void logMessage(String msg)
	{
		System.out.println("[" + thisname +"]   " + msg);
	}

	public void logMessageDebug(String msg)
	{
		if (bDebug)
		{
			System.out.println("[" + thisname +"]   " + msg);
		}
	}


	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * method can be called inside the lookup expressions in processRequest without a try block.
	 */
	static Class classForName(String className)
	{
		Class	cls = null;

		try
		{
		    cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
		    throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
}
