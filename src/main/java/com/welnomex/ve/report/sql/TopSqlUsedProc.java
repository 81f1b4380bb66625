/*
 * Runs a report query that counts request rows of type 5 or 21 for each distinct SQL_CALL value
 * and returns them ranked by that count. Both dialects restrict to CLEARED_SAMPLING = 1, and
 * neither caps the row count, so every distinct call in the window is returned. After the two
 * window timestamps are bound and the query runs, each SQL_CALL value is turned into display text
 * through SqlUtil.getSqlCall before it is added to the DataSet. The connection lives only for the
 * call.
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

public class TopSqlUsedProc {
    @SuppressWarnings("unused")
    private static final String COPYRIGHT
        = "Licensed Materials - Property of Examplesoft\n\n"
                + "\n" + "(C) Copyright Examplesoft Ltd. 2005 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n" 
                + "\n" 
                + "@(#)55   1.1.1.4   octigate.web/src/java/com/welnomex/ve/report/sql/TopSqlUsedProc.java, am_octigate.web, itcam61 6/1/06 23:03:06\n";
    
    private static final String copyright
            = "(c) 2002 Samplesys Ltd.\nAll Rights Reserved\n";

    public static DataSet execute(DbAccess     dba, 
                                  RecordFilter recordFilter, 
                                  DateFilter   dateFilter,
                                  Calendar     startTimestamp,
                                  Calendar     endTimestamp,
                                  SessionInfo  sessionInfo)
    throws SQLException {
        String sql = "";
        if (dba.usingOracle()) {
            sql  = "select ";
            // Ranking happens in the outer query over the grouped counts; the final ORDER BY
            // RANK_NO sets the output order, since the subquery does not sort.
            sql += "rank() over (order by count_no desc) RANK_NO, sql_call, count_no from ";
            sql += "(select r.SQL_CALL sql_call";
            sql += ", count(*) COUNT_NO";
            sql += " from REQUEST r ";
            // Request types are inlined as literals; only the two END_TIME bounds are
            // placeholders.
            sql += " where (r.REQUEST_TYPE = " + 5;
            sql += " OR r.REQUEST_TYPE = " + 21 + ")";

            // The spliced filters must read as AND continuations of this WHERE and add no ?
            // markers, or bindings 1 and 2 misalign.
            sql += dateFilter.getWhereClause("r.END_TIME");
            sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");
            sql += " and r.END_TIME >= ?";
            sql += " and r.END_TIME < ?";
            sql += " and r.CLEARED_SAMPLING = 1";
            sql += " GROUP BY r.SQL_CALL";
            sql += ")";
            sql += " ORDER BY RANK_NO";
        } else {
            sql  = "select ";
            // Equal counts share a rank and the following number is skipped, e.g. counts 40, 40, 7
            // give 1, 1, 3.
            sql += "rank() over (order by count(*) desc) RANK_NO";
            sql += ", r.SQL_CALL";
            sql += ", count(*) COUNT_NO";
            sql += " from REQUEST r ";            
            sql += " where (r.REQUEST_TYPE = " + 5;
            sql += " OR r.REQUEST_TYPE = " + 21 + ")";        
            sql += dateFilter.getWhereClause("r.END_TIME");
            sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");
            sql += " and r.END_TIME >= ?";
            sql += " and r.END_TIME < ?";
            sql += " and r.CLEARED_SAMPLING = 1";
            sql += " GROUP BY r.SQL_CALL";
            sql += " ORDER BY RANK_NO";
        }
        
		Connection         conn  = dba.getDbConn();
        try {
        // Outside Oracle, uncommitted reads keep this report from blocking on writers' locks.
        if (!dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);

        int x = 1;
        // Start is inclusive and end exclusive, per >= and < above.
        pstmt.setTimestamp(x++, new Timestamp(
                startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(
                endTimestamp.getTime().getTime()));
        ResultSet          rs     = pstmt.executeQuery();
        DataSet            data   = SqlUtil.createDataSet(rs, sessionInfo);
        while (rs.next()) {
            // A null SQL_CALL value drops the row; otherwise the value is read as an int and
            // passed with the session to SqlUtil.getSqlCall, which supplies the text that goes
            // into the row.
            if (rs.getString(2) != null) {
                Row row = new Row();
                row.add(new Integer(rs.getInt(1)));                
                row.add(SqlUtil.getSqlCall(rs.getInt(2), sessionInfo));
                row.add(new Integer(rs.getInt(3)));
                data.getRowList().add(row);
            }
        }
        rs.close();
        pstmt.close();
        return data;
        } finally {
            conn.close();
        }
    }
}
