/*
 * Builds the request analysis data sets from fixed SQL text, one statement per report kind,
 * indexed like the kinds passed to Report.generate. The inherited date filter is spliced into each
 * statement before it runs, and DataManager turns the result set into a DataSet.
 */
package com.welnomex.ve.report;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.report.data.DataManager;
import com.welnomex.ve.report.data.DataSet;

/**
 * The analysis of the top-level requests of all servers between the definition's dataBeginDate
 * and dataEndDate (either may be left out): their trend by hour, their decomposition by name,
 * and the slowest hundred, in the columns of the saved reports of requests.
 */
public class RequestAnalysis extends Analysis
{
    /**
     * Each statement's "?" is a text slot for the date filter, not a JDBC parameter. ENTRY_SEQ = 0
     * keeps only top-level requests. Constant '' columns hold the positions the report classes
     * expect: for the decomposition, [3] actual and [4] projected counts are both count(*); for
     * the detail, [0] is the request id, [5] the server and [7] an empty monitoring level.
     */
    private static final String[] SQL = {
        "select hour(r.END_TIME) || ':00' AS HOUR, cast(avg(r.RESPONSE_TIME) / 1000 as decimal(15)) RESPONSE_TIME,"
            + " '' XVAL, '' NA, '' SORTCOLUMN, cast(count(*) as decimal) SAMPLE_COUNT from REQUEST r"
            + " where r.ENTRY_SEQ = 0 ? group by hour(r.END_TIME) order by hour(r.END_TIME)",
        "select r.REQUESTNAME_ID, rn.TEXTSTRING REQUESTNAME, cast(avg(r.RESPONSE_TIME) / 1000 as decimal(15))"
            + " RESPONSE_TIME, cast(count(*) as integer) ACTUAL_COUNT, cast(count(*) as integer) PROJECTED_COUNT"
            + " from REQUEST r, TEXTSTRING rn where r.ENTRY_SEQ = 0 and r.REQUESTNAME_ID = rn.ID ?"
            + " group by r.REQUESTNAME_ID, rn.TEXTSTRING order by 3 desc",
        "select r.REQUEST_ID, rn.TEXTSTRING REQUESTNAME, r.REQUEST_TYPE, r.RESPONSE_TIME / 1000 RESPONSE_TIME,"
            + " cast(r.CPU_TIME / 1000000.0 as decimal(15, 3)) CPU_TIME, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME,"
            + " r.END_TIME TIME_STAMP, '' MLEV, '' APPLICATION_NAME, '' COMPOSITE_REQUEST, '' URLNAME, '' USERNAME"
            + " from REQUEST r, TEXTSTRING rn, PROBES p, SERVERS s where r.ENTRY_SEQ = 0 and r.REQUESTNAME_ID = rn.ID"
            + " and r.PROBEID = p.ID and p.PROBEID = s.PROBEID ? order by r.RESPONSE_TIME desc fetch first 100 rows only" };

    protected DataSet getData(int reportType) throws AnalysisException
    {
        // Only the kinds 0, 1 and 2 have statements; -1 or 3 is rejected.
        if (reportType < 0 || reportType >= SQL.length)
            throw new AnalysisException("Unknown Report Type");
        String filter = getDateFilterSQL("r.END_TIME");
        // A filter f turns "ENTRY_SEQ = 0 ?" into "ENTRY_SEQ = 0 and f"; a null filter simply
        // removes the slot.
        String sql = SQL[reportType].replace("?", filter == null ? "" : " and " + filter);
        try
        {
            DbPreparedStatement pstmt = DataManager.getDbAccess().prepareStatement(sql);
            try
            {
                return DataManager.getDataSet(pstmt.executeQuery());
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (Exception e)
        {
            // Any failure in preparing, running or reading the statement becomes an
            // AnalysisException carrying its text.
            throw new AnalysisException(e.toString());
        }
    }
}
