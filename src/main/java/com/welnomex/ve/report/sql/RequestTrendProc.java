/*
 * Builds the trend of top-level requests. One query groups the filtered requests into GroupBy
 * slots, SqlUtil.buildTrendDataSet turns the rows into a DataSet, and TrendUtil.massageDataSet
 * completes it over the period. The metric expression and the request conditions are shared with
 * other procs through getMetricClause and getRequestWhereClause. Any SQL built with
 * getRequestWhereClause must go through prepare, since its two parameter markers are the period's
 * start and end.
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
 * The trend of the top-level requests (REQUEST records that start a request), as SqlTrendProc
 * does for SQL records.
 */
public class RequestTrendProc
{
    public static DataSet execute(DbAccess dba, String metric, GroupBy groupBy, RecordFilter recordFilter,
        DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo)
        throws SQLException
    {
        // Column positions matter: buildTrendDataSet reads the label, metric, slot value and count
        // from columns 1, 2, 3 and 6. GROUP BY and ORDER BY use the same slot fields as XVAL.
        String sql = "select " + groupBy.getXAxis() + ", " + getMetricClause(metric, groupBy, "r.END_TIME") + ", "
            + groupBy.getSelectClause("r.END_TIME") + ", '' NA, '' SORTCOLUMN, count(*) SAMPLE_COUNT"
            + " from REQUEST r, TEXTSTRING rn where r.REQUESTNAME_ID = rn.ID"
            + getRequestWhereClause(metric, recordFilter, dateFilter)
            + recordFilter.getProbeIdListWhereClause("r.PROBEID")
            + " GROUP BY " + groupBy.getGroupByClause("r.END_TIME")
            + " ORDER BY " + groupBy.getOrderByClause("r.END_TIME");
        Connection conn = dba.getDbConn();
        try
        {
            ResultSet rs = prepare(dba, conn, sql, startTimestamp, endTimestamp).executeQuery();
            return TrendUtil.massageDataSet(SqlUtil.buildTrendDataSet(rs, metric, sessionInfo), groupBy,
                startTimestamp, endTimestamp, sessionInfo);
        }
        finally
        {
            conn.close();
        }
    }

    /** The average response or CPU time, or the throughput, of the top-level requests. */
    static String getMetricClause(String metric, GroupBy groupBy, String timestampColumn)
    {
        if (metric.equals(MetricConstants.METRIC_RESPONSE_TIME))
            return "avg(r.RESPONSE_TIME) RESPONSE_TIME";
        if (metric.equals(MetricConstants.METRIC_CPU_TIME))
            return "avg(r.CPU_TIME) CPU_TIME";
        // Any other metric is a throughput. Example: per minute, grouped by hour, the slot spans
        // one interval, so 1200 requests give 1200 / (1 * 3600 / 60.0) = 20.
        return groupBy.getThroughputClause(metric, "r.REQUEST_ID", timestampColumn);
    }

    /**
     * The conditions on the top-level requests (alias r, request names rn) of a report: the
     * records that start a request (the second record of an IMS transaction), the period (two
     * parameters), the hours and days, the name and the type (as RequestDecompProc tells them).
     */
    static String getRequestWhereClause(String metric, RecordFilter recordFilter, DateFilter dateFilter)
        throws SQLException
    {
        InflightRequest inReq = GenericRequest.getInflightRequest();
        PARRequest parReq = GenericRequest.getPARRequest();
        int ims = inReq.getRequestIdByType("REQUEST_TYPE_IMS_TRANSACTION");
        // Records at ENTRY_SEQ 1 are taken only for IMS transactions, and the GPS types are left
        // out at entry 0. BETWEEN includes both ends of the period.
        String sql = " and ((r.ENTRY_SEQ = 0 and r.REQUEST_TYPE not in ("
            + inReq.getRequestIdByType("REQUEST_TYPE_GPS_INVOKE") + ", " + inReq.getRequestIdByType("REQUEST_TYPE_GPS_RECEIVE")
            + ", " + inReq.getRequestIdByType("REQUEST_TYPE_GPS_PUT") + ", " + inReq.getRequestIdByType("REQUEST_TYPE_GPS_GET")
            + ")) or (r.ENTRY_SEQ = 1 and r.REQUEST_TYPE = " + ims + "))"
            + dateFilter.getWhereClause("r.END_TIME")
            + " and r.END_TIME BETWEEN ? AND ? and r.CLEARED_SAMPLING = 1";
        // quotify doubles each single quote so the name stays inside the literal; the pattern
        // matches the name anywhere in the text.
        if (!recordFilter.getRequestName().equals(""))
            sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        if (!recordFilter.getRequestType().equals(""))
        {
            int type = Integer.parseInt(recordFilter.getRequestType());
            // PAR types from MESSAGE_TYPE_OTMA up to, but not including, REQUEST_TYPE_PORTAL_PAGE
            // select IMS transactions by message type. IIOP_ALL and WEB_SERVICE each expand to two
            // in-flight types, and any other number is compared as it is.
            if (type >= parReq.getRequestIdByType("MESSAGE_TYPE_OTMA") && type < parReq.getRequestIdByType("REQUEST_TYPE_PORTAL_PAGE"))
                sql += " and r.REQUEST_TYPE = " + ims + " and r.IMSMESSAGETYPE = " + (type - 4);
            else if (type == parReq.getRequestIdByType("REQUEST_TYPE_IIOP_ALL"))
                sql += " and (r.REQUEST_TYPE = " + inReq.getRequestIdByType("REQUEST_TYPE_IIOP_CLIENT")
                    + " or r.REQUEST_TYPE = " + inReq.getRequestIdByType("REQUEST_TYPE_IIOP_SERVER") + ")";
            else if (type == parReq.getRequestIdByType("REQUEST_TYPE_WEB_SERVICE"))
                sql += " and (r.REQUEST_TYPE = " + inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT")
                    + " or r.REQUEST_TYPE = " + inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER") + ")";
            else
                sql += " and r.REQUEST_TYPE = " + type;
        }
        // CPU time reports leave out IMS transactions.
        if (metric.equals(MetricConstants.METRIC_CPU_TIME))
            sql += " and r.REQUEST_TYPE != " + ims;
        return sql;
    }

    /** A statement on the connection, read uncommitted, with the period as its two parameters. */
    static DbPreparedStatement prepare(DbAccess dba, Connection conn, String sql, Calendar start, Calendar end)
        throws SQLException
    {
        // The isolation holds for the whole connection, so the report may read uncommitted rows.
        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
        // Both Calendars pass through their millisecond time; start is parameter 1 and end is
        // parameter 2.
        pstmt.setTimestamp(1, new Timestamp(start.getTime().getTime()));
        pstmt.setTimestamp(2, new Timestamp(end.getTime().getTime()));
        return pstmt;
    }
}
