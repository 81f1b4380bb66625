/*
 * Holds the paging state and display labels for one capacity report: current page, rows per page,
 * and the zero-based index of the first row on that page, over a result list. The page and
 * first-row setters recompute each other so the two stay consistent, and the remaining getters
 * derive page counts, link windows and the "records x–y of z" header from those three values and
 * the list size. Metric codes 0 to 12 are turned into localized axis and graph labels; any other
 * code yields an empty string.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.StringUtil;
import com.welnomex.ve.common.SessionInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DisplayReportPage {

  private int _currentPage;
 
  private int _numPerPage;
 
  /**
   * Zero-based index of the first record shown on the current page.
   */
  private int _currentRecord;
 
  /**
   * Must be set before any count, page or header getter is called, since they all read its size.
   */
  private ArrayList resultList;
 
  private SessionInfo _sessionInfo;
 
  private String graphTitle;
 
  private String xMetric;
 
  private String yMetric;
 
  private String serverName;
 
  private String reportName;
 
  private String reportPeriod;
 
  public int getCurrentPage() {
    return _currentPage;
  }

  /**
   * Sets the first record to (page - 1) * perPage; page 3 with 20 per page gives record 40.
   */
  public void setCurrentPage(int val) {
    _currentPage = val;
    // the current record should only be changed by a page change
    _currentRecord = _currentPage * _numPerPage - _numPerPage;
  }

  public int getNumPerPage() {
    return _numPerPage;
  }

  /**
   * Keeps the current first record on screen by moving to the page containing it: record 45 with a
   * new size of 20 gives page 45/20+1 = 3 and first record 40. A size of zero or less resets size,
   * page and record all to 0.
   */
  public void setNumPerPage(int val) {
    if (val > 0) {
      _numPerPage = val;
      // the page should only be changed by a change in 
      _currentPage = (_currentRecord / _numPerPage) + 1;
      // the current record, or by changing the records per page
      _currentRecord = _currentPage * _numPerPage - _numPerPage;
    } else {
      _numPerPage = 0;
      _currentPage = 0;
      _currentRecord = 0;
    }
  }

  public int getFirstRecordOnPage() {
    return _currentRecord;
  }

  public void setFirstRecordOnPage(int val) 
  {
    _currentRecord = val;
  }

  /**
   * Total number of records in the result list.
   */
  public int getRecordCount() {
    return resultList.size();
  }

  public void setResultList(ArrayList arr) {
    resultList = arr;
  }

  public void setSessionInfo(SessionInfo sessionInfo) {
    _sessionInfo = sessionInfo;
  }

  public boolean hasPrevious() {
    return (getCurrentPage() > 1);
  }

  public boolean hasNext() {
    return (getCurrentPage() < getNumPages());
  }

  /**
   * Rounds up when the division leaves a remainder: 45 records at 20 per page give 2.25, which
   * exceeds 2, so 3 pages are returned; 40 records give exactly 2.
   */
  public int getNumPages() {
  	
  	if (getRecordCount() == 0){
  		return 0;
  	}
  	if (((float) getRecordCount() / getNumPerPage()) > (getRecordCount() / getNumPerPage()))
  		return ((getRecordCount() / getNumPerPage()) + 1);
  	
  	return (getRecordCount() / getNumPerPage());
  }

  /**
   * The end index is exclusive and is capped at the record count: first record 40 with 20 per page
   * gives 60, which becomes 45 when there are 45 records.
   */
  public int getLastRecordOnPage() {
  
  	if (_currentRecord + _numPerPage > getRecordCount() ) 
  		return getRecordCount();
  	else
  		return (_currentRecord + _numPerPage);
  }

  /**
   * The page links form a window from four pages before to five after the current page, clipped to
   * 1 and to the page count; page 7 gives links 3 to 12 when enough pages exist.
   */
  public int getFirstLinkPage() {
    return (_currentPage - 4 < 1) ? 1 : (_currentPage - 4);
  }

  public int getLastLinkPage() {
    return (_currentPage + 5 > getNumPages()) ? getNumPages() : (_currentPage + 5);
  }

  /**
   * The first record is shifted to one-based while the exclusive end is used as is, so records 40
   * to 44 display as "41", "45" of "45".
   */
  public String getPaginationHeader() throws Exception {
    Object[] params = { String.valueOf(getFirstRecordOnPage() + 1), String.valueOf(getLastRecordOnPage()),
        String.valueOf(getRecordCount()) };
   
    // escape single quotes so MessageFormat keeps them literally
    String pattern = StringUtil.replace(_sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage"), "'", "''");
    return MessageFormat.format(pattern,params);
  }


  public String getXMetric() {
   return xMetric;
  }

  public void setXMetric(int metric, SessionInfo sessionInfo){
   this.xMetric = getMetricName(metric, sessionInfo);
  }

  public String getYMetric() {
   return yMetric;
  }

  public void setYMetric(int metric, SessionInfo sessionInfo){
   this.yMetric = getMetricName(metric, sessionInfo);
  }

  public String getGraphTitle() {
   return graphTitle;
  }

  /**
   * The y-axis metric title fills the first placeholder and the x-axis title the second. Quotes in
   * the message are doubled so MessageFormat prints them literally instead of treating them as
   * quoting.
   */
  public void setGraphTitle(int metric1, int metric2, SessionInfo sessionInfo){
   Object[] params = { getMetricTitle(metric2, sessionInfo), getMetricTitle(metric1,sessionInfo)};
   String str = StringUtil.replace(sessionInfo.getMessage("report.trendreport.vs"), "'", "''");
   graphTitle = (String) MessageFormat.format( str, params );
  }

  public String getReportPeriod() {
   return reportPeriod;
  }

  public void setReportPeriod(String repPeriod){
   this.reportPeriod = repPeriod;
  }

  public String getReportName() {
   return reportName;
  }

  public void setReportName(String repName){
   this.reportName = repName;
  }

  public String getServerName() {
   return serverName;
  }

  public void setServerName(String server){
   this.serverName = server;
  }
  
  /**
   * Maps a metric code to its localized report-title label; codes outside 0 to 12 return an empty
   * string.
   */
  public String getMetricName(int metric, SessionInfo sessionInfo){
     String metricName = "";
 
   switch(metric){
    case 0: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.throughput");
  break;
    case 1: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.users");
  break;
    case 2: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.systemcpu");
  break;
    case 3: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.jvmcpu");
  break;
    case 4: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.systemmemory");
  break;
    case 5: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.jvmmemory");
  break;
    case 6: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.virtualmemory");
  break;
          case 7: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.diskspace");
  break;
          case 8: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.diskio");
  break;            
          case 9: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.networkio");
  break;  
          case 10: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.threadpool");
  break;
          case 11: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.connectionpool");
  break;
          case 12: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.responsetime");
  break;
             
   
   }
   return metricName;
  }
  
  /**
   * Same code mapping as getMetricName but uses the shorter graph-title message keys, which
   * setGraphTitle uses for the chart heading.
   */
  public String getMetricTitle(int metric, SessionInfo sessionInfo){
     String metricName = "";
 
     switch(metric){
    case 0: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.throughput");
  break;
    case 1: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.users");
  break;
    case 2: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.systemcpu");
  break;
    case 3: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.jvmcpu");
  break;
    case 4: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.systemmemory");
  break;
    case 5: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.jvmmemory");
  break;
    case 6: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.virtualmemory");
  break;
          case 7: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.diskspace");
  break;
          case 8: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.diskio");
  break;            
          case 9: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.networkio");
  break;  
            case 10: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.threadpool");
  break;
            case 11: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.connectionpool");
  break;
            case 12: metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.responsetime");
  break;  
        }
  
  return metricName;
 }
  
  
}
