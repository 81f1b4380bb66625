/*
 * Builds and runs a detail query that returns individual REQUEST rows whose REQUEST_TYPE is 5 or
 * 21, joined to their text, probe and server records, and turns each row into a Row of display
 * values. execute assembles the SQL text from the filter, grouping, decomposition and metric
 * arguments, caps it at a configured row count, binds the start and end timestamps to its two
 * placeholders, and reads the result into a DataSet. toNumber and toNumberList normalise numeric
 * values before they are written into the SQL text. The connection is obtained inside execute and
 * closed in a finally block.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Properties;

public class SqlDetailProc {
   public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n@(#)44   1.1.1.6   octigate.web/src/java/com/welnomex/ve/report/sql/SqlDetailProc.java, am_octigate.web, claret 3/11/05 20:21:22\n"; //$NON-NLS-1$

   private static final String copyright = "(c) 2002 Northwind Software Ltd.\nAll Rights Reserved\n"; //$NON-NLS-1$

   /**
    * Execute the report and return the Data.
    */
   public static DataSet execute(DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy,
         RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp,
         SessionInfo sessionInfo) throws SQLException {

      // request type lookups used for the web service filter
      InflightRequest inReq = GenericRequest.getInflightRequest();
      PARRequest parReq = GenericRequest.getPARRequest();

      // fetch value for maximum num of rows to fetch
      // from sqlstmt
      String maxRowCount;
      try {
         final Properties properties = FileUtil.getProperties();
         final String key = "com.welnomex.ve.report.sql.MAX_ROW_COUNT";
         // The cap falls back to 1000 both when the key is absent and when the properties cannot
         // be read. The value is written into the SQL as text, so it must be a plain number.
         maxRowCount = properties.getProperty(key, "1000");
      } catch (IOException e) {
         maxRowCount = "1000";
      }

      // build query
      String sql = "";
      // When usingOracle is true, the whole query becomes a subquery so that rownum can cap it on
      // the outer level after the inner ordering. The outer column list repeats the inner aliases
      // in the same order, so result positions 1 to 11 match on both paths.
      if (dba.usingOracle()) {
         sql = "select NA, sql_call, table_name, method_data, response_time, server_name, time_stamp, requestname, method_name, NAA, username from "
               + "(select ";
      } else {
         sql = "select ";
      }

      // NA and NAA are constant empty-text columns that keep the result at eleven columns, in the
      // order the loop below reads them.
      sql = sql + "'' NA" + ", ";
      sql = sql + "r.SQL_CALL sql_call" + ", ";
      sql = sql + "tn.TEXTSTRING TABLE_NAME" + ", ";
      sql = sql + "sq.TEXTSTRING METHOD_DATA" + ", ";
      sql = sql + "r.RESPONSE_TIME response_time" + ", ";
      sql = sql + "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME" + ", ";
      sql = sql + "r.END_TIME TIME_STAMP" + ", ";
      sql = sql + "rn.TEXTSTRING REQUESTNAME" + ", ";
      sql = sql + "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME" + ", ";
      sql = sql + "'' NAA" + ", ";
      sql = sql + "usn.TEXTSTRING USERNAME";

      // TEXTSTRING appears six times under different aliases, each resolving a different id column
      // of REQUEST to its text.
      sql = sql + " from REQUEST r, TEXTSTRING tn, TEXTSTRING sq, TEXTSTRING rn, PROBES p, SERVERS s, TEXTSTRING mn, TEXTSTRING cn, TEXTSTRING usn ";

      // These are inner joins, so a REQUEST row is dropped unless every id column finds its
      // TEXTSTRING, PROBES and SERVERS row.
      sql = sql + " where r.REQUESTNAME_ID = tn.ID and r.URL_ID = sq.ID and r.TOP_RN_ID = rn.ID and "
            + " r.PROBEID = p.ID and p.PROBEID = s.PROBEID and r.PAR_CN_ID = cn.ID and r.PAR_MN_ID = mn.ID and r.ADDITIONAL_INFO = usn.ID and ((r.REQUEST_TYPE = "
            + 5 + ") OR " + "(r.REQUEST_TYPE = " + 21 + "))";

      // These clauses follow the base condition directly, so each must be empty or start with its
      // own connector. None may add a ? placeholder, because only the two timestamps are bound.
      sql += dateFilter.getWhereClause("r.END_TIME");
      sql += recordFilter.getServerListWhereClause("s.SERVERID");
      sql += groupBy.getWhereClause("r.END_TIME");
      // Both branches add exactly two placeholders, start then end. The selectivity form leaves
      // out rows at exactly endTimestamp, while between includes both ends.
      if (dba.nestedselectivity() && !dba.usingOracle()) {
         sql = sql + " and r.END_TIME >= ? selectivity 1";
         sql = sql + " and r.END_TIME < ? selectivity 1";
      } else {
         sql = sql + " and r.END_TIME between ? and ? ";
      }
      sql = sql + " and r.CLEARED_SAMPLING = 1";

      // append other filters
      if (!recordFilter.getRequestName().equals("")) {
         // This is a substring match: a filter of cart becomes LIKE '%cart%' after
         // SqlUtil.quotify.
         sql = sql + " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
      }
      if (!recordFilter.getRequestType().equals("")) {
         // Accept REQUEST_TYPE_WEB_SERVICE and return client and provider 
         // types for this request type
         int reqType = parReq.getRequestIdByType("REQUEST_TYPE_WEB_SERVICE");
         // Non-numeric request type text makes Integer.parseInt throw NumberFormatException. The
         // id that PARRequest returns for the web service type is widened to the two in-flight ids
         // for client and provider.
         if (Integer.parseInt(recordFilter.getRequestType()) == reqType) {
            int ws_client = inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT");
            int ws_provider = inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER");
            sql = sql + " and (( r.TOP_RTYPE = " + ws_client + ") or ( r.TOP_RTYPE = " + ws_provider + ")) ";
         } else {
            sql += " and r.TOP_RTYPE = " + Integer.parseInt(recordFilter.getRequestType());
         }
      }
      if (!recordFilter.getMethodName().equals("")) {
         // If the parsed class part is empty, only the method-name text is matched, so the filter
         // matches that method in any class.
         if (!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")) {
            sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(recordFilter.getMethodName())) + "'";
         }
         sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
      }
      if (!recordFilter.getSqlCall().equals("")) {
         sql += " and r.SQL_CALL = " + toNumber(recordFilter.getSqlCall());
      }
      if (!recordFilter.getTableName().equals("")) {
         sql += " and tn.TEXTSTRING = '" + SqlUtil.quotify(recordFilter.getTableName()) + "'";
      }

      // append decomposition
      if (decomp.getDecomposition().equals("requestName")) {
         // At most one decomposition branch applies, because each compares the same string. An
         // unrecognised value adds no condition.
         sql += " and r.TOP_AN_ID = " + toNumber(decomp.getValue());
      }
      if (decomp.getDecomposition().equals("requestType")) {
         sql += " and r.TOP_RTYPE = " + toNumber(decomp.getValue());
      }
      if (decomp.getDecomposition().equals("methodName")) {
         sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(decomp.getValue())) + "'";
         sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(decomp.getValue())) + "'";
      }
      if (decomp.getDecomposition().equals("sqlCall")) {
         sql += " and r.SQL_CALL = " + toNumber(decomp.getValue());
      }
      if (decomp.getDecomposition().equals("tableName")) {
         // The tableName decomposition matches on REQUESTNAME_ID, the same column the base query
         // joins to tn for the TABLE_NAME text.
         sql += " and r.REQUESTNAME_ID = " + toNumber(decomp.getValue());
      }
      if (decomp.getDecomposition().equals("server")) {
         // A value such as "4, 9" becomes in (4,9).
         sql += " and s.SERVERID in (" + toNumberList(decomp.getValue()) + ")";
      }

      // append order by data field
      if (metric.equals("responseTime")) {
         // Only responseTime orders the rows. For any other metric there is no ORDER BY, so which
         // rows survive the cap is left to the database.
         sql += " order by r.RESPONSE_TIME desc";
      }

      if (!dba.usingOracle()) {
         sql += " fetch first " + maxRowCount + " rows only";
      } else {
         sql = sql + ") where rownum <= " + maxRowCount;
      }

      // get connection
      Connection conn = dba.getDbConn();
      // Everything after the connection is obtained runs inside this try, so the finally block
      // closes it whether the query succeeds or throws.
      try {
      if (!dba.usingOracle()) {
         conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      }

      // run query
      DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
      int x = 1;
      // x numbers the placeholders in the order they were appended: 1 is the start of the range
      // and 2 is the end.
      pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
      pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
      ResultSet rs = pstmt.executeQuery();

      // create dataset
      DataSet data = SqlUtil.createDataSet(rs, sessionInfo);

      // package up data
      while (rs.next()) {
         Row row = new Row();
         row.add(rs.getString(1)); // NA
         // Column 2 is read as an int and turned into display text by SqlUtil.getSqlCall. A null
         // or empty table name in column 3 is replaced by the session's blank text.
         row.add(SqlUtil.getSqlCall(rs.getInt(2), sessionInfo)); // sql
                                                                  // call
         row.add(rs.getString(3) == null || rs.getString(3).equals("") ? SqlUtil.getBlankText(sessionInfo) : rs.getString(3)); // table
                                                                                                   // name
         row.add(rs.getString(4)); // method data
         // Response time is divided by 1000 and rounded up to a whole number. For example, 1500
         // gives 2, any value from 1 to 1000 gives 1, and 0 or null stays 0.
         row.add(new Integer(new BigDecimal(rs.getDouble(5) / 1000d).setScale(0, BigDecimal.ROUND_UP).intValue())); // response
                                                                                                                    // time
         row.add(rs.getString(6)); // server name

         // The timestamp is returned as text in medium date and time styles for the session
         // locale, not as a date value.
         DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale());
         row.add(df.format(rs.getTimestamp(7))); // time_stamp

         row.add(rs.getString(8)); // requestname
         row.add(rs.getString(9)); // method name
         row.add(rs.getString(10)); // NAA
         row.add(rs.getString(11)); // username

         data.getRowList().add(row);
      }

      // release resources
      rs.close();
      pstmt.close();

      return data;
      } finally {
         conn.close();
      }
   }

   /**
    * Parses the trimmed text as a long and prints it back, so " 042 " becomes 42. Empty,
    * non-numeric or out-of-range text throws NumberFormatException.
    */
   private static String toNumber(String value) {
      return String.valueOf(Long.parseLong(value.trim()));
   }

   /**
    * Each comma-separated part is normalised by toNumber, so "3, 7" becomes 3,7. Empty input or a
    * leading comma yields an empty part and throws, while a trailing comma is dropped by split.
    */
   private static String toNumberList(String value) {
      String[] parts = value.split(",");
      StringBuffer list = new StringBuffer();
      for (int i = 0; i < parts.length; i++) {
         if (i > 0) {
            list.append(",");
         }
         list.append(toNumber(parts[i]));
      }
      return list.toString();
   }

}
