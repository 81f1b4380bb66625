/*
 * Builds and runs one grouped aggregate query over METHOD rows to produce trend data for a chart.
 * The select list, grouping and ordering come from the GroupBy, the aggregate from
 * getMetricClause, and the row filters from RecordFilter and DateFilter; TEXTSTRING tables are
 * joined only when a request or method name filter needs them. The start and end times are the
 * only bound parameters, and the result set goes through SqlUtil.buildTrendDataSet and then
 * TrendUtil.massageDataSet with the same range.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class MethodTrendProc {

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Example Vendor\n\n\n"+
    "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\n"+
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n" +
    "@(#)33   1.1.1.6   octigate.web/src/java/com/welnomex/ve/report/sql/MethodTrendProc.java, am_octigate.web, itcam61 7/7/05 14:16:23\n";

  private static final String copyright =
    "(c) 2002 Sample Software Ltd.\nAll Rights Reserved\n";

	public static DataSet execute
  ( DbAccess _dba,
    String metric,
    GroupBy _groupBy,
    RecordFilter recordFilter,
    DateFilter dateFilter,
    Calendar startTimestamp,
    Calendar endTimestamp,
    SessionInfo sessionInfo
  ) throws SQLException {
  	// The request type ids used by the web service filter come from these two lookups rather than
  	// from constants.
  	InflightRequest inReq = GenericRequest.getInflightRequest();
  	PARRequest parReq = GenericRequest.getPARRequest();

    String sql = "";
    sql = "select ";
    sql += _groupBy.getXAxis();

    sql += ", " + getMetricClause( metric, _groupBy );

    sql += ", " + _groupBy.getSelectClause( "m.START_TIME" );
    // Two empty string columns, NA and SORTCOLUMN, and a row count per group follow the grouped
    // time column, giving six columns in all.
    sql += ", '' NA";
    sql += ", '' SORTCOLUMN";
    sql += ", count(*) SAMPLE_COUNT";
    sql += " from METHOD m ";

    // filter join
    if ( ! recordFilter.getRequestName().equals( "" ) ) {
      sql += ", TEXTSTRING rn ";
    }
    if ( ! recordFilter.getMethodName().equals( "" ) ) {
      // The class name table is joined only when Decomposition.parseClassName finds a non-empty
      // class part in the method name filter; otherwise only the method name is compared.
      if ( ! Decomposition.parseClassName(
            recordFilter.getMethodName() ).equals( "" ) ) {
        sql += ", TEXTSTRING cn ";
      }
      sql += ",  TEXTSTRING mn ";
    }

    sql += " where ";
    // Always qualify time range with Trends
    sql += " m.START_TIME >= ? ";
    sql += " and m.START_TIME < ? ";

    // filter where clause
    if ( ! recordFilter.getRequestName().equals( "" ) ) {
      sql += "and m.TOP_RN_ID = rn.ID ";
    }
    if ( ! recordFilter.getMethodName().equals( "" ) ) {
      if ( ! Decomposition.parseClassName(
        recordFilter.getMethodName() ).equals( "" ) ) {
        sql += "and m.CLASSNAME_ID = cn.ID ";
      }
      sql += "and m.METHODNAME_ID = mn.ID ";
    }

    // other filters
    sql += dateFilter.getWhereClause( "m.START_TIME" );
    sql += recordFilter.getProbeIdListWhereClause( "m.PROBEID" );

    // Name filters are written into the SQL as literals through SqlUtil.quotify, not bound; the
    // request name matches as a substring, while class and method names must match exactly.
    if ( ! recordFilter.getRequestName().equals( "" ) ) {
      sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify( recordFilter.getRequestName() ) + "%'";
    }
    if ( ! recordFilter.getRequestType().equals( "" ) ) {
    	// The request type filter must parse as an integer or parseInt throws
    	// NumberFormatException; when it equals the web service id from PARRequest, rows of either
    	// the client or the provider type from InflightRequest match.
    	if ( Integer.parseInt( recordFilter.getRequestType() ) == parReq.getRequestIdByType( "REQUEST_TYPE_WEB_SERVICE" ) )
    		sql += " and (( m.TOP_RTYPE = " + inReq.getRequestIdByType( "REQUEST_TYPE_WS_CLIENT" ) + ") or " +
    		       "( m.TOP_RTYPE = " + inReq.getRequestIdByType( "REQUEST_TYPE_WS_PROVIDER" ) + ")) ";
    	else
        sql += " and m.TOP_RTYPE = " + recordFilter.getRequestType();
    }
    if ( ! recordFilter.getMethodName().equals( "" ) ) {
      if ( ! Decomposition.parseClassName( recordFilter.getMethodName() ).equals( "" ) ) {
        sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify( Decomposition.parseClassName( recordFilter.getMethodName() ) ) + "'";
      }
      sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify( Decomposition.parseMethodName( recordFilter.getMethodName() ) ) + "'";
    }

    sql += " GROUP BY " + _groupBy.getGroupByClause( "m.START_TIME" );
    sql += " ORDER BY " + _groupBy.getOrderByClause( "m.START_TIME" );

    Connection conn = _dba.getDbConn();
    try {
    if ( ! _dba.usingOracle() ) {
      conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
    }
    DbPreparedStatement pstmt = _dba.prepareStatement( conn, sql );

    // Only the two time placeholders exist, so x ends at 3; a filter clause that added another
    // question mark would leave that parameter unset.
    int x = 1;

    pstmt.setTimestamp( x++, new Timestamp( startTimestamp.getTime().getTime() ) );
    pstmt.setTimestamp( x++, new Timestamp( endTimestamp.getTime().getTime() ) );

    ResultSet rs = pstmt.executeQuery();
    DataSet data = SqlUtil.buildTrendDataSet( rs, metric, sessionInfo );

    rs.close();
    pstmt.close();

    data = TrendUtil.massageDataSet( data, _groupBy, startTimestamp, endTimestamp, sessionInfo );

    return data;
    } finally {
      conn.close();
    }
  }  // execute()

  // aggregate expression with column alias for the chosen metric
  private static String getMetricClause( String metric, GroupBy _groupBy )
    throws SQLException {
    String clause = "";
    // Response time and CPU time average their columns under an alias matching the column name;
    // any other metric string goes to GroupBy.getThroughputClause with the REQUEST_ID and
    // START_TIME column names.
    if ( metric.equals( MetricConstants.METRIC_RESPONSE_TIME ) ) {
      clause = "avg(m.RESPONSE_TIME) RESPONSE_TIME";
    }
    else if ( metric.equals( MetricConstants.METRIC_CPU_TIME ) ) {
      clause = "avg(m.CPU_TIME) CPU_TIME";
    }
    else {
      clause = _groupBy.getThroughputClause( metric, "m.REQUEST_ID", "m.START_TIME" );
    }
    return clause;
  }

}
