/*
 * Decomposes SQL records into items and returns them through SqlUtil.buildDecompDataSet. The ITEMS
 * row that matches the requested decomposition supplies the id and name expressions used in both
 * SELECT and GROUP BY. The record filter's conditions and the GroupBy slot are appended, and
 * RequestTrendProc.prepare binds the period.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * The decomposition of SQL records (as SqlTrendProc selects them) by SQL call, table, calling
 * method, application, request type or server; the items as SqlDetailProc selects them.
 */
public class SqlDecompProc
{
    /**
     * Each row holds the decomposition name, the id expression, the name expression and the name's
     * column label.
     */
    private static final String[][] ITEMS = {
        { Decomposition.SQL_CALL, "r.SQL_CALL", "r.SQL_CALL", "SQL_CALL" },
        { Decomposition.TABLE_NAME, "r.REQUESTNAME_ID", "tn.TEXTSTRING", "TABLE_NAME" },
        { Decomposition.METHOD_NAME, "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)",
            "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)", "METHOD_NAME" },
        { Decomposition.REQUEST_NAME, "r.TOP_AN_ID", "an.TEXTSTRING", "APPLICATION_NAME" },
        { Decomposition.REQUEST_TYPE, "r.TOP_RTYPE", "r.TOP_RTYPE", "REQUEST_TYPE" },
        { Decomposition.SERVER, "s.SERVERID", "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)", "SERVER_NAME" } };

    public static DataSet execute(DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy,
        RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp,
        SessionInfo sessionInfo) throws SQLException
    {
        InflightRequest inReq = GenericRequest.getInflightRequest();
        // Falls back to the SQL call row when no name matches.
        String[] item = ITEMS[0];
        for (int i = 0; i < ITEMS.length; i++)
            if (ITEMS[i][0].equals(decomp.getDecomposition()))
                item = ITEMS[i];
        // Columns must stay in the order id, name, metric, count, projected count, because
        // buildDecompDataSet reads them by position. PROJECTED_COUNT sums the constant 1, so it
        // equals ACTUAL_COUNT. The left joins keep records that lack text, and a null name shows
        // as the blank text for name-based items.
        String sql = "select " + item[1] + " ID, " + item[2] + " " + item[3] + ", "
            + (metric.equals(MetricConstants.METRIC_RESPONSE_TIME) ? "avg(r.RESPONSE_TIME) RESPONSE_TIME"
                : groupBy.getThroughputClause(metric, "r.REQUEST_ID", "r.END_TIME"))
            + ", count(r.REQUEST_ID) ACTUAL_COUNT, sum(" + SqlUtil.getSampleRateExpression() + ") PROJECTED_COUNT"
            + " from REQUEST r left join TEXTSTRING tn on r.REQUESTNAME_ID = tn.ID"
            + " left join TEXTSTRING cn on r.PAR_CN_ID = cn.ID left join TEXTSTRING mn on r.PAR_MN_ID = mn.ID"
            + " left join TEXTSTRING an on r.TOP_AN_ID = an.ID left join TEXTSTRING rn on r.TOP_RN_ID = rn.ID,"
            + " PROBES p, SERVERS s where r.PROBEID = p.ID and p.PROBEID = s.PROBEID and r.REQUEST_TYPE in (5, 21)"
            + dateFilter.getWhereClause("r.END_TIME") + recordFilter.getProbeIdListWhereClause("r.PROBEID")
            + groupBy.getWhereClause("r.END_TIME") + " and r.END_TIME BETWEEN ? AND ? and r.CLEARED_SAMPLING = 1";
        if (!recordFilter.getRequestName().equals(""))
            sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        // Request type filters compare the top request's type, TOP_RTYPE; WEB_SERVICE expands to
        // the WS client and provider types.
        if (!recordFilter.getRequestType().equals(""))
        {
            int type = Integer.parseInt(recordFilter.getRequestType());
            sql += type == GenericRequest.getPARRequest().getRequestIdByType("REQUEST_TYPE_WEB_SERVICE")
                ? " and r.TOP_RTYPE in (" + inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT") + ", "
                    + inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER") + ")"
                : " and r.TOP_RTYPE = " + type;
        }
        // One filter value supplies both the class and the method name; the class condition is
        // added only when Decomposition finds a class in it.
        String className = Decomposition.parseClassName(recordFilter.getMethodName());
        if (!className.equals(""))
            sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(className) + "'";
        if (!recordFilter.getMethodName().equals(""))
            sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
        // A non-numeric SQL call makes parseInt throw before the query runs.
        if (!recordFilter.getSqlCall().equals(""))
            sql += " and r.SQL_CALL = " + Integer.parseInt(recordFilter.getSqlCall());
        if (!recordFilter.getTableName().equals(""))
            sql += " and tn.TEXTSTRING = '" + SqlUtil.quotify(recordFilter.getTableName()) + "'";
        // Both expressions are grouped because both are selected unaggregated; for methods they
        // are the same text.
        sql += " GROUP BY " + item[1] + ", " + item[2];

        Connection conn = dba.getDbConn();
        try
        {
            return SqlUtil.buildDecompDataSet(RequestTrendProc.prepare(dba, conn, sql, startTimestamp, endTimestamp)
                .executeQuery(), metric, decomp, sessionInfo);
        }
        finally
        {
            // Closed in finally, after the rows are read, even if the query throws.
            conn.close();
        }
    }
}
