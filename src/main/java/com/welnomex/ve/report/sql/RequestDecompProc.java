/*
 * Builds and runs one grouped SQL query over sampled request records. Each row gives a group id
 * and label, one metric, the sampled count, and a projected count. The grouping is chosen by the
 * decomposition: request name, request type, or server. execute builds the select, from, and where
 * parts in a fixed order. Private helpers that all test the same decomposition string keep the
 * select columns, the joined tables, and the group by list in step. Filter fragments come from
 * RecordFilter, DateFilter, and GroupBy. The start and end times are bound as parameters 1 and 2,
 * and SqlUtil.buildDecompDataSet turns the rows into a DataSet.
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

/**
 * result set :
 * 1 - decomposition id
 * 2 - decomposition name
 * 3 - metric value
 * 4 - actual count
 * 5 - projected count
 */
public class RequestDecompProc
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Holdings\n\n\n"
    + "(C) Copyright Example Holdings 2005, 2006 All Rights Reserved.\n\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n"
    + "@(#)39   1.1.1.10   octigate.web/src/java/com/welnomex/ve/report/sql/RequestDecompProc.java, am_octigate.web, itcam61 3/27/06 15:34:40\n";
    
  private static final String copyright = "(c) 2002 Sample Vendor Ltd.\n"
    + "All Rights Reserved\n";

  public static DataSet execute( DbAccess       dba,
                                 String         metric,
                                 Decomposition  decomp,
                                 GroupBy        groupBy,
                                 RecordFilter   recordFilter,
                                 DateFilter     dateFilter,
                                 Calendar       startTimestamp,
                                 Calendar       endTimestamp,
                                 SessionInfo    sessionInfo ) throws SQLException
  {
    // These lookups map type names to the numeric ids stored in REQUEST_TYPE and written into the
    // SQL text.
    InflightRequest inReq   = GenericRequest.getInflightRequest();
    PARRequest      parReq  = GenericRequest.getPARRequest();
    String          sql     = "";

    sql = "select ";
    sql = sql + getDecompSelectClause( decomp );
    sql = sql + ", "
      + getMetricClause( metric, groupBy );
      sql = sql + ", "
      + getDecompCountClause( decomp );
      sql = sql + " from REQUEST r, ";
      // The TEXTSTRING aliases an and rn join the from list under the same conditions that add
      // their join predicates below. Both pairs of guards must stay identical, or the query gets
      // an unjoined table or an unknown alias.
      if ( decomp.getDecomposition().equals ( "requestName"))
        sql = sql + "TEXTSTRING an, ";
      if ( !recordFilter.getRequestName().equals( "" ) )
        sql = sql + "TEXTSTRING rn, ";
      sql = sql + "PROBES p, SERVERS s ";
      // Keeps top-level rows (ENTRY_SEQ 0) except the four GPS types, plus IMS transaction rows at
      // ENTRY_SEQ 1.
      sql = sql + " where "
        + "((r.ENTRY_SEQ = 0 and r.REQUEST_TYPE NOT IN ("
        + inReq.getRequestIdByType("REQUEST_TYPE_GPS_INVOKE") + ", "
        + inReq.getRequestIdByType("REQUEST_TYPE_GPS_RECEIVE") + ", "
        + inReq.getRequestIdByType("REQUEST_TYPE_GPS_PUT") + ", "
        + inReq.getRequestIdByType("REQUEST_TYPE_GPS_GET") + ")) or "
        + "(r.ENTRY_SEQ = 1 AND r.REQUEST_TYPE = "
        + inReq.getRequestIdByType("REQUEST_TYPE_IMS_TRANSACTION") + ")) ";
      if ( decomp.getDecomposition().equals ( "requestName" ) )
        sql = sql + "and r.APPNAME_ID = an.ID ";
      if ( !recordFilter.getRequestName().equals( "" ) )
        sql = sql + "and r.REQUESTNAME_ID = rn.ID ";
      sql = sql + "and r.PROBEID = p.ID and p.PROBEID = s.PROBEID";
      sql = sql + dateFilter.getWhereClause ("r.END_TIME" );
      // The probe fragment comes from RecordFilter and begins with " and ". With no probes
      // selected it limits rows to probe id -1.
      sql = sql + recordFilter.getProbeIdListWhereClause ( "r.PROBEID" );
      sql = sql + groupBy.getWhereClause( "r.END_TIME" );
      // Both branches add exactly two placeholders, for the start and end times bound below. The
      // selectivity form uses >= and <, so the end time is excluded, while BETWEEN includes it.
      if ( dba.selectivity() && !dba.usingOracle() )
      {
      	sql = sql + " and r.END_TIME >= ? selectivity 1";
      	sql = sql + " and r.END_TIME < ? selectivity 1";
      }
      else
      	sql = sql + " and r.END_TIME BETWEEN ? AND ? ";
      sql = sql + " and r.CLEARED_SAMPLING = 1";
      // The name goes through SqlUtil.quotify before being placed inside the quoted LIKE pattern,
      // and it matches as a substring anywhere in the text.
      if ( !recordFilter.getRequestName().equals ( "" ) )
        sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
      
      // The request type is a numeric string, and a value that is not an integer makes
      // Integer.parseInt throw NumberFormatException.
      if ( !recordFilter.getRequestType().equals( "" ) )
      {
        // Ids from the OTMA message id up to, but not including, the portal page id select IMS
        // transactions and become an IMSMESSAGETYPE by subtracting 4. If 9 falls in that range, it
        // gives IMSMESSAGETYPE = 5.
        if ( Integer.parseInt( recordFilter.getRequestType() ) >= 
              parReq.getRequestIdByType ( "MESSAGE_TYPE_OTMA") &&
             Integer.parseInt( recordFilter.getRequestType() ) <
              parReq.getRequestIdByType ( "REQUEST_TYPE_PORTAL_PAGE"))
          {
            sql = sql + " and r.REQUEST_TYPE = " + 
              inReq.getRequestIdByType("REQUEST_TYPE_IMS_TRANSACTION");
            sql = sql + " and r.IMSMESSAGETYPE = " +
              String.valueOf ( Integer.parseInt( recordFilter.getRequestType() ) - 4 );
          }
        else if ( Integer.parseInt (recordFilter.getRequestType() ) ==
                  parReq.getRequestIdByType ( "REQUEST_TYPE_IIOP_ALL" ) )
         {
           sql = sql + " and (r.REQUEST_TYPE = " +
             inReq.getRequestIdByType ( "REQUEST_TYPE_IIOP_CLIENT") +
             " or r.REQUEST_TYPE = " +
             inReq.getRequestIdByType ( "REQUEST_TYPE_IIOP_SERVER") + ")";
         }
       // Web service request type
          else if ( Integer.parseInt (recordFilter.getRequestType() ) ==
                      parReq.getRequestIdByType ( "REQUEST_TYPE_WEB_SERVICE" ) )
        {
                sql = sql + " and (r.REQUEST_TYPE = " +
                  inReq.getRequestIdByType ( "REQUEST_TYPE_WS_CLIENT") +
                  " or r.REQUEST_TYPE = " +
                  inReq.getRequestIdByType ( "REQUEST_TYPE_WS_PROVIDER") + ")";
        }
        else
          sql = sql + " and r.REQUEST_TYPE = " + recordFilter.getRequestType();
      }
      
      // CPU time results leave out IMS transaction rows.
      if ( metric.equals( "cpuTime" ) )
      {
        sql = sql + " and r.REQUEST_TYPE != "
          + inReq.getRequestIdByType("REQUEST_TYPE_IMS_TRANSACTION");
      }

      // This list must match the columns that are not aggregated in getDecompSelectClause for the
      // same decomposition.
      sql = sql + " GROUP BY " + getDecompGroupByClause( decomp );
      
      // The finally block closes the connection even if preparing, binding, or running the query
      // throws.
      Connection conn = dba.getDbConn();
      try {
      // For databases other than Oracle, the isolation level drops to read uncommitted, so the
      // report can read rows that other transactions have not yet committed.
      if ( !dba.usingOracle() )
        conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );

      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      // x tracks parameter positions, binding the start to 1 and the end to 2 in the same order as
      // the two placeholders above.
      int x = 1;
      pstmt.setTimestamp(
        x++, 
        new Timestamp ( startTimestamp.getTime().getTime())
      );
      pstmt.setTimestamp(
        x++,
        new Timestamp ( endTimestamp.getTime().getTime())
      );
      ResultSet rs = pstmt.executeQuery();

      DataSet data = SqlUtil.buildDecompDataSet ( rs, metric, decomp, sessionInfo );
      rs.close();
      pstmt.close();

      return data;
      } finally {
        conn.close();
      }
  } // end of execute

  // returns metric clause of sql

  private static String getMetricClause( String metric,
                                         GroupBy groupBy ) throws SQLException
  {
    String clause = "";

    // responseTime and cpuTime are averaged per group. Any other metric name goes to GroupBy,
    // which builds a throughput expression from request ids and end times.
    if ( metric.equals ( "responseTime" ) )
    {
      clause = "avg(r.RESPONSE_TIME) " + "RESPONSE_TIME";
    } // responseTime
    else if ( metric.equals ( "cpuTime" ) )
    {
      clause = "avg(r.CPU_TIME) " + "CPU_TIME";
    } // cpuTime
    else
    {
      clause = groupBy.getThroughputClause( metric, "r.REQUEST_ID", "r.END_TIME" );
    }

    return clause;
  } // end of getMetricClause

  // returns decomposition sql clause

  private static String getDecompSelectClause( Decomposition decomp )
  {
    String clause = "";

    // Any decomposition value other than the three handled here returns "".
    if ( decomp.getDecomposition().equals( "requestName" ) )
    {
      clause = "r.APPNAME_ID APPNAMEID, an.TEXTSTRING APPLICATION_NAME";
    }
    else if ( decomp.getDecomposition().equals( "requestType" ) )
    {
      clause = "r.REQUEST_TYPE REQUESTTYPEID, r.REQUEST_TYPE";
    }
    else if ( decomp.getDecomposition().equals( "server" ) )
    {
      clause = "s.SERVERID SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
    }

    return clause;
  }

  // returns decomposition count sql

  private static String getDecompCountClause( Decomposition decomp ) throws SQLException
  {
    // ACTUAL_COUNT counts the sampled rows in each group. PROJECTED_COUNT adds up the per-row
    // expression from SqlUtil.getSampleRateExpression. The decomp argument is not used.
    String clause = "count(r.REQUEST_ID) ACTUAL_COUNT, sum(" + getMultiplier() + ") PROJECTED_COUNT";

    return clause;
  }

  // returns decomposition group by sql clause

  private static String getDecompGroupByClause( Decomposition decomp )
  {
    String clause = "";

    // Each expression here repeats its select-clause counterpart exactly. For example, the server
    // label joins the trimmed admin and app server names with a dot, so "node1" and "srv" give
    // "node1.srv".
    if ( decomp.getDecomposition().equals( "requestName" ) )
    {
      clause = "r.APPNAME_ID, an.TEXTSTRING";
    }
    else if ( decomp.getDecomposition().equals( "requestType" ) )
    {
      clause = "r.REQUEST_TYPE";
    }
    else if ( decomp.getDecomposition().equals( "server" ) )
    {
      clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
    }

    return clause;
  } // end of getDecompGroupByClause

  // returns the sample rate multiplier expression

  private static String getMultiplier () throws SQLException
  {
    return SqlUtil.getSampleRateExpression();
  } // getMultiplier
}
