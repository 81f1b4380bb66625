/*
 * Computes an availability percentage trend from SERVERSTATS rows. It builds one nested SQL query
 * in the dialect that DbAccess reports, runs it with the start and end times as parameters, and
 * passes the rows to SqlUtil and then to TrendUtil. The inner query collapses the rows into one
 * bucket per distinct minute of CURRENT_TIME and marks a bucket available when its STATUS values
 * sum above zero. The outer query averages those flags over the groups the GroupBy defines. The
 * two private helpers must produce the same eight time expressions in the same order, because one
 * supplies the inner select list and the other the inner group-by list.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class AvailabilityTrendProc {

    /**
     * The current release information.
     */
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Contoso\n\n" +
    "\n" +
     "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
     "US Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
     "@(#)25   1.1.1.6   octigate.web/src/java/com/welnomex/ve/report/sql/AvailabilityTrendProc.java, am_octigate.web, itcam61_refresh, 20071106122007 9/10/07 09:05:29\n";

    private static final String copyright =
      "(c) 2002 Fabrikam Ltd.\n" +
      "All Rights Reserved\n";

    public static DataSet execute(
			DbAccess dba,
			String metric,
			GroupBy groupBy,
			RecordFilter recordFilter,
			DateFilter dateFilter,
			Calendar startTimestamp,
			Calendar endTimestamp,
			SessionInfo sessionInfo
			) 
      throws SQLException		
	{
		String sql = "";
		
		// build select clause
		sql = "select ";
		sql += (groupBy.getXAxis());
		
		if (dba.usingOracle()) {
			// using oracle
			sql += (", sum(a2.AVAILSTATUS) / (count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE");
		} else {
			// using db2
			sql += (", double(sum(a2.AVAILSTATUS)) / double(count(a2.AVAILSTATUS)) * 100 PCT_AVAILABLE");
		}

		// add timestamp column of SERVERSTATS table
		sql += (", " + groupBy.getSERVERSTATSelectClause("a.CURRENT_TIME"));
		
		// add NA column (not applicable indicator)
		sql += (", '' NA");
			
		// add SORTCOLUMN column
		sql += (", '' SORTCOLUMN");

		// add SUM(COUNT_SAMPLES) column
		sql += (", SUM(COUNT_SAMPLES) SAMPLE_COUNT");
		
		// build the partial dataset which we'll aggregate
		// based on the date filters
		sql += (" from (select");
		sql += (getTrendSelectClause(dba));
		// Only the eight time parts are grouped, so samples from every probe that passes the
		// record filter fall into the same minute bucket. One positive STATUS among them marks the
		// whole minute available, and COUNT(*) records how many rows went into the bucket.
		sql += (", case when SUM(a0.STATUS) > 0 then 1 else 0 end AVAILSTATUS, COUNT (*) COUNT_SAMPLES");
		// The always-true condition lets each appended filter begin with " and" whether or not
		// another filter comes before it.
		sql += (" from SERVERSTATS a0 where 1 = 1");
		
		sql += (dateFilter.getWhereClause("a0.CURRENT_TIME"));
		sql += (recordFilter.getProbeIdListWhereClause("a0.PROBE_ID"));
		
		// Start is inclusive and end is exclusive, so adjacent ranges never count the same sample
		// twice. The two placeholders are bound in this order below.
		sql += (" and a0.CURRENT_TIME >= ? ");
		sql += (" and a0.CURRENT_TIME < ? ");
		sql += (" GROUP BY ");
		sql += (getTrendGroupByClause(dba));
		sql += (" ) a2 ");

		// append standard group by clauses
		sql += (" where 1 = 1");
		// Ordering by the same expressions as the grouping returns the rows sorted on the grouping
		// expressions.
		sql += (" GROUP BY " + groupBy.getSERVERSTATGroupByClause("a2"));
		sql += (" ORDER BY " + groupBy.getSERVERSTATGroupByClause("a2")); // get ordered results
		
		// execute sql
		Connection conn = dba.getDbConn();
		try {

		// READ UNCOMMITTED lets the DB2 query read rows without waiting on writers' locks, at the
		// cost of possibly counting uncommitted samples. The setting stays on this connection
		// until it is closed.
		if (!(dba.usingOracle())) {
			// set read-uncommitted isolation for db2
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}

		DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);

		int x = 1; 
		// x advances after each bind, so the start time fills the first placeholder and the end
		// time the second. Each Calendar is converted through its epoch milliseconds.
		pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
		pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
		ResultSet rs = pstmt.executeQuery();

		// build the data set
		DataSet data = SqlUtil.buildTrendDataSet(rs, metric, sessionInfo);

		rs.close();
		pstmt.close();

		// massage the data set to fill in intermediary results
		return TrendUtil.massageDataSet(data, groupBy, startTimestamp, endTimestamp, sessionInfo);
		} finally {
			// Runs on both the normal path and the exception path, so the connection is released
			// either way.
			conn.close();
		}
	}

	/**
	 * Splits CURRENT_TIME into year, month, week, day, day of year, day of week, hour and minute
	 * columns. On Oracle to_char returns these as text, and on DB2 the date functions return them
	 * as integers.
	 */
	private static String getTrendSelectClause(DbAccess dba) throws SQLException {
		String clause = "";
		if (dba.usingOracle()) {
			// oracle
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'yyyy')) YEAR1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'mm')) MONTH1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'ww')) WEEK1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'dd')) DAY1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'ddd')) DAYOFYEAR1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'd')) DAYOFWEEK1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'hh24')) HOUR1, ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'mi')) MIN1 ");
		} else {
			// db2
			clause += (" year(a0.CURRENT_TIME) YEAR1,");
			clause += (" month(a0.CURRENT_TIME) MONTH1, ");
			clause += (" week(a0.CURRENT_TIME) WEEK1, ");
			clause += (" day(a0.CURRENT_TIME) DAY1, ");
			clause += (" dayofyear(a0.CURRENT_TIME) DAYOFYEAR1, ");
			clause += (" dayofweek(a0.CURRENT_TIME) DAYOFWEEK1, ");
			clause += (" hour(a0.CURRENT_TIME) HOUR1, ");
			clause += (" minute(a0.CURRENT_TIME) MIN1 ");
		}
		return clause;
	}
	
	/**
	 * Repeats the expressions of getTrendSelectClause without aliases. Adding or removing a part
	 * in one method but not the other makes the inner query invalid, because every non-aggregate
	 * select column must also be grouped.
	 */
	private static String getTrendGroupByClause(DbAccess dba) throws SQLException {
		String clause = "";
		if (dba.usingOracle()) {
			// oracle
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'yyyy')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'mm')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'ww')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'dd')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'ddd')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'd')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'hh24')), ");
			clause += (" rtrim(to_char(a0.CURRENT_TIME, 'mi')) ");
		} else {
			// db2
			clause += (" year(a0.CURRENT_TIME),");
			clause += (" month(a0.CURRENT_TIME), ");
			clause += (" week(a0.CURRENT_TIME), ");
			clause += (" day(a0.CURRENT_TIME), ");
			clause += (" dayofyear(a0.CURRENT_TIME), ");
			clause += (" dayofweek(a0.CURRENT_TIME), ");
			clause += (" hour(a0.CURRENT_TIME), ");
			clause += (" minute(a0.CURRENT_TIME) ");
		}
		return clause;
	}

}
