/*
 * Filters the method trace records held in the session's MethodTrace, then sorts them and stores
 * them back on it for the search view. Sort and search settings are first merged from request
 * parameters into MethodTrace, and a search reset can then zero them. The criteria is validated in
 * a fixed order: empty value, length, number format and the lock limit. The first failure returns
 * the search view with one error key, and no matching records are stored. Otherwise the search
 * field selects the filter, and the result is sorted, stored as matching records and given the
 * request's paging values.
 */
package com.welnomex.ve.method;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is the action to process requests for method trace search.
 * 
 */
public class SearchAction implements AuthorizedAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo\n\n\n(C) Copyright ExampleCo 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n@(#)69   1.8   octigate.web/src/java/com/welnomex/ve/method/SearchAction.java, am_octigate.web, itcam61_refresh, 20071106122007 8/2/05 18:40:38\n";

    
    /**
     * Implementation of the 'processRequest' method.
     * 
     * @param request A Servlet Request object representing the posted data
     * @return A page object (see {@link com.welnomex.ve.framework.Page})
     */
    public Page processRequest(HttpServletRequest request) throws Exception  {
        final String METHOD = "processRequest()";
        if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }

        HttpSession _session = request.getSession();
        SessionInfo _sessionInfo = (SessionInfo) _session.getAttribute("sessionInfo");
        // The MethodTrace in the session carries the search settings across requests, and the
        // setter calls below change that same object.
        MethodTrace _methodTrace = (MethodTrace) _session.getAttribute("methodTrace");
        String key = request.getParameter("key");
        ArrayList errorKeyList = new ArrayList();
        // The fragment for the requested key is fetched before any validation, and every filter
        // branch below reads only from it.
        ArrayList _trace = _methodTrace.getTraceFragment(key);
        ArrayList ret = new ArrayList();

        //No search criteria yet: take the request values or the defaults
        if (_methodTrace.getSearchCriteria() == null) {

            // set values of sortField, sortOrder, searchField & searchCriteria

            _methodTrace.setSortField(request.getParameter("sortField") == null ? 0 : Integer.parseInt(request.getParameter("sortField")));
            // A null criteria marks the first search on this MethodTrace, so any parameter absent
            // here falls back to 0 or to an empty criteria, not to a stored value.
            _methodTrace.setSortOrder(request.getParameter("sortOrder") == null ? 0 : Integer.parseInt(request.getParameter("sortOrder")));
            _methodTrace.setSearchField(request.getParameter("search_by") == null ? 0 : Integer.parseInt(request.getParameter("search_by")));
            _methodTrace.setSearchCriteria(request.getParameter("search_val") == null ? "" : request.getParameter("search_val"));

        } else {

           // change values of sortField, sortOrder, searchField & searchCriteria

            _methodTrace.setSortField(request.getParameter("sortField") == null ? _methodTrace.getSortField() : Integer.parseInt(request.getParameter("sortField")));
            // On later searches an absent parameter keeps the stored value, so a request carrying
            // only sortField re-sorts the previous search without changing its filter.
            _methodTrace.setSortOrder(request.getParameter("sortOrder") == null ? _methodTrace.getSortOrder() : Integer.parseInt(request.getParameter("sortOrder")));
            _methodTrace.setSearchField(request.getParameter("search_by") == null ? _methodTrace.getSearchField() : Integer.parseInt(request.getParameter("search_by")));
            _methodTrace.setSearchCriteria(request.getParameter("search_val") == null ? _methodTrace.getSearchCriteria() : request.getParameter("search_val"));
            
        }

        // reset search criteria & sort order if a reset is requested
        if ( request.getParameter("search_reset") != null ){
            // A reset wins over any values just merged from the request. With search field 0 and
            // an empty criteria, every check below passes and the default branch returns all trace
            // beans.
            _methodTrace.setSortField(0);
            _methodTrace.setSortOrder(0);
            _methodTrace.setSearchField(0);
            _methodTrace.setSearchCriteria("");
        }

        //Logic to handle advanced search validations.
        if ((_methodTrace.getSearchField() != 0) && (_methodTrace.getSearchCriteria() == null || _methodTrace.getSearchCriteria().length() == 0)) {
            // Any search field other than 0 needs a value, because field 0 alone means no filter
            // and may have an empty criteria.
            errorKeyList.add("method.methodtracesearch.ENTER_SEARCH_VALUE");
            if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0881E");
            }
            UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,"Invalid Search Value. Entered value is : " + _methodTrace.getSearchCriteria());
            Page retPage = new Page("/method/search_view.jsp", errorKeyList);
            retPage.setForceReload(true);
            return retPage;
        }
        
        //Search String size limit check validations--Begin
        
        //Search criteria for search field 6 may be up to 255 characters.
        if (_methodTrace.getSearchField() == 6)
        {
            // Only field 6, which the switch below matches against method names, allows up to 255
            // characters.
            if (_methodTrace.getSearchCriteria().length() > 255) {
                    errorKeyList.add("method.methodtracesearch.EXCEED_255_SEARCH_VALUE");
                    if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0884E",_methodTrace.getSearchCriteria(),String.valueOf(_methodTrace.getSearchCriteria().length()));
                    }
                    UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,"Search Value exceeds 255 char limit. Entered value is : " + _methodTrace.getSearchCriteria());
                    Page retPage = new Page("/method/search_view.jsp", errorKeyList);
                    retPage.setForceReload(true);
                    if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                        UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
                    }
                    return retPage;
            }
        }
        else //Search criteria for other search field
        {
            // Every other field is capped at 60 characters, including 0, which applies no filter,
            // so a 61-character value is rejected even when it would not be used.
            if (_methodTrace.getSearchCriteria().length() > 60) {
                    errorKeyList.add("method.methodtracesearch.EXCEED_60_SEARCH_VALUE");
                    if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0883E",_methodTrace.getSearchCriteria(),String.valueOf(_methodTrace.getSearchCriteria().length()));
                    }
                    UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,"Search Value exceeds 60 char limit. Entered value is : " + _methodTrace.getSearchCriteria());
                    Page retPage = new Page("/method/search_view.jsp", errorKeyList);
                    retPage.setForceReload(true);
                    if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                        UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
                    }
                    return retPage;
            }
        }
        //Search String size limit check validations--End

        // Validate search criteria
        if (_methodTrace.getSearchField() == 3 || _methodTrace.getSearchField() == 1 || _methodTrace.getSearchField() == 7) {
            try {
                // Fields 1, 3 and 7 need a whole number: "1500" and "-3" pass, and "1.5" is
                // rejected here. The parsed value is discarded, and the switch parses the string
                // again.
                Long.parseLong(_methodTrace.getSearchCriteria());
            } catch (NumberFormatException e) { 
                    errorKeyList.add("method.methodtracesearch.INVALID_SEARCH_VALUE");
                    if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0882E");
                    }
                    UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,"Invalid Serach Value. NumberFormatException on Search Criteria.");
                    UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR,this,METHOD,e);
                    Page retPage = new Page("/method/search_view.jsp", errorKeyList);
                    retPage.setForceReload(true);
                    if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                        UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
                    }
                    return retPage;
            }

        } else if (_methodTrace.getSearchField() == 4 || _methodTrace.getSearchField() == 2 || _methodTrace.getSearchField() == 7) {
            try {
                // Fields 2 and 4 accept any decimal form that Double.parseDouble takes, such as
                // "0.25" or "1e3".
                Double.parseDouble(_methodTrace.getSearchCriteria());
            } catch (NumberFormatException e) { 
                    errorKeyList.add("method.methodtracesearch.INVALID_SEARCH_VALUE");
                    if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0882E");
                    }
                    UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN,this,METHOD,"Invalid Serach Value. NumberFormatException on Search Criteria.");
                    UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR,this,METHOD,e);
                    Page retPage = new Page("/method/search_view.jsp", errorKeyList);
                    retPage.setForceReload(true);
                    if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                        UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
                    }
                    return retPage; 
            }

        }

        // Lock acquisition value must not exceed 10000
        if (_methodTrace.getSearchField() == 7)
        {
            // This parse succeeds because field 7 has already passed the whole-number test above.
            // Only an upper bound is checked, so 10000 is allowed and 10001 is rejected.
            long testVal = Long.parseLong(_methodTrace.getSearchCriteria());
            if (testVal > 10000L)
            {
                errorKeyList.add("method.methodtracesearch.EXCEED_LOCK_SEARCH_VALUE");
                if(UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                    UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0885E");
                }
                Page retPage = new Page("/method/search_view.jsp", errorKeyList);
                retPage.setForceReload(true);
                if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                    UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
                }
                return retPage;
            }
        }
        
        // Each case keeps only MethodTraceBean elements of the fragment, in fragment order. Cases
        // 1 to 4 keep a bean when its value is at least the criteria, so the bound is inclusive.
        switch(_methodTrace.getSearchField()) {
            case 1 :
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        // The criteria string is parsed again for every bean, although its value
                        // does not change inside the loop.
                        if(mtb.getDeltaClock() >= Long.parseLong(_methodTrace.getSearchCriteria())) ret.add(o);
                  }
                }
                break;
            case 2 :
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        if(mtb.getDeltaCpu() >= Double.parseDouble(_methodTrace.getSearchCriteria())) ret.add(o);
                  }
                }
                break;
            case 3 :
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        if(mtb.getElapsedClock() >= Long.parseLong(_methodTrace.getSearchCriteria())) ret.add(o);
                  }
                }
                break;
            case 4:
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        if(mtb.getElapsedCpu() >= Double.parseDouble(_methodTrace.getSearchCriteria())) ret.add(o);
                  }
                }
                break;
            case 5 :
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        // This is a case-sensitive substring test against the trimmed method type.
                        // The criteria itself is not trimmed, so a criteria with surrounding
                        // spaces matches only where those spaces occur inside the type.
                        if(mtb.getMethodType().trim().indexOf(_methodTrace.getSearchCriteria())!= -1) ret.add(o);
                  }
                }
                break;
            case 6 :
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        // This is the same trimmed, case-sensitive substring test as case 5,
                        // applied to the method name instead.
                        if(mtb.getMethodName().trim().indexOf(_methodTrace.getSearchCriteria())!= -1) ret.add(o);
                  }
                }
                break;
            case 7:
                double cpu_lock_diff = 0;
                int entryCounter =0, exitCounter=0;

                // Each table maps a running index, starting at 0, to a bean, so index order is
                // fragment order and the two counters give the table sizes.
                Hashtable lockEntries = new Hashtable();
                Hashtable lockExits = new Hashtable();

                for(int i=0;i<_trace.size();i++) {
                    Object o = _trace.get(i);
                    if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        // Lock entries and exits are recognised by comparing the trimmed method
                        // type with the message text that SessionInfo returns for these keys, so
                        // matching depends on that message lookup.
                        if (mtb.getMethodType().trim().equals(_sessionInfo.getMessage("sad.methodtraceaction.LOCK_ACQUISITION_ENTRY"))) {
                            lockEntries.put(new Integer(entryCounter),o);
                            entryCounter++;
                        } else if (mtb.getMethodType().trim().equals(_sessionInfo.getMessage("sad.methodtraceaction.LOCK_ACQUISITION_EXIT"))) {
                            lockExits.put(new Integer(exitCounter),o);
                            exitCounter++;
                        }
                    }
                }

                // pair every lock entry with the first unmatched lock exit at the same depth
                for (int entry = 0; entry < entryCounter; entry++) {
                    MethodTraceBean mtb = (MethodTraceBean)lockEntries.get(new Integer(entry));
                    // Exits are scanned from index 0 in fragment order, whether they come before
                    // or after the entry in the trace. An entry with no remaining exit at its
                    // depth produces no output.
                    for (int exit = 0; exit < exitCounter; exit++) {
                        if(lockExits.get(new Integer(exit)) != null) {
                            MethodTraceBean mtbExit = (MethodTraceBean)lockExits.get(new Integer(exit));
                            if (mtbExit.getDepth() ==  mtb.getDepth()) {
                                // The gap is taken from elapsed clock values. An entry at 100 with
                                // its exit at 350 gives 250, which passes a criteria of 200, so
                                // both beans are added, entry first.
                                cpu_lock_diff = mtbExit.getElapsedClock() - mtb.getElapsedClock();
                                if (cpu_lock_diff >= Double.parseDouble(_methodTrace.getSearchCriteria())) {
                                    ret.add(mtb);
                                    ret.add(mtbExit);
                                }
                                // The exit is consumed even when the gap is below the criteria, so
                                // it can never pair with a later entry; the null check above then
                                // skips its index.
                                lockExits.remove(new Integer(exit));
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                for(int i=0;i<_trace.size();i++) {
                  Object o = _trace.get(i);
                  if(o instanceof MethodTraceBean) {
                        MethodTraceBean mtb = (MethodTraceBean)o;
                        // Field 0, and any field number outside 1 to 7, lists every trace bean
                        // unfiltered.
                        ret.add(o);
                  }
                }
                break;
            
        }
        
        // Sorting happens after filtering, so the comparator sees only matching beans; it receives
        // the sort field, the order and the request.
        Collections.sort(ret,new MethodTraceBeanComparator(_methodTrace.getSortField(),_methodTrace.getSortOrder(),request));
        
        _methodTrace.setMatchingRecords(ret);
        // Matching records are stored before the paging values are applied. Absent paging
        // parameters keep MethodTrace's current page and page size, and a non-numeric value throws
        // NumberFormatException out of this method.
        _methodTrace.setAltPage(request.getParameter("page") == null ? _methodTrace.getCurrentPage() : Integer.parseInt(request.getParameter("page")));
        _methodTrace.setAltPerPage(request.getParameter("perPage") == null ? _methodTrace.getNumPerPage() : Integer.parseInt(request.getParameter("perPage")));
        
        Page retu = new Page("/method/search_view.jsp");
        // Every search view this method returns is marked for forced reload, including the error
        // pages.
        retu.setForceReload(true);

        if(UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return retu;
    }

}
