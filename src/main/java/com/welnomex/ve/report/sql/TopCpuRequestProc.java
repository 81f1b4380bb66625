/*
 * Ranks request names by their average CPU_TIME within a time window, keeps at most 100 of them
 * and returns them as report rows. The SQL text depends on the database. The Oracle form orders
 * and cuts an inline view with rownum, then ranks in the outer select. The other form ranks and
 * limits in a single statement. Date and probe filter text is spliced into the SQL, and the two
 * window bounds are bound as parameters. Each row with a name becomes a rank, the name and a
 * scaled CPU value.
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

public class TopCpuRequestProc {

    private final static String COPYRIGHT=
    "Licensed Materials - Property of Acme\n"+
    "\n"+
    "\n"+
    "(C) Copyright Acme Inc. 2005 All Rights Reserved.\n"+
    "\n"+
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n"+
      "\n"+
"@(#)48   1.1.1.3   octi"+"gate.web/src/java/com/welnomex/ve/report/sql/TopCpuRequestProc.java,"+
" am_"+"octigate.web"+", itcam6 7/7/05 14:39:27\n";       private final static String copyright=
      "(c) 2002 Northwind Labs Inc.\n" +
      "All Rights Reserved\n";




   /**
    * startTimestamp is an inclusive lower bound and endTimestamp an exclusive upper bound. The
    * connection taken from dba is closed both on return and when a SQLException escapes.
    */
   public static DataSet execute(DbAccess dba,
                                 RecordFilter recordFilter,
                                 DateFilter dateFilter,
                                 Calendar startTimestamp,
                                 Calendar endTimestamp,
                                 SessionInfo sessionInfo)
      throws SQLException  {

      String     sql;
      sql="";
           if (dba.usingOracle()) {
           // rank() gives tied averages the same number, so ranks can skip, for example 1, 1, 3.
           sql  = "select rank() over (order by TOTAL_CPU_TIME desc) RANK_NO";
              sql += ", requestname";
              sql += ", total_cpu_time";
              sql += " from ";
              sql += "(select ";
              sql += " rn.TEXTSTRING REQUESTNAME";
              // Despite its name, this column holds the per-name average of CPU_TIME, not a sum.
              sql += ", avg(r.CPU_TIME) TOTAL_CPU_TIME";
              sql += " from REQUEST r, TEXTSTRING rn ";      
              // Only REQUEST rows with ENTRY_SEQ 0 are counted, and each one is joined to
              // TEXTSTRING to get its name.
              sql += " where r.ENTRY_SEQ = 0";
              sql += " and r.REQUESTNAME_ID = rn.ID ";
              // These clauses are appended as plain text. The binding below assumes they add no
              // placeholders, so the window bounds stay at parameter positions 1 and 2.
              sql += dateFilter.getWhereClause( "r.END_TIME");
              sql += recordFilter.getProbeIdListWhereClause( "r.PROBEID");
              sql += " and r.END_TIME >= ?";
              sql += " and r.END_TIME < ?";

              sql += " GROUP BY rn.TEXTSTRING";
              sql += " ORDER BY TOTAL_CPU_TIME desc";
              // rownum applies to the inner rows, which are already ordered, so the 100 highest
              // averages are kept before the outer select ranks them.
              sql += ") where rownum <= 100";
              sql += " ORDER BY RANK_NO";
           }
           else  {
              sql += "select ";
              sql += "rank() over (order by avg(r.CPU_TIME) desc) RANK_NO";
              sql += ", rn.TEXTSTRING REQUESTNAME";
              sql += ", avg(r.CPU_TIME) TOTAL_CPU_TIME";
              sql += " from REQUEST r, TEXTSTRING rn ";      
              sql += " where r.ENTRY_SEQ = 0";
              sql += " and r.REQUESTNAME_ID = rn.ID ";
              sql += dateFilter.getWhereClause( "r.END_TIME");
              sql += recordFilter.getProbeIdListWhereClause( "r.PROBEID");
              sql += " and r.END_TIME >= ?";
              sql += " and r.END_TIME < ?";

              sql += " GROUP BY rn.TEXTSTRING";

              sql += " ORDER BY RANK_NO";
   
              sql += " fetch first 100 rows only";
              } 

      Connection conn = dba.getDbConn();  
      try {
     // Non-Oracle reads run at read-uncommitted isolation, while an Oracle connection keeps its
     // own setting.
     if (!dba.usingOracle()) {
        conn.setTransactionIsolation( conn.TRANSACTION_READ_UNCOMMITTED );
     }    
      DbPreparedStatement pstmt = dba.prepareStatement(conn,sql);


    int x=1;
      // getTime().getTime() turns each Calendar into epoch milliseconds for the JDBC Timestamp.
      pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()) );
      pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()) );

      ResultSet rs = pstmt.executeQuery();


       //loop through rows and get labels and row data
      DataSet data = SqlUtil.createDataSet(rs, sessionInfo);


      while (rs.next()) {
         // Rows with a null name are dropped, so the DataSet can hold fewer rows than the query
         // returned.
         if (rs.getString(2) != null) {
            Row row = new Row();
            row.add(new Integer(rs.getInt(1)));
            row.add(rs.getString(2));
            // The average is divided by one million and rounded half-up to the decimal places
            // configured for the cpuTime metric. For example, 2,345,678 becomes 2.345678, which
            // shows as 2.35 when two places are configured.
            row.add( new BigDecimal( rs.getDouble(3) / 1000000.0).setScale( SqlUtil.getDecimalPlacesForMetric( "cpuTime" ), BigDecimal.ROUND_HALF_UP));
            data.getRowList().add(row);
         }//if we get one valid record
      }

      rs.close();
      pstmt.close() ;

      return( data );
      } finally {
         // Closing here releases the connection even if preparing or running the query throws.
         conn.close() ;
      }
    }

}
