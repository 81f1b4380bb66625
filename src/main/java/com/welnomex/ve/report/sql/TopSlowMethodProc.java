/*
 * Ranks class-and-method names by their average RESPONSE_TIME within a time window and returns the
 * 100 slowest as rank, name and scaled time. The name is the right-trimmed class text, a dot, and
 * the right-trimmed method text, both from TEXTSTRING. Oracle gets an inline view ordered by the
 * average and cut with rownum, then ranked outside. Other databases rank and limit in one
 * statement. Filter clauses are spliced into the SQL, and only the window timestamps are bound.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class TopSlowMethodProc {

    private final static String COPYRIGHT=
    "Licensed Materials - Property of Acme\n"+
    "\n"+
    "\n"+
    "(C) Copyright Acme Inc. 2005 All Rights Reserved.\n"+
    "\n"+
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n"+
      "\n"+
"@(#)51   1.1.1.2   octi"+"gate.web/src/java/com/welnomex/ve/report/sql/TopSlowMethodProc.java,"+
" am_"+"octigate.web"+", itcam6 1/6/05 10:33:33\n";       private final static String copyright=
      "(c) 2002 Northwind Labs Inc.\n" +
      "All Rights Reserved\n";




   /**
    * The window runs from startTimestamp inclusive to endTimestamp exclusive. The connection is
    * closed on both normal return and exception.
    */
   public static DataSet execute(DbAccess dba,
                                 RecordFilter recordFilter,
                                 DateFilter dateFilter,
                                 Calendar startTimestamp,
                                 Calendar endTimestamp,
                                 SessionInfo sessionInfo)
      throws SQLException  {

      String     sql;
      sql = "";
      if (dba.usingOracle()) {
      sql  = "select rank() over (order by AVG_RESPONSE_TIME desc) RANK_NO";
      sql += ", method_name";
      sql += ", avg_response_time";
      sql += " from ";
      sql += "(select ";
      // Trailing blanks are removed from each part, so "Foo  " and "run" give "Foo.run".
      sql += " rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
      sql += ", avg(m.RESPONSE_TIME) AVG_RESPONSE_TIME";
      sql += " from METHOD m, TEXTSTRING mn, TEXTSTRING cn ";

      sql += " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
      sql += dateFilter.getWhereClause( "m.START_TIME");
      // Added as raw text. The binding below assumes it introduces no placeholders.
      sql += recordFilter.getProbeIdListWhereClause( "m.PROBEID");
      sql += " and m.START_TIME >= ?";
      sql += " and m.START_TIME < ?";

      sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
        // This line both orders and closes the inline view. rownum then keeps the 100 highest
        // averages before the outer rank is computed.
        sql += " ORDER BY AVG_RESPONSE_TIME desc) where rownum <= 100";
        sql += " ORDER BY RANK_NO";
      }
      else  {
      sql += "select ";
      // Ranking and the fetch-first limit share one statement, so tied averages share a rank and
      // numbering may skip.
      sql += "rank() over (order by avg(m.RESPONSE_TIME) desc) RANK_NO";
      sql += ", rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
      sql += ", avg(m.RESPONSE_TIME) AVG_RESPONSE_TIME";
      sql += " from METHOD m, TEXTSTRING mn, TEXTSTRING cn ";

      sql += " where m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID";
      sql += dateFilter.getWhereClause( "m.START_TIME");
      sql += recordFilter.getProbeIdListWhereClause( "m.PROBEID");
      sql += " and m.START_TIME >= ? ";
      sql += " and m.START_TIME < ? ";

      sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
        sql += " ORDER BY RANK_NO";
      sql += " fetch first 100 rows only";
      }    
      Connection conn = dba.getDbConn();
      try {
     // Read-uncommitted isolation is set only for non-Oracle connections.
     if (!dba.usingOracle()) {
        conn.setTransactionIsolation( conn.TRANSACTION_READ_UNCOMMITTED );
     }    
      DbPreparedStatement pstmt = dba.prepareStatement(conn,sql);


    int x=1;
      pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()) );
      pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()) );

      ResultSet rs = pstmt.executeQuery();


       //loop through rows and get labels and row data
      DataSet data = SqlUtil.createDataSet(rs, sessionInfo);


      while (rs.next()) {
         // Rows with a null name are left out of the DataSet.
         if (rs.getString(2) != null) {
            Row row = new Row();
            row.add(new Integer(rs.getInt(1)));
            row.add(rs.getString(2));
            // The average is first truncated to an int, then divided by 1000 with integer
            // division. For example, 2599.8 becomes 2599 and then 2, so averages below 1000 show
            // as 0, and values beyond the int range saturate before dividing.
            row.add( new Integer( ((int) rs.getDouble(3)) / 1000) );
            data.getRowList().add(row);
         }//if we get one valid record
      }

      rs.close();
      pstmt.close() ;

      return( data );
      } finally {
         conn.close() ;
      }
   }

}
