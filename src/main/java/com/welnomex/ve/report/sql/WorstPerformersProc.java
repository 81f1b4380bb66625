/*
 * Builds and runs one SQL query that returns up to ten REQUEST rows with the largest response time
 * or CPU time inside a timestamp range, then copies them into a DataSet. getWorstPerformersSummary
 * writes the outer query text, inlines the request-id subquery from getRequestIdClause and the
 * request-type condition from getNestedRequestFilterClause, and binds the two timestamp
 * placeholders that end that subquery. metric1 picks which request types are kept and metric2
 * picks the measure, 1 for response time and 2 for CPU time. Row limiting, isolation level and the
 * time-range predicate differ between Oracle and other databases.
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

public class WorstPerformersProc {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "\n" +
        "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n" +
        "@(#)59   1.15   octigate.web/src/java/com/welnomex/ve/report/sql/WorstPerformersProc.java, am_octigate.web, itcam6 5/12/05 16:55:22\n";

    private static final String copyright =
    "(c) 2004 Welnomex Systems Corp.\n" +
    "All Rights Reserved\n";

    /**
     * Gets worst performer data.
     */
    public static DataSet getWorstPerformersSummary(DbAccess dba,
                                 int metric1, int metric2,
                                 Decomposition decomp,
                                 GroupBy groupBy,
                                 RecordFilter recordFilter,
                                 DateFilter dateFilter,
                                 Calendar startTimestamp,
                                 Calendar endTimestamp,
                                 SessionInfo sessionInfo)
    throws SQLException {

        // The cap is kept as text because it is only concatenated into the SQL, as rownum <= 10 on
        // Oracle and fetch first 10 rows only elsewhere.
        String maxRowCount = "10";

        String sql = "";
        sql += "select ";
        sql += "tempData.request_id requestid, ";
        sql += "tempData.request_type request_type, ";
        sql += "rn.textstring requestname, ";
        // metric2 decides the fourth column here, in both inner select lists and in each ORDER BY;
        // the result loop reads column 4 with the same 1 or 2 test, so these branches must stay in
        // step.
        if (metric2 == 1) {
            sql += "tempData.response_time response_time ";
        } else if (metric2 == 2) {
            sql += "tempData.cpu_time cpu_time ";
        }
        sql += "from ( ";

        // Oracle needs an extra nested select so rownum can limit the sorted rows
        if (dba.usingOracle()) {
            // This middle select repeats the inner aliases so rownum can be applied one level
            // above the ORDER BY; Oracle assigns rownum before sorting within one query level, so
            // limiting at the same level would keep ten arbitrary rows rather than the ten
            // largest.
            sql += "select request_id, request_type, requestname_id, ";
            if (metric2 == 1) {
                sql += "response_time ";
            } else if (metric2 == 2) {
                sql += "cpu_time ";
            }
            sql += "from ( ";
            sql += "select ";
        } else {
            sql += "select ";
        }

        sql += "r.REQUEST_ID request_id, ";
        sql += "r.REQUEST_TYPE request_type, ";
        sql += "r.REQUESTNAME_ID requestname_id, ";
        if (metric2 == 1) {
            sql += "r.RESPONSE_TIME response_time ";
        } else if (metric2 == 2) {
            sql += "r.CPU_TIME cpu_time ";
        }
        sql += "from REQUEST r ";

	    sql += "where r.CLEARED_SAMPLING = " + 1 + " ";

        sql += "and r.REQUEST_ID in ( ";
        // The subquery declares its own alias r, so its joins and filters do not touch the outer
        // r; it ends with the time-range placeholders bound as parameters 1 and 2 below.
        sql += getRequestIdClause(metric2, decomp, recordFilter, dateFilter, groupBy, dba);
        sql += " ) and ENTRY_SEQ > 0 ";

        // Appended after the subquery closes, so the request-type condition applies to the outer
        // REQUEST rows.
        sql += getNestedRequestFilterClause(metric1);

        sql += " ORDER BY ";
        if (metric2 == 1) {
            sql += "response_time ";
        } else if (metric2 == 2) {
            sql += "cpu_time ";
        }
        sql += "desc ";

        // Oracle limits the rows with rownum instead of "fetch first rows only"
        if (dba.usingOracle()) {
            // close the nested select
            sql += " ) where rownum <= " + maxRowCount;
            sql += " ) tempData, textstring rn ";
            sql += " where requestname_id = rn.id ";
        } else {
            sql += " fetch first " + maxRowCount + " rows only ";
            sql += " ) as tempData, textstring rn ";
            sql += " where tempData.requestname_id = rn.id ";
            // The join with textstring does not keep the inner ordering, so the final rows are
            // sorted again; the Oracle branch has no such outer sort.
            sql += " ORDER BY ";
            if (metric2 == 1) {
                sql += "response_time ";
            } else if (metric2 == 2) {
                sql += "cpu_time ";
            }
            sql += "desc ";
        }

        Connection conn = dba.getDbConn();
        try {
        // use the "uncommitted read" isolation level, except on Oracle
        if (!dba.usingOracle()) {
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }

        DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
        // The start time fills the first placeholder, the lower bound, and the end time the
        // second; each Calendar becomes epoch milliseconds for the Timestamp.
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        ResultSet rs = pstmt.executeQuery();

        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);

        while (rs.next()) {
            Row row = new Row();

            row.add(new Integer(rs.getInt(1)));
            row.add(new Integer(rs.getInt(2)));
            // Column 4 below is scaled to seconds: 2500 ms gives 2.5, which ROUND_UP makes 3,
            // while 2000 ms stays 2; 1234567 microseconds of CPU gives 1.234567, which HALF_UP
            // with two configured places turns into 1.23.
            row.add(new String(rs.getString(3)));

            // Response Time
            if (metric2 == 1) {
                // Response Time is stored in milliseconds
                // Round it up to whole seconds
                row.add(new Long(new BigDecimal((rs.getDouble(4) / 1000)).setScale(0, BigDecimal.ROUND_UP).longValue()));
			// CPU Time
            } else if (metric2 == 2) {
                // CPU Time is stored in microseconds
                // Round it to the decimal places configured for the metric
                row.add(new BigDecimal((rs.getDouble(4) / 1000000)).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP));
	        }

            data.getRowList().add(row);
        }

	    rs.close();
        pstmt.close();

        return data;
        } finally {
            conn.close();
        }
    }

    /**
     * Builds the request-id subquery text: requests joined to probes and servers by probe id,
     * narrowed by the decomposition column, then by the date, server-list and grouping fragments,
     * and closed with the END_TIME range.
     */
    private static String getRequestIdClause(int metric,
                        Decomposition decomp,
                        RecordFilter recordFilter,
                        DateFilter dateFilter,
                        GroupBy groupBy,
                        DbAccess dba)
    throws SQLException {
        String result = " ";

           result += "select r.request_id " +
                     "from request r, probes p, servers s " +
                     "where r.probeid = p.id and " +
                     "p.probeid = s.probeid and ";

        // The decomposition name picks the compared column: requestName uses appname_id,
        // requestType uses request_type, server uses serverid; the value is parsed to a long
        // first, so only a number enters the SQL text.
        if (decomp.getDecomposition().equals("requestName")) {
    	    result += "appname_id = " + getDecompositionId(decomp);
        } else if (decomp.getDecomposition().equals("requestType")) {
    	    result += "request_type =  " + getDecompositionId(decomp);
        } else if (decomp.getDecomposition().equals("server")) {
    	    result += "serverid = " + getDecompositionId(decomp);
        }

        result += dateFilter.getWhereClause("r.END_TIME");
        result += recordFilter.getServerListWhereClause("s.SERVERID");
        result += groupBy.getWhereClause("r.END_TIME");

        // selectivity hints are not used on Oracle
        if ((dba.selectivity()) && (!dba.usingOracle())) {
            result += " and r.END_TIME >= ? selectivity 1";
            result += " and r.END_TIME < ? selectivity 1";
        } else {
            // The selectivity form is half-open and drops a request ending exactly at
            // endTimestamp, while BETWEEN includes both ends and keeps it.
            result += " and r.END_TIME BETWEEN ? AND ? ";
        }

        return result;
    }

    // The decomposition value is a numeric id column value
    private static long getDecompositionId(Decomposition decomp)
    throws SQLException {
        // Surrounding blanks are removed, so " 42 " parses to 42; text that is not a whole number
        // in long range ends in the SQLException below.
        String value = String.valueOf(decomp.getValue()).trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new SQLException("Invalid decomposition value");
        }
    }

    // This method returns nested filtering but with the "and" logical operator
    private static String getNestedRequestFilterClause(int metric)
    throws SQLException {
        String result = "";

        // Most metric values keep only the same REQUEST_TYPE; 3 also keeps 4, 14 keeps 14 to 17,
        // and 43 keeps 44; any other value adds no condition, so every type remains.
        switch (metric) {
            case 1 :
                result += " and r.REQUEST_TYPE = " + 1;
                break;
            case 2 :
                result += " and r.REQUEST_TYPE = " + 2;
                break;
            case 3 :
                result += " and r.REQUEST_TYPE in ( " + 3 +
                          ", " + 4 + " ) ";
                break;
            case 5 :
                result += " and r.REQUEST_TYPE = " + 5;
                break;
            case 14 :
                result += " and r.REQUEST_TYPE in ( " + 14 +
                          ", " + 15 + ", " + 16 + ", " + 17 + " ) ";
                break;
            case 18 :
                result += " and r.REQUEST_TYPE = " + 18;
                break;
            case 19 :
                result += " and r.REQUEST_TYPE = " + 19;
                break;
            case 20 :
                result += " and r.REQUEST_TYPE = " + 20;
                break;
            case 22 :
                result += " and r.REQUEST_TYPE = " + 22;
                break;
            case 23 :
                result += " and r.REQUEST_TYPE = " + 23;
                break;
            case 28 :
                result += " and r.REQUEST_TYPE = " + 28;
                break;
            case 43 :
                result += " and r.REQUEST_TYPE in ( " + 43 + ", " +
                          44 + " ) ";
                break;
            default :
        }

        return result;
    }

}
