package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * The Analysis class holds the definition of an analysis and produces instances
 * of report classes for it.
 * 
 * When an instance of analysis is created, it is established with an initial
 * definition. Each later definition is merged into the current one, which clears
 * the cached reports so that they are regenerated on the next request.
 * 
 * Report types:
 * <ul>
 *   <li>TYPE_REQUEST - a trend report.
 *   <li>TYPE_METHOD - a decomposition report.
 *   <li>TYPE_SQL - a detail report.
 * </ul>
 * Any other report type is rejected with an AnalysisException.
 * 
 */
public abstract class Analysis implements Serializable {
private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

  /**
   * These values double as indexes into the report cache, so they must stay within 0 to
   * TYPE_APP_SERVER.
   */
  public final static int TYPE_REQUEST = 0;
  public final static int TYPE_METHOD = 1;
  public final static int TYPE_SQL = 2;
  public final static int TYPE_AVAILABILITY = 3;
  public final static int TYPE_APP_SERVER = 4;
  
  private  AnalysisDefinition _definition;
  /**
   * Holds one cached report per type constant, so the length follows the highest constant.
   */
  private  Report[] _reportCache = new Report[TYPE_APP_SERVER + 1];
/**
 * Sets the definition if there is none yet; otherwise merges the given definition
 * into the current one and clears the report cache.
 * 
 */
public void updateDefinition(AnalysisDefinition definition) throws AnalysisException {
  // The first definition is stored as given, not copied, so later merges also change the caller's
  // object.
  if(_definition == null){
    _definition = definition;
    return;
  }
  // A null definition fails here once one is set. Cached reports were built from the old
  // parameters, so they are dropped below.
  _definition.merge(definition);
  //clear the cache
  for(int i =0; i < _reportCache.length; i++) { _reportCache[i] = null; }
}
/**
 * Returns the current definition.
 */
public AnalysisDefinition getDefinition() {
  return _definition;
}
/**
 * Gets a report of a given type for the current definition of the analysis,
 * using the cached report if there is one.
 * 
 */
public Report getReport(int reportType, HttpSession session) throws AnalysisException{
  return getReport(reportType, false, session);
}
/**
 * Gets a report of a given type for the current definition of the analysis.
 * The report is created if it is not cached or if refresh is set.
 * 
 */
public Report getReport(int reportType, boolean refresh, HttpSession session) throws AnalysisException{
  // Types outside 0 to 4 throw ArrayIndexOutOfBoundsException here, while types 3 and 4 reach
  // createReport and get AnalysisException.
  if((_reportCache[reportType] == null) || refresh){
    _reportCache[reportType] = createReport(reportType, session);
  }
  return _reportCache[reportType];
}
/**
 * Creates a new report from the underlying performance metric data, based on 
 * the definition associated with the analysis, and for the specified report type.
 * 
 */
protected Report createReport(int reportType, HttpSession session) throws AnalysisException {
  // The session must be non-null, and its "sessionInfo" attribute must hold a SessionInfo or the
  // cast fails.
  switch(reportType){
     case(Analysis.TYPE_REQUEST) :
       return new TrendReport(getData(reportType), null, (SessionInfo)session.getAttribute("sessionInfo"));
    case(Analysis.TYPE_SQL) :
       return new DetailReport(getData(reportType), (SessionInfo)session.getAttribute("sessionInfo"));
   case(Analysis.TYPE_METHOD) :
       return new DecompositionReport(getData(reportType), session);
   default:{
     System.out.println("Oops, should not have gotten here!");
     throw new AnalysisException("Unknown Report Type");
    }
  }
}
protected abstract DataSet getData(int reportType) throws AnalysisException;
/**
 * A convenience method for constructing SQL fragments that filter data by date. This uses the dataBeginDate and
 * dataEndDate parameters if present in the definition objects. The fieldName parameter is the name of the field
 * within the metadata database that is to be used.
 * 
 * Constraints are included in the order that they are detected and joined with "and". Returns null if
 * neither parameter is present.
 * 
 */
protected String getDateFilterSQL(String fieldName){
	
    String returnValue = "";
    AnalysisDefinition definition = getDefinition();
    // Null and empty strings both count as absent. The bounds are strict, so rows equal to either
    // date are excluded.
    if(definition.getParameter("dataBeginDate")!= null && !"".equals(definition.getParameter("dataBeginDate"))){
      returnValue = returnValue + (returnValue.equals("") ? " " : " and ") + fieldName + " > '" + escapeLiteral(definition.getParameter("dataBeginDate")) + "' ";
    }
    if(definition.getParameter("dataEndDate")!= null && !"".equals(definition.getParameter("dataEndDate"))){
      returnValue = returnValue + (returnValue.equals("") ? " " : " and ")+ fieldName + " < '" + escapeLiteral(definition.getParameter("dataEndDate")) + "' ";
    }
    // With field t, begin B and end E this gives " t > 'B'  and t < 'E'  ".
    return (returnValue.equals("") ? null : returnValue + " ");
}
/**
 * Returns the text of a value for use inside a quoted SQL string literal, with quotes doubled.
 */
private static String escapeLiteral(Object value){
  // Non-string values use their String.valueOf text. For example, a'b becomes a''b, which SQL
  // reads back as a'b.
  String text = String.valueOf(value);
  StringBuffer buffer = new StringBuffer(text.length());
  for(int i = 0; i < text.length(); i++){
    char c = text.charAt(i);
    if(c == '\''){
      buffer.append('\'');
    }
    buffer.append(c);
  }
  return buffer.toString();
}
/**
 * A convenience method for SQL fragments that filter reports by servers. Currently no filter is
 * built and null is returned.
 * 
 */
protected String getServerFilterSQL(String fieldName){
  return null;
}
}
