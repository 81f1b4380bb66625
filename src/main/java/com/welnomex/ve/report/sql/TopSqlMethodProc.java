/*
 * Runs a report query that counts request rows of type 5 (or, under Oracle, 5 or 21) per calling
 * class and method, then returns the top 100 as ranked rows. The SQL text is chosen by dialect,
 * the date and probe filters are spliced in as text, and the window bounds are bound as parameters
 * 1 and 2. Each non-null result row becomes a rank, method name and call count in a DataSet. The
 * connection is scoped to the call and closed in the finally block.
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

public class TopSqlMethodProc {
    @SuppressWarnings("unused")
    private static final String COPYRIGHT
        = "Licensed Materials - Property of Examplesoft\n" + "\n"
        + "\n" + "(C) Copyright Examplesoft Ltd. 2005 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n" 
                + "\n" 
        + "@(#)53   1.1.1.3   octigate.web/src/java/com/welnomex/ve/report/sql/TopSqlMethodProc.java, am_octigate.web, itcam6 7/7/05 14:39:30\n";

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
            sql  = "select rank() over (order by TOTAL_SQL_CALLS desc) RANK_NO, ";
            sql += "method_name, total_sql_calls from ";
            sql += "(select ";
            // Class and method text are right-trimmed and joined with a dot, e.g. "Order  " and
            // "save " become "Order.save".
            sql += " rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
            sql += ", count(*) TOTAL_SQL_CALLS";
            sql += " from REQUEST r, TEXTSTRING mn, TEXTSTRING cn ";
            // Request types are inlined as literals, not bound, so they do not shift the ?
            // parameter positions.
            sql += " where r.PAR_CN_ID = cn.ID and r.PAR_MN_ID = mn.ID " +
                   "and ((r.REQUEST_TYPE = " + 5 +
                   ") OR (r.REQUEST_TYPE = " + 21 +   "))";
            // These fragments must extend the WHERE clause and add no ? markers, or the two
            // timestamp bindings below land on the wrong parameters.
            sql += dateFilter.getWhereClause("r.END_TIME");
            sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");
            sql += " and r.END_TIME >= ?";
            sql += " and r.END_TIME < ?";
            sql += " and r.CLEARED_SAMPLING = 1";
            // GROUP BY repeats the full expression because the METHOD_NAME alias is not usable
            // there.
            sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
            // Sorting inside the subquery makes the outer rownum <= 100 keep the 100 highest
            // counts.
            sql += " ORDER BY TOTAL_SQL_CALLS desc)";
            sql += " where rownum <= 100";
            sql += " ORDER BY RANK_NO";
        } else {
            sql  = "select ";
            // rank() can order by count(*) directly here because it is evaluated after grouping;
            // equal counts share a rank.
            sql += "rank() over (order by count(*) desc) RANK_NO";
            sql += ", rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
            sql += ", count(*) TOTAL_SQL_CALLS";
            sql += " from REQUEST r, TEXTSTRING mn, TEXTSTRING cn ";            
            sql += " where r.PAR_CN_ID = cn.ID and " +
                   "r.PAR_MN_ID = mn.ID and " +
                   "r.REQUEST_TYPE = " + 5;
            sql += dateFilter.getWhereClause("r.END_TIME");
            sql += recordFilter.getProbeIdListWhereClause("r.PROBEID");
            sql += " and r.END_TIME >= ? ";
            sql += " and r.END_TIME < ? ";
            sql += " GROUP BY rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
            sql += " ORDER BY RANK_NO";
            sql += " fetch first 100 rows only";
        }

		Connection         conn  = dba.getDbConn();
        try {
        // Dirty reads are allowed outside Oracle so the report does not block on rows that writers
        // are changing.
        if (!dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }        
        DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);

        // The first placeholder is the inclusive start and the second the exclusive end.
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(
                startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(
                endTimestamp.getTime().getTime()));
        ResultSet          rs     = pstmt.executeQuery();
        DataSet            data   = SqlUtil.createDataSet(rs, sessionInfo);
        while (rs.next()) {
            // Rows whose joined name is null are skipped.
            if (rs.getString(2) != null) {
                Row row = new Row();
                row.add(new Integer(rs.getInt(1)));
                row.add(rs.getString(2));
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
