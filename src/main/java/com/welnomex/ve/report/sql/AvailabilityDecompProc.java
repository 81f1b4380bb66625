/*
 * Computes, for each server, the percentage of sampled minutes in which it was up, and hands the
 * rows to SqlUtil.buildDecompDataSet. An inner query reduces SERVERSTATS to one row per probe and
 * minute, and the outer query joins probes to servers and averages those rows.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * The availability of each server (SERVERSTATS), as AvailabilityTrendProc counts it: the share
 * of the minutes with samples in which the server was up at least once.
 */
public class AvailabilityDecompProc
{
    public static DataSet execute(DbAccess dba, String metric, Decomposition decomp, GroupBy groupBy,
        RecordFilter recordFilter, DateFilter dateFilter, Calendar startTimestamp, Calendar endTimestamp,
        SessionInfo sessionInfo) throws SQLException
    {
        String minute = "year(a0.CURRENT_TIME), dayofyear(a0.CURRENT_TIME), hour(a0.CURRENT_TIME), minute(a0.CURRENT_TIME)";
        // The filters refer to a0, so they sit inside the subquery. Example: 60 probe-minutes, 45
        // of them with a positive STATUS sum, give 45 / 60 * 100 = 75. Both count columns sum the
        // samples.
        String sql = "select s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME,"
            + " double(sum(a2.AVAILSTATUS)) / double(count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE,"
            + " sum(a2.COUNT_SAMPLES) ACTUAL_COUNT, sum(a2.COUNT_SAMPLES) PROJECTED_COUNT"
            + " from (select a0.PROBE_ID, case when sum(a0.STATUS) > 0 then 1 else 0 end AVAILSTATUS,"
            + " count(*) COUNT_SAMPLES from SERVERSTATS a0 where a0.CURRENT_TIME >= ? and a0.CURRENT_TIME < ?"
            + dateFilter.getWhereClause("a0.CURRENT_TIME") + recordFilter.getProbeIdListWhereClause("a0.PROBE_ID")
            + groupBy.getWhereClause("a0.CURRENT_TIME") + " group by a0.PROBE_ID, " + minute + ") a2, PROBES p, SERVERS s"
            + " where a2.PROBE_ID = p.ID and p.PROBEID = s.PROBEID"
            + " group by s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
        Connection conn = dba.getDbConn();
        try
        {
            // prepare binds the period to the two markers; here start is inclusive and end
            // exclusive.
            return SqlUtil.buildDecompDataSet(RequestTrendProc.prepare(dba, conn, sql, startTimestamp, endTimestamp)
                .executeQuery(), metric, decomp, sessionInfo);
        }
        finally
        {
            // Runs even when the query throws; the rows are already read by then.
            conn.close();
        }
    }
}
