/*
 * Lists the slowest top-level requests of a report slot, optionally narrowed to one decomposition
 * item, as a DataSet whose columns come from the query and whose rows are built here. The
 * conditions come from RequestTrendProc.getRequestWhereClause, the record filter and the GroupBy
 * slot. RequestTrendProc.prepare binds the period, and a configured row count caps the result.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * The top-level requests of a trend slot or decomposition item, slowest first:
 * [0] request id, [1] name, [2] type, [3] response time (ms), [4] CPU time (s), [5] server,
 * [6] time, [7] monitoring level, [8] application, [9] composite request, [10] URL, [11] user.
 * The monitoring level is told by the records kept: 3 with methods, 2 with nested requests, else 1.
 */
public class RequestDetailProc
{
    public static DataSet execute(DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy,
        RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp,
        SessionInfo sessionInfo) throws SQLException
    {
        // The row cap comes from the properties file and defaults to 1000 when the key is absent
        // or the file cannot be read; a non-numeric value makes the parse below throw.
        String maxRowCount;
        try
        {
            maxRowCount = FileUtil.getProperties().getProperty("com.welnomex.ve.report.sql.MAX_ROW_COUNT", "1000");
        }
        catch (IOException e)
        {
            maxRowCount = "1000";
        }
        // The left joins keep requests that have no application, URL or user text; those nulls
        // become empty strings in the row loop.
        String sql = "select r.REQUEST_ID, rn.TEXTSTRING REQUESTNAME, r.REQUEST_TYPE, r.RESPONSE_TIME, r.CPU_TIME,"
            + " rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME, r.END_TIME TIME_STAMP,"
            + " case when exists (select 1 from METHOD m where m.REQUEST_ID = r.REQUEST_ID) then 3"
            + " when exists (select 1 from REQUEST n where n.REQUEST_ID = r.REQUEST_ID and n.ENTRY_SEQ > r.ENTRY_SEQ)"
            + " then 2 else 1 end MLEV, an.TEXTSTRING APPLICATION_NAME, '' COMPOSITE_REQUEST, un.TEXTSTRING URLNAME,"
            + " usn.TEXTSTRING USERNAME"
            + " from REQUEST r left join TEXTSTRING an on r.APPNAME_ID = an.ID left join TEXTSTRING un on r.URL_ID = un.ID"
            + " left join TEXTSTRING usn on r.ADDITIONAL_INFO = usn.ID, TEXTSTRING rn, PROBES p, SERVERS s"
            + " where r.REQUESTNAME_ID = rn.ID and r.PROBEID = p.ID and p.PROBEID = s.PROBEID"
            + RequestTrendProc.getRequestWhereClause(metric, recordFilter, dateFilter)
            + recordFilter.getServerListWhereClause("s.SERVERID") + groupBy.getWhereClause("r.END_TIME");
        // The item value is parsed as a number, so a non-numeric value throws before any query
        // runs; other decompositions add no condition.
        if (decomp.getDecomposition().equals(Decomposition.REQUEST_NAME))
            sql += " and r.APPNAME_ID = " + Long.parseLong(decomp.getValue());
        else if (decomp.getDecomposition().equals(Decomposition.REQUEST_TYPE))
            sql += " and r.REQUEST_TYPE = " + Long.parseLong(decomp.getValue());
        else if (decomp.getDecomposition().equals(Decomposition.SERVER))
            sql += " and s.SERVERID = " + Long.parseLong(decomp.getValue());
        // Sorts on CPU time for the CPU metric and on response time otherwise, so the cap keeps
        // the slowest requests.
        sql += " order by r." + (metric.equals(MetricConstants.METRIC_CPU_TIME) ? "CPU_TIME" : "RESPONSE_TIME")
            + " desc fetch first " + Integer.parseInt(maxRowCount.trim()) + " rows only";

        Connection conn = dba.getDbConn();
        try
        {
            ResultSet rs = RequestTrendProc.prepare(dba, conn, sql, startTimestamp, endTimestamp).executeQuery();
            // Only the columns are taken from the metadata; the rows are added below.
            DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, sessionInfo.getLocale());
            while (rs.next())
            {
                Row row = new Row();
                row.add(rs.getString(1));
                row.add(rs.getString(2));
                row.add(SqlUtil.getRequestType(rs.getInt(3), sessionInfo));
                // Times are in microseconds. A response time of 2,345,678 becomes 2345 ms by
                // integer division, and a CPU time of 1,234,567 becomes 1.235 s at three places.
                row.add(new Integer((int) (rs.getLong(4) / 1000)));
                row.add(new BigDecimal(rs.getDouble(5) / 1000000).setScale(
                    SqlUtil.getDecimalPlacesForMetric(MetricConstants.METRIC_CPU_TIME), BigDecimal.ROUND_HALF_UP));
                row.add(rs.getString(6));
                row.add(df.format(rs.getTimestamp(7)));
                // Columns 8 to 12 are MLEV, application, composite request, URL and user, all read
                // as text.
                for (int i = 8; i <= 12; i++)
                    row.add(rs.getString(i) == null ? "" : rs.getString(i));
                data.getRowList().add(row);
            }
            return data;
        }
        finally
        {
            conn.close();
        }
    }
}
