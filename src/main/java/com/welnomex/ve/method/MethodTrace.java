package com.welnomex.ve.method;

import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.method.BreadCrumbBean;
import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** 
 * The MethodTrace JavaBean contains trace information for a report
 * the beans fields can be accessed using standard JavaBean accessor methods
 */
public class MethodTrace implements Serializable
{
	/**
	 * Session-held state for one transaction trace. It covers the primary method list,
	 * asynchronous fragments keyed by string, and two independent pagers: the primary report and
	 * the secondary search-result page.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
	"5724-L62\n\n" + "\n(C) Copyright Acme Ltd. 2005 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
	"\n@(#)65   1.6   octigate.web/src/java/com/welnomex/ve/method/MethodTrace.java, am_octigate.web, itcam61_refresh, 20071106122007 8/16/05 13:37:46\n";
	
	/**
	 * static values for the <code>recordSource</code> field
	 */
	public static final int    SAD_RECORD_SOURCE = 7000;
	public static final int    PAR_RECORD_SOURCE = 7001;
	public static final int   TRAP_RECORD_SOURCE = 7002;
	public static final int SAM_PAR_RECORD_SOURCE = 7003;
	public static final int SAM_INFLIGHT_RECORD_SOURCE = 7004;
	public static final int IMS_INFLIGHT_RECORD_SOURCE = 7005;
	public static final int IMS_PAR_RECORD_SOURCE = 7006;
        /**
         * Default value for <code>resTimeThreshold</code> field
         */
    	public static final long RES_TIME_THRESHOLD_DEFAULT = 5;
        /**
         * Default value for <code>cpuThreshold</code> field
         */
	    public static final double CPU_TIME_THRESHOLD_DEFAULT = 5;
        /**
         * Record source the trace data is from
         */
	    private int _recordSource;
        /**
         * Transaction requestID
         */
    	private int _requestId;
        /**
         * Message tag associated with this trace
         */
    	private String _messageTag;
        /**
         * Platform name of the root of the trace
         */
    	private String _rootPlatform;
        /**
         * Nesting summary of the transaction
         */
        private ArrayList  _nestingSummary;
        /**
         * Slowest components in the transaction
         */
        private ArrayList  _slowestComponents;        
        /**
         * Threshold value for highlighting slow response time
         */
       private long  _resTimeThreshold;
       /**
        * Threshold value for highlighting high CPU usage
        */
       private double  _cpuThreshold;
       /**
        * Method trace records of the transaction
        */
       private ArrayList _methodList;
       /**
        * Indicator that a transaction trace is complete
        */
       private boolean _complete = true;
       /**
        * Current depth - the current method being displayed
        */
       private int _currentDepth;       
       /**
        * Current entry number in the method list
        */
       private int _currentEntry;       
       /**
        * Current exit number in the method list
        */
       private int _currentExit;       
       /**
        * Current total resptime for the displayed set of records
        */
       private long _currentResTime;
       /**
        * Current total cpu time for the displayed set of records
        */
       private double _currentCpuTime;
       /**
        * Report detail records being displayed
        */
       private ArrayList _currentReport;
       /**
        * Bread Crumb trail of the report detail records being displayed
        */
       private ArrayList _breadCrumbs;
       /**
        * Current nesting summary
        */
       private ArrayList _currentNestingSummary;
       /**
        * Current slow res time summary
        */
       private ArrayList _currentSlowResTime;
       /**
        * Current slow cpu time summary
        */
       private ArrayList _currentSlowCpuTime;
       
       /**
        * is the trace data from an SAM source or not
        */
       private boolean _sam = false;
       
       /**
        * Composite summary of method entry and exit records
        */
       private ArrayList _compositeSummary;
       
       /**
        * CICS detected
        */
       private boolean _cics;
       
       /**
        * WBI detected
        */
       private boolean _wbi;
       
       /**
        * array of header information for the report
        */
       private ArrayList _header;
       
       /**
        * Current page number being displayed for the primary report page
        */
       private int _currentPage;
       
       /**
        * Number of records per page on the Report page
        */
       private int _numPerPage;
       
       /**
        * First Record number on the current page
        */
       private int _currentRecord;
       
       /**
        * Current page number being displayed for the secondary report page
        */
       private int _altPage;
       
       /**
        * Current Record number on the page - secondary page
        */
       private int _altRecord;
       
       /**
        * Number of records per page on the secondary Report page.
        */
       private int _altPerPage;
       
       /**
        * Session info bean 
        */
      private SessionInfo _sessionInfo;
      
      /**
       * List to hold matching method Trace records from a text search
       */
       private ArrayList _matchingRecords;
       
       /**
        * Field to search on
        */
       private int _searchField;
       
       /**
        * Field to sort on
        */
       private int _sortField;
       
       /**
        * Text to search for in the field
        */
       private String _searchCriteria;
       
       /**
        * Sort order
        */
       private int _sortOrder;
       
       /**
        * hash table of async traces
        */
       private HashMap _traces = new HashMap();    
       
       /**
        * hash table of server info
        */
       private HashMap _serverInfo = new HashMap();    
       
       /**
        * Field identifiers for IMS traces
        */
       public static final int IMS_FIELD_SEQ                  = 9000;
       public static final int IMS_FIELD_DELTA_ELAPSED_TIME   = 9001;
       public static final int IMS_FIELD_ELAPSED_TIME         = 9002;
       public static final int IMS_FIELD_DESTINATION_NAME     = 9003;
       public static final int IMS_FIELD_REGION               = 9004;
       public static final int IMS_FIELD_EVENT_TYPE           = 9005;
       
       /**
        * Column ids for standard traces. MethodTraceBeanComparator switches on these values to
        * pick the sort key.
        */
       public static final int  STANDARD_FIELD_SEQ            = 0;
       public static final int  STANDARD_FIELD_EVENT_TYPE     = 5;
       public static final int  STANDARD_FIELD_EVENT_DATA     = 6;
       public static final int  STANDARD_FIELD_ELAPSED_TIME   = 3;
       public static final int  STANDARD_FIELD_CPU_TIME       = 4;
       public static final int  STANDARD_FIELD_DELTA_ELAPSED_TIME = 1;
       public static final int  STANDARD_FIELD_DELTA_CPU_TIME = 2;
       public static final int  STANDARD_FIELD_DEPTH          = 7;
       public static final int  STANDARD_FIELD_LOCK_TIME      = 7;
       
       /**
        * Ascending sort order
        */
       public static final int SORT_ORDER_ASCENDING = 0;
       
       /**
        * Descending sort order
        */
       public static final int SORT_ORDER_DESCENDING = 1;
       
       public void setRecordSource(int val){_recordSource = val;}
       public void setRequestId(int val){_requestId = val;}
       public void setMessageTag(String val){_messageTag = val;}
       public void setComplete(boolean val){_complete = val;}
       /**
        * Replacing a list here also replaces what the matching add method appends to. A null list
        * makes those add methods throw.
        */
       public void setNestingSummary(ArrayList arr){_nestingSummary = arr;}
       public void setSlowestComponents(ArrayList arr){_slowestComponents = arr;}
       public void setResTimeThreshold(long val){_resTimeThreshold = val;}
       public void setCpuThreshold(double val){_cpuThreshold = val;}
       public void setMethodList(ArrayList arr){_methodList = arr;}
       public void setCurrentDepth(int val){_currentDepth = val;}
       public void setCurrentEntry(int val){_currentEntry = val;}
       public void setCurrentExit(int val){_currentExit = val;} 
       public void setCurrentResTime(long val){_currentResTime = val;} 
       public void setCurrentCpuTime(double val){_currentCpuTime = val;} 
       public void setCurrentReport(ArrayList arr){_currentReport = arr;}
       public void setBreadCrumbs(ArrayList arr){_breadCrumbs = arr;}
       public void setCurrentNestingSummary(ArrayList arr){_currentNestingSummary = arr;}
       public void setCurrentSlowResTime(ArrayList arr){_currentSlowResTime = arr;}
       public void setCurrentSlowCpuTime(ArrayList arr){_currentSlowCpuTime = arr;}
       public void setCompositeSummary(ArrayList arr){_compositeSummary = arr;}
       public void setSam(boolean val){_sam = val;}
       public void setCics(boolean val){_cics = val;}
       public void setWBI(boolean val){_wbi = val;}
       public void setRootPlatform(String val){_rootPlatform = val;}
       public void setHeader(ArrayList val){_header = val;}
       
       public int getRecordSource(){return _recordSource;}
       public int getRequestId(){return _requestId;}
       public boolean getComplete(){return _complete;}
       public boolean isSam(){return _sam;}
       public boolean isCics(){return _cics;}
       public boolean isWBI(){return _wbi;}
       public String getRootPlatform(){return _rootPlatform;}
       public ArrayList getNestingSummary(){return _nestingSummary;}
       public ArrayList getSlowestComponents(){return _slowestComponents;}
       public long getResTimeThreshold(){return _resTimeThreshold;}
       public double getCpuThreshold(){return _cpuThreshold;}
       public ArrayList getMethodList(){return _methodList;}
       public int getCurrentDepth(){return _currentDepth;}
       public int getCurrentEntry(){return _currentEntry;}
       public int getCurrentExit(){return _currentExit;}
       public long getCurrentResTime(){return _currentResTime;}
       public double getCurrentCpuTime(){return _currentCpuTime;}
       public ArrayList getCurrentReport(){return _currentReport;} 
       public ArrayList getBreadCrumbs(){return _breadCrumbs;}
       public ArrayList getCurrentNestingSummary(){return _currentNestingSummary;}
       public ArrayList getCurrentSlowResTime(){return _currentSlowResTime;}
       public ArrayList getCurrentSlowCpuTime(){return _currentSlowCpuTime;}
       public ArrayList getCompositeSummary(){return _compositeSummary;}
       
       public void addNestingSummary(Object o)
       {
       	_nestingSummary.add(o);
       }
       
       public void addSlowComponent(Object o)
       {
       	_slowestComponents.add(o);
       }
       
       public void addMethodToList(Object o)
       {
       	_methodList.add(o);
       }
       
       public void addBreadCrumb(Object o)
       {
       	_breadCrumbs.add(o);
       }
       
       public void sortBreadCrumbs()
       {
       	Collections.sort(_breadCrumbs);
       }
       
       public void removeBreadCrumb(int index)
       {
       	_breadCrumbs.remove(index);
       }
       
       public int getBreadCrumbSize()
       {
       	return _breadCrumbs.size();
       }
       
       public BreadCrumbBean getBreadCrumb(int index)
       {
       	return (BreadCrumbBean)_breadCrumbs.get(index);
       }
       
       public ArrayList getHeader(){return _header;}
       
       public int getCurrentPage(){return _currentPage;}
       /**
        * Stores a one-based page and derives the zero-based first record. For example, page 3 at
        * 20 per page gives record 40.
        */
       public void setCurrentPage(int val)
       {
       	_currentPage = val;
       	_currentRecord = (_currentPage * _numPerPage) - _numPerPage;
       }
       
       public int getAltPage(){return _altPage;}
       /**
        * Same rule as setCurrentPage, but for the secondary pager: page 2 at 15 per page gives
        * record 15.
        */
       public void setAltPage(int val)
       {
       	_altPage = val;
       	_altRecord = (_altPage * _altPerPage) - _altPerPage;
       }
       
       public int getNumPerPage(){return _numPerPage;}
       public void setNumPerPage(int val)
       {
       	// Moves to the page that contains the current first record and snaps to that page's start.
       	// For example, record 45 at 20 per page gives page 3 and record 40. A size of zero or less
       	// resets the page size, the page and the record to 0.
       	if(val > 0)
       	{
       		_numPerPage = val;
       		_currentPage = (int)(_currentRecord/_numPerPage) + 1;
       		_currentRecord = (_currentPage * _numPerPage) - _numPerPage;
       	}
       	else
       	{
       		_numPerPage = 0;
       		_currentPage = 0;
       		_currentRecord = 0;
       	}
       }
       
       public int getAltPerPage(){return _altPerPage;}
       public void setAltPerPage(int val)
       {
       	// Same re-paging rule as setNumPerPage, applied to the secondary pager's fields.
       	if(val > 0)
       	{
       		_altPerPage = val;
       		_altPage = (int)(_altRecord/_altPerPage) + 1;
       		_altRecord = (_altPage * _altPerPage) - _altPerPage;
       	}
       	else
       	{
       		_altPerPage = 0;
       		_altPage = 0;
       		_altRecord = 0;
       	}
       }
       
       public int getFirstRecordOnPage(){return _currentRecord;}
       public void setFirstRecordOnPage(int val){_currentRecord = val;}
       
       public int getAltFirstRecord(){return _altRecord;}
       public void setAltFirstRecord(int val){_altRecord = val;}
       
       public int getRecordCount(){return _methodList.size();}
       /**
        * A null, empty or "null" key counts the primary list. Any other key must have been added
        * with addAsyncTrace; an unknown key yields no list and the size call throws.
        */
       public int getRecordCount(String key) throws Exception
       {
	           if(key == null || key.length() == 0 || key.equals("null") )
	           {
	           	return getRecordCount();
	           }
	           else
	           {
	           	return getAsyncTrace(key).size();
	           }
       }
       
       /**
        * _matchingRecords stays null until setMatchingRecords is called, so every secondary-pager
        * count needs that call first.
        */
       public int getAltRecordCount(){return _matchingRecords.size(); }
       
       public void setSessionInfo(SessionInfo sessionInfo){_sessionInfo = sessionInfo;}
       
       public boolean hasPrevious()
       {
       	return (getCurrentPage() > 1);
       }
       
       public boolean altHasPrevious()
       {
       	return (getAltPage() > 1);
       }
       
       public boolean hasNext()
       {
       	// Never true while the page size is 0, because getNumPages then returns 0.
       	return (getCurrentPage() < getNumPages());
       }
       
       public boolean hasNext(String key) throws Exception
       {
	       if(key == null || key.length() == 0 || key.equals("null") )
	       {
	       	return hasNext();
	       }
	       else
	       {
	       	// The keyed variants share the primary page number and first record. Only the record
	       	// count comes from the keyed fragment.
	       	return (getCurrentPage() < getNumPages(key));
	       }
       }
       
       public boolean altHasNext()
       {
       	return (getAltPage() < getAltNumPages());
       }
       
       public int getNumPages()
       {
       	// Rounds up by hand. For example, 45 records at 20 per page: 45/20 is 2, which is less
       	// than 2.25, so the result is 3 pages. Exactly 40 records gives 2 pages. Empty data or an
       	// unset page size gives 0.
       	if(getRecordCount() == 0 || getNumPerPage() <= 0)
       	{
       		return 0;
       	}
       	else if (getRecordCount()/getNumPerPage() < (float)getRecordCount()/getNumPerPage())
       	{
       		return (int)getRecordCount()/getNumPerPage() + 1;
       	}
       	else
       	{
       		return (int)getRecordCount()/getNumPerPage();
       	}
       }

       public int getNumPages(String key) throws Exception
       {
	       if(key == null || key.length() == 0 || key.equals("null") )
	       {
	       	return getNumPages();
	       }
	       else
	       {
		       	// Same round-up as getNumPages, counted over the keyed fragment.
		       	// getRecordCount(key) is called again in each branch.
		       	if(getRecordCount(key) == 0 || getNumPerPage() <= 0)
		       	{
		       		return 0;
		       	}
		       	else if (getRecordCount(key)/getNumPerPage() < (float)getRecordCount(key)/getNumPerPage())
		       	{
		       		return (int)getRecordCount(key)/getNumPerPage() + 1;
		       	}
		       	else
		       	{
		       		return (int)getRecordCount(key)/getNumPerPage();
		       	}
	       }
       }
       
       public int getAltNumPages()
       {
       	// Same round-up as getNumPages, applied to the search matches and the secondary page size.
       	if(getAltRecordCount() == 0 || getAltPerPage() <= 0)
       	{
       		return 0;
       	}
       	else if (getAltRecordCount()/getAltPerPage() < (float)getAltRecordCount()/getAltPerPage())
       	{
       		return (int)getAltRecordCount()/getAltPerPage() + 1;
       	}
       	else
       	{
       		return (int)getAltRecordCount()/getAltPerPage();
       	}
       }
       
       public int getLastRecordOnPage()
       {
       	// Returns the one-based number of the last record shown, capped at the total. For example,
       	// first record 40, 20 per page and 45 records gives 45.
       	return (_currentRecord + _numPerPage) > getRecordCount() ? getRecordCount() : (_currentRecord + _numPerPage);	
       }
       
       public int getLastRecordOnPage(String key) throws Exception
       {
	       if(key == null || key.length() == 0 || key.equals("null") )
	       {
	       	return getLastRecordOnPage();
	       }
	       else
	       {
	       	return (_currentRecord + _numPerPage) > getRecordCount(key) ? getRecordCount(key) : (_currentRecord + _numPerPage); 
	       }
       }
       
       public int getAltLastRecordOnPage()
       {
       	// Capped the same way as getLastRecordOnPage, using the secondary pager's fields.
       	return (_altRecord + _altPerPage) > getAltRecordCount() ? getAltRecordCount() : (_altRecord + _altPerPage);	
       }
       
       /**
        * Return the first page to display in the set of links:
        * 4 pages before the selected page, but not less than 1
        */
       public int getFirstLinkPage()
       {
       	// For example, page 2 gives 1 and page 10 gives 6.
       	return (_currentPage - 4) < 1 ? 1 : _currentPage - 4;
       }
       
       /**
        * Return the last page for the set of links:
        * 5 pages after the selected page, but not more than the number of pages
        */
       public int getLastLinkPage()
       {
       	// For example, page 10 with 12 pages gives 12, and page 3 with 20 pages gives 8.
       	return (_currentPage + 5) > getNumPages() ? getNumPages() : (_currentPage + 5);
       }
       
       /**
        * Return the last page for the set of links:
        * 5 pages after the selected page, but not more than the number of pages
        */
       public int getLastLinkPage(String key) throws Exception
       {
	       if(key == null || key.length() == 0 || key.equals("null") )
	       {
	       	return getLastLinkPage();
	       }
	       else
	       {
	       	return (_currentPage + 5) > getNumPages(key) ? getNumPages(key) : (_currentPage + 5);
	       }
       }
       
       /**
        * Return the first page to display in the set of links:
        * 4 pages before the selected page, but not less than 1
        */
       public int getAltFirstLinkPage()
       {
       	return (_altPage - 4) < 1 ? 1 : _altPage - 4;
       }
       
       /**
        * Return the last page for the set of links:
        * 5 pages after the selected page, but not more than the number of pages
        */
       public int getAltLastLinkPage()
       {
       	return (_altPage + 5) > getAltNumPages() ? getAltNumPages() : (_altPage + 5);
       }
       
       /**
        * Get the pagination header info
        */
       public String getPaginationHeader() throws Exception
       {
		   // The first record is shown one-based. For example, record 40 appears as 41, giving a
		   // header such as 41, 60, 120.
		   String param1 = StringUtil.replace(String.valueOf(getFirstRecordOnPage()+1),"'","''");
		   String param2 = StringUtil.replace(String.valueOf(getLastRecordOnPage()),"'","''");
		   String param3 = StringUtil.replace(String.valueOf(getRecordCount()),"'","''");
		   Object[] params = new Object[] {param1,param2,param3};
       	   // _sessionInfo must have been set with setSessionInfo before any pagination header is
       	   // built.
       	   String sessionStr = _sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage");
		   // MessageFormat treats a single quote as the start of quoted text. Doubling the quotes
		   // makes any apostrophe in the message print literally instead of hiding the {0} to {2}
		   // placeholders.
		   sessionStr = StringUtil.replace(sessionStr,"'","''");
	   	   return MessageFormat.format(sessionStr,params);
       }
       
       /**
        * Get the pagination header info
        */
       public String getPaginationHeader(String key) throws Exception
       {
	       if(key == null || key.length() == 0 || key.equals("null") )
	       {
	       	return getPaginationHeader();
	       }
	       else
	       {
			   // Only the last record and the total come from the keyed fragment; the first record
			   // is the shared primary one.
			   String param1 = StringUtil.replace(String.valueOf(getFirstRecordOnPage()+1),"'","''");
			   String param2 = StringUtil.replace(String.valueOf(getLastRecordOnPage(key)),"'","''");
			   String param3 = StringUtil.replace(String.valueOf(getRecordCount(key)),"'","''");
			   Object[] params = new Object[] {param1,param2,param3};
	       	   String sessionStr = _sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage");
			   sessionStr = StringUtil.replace(sessionStr,"'","''");
		   	   return MessageFormat.format(sessionStr,params);
	       }
       }

       /**
        * Get the pagination header info for the secondary page
        */
       public String getAltPaginationHeader() throws Exception
       {
		   String param1 = StringUtil.replace(String.valueOf(getAltFirstRecord()+1),"'","''");
		   String param2 = StringUtil.replace(String.valueOf(getAltLastRecordOnPage()),"'","''");
		   String param3 = StringUtil.replace(String.valueOf(getAltRecordCount()),"'","''");
	       	String sessionStr = _sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage");
	   		sessionStr = StringUtil.replace(sessionStr,"'","''");
		   	Object[] params = new Object[] {param1,param2,param3};
	   	   	return MessageFormat.format(sessionStr,params);
       }
       
       public ArrayList getMatchingRecords()
       {
       	return _matchingRecords;
       }

       public void setMatchingRecords(ArrayList val)
       {
       	_matchingRecords = val;
       }
       
       public int getSearchField()
       {
       	return _searchField;
       }

       public void setSearchField(int val)
       {
		_searchField = val;
       }
       
       public String getSearchCriteria()
       {
       	return _searchCriteria;
       }

       public void setSearchCriteria(String val)
       {
       	_searchCriteria = val;
       }

       public int getSortField()
       {
       	return _sortField;
       }

       public void setSortField(int val)
       {
		_sortField = val;
       }
       
       public int getSortOrder()
       {
       	return _sortOrder;
       }

       public void setSortOrder(int val)
       {
		_sortOrder = val;
       }
       
       /**
        * get the specified asynchronous method trace
        */
       public ArrayList getAsyncTrace(String key) throws Exception
       {
       		// Returns null for a key that was never added.
       		ArrayList trace = (ArrayList)_traces.get(key);
       		return trace;
       }
 		
       /**
        * add a new asynchronous method trace
        */
       public void addAsyncTrace(String key, ArrayList trace) throws Exception
       {
       	 	// Adding under an existing key replaces that fragment.
       	 	_traces.put(key, trace);
       }
       
       /**
        * return a specific method trace for the requested key
        * null key returns the stored primary trace
        */
       public ArrayList getTraceFragment(String key) throws Exception
       {
       	// A null, empty or "null" key means the primary method list, matching the key rule used by
       	// the pagination methods.
       	if(key == null || key.length() == 0 || key.equals("null") )
       	{
       		return _methodList;
       	}
       	else
       	{
           	return (ArrayList)_traces.get(key);
       	}
       }
       
       /**
        * get number of traces
        */
       public int getNumTraces()
       {
       		return _traces.size();
       }
       		
       /**
        * add server info
        */
       public void addServerInfo(String key, String info) throws Exception
       {
       	 	_serverInfo.put(key, info);
       }
       
       /**
        * return the specified server info
        */
       public String getServerInfo(String key) throws Exception
       {
       		if(key == null || key.length() == 0 || key.equals("null") )
       		{
       			// A blank or "null" key looks up the entry stored under a null key. HashMap allows
       			// a null key, so such info has to be added with a null key to be found.
       			return (String)_serverInfo.get(null);
       		}
       		else
       		{
       			return (String)_serverInfo.get(key);
       		}
       }
       
       /**
        *  constructor - initializes array list attributes
        */
       public MethodTrace()
       {
           // Lists are created up front so the add methods work right away. _matchingRecords,
           // _header, _compositeSummary and _sessionInfo are not created here. The page size stays
           // 0, so the primary pager reports 0 pages until setNumPerPage is called with a positive
           // value.
           _nestingSummary = new ArrayList();
           _slowestComponents = new ArrayList();
           _methodList = new ArrayList();
           _currentNestingSummary = new ArrayList();
           _currentSlowResTime = new ArrayList();
           _currentSlowCpuTime = new ArrayList();
           _currentEntry = 0;
           // The same 999999999 upper bound is used as the query range in MethodSummaryAction.
           _currentExit = 999999999;
           _currentDepth = 0;
           _currentReport = new ArrayList();
           _breadCrumbs = new ArrayList();
           _rootPlatform = "";
           setResTimeThreshold(RES_TIME_THRESHOLD_DEFAULT);
           setCpuThreshold(CPU_TIME_THRESHOLD_DEFAULT);
       }

    
}
