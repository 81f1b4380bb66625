/*
 * Builds the method trace summary page for one transaction request. It reads the session's
 * SessionInfo and MethodTrace and takes the request id from the "key" parameter, or from the trace
 * when no key is given. It then fetches the nesting summary and the slowest components through a
 * MethodTraceHelper bean. TraceUtil formats both results, which are stored back on the session's
 * MethodTrace, so the returned page reads them from the session.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.method.MethodTraceHelper;
import com.welnomex.octigate.method.MethodTraceHelperHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MethodSummaryAction implements AuthorizedAction {

   
	/**
	 * JSP for displaying method trace summary
	 */
	private static final String PAGENAME = "/method/trace_summary.jsp";
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
    "5724-L62\n\n" + "\n(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
    "\n@(#)64   1.4   octigate.web/src/java/com/welnomex/ve/method/MethodSummaryAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 16:58:50\n";

    /**
     * Creates a new instance of MethodSummaryAction
     */
    public MethodSummaryAction() 
    {    
    }

    /**
     * Handle the user request.
     */
    public Page processRequest(HttpServletRequest request) throws Exception 
    {
        // Used only as the method label in the trace logger's entry and exit calls.
        String METHOD = "processRequest()";
        
        // The level check skips the logger call entirely when DEBUG_MID tracing is off.
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        	UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID,this,METHOD);
        
        // A MethodTrace must already be stored under "methodTrace", because every path below
        // dereferences it.
        HttpSession session = request.getSession();
        
        //get session information
        SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
        
        //get reference to the MethodTrace object stored in the HttpSession
        MethodTrace traceObj = (MethodTrace)session.getAttribute("methodTrace");
        
        String key = request.getParameter("key");
        int requestId;
        
        // A missing key, an empty key or the literal text "null" all mean no request was chosen,
        // so the request id already held by the trace is reused.
        if (key == null || key.length() == 0 || key.equals("null"))
        {
        	requestId = traceObj.getRequestId();
        }
        else
        {
        	// A non-numeric key throws NumberFormatException, which propagates out of
        	// processRequest.
        	requestId = Integer.parseInt(key);
        }

        
        //performance data access bean
        MethodTraceHelperHome methodTraceHelperHome = (MethodTraceHelperHome)
            EJBFinder.getInstance().findEJBHome("MethodTraceHelperHome", MethodTraceHelperHome.class);
        // The home is looked up by its name on every call, and a new helper is created from it
        // each time.
        MethodTraceHelper methodTraceHelper = methodTraceHelperHome.create();
        
        //retrieve nesting summary and slowest components for the request
        traceObj.setNestingSummary(TraceUtil.prepareNestingSummary(methodTraceHelper.getNestingSummary(traceObj.getRecordSource(), requestId,0,999999999), sessionInfo));
        // Both queries use the same 0 to 999999999 range as MethodTrace's default entry and exit
        // window, and 10 is passed to TraceUtil along with the raw slowest-component result.
        traceObj.setSlowestComponents(TraceUtil.prepareSlowComponents(methodTraceHelper.getSlowestComponents(traceObj.getRecordSource(),requestId,0,999999999),10, sessionInfo));
            	 
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        	UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID,this,METHOD);        

        // The page takes no data from this method, only from the session attributes updated above.
        return new Page(PAGENAME);
    }
}
