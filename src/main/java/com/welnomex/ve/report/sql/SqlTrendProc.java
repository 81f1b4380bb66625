/*
 * Builds and runs a trend query that groups REQUEST rows of type 5 or 21 into time buckets and
 * returns one metric value and a sample count per bucket. execute joins TEXTSTRING only for the
 * filters that are set, groups and orders by the GroupBy's expressions over END_TIME, and binds
 * the start and end timestamps to its two placeholders. It then turns the result into a DataSet
 * with SqlUtil.buildTrendDataSet and returns what TrendUtil.massageDataSet makes of it for the
 * same range. getMetricClause supplies the aggregate column.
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

public class SqlTrendProc {
   public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n@(#)45   1.1.1.5   octigate.web/src/java/com/welnomex/ve/report/sql/SqlTrendProc.java, am_octigate.web, claret 2/16/05 20:34:08\n"; //$NON-NLS-1$

   private static final String copyright = "(c) 2002 Northwind Software Ltd.\nAll Rights Reserved\n"; //$NON-NLS-1$

   /**
    * Execute the report and return the Data.
    */
   public static DataSet execute(DbAccess dba, String metric, GroupBy groupBy, RecordFilter recordFilter,
         DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {

      // request type lookups used for the web service filter
      InflightRequest inReq = GenericRequest.getInflightRequest();
      PARRequest parReq = GenericRequest.getPARRequest();

      // build query
      String sql = "";

      sql = "select ";
      // The selected columns are the GroupBy's x-axis expression, the metric aggregate, its bucket
      // expression over END_TIME, two constant empty-text columns and the row count per bucket.
      sql = sql + groupBy.getXAxis();
      sql = sql + ", " + getMetricClause(metric, groupBy);
      sql = sql + ", " + groupBy.getSelectClause("r.END_TIME");
      sql = sql + ", '' NA";
      sql = sql + ", '' SORTCOLUMN";
      sql = sql + ", count(*) SAMPLE_COUNT";

      sql = sql + " from REQUEST r ";
      // A TEXTSTRING alias is added to FROM only when its filter is set. The join conditions and
      // the text conditions below test the same filters, so all three places must stay in step or
      // the query names an alias that is not there.
      if (!recordFilter.getRequestName().equals("")) {
         sql = sql + " ,TEXTSTRING rn";
      }
      if (!recordFilter.getMethodName().equals("")) {
         if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")) {
            sql = sql + " ,TEXTSTRING cn  ";
         }
         sql = sql + " ,TEXTSTRING mn  ";
      }
      if (!recordFilter.getTableName().equals("")) {
         sql = sql + " , TEXTSTRING tn ";
      }
      // Each optional join condition ends in "and" and the fixed REQUEST_TYPE test always follows,
      // so the WHERE clause stays well formed with any combination of filters, including none.
      sql = sql + " where ";
      if (!recordFilter.getRequestName().equals("")) {
         sql = sql + " r.TOP_RN_ID = rn.ID and ";
      }
      if (!recordFilter.getMethodName().equals("")) {
         if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")) {
            sql = sql + " r.PAR_CN_ID = cn.ID and  ";
         }
         sql = sql + " r.PAR_MN_ID = mn.ID and  ";
      }
      if (!recordFilter.getTableName().equals("")) {
         sql = sql + " r.REQUESTNAME_ID = tn.ID and ";
      }
      sql = sql + " ((r.REQUEST_TYPE = " + 5 + ") OR "
            + "(r.REQUEST_TYPE = " + 21 + ")) ";

      // append data filter
      sql += dateFilter.getWhereClause("r.END_TIME");
      // Servers are restricted through the probe id list on r.PROBEID, with no join to PROBES or
      // SERVERS.
      sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");

      // Both branches add exactly two placeholders, bound below as start then end. The clauses
      // from dateFilter and recordFilter must add none.
      if (dba.nestedselectivity() && !dba.usingOracle()) {
         sql = sql + " and r.END_TIME >= ? selectivity 1";
         sql = sql + " and r.END_TIME < ? selectivity 1";
      } else {
         sql += " and r.END_TIME BETWEEN ? AND ? ";
      }
      sql += " and r.CLEARED_SAMPLING = 1";

      // append other filters
      if (!recordFilter.getRequestName().equals("")) {
         sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
      }
      if (!recordFilter.getRequestType().equals("")) {
         // Accept REQUEST_TYPE_WEB_SERVICE and return client and provider 
         // types for this request type
         int reqType = parReq.getRequestIdByType("REQUEST_TYPE_WEB_SERVICE");
         // Non-numeric request type text throws NumberFormatException. The web service type is
         // expanded to the client and provider in-flight ids.
         if (Integer.parseInt(recordFilter.getRequestType()) == reqType) {
            int ws_client = inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT");
            int ws_provider = inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER");
            sql = sql + " and (( r.TOP_RTYPE = " + ws_client + ") or ( r.TOP_RTYPE = " + ws_provider + ")) ";
         } else {
            sql += " and r.TOP_RTYPE = " + Integer.parseInt(recordFilter.getRequestType());
         }
      }
      if (!recordFilter.getMethodName().equals("")) {
         if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")) {
            sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(recordFilter.getMethodName())) + "'";
         }
         sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
      }
      if (!recordFilter.getSqlCall().equals("")) {
         // The sql call value is trimmed, parsed as a long and printed back, so " 12 " becomes 12.
         // Non-numeric text throws NumberFormatException.
         sql += " and r.SQL_CALL = " + String.valueOf(Long.parseLong(recordFilter.getSqlCall().trim()));
      }
      if (!recordFilter.getTableName().equals("")) {
         sql += " and tn.TEXTSTRING = '" + SqlUtil.quotify(recordFilter.getTableName()) + "'";
      }

      // append trend group by
      sql += " GROUP BY " + groupBy.getGroupByClause("r.END_TIME");

      // append trend order by
      sql += " ORDER BY " + groupBy.getOrderByClause("r.END_TIME");

      // get connection
      Connection conn = dba.getDbConn();
      // The connection is closed in the finally block even if the query or massageDataSet throws.
      // The result set and statement are closed before massaging, because the DataSet has already
      // been built from them.
      try {
      if (!dba.usingOracle()) {
         conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      }

      // run query
      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      int x = 1;
      pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
      ResultSet rs = pstmt.executeQuery();

      // create dataset
      DataSet data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);

      // release resources
      rs.close();
      pstmt.close();

      // Massage the dataset for the trend range
      return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp, sessionInfo);
      } finally {
         conn.close();
      }
   }

   /**
    * For responseTime this returns the average RESPONSE_TIME per bucket. Any other metric name is
    * passed unchecked to GroupBy.getThroughputClause with r.REQUEST_ID and r.END_TIME.
    */
   private static String getMetricClause(String metric, GroupBy groupBy) throws SQLException {
      String clause = "";

      if (metric.equals("responseTime")) {
         clause = "avg(r.RESPONSE_TIME) RESPONSE_TIME";
      } else {
         clause = groupBy.getThroughputClause(metric, "r.REQUEST_ID", "r.END_TIME");
      }

      return clause;
   }

}
