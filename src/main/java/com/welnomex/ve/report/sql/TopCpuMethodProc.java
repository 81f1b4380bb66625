/*
 * Builds and runs a query that ranks methods by their average CPU_TIME over METHOD rows in a time
 * range and returns up to 100 ranked rows. execute writes one of two SQL shapes depending on
 * dba.usingOracle and binds the start and end timestamps to its two placeholders. Each row becomes
 * a rank, a class.method name and a scaled CPU value in a DataSet.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * This is a stored procedure style object used to run the actual sql jdbc code.
 */
public class TopCpuMethodProc {
   private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n@(#)47   1.1.1.2   octigate.web/src/java/com/welnomex/ve/report/sql/TopCpuMethodProc.java, am_octigate.web, itcam6 1/6/05 10:33:28\n"; //$NON-NLS-1$

   private static final String copyright = "(c) 2002 Northwind Software Ltd.\nAll Rights Reserved\n"; //$NON-NLS-1$

   /**
    * Execute the report and return the Data.
    */
   public static DataSet execute(DbAccess dba, RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp,
         Calendar endTimestamp, SessionInfo sessionInfo) throws SQLException {

      String sql = "";

      // The grouped averages are ordered and cut to 100 rows by rownum inside a subquery, and
      // rank() is computed over that cut in the outer select. TOTAL_CPU_TIME holds an average, not
      // a sum.
      if (dba.usingOracle()) {
         sql = "select rank() over (order by TOTAL_CPU_TIME desc) RANK_NO, method_name, total_cpu_time from ";
         sql = sql + "(select ";
         sql = sql + " rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
         sql = sql + ", avg(m.CPU_TIME) TOTAL_CPU_TIME";
         sql = sql + " from METHOD m, TEXTSTRING mn, TEXTSTRING cn ";
         sql = sql + " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
         sql += dateFilter.getWhereClause("m.START_TIME");
         sql += recordFilter.getProbeIdListWhereClause("m.PROBEID");
         sql += " and m.START_TIME >= ?";
         sql += " and m.START_TIME < ?";
         sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
         sql += " ORDER BY TOTAL_CPU_TIME desc) where rownum <= 100";
         sql += " ORDER BY RANK_NO";

      } else {
         // Here rank() is computed over avg(m.CPU_TIME) in the grouped query itself, and fetch
         // first keeps 100 rows. Ties share a number and the next rank is skipped, so two methods
         // tied first are both 1 and the next is 3.
         sql = "select ";
         sql = sql + "rank() over (order by avg(m.CPU_TIME) desc) RANK_NO";
         sql = sql + ", rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
         sql = sql + ", avg(m.CPU_TIME) TOTAL_CPU_TIME";

         sql = sql + " from METHOD m, TEXTSTRING mn, TEXTSTRING cn ";
         sql = sql + " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
         sql += dateFilter.getWhereClause("m.START_TIME");
         sql += recordFilter.getProbeIdListWhereClause("m.PROBEID");
         // The range is half-open: rows at exactly startTimestamp are included and rows at
         // endTimestamp are not.
         sql += " and m.START_TIME >= ?";
         sql += " and m.START_TIME < ?";
         sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
         sql += " ORDER BY RANK_NO";
         sql += " fetch first 100 rows only";
      }

      // get connection
      Connection conn = dba.getDbConn();
      // The connection is closed in the finally block whether the query succeeds or throws.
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
      DataSet data = SqlUtil.createDataSet(rs, sessionInfo);

      // package up data
      while (rs.next()) {

         // Rows with a null method name are skipped after the database has applied the 100-row
         // limit. So fewer than 100 rows can come back, and the rank numbers can have gaps.
         if (rs.getString(2) == null) {
            continue;
         }

         Row row = new Row();
         row.add(new Integer(rs.getInt(1))); // rank
         row.add(rs.getString(2)); // method name
         // CPU time is divided by 1,000,000 and rounded half up to the decimal places SqlUtil
         // gives for cpuTime. With 2 places, 2,345,678 becomes 2.35.
         row.add(new BigDecimal(rs.getDouble(3) / 1000000d).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"),
               BigDecimal.ROUND_HALF_UP)); // total cpu time                                 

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

}
