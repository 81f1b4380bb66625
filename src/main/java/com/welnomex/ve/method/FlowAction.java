/*
 * Updates the display settings of the program-flow view of the method trace kept in the session,
 * then sends the user to the flow JSP. Request parameters can apply or reset the response-time and
 * CPU thresholds. After that, TraceUtil recomputes the trace for the optional "key" fragment. The
 * first record shown is set from a GPS record token, or else from an explicit index. The current
 * page and page size are taken from the request when given. Otherwise they keep the values already
 * stored in the MethodTrace, so that state carries over from one request to the next.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.method.GpsRecordBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;


/**
 * Action for program flow page
 *
 * 
 */
public class FlowAction implements AuthorizedAction {
    public Page processRequest(HttpServletRequest request) throws Exception {
        final String METHOD = "processRequest()";
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
                
        HttpSession session = request.getSession();
        List list = new ArrayList();
        SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
        String key = request.getParameter("key");

        // The literal string "null", as a page link may send it, is treated the same as an absent
        // key.
        if ((key==null) || (key.equals("null")))
            key = null;
        
        if (request.getParameter("apply_select") != null){
            // The response time is parsed before the CPU value. If "res_time" is bad, neither
            // threshold changes. If only "cpu_time" is bad, the new response time is kept. A
            // failure is only logged, and the request goes on.
            try {
            	mt.setResTimeThreshold(Long.parseLong(request.getParameter("res_time")));
            	mt.setCpuThreshold(Double.parseDouble(request.getParameter("cpu_time")));            
            } catch (NumberFormatException ne) {
            	UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD, "NumberFormatException in Flow Action.");
            	UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD, ne);
            }
        }
				
        // This runs after the apply step, so if both parameters are sent, the defaults of 5 and
        // 5.0 win.
        if (request.getParameter("reset_select") != null) {
        	mt.setResTimeThreshold(5L);
        	mt.setCpuThreshold(5.0);	
        }
        
        // This must come after the threshold updates above so the recalculation uses the new
        // values.
        TraceUtil.recalcThreshold(mt, key);
         
        //set first record shown on the flow page
        
        if(request.getParameter("token") != null){
        	String token = request.getParameter("token");
        	// Stays 0 if no GPS record in the fragment has the token. The loop does not stop at a
        	// match, so with duplicate tokens the last match is used.
        	int theIndex = 0;
        	for(int i=0;i<mt.getTraceFragment(key).size();i++){
        		Object o = mt.getTraceFragment(key).get(i);
        		if(o instanceof GpsRecordBean){
        			GpsRecordBean grb = (GpsRecordBean)o;
        			if(grb.getToken().equals(token))
        				theIndex = i;
        		}
        	}
        	mt.setFirstRecordOnPage(theIndex);
        }else{
        	// A missing "index" keeps the previous first record. A non-numeric one throws
        	// NumberFormatException, and so do "page" and "perPage" below.
        	mt.setFirstRecordOnPage(request.getParameter("index") == null ? mt.getFirstRecordOnPage() : Integer.parseInt(request.getParameter("index")));
        }
        // set current flow page;
        mt.setCurrentPage(request.getParameter("page") == null ? mt.getCurrentPage() : Integer.parseInt(request.getParameter("page")));
        
        // set how many lines on one page;
        mt.setNumPerPage(request.getParameter("perPage") == null ? mt.getNumPerPage() : Integer.parseInt(request.getParameter("perPage")));
        
        Page ret = new Page("/method/flow_view.jsp");
        // Forces a reload so the view is redrawn with the recalculated trace rather than reused.
        ret.setForceReload(true);
        
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
        {
            UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
                
        return ret;

    }
    
    public static final String COPYRIGHT =
    	"Licensed Materials - Property of Acme Widgets\n" +
    	"5724-L62\n" +
    	"\n\n" +
    	"(C) Copyright Acme Widgets 2005 All Rights Reserved.\n\n" +
    	"US Government Users Restricted Rights - Use, duplication or\n" +
    	"disclosure restricted by GSA ADP Schedule Contract with Acme Widgets.\n\n" +
            "@(#)57   1.4   octigate.web/src/java/com/welnomex/ve/method/FlowAction.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 16:58:46\n";
    	
}
