/*
 * Runs two availability report queries against a fixed local database connection and prints each
 * DataSet between begin and finished markers. main builds one RecordFilter, DateFilter and
 * start/end range, runs AvailabilityTrendProc with hourly grouping, then AvailabilityDecompProc
 * with a server decomposition and a monthOfYear grouping.
 */
package com.welnomex.ve.report.sql.test;

import com.welnomex.common.database.DbAccess;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.sql.AvailabilityDecompProc;
import com.welnomex.ve.report.sql.AvailabilityTrendProc;
import com.welnomex.ve.report.sql.DateFilter;
import com.welnomex.ve.report.sql.Decomposition;
import com.welnomex.ve.report.sql.GroupBy;
import com.welnomex.ve.report.sql.RecordFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Test harness for procs.
 */
public class ProcTestClient {

	private static final String copyright =
	"(c) 2002 Welnomex Systems Corp.\n" +
	"All Rights Reserved\n";


	public static void main(String[] args) throws Exception {
		// Local variables.
		String jdbcDriverName = "COM.ibm.db2.jdbc.app.DB2Driver";
		String dbUrl = "jdbc:db2:octigate";
		String user = "";
		String password = "";

		DataSet dataSet;

		// Initialize.
		DbAccess dba = new DbAccess(jdbcDriverName, dbUrl, user, password);
		Calendar startTimestamp = Calendar.getInstance();
		Calendar endTimestamp = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat =
			new SimpleDateFormat("MM/dd/yyyy");

		// Parms
		String metric = "cpuTime";
		GroupBy groupBy = new GroupBy("hour");

		RecordFilter recordFilter = new RecordFilter();
		recordFilter.setRequestName("");
		recordFilter.setRequestType("");
		ArrayList serverList = new ArrayList();
		serverList.add("1");
		serverList.add("8");
		ArrayList probeIdList = new ArrayList();
		probeIdList.add("41");
		probeIdList.add("21");
		recordFilter.setServerList(serverList);
		recordFilter.setProbeIdList(probeIdList);

		DateFilter dateFilter = new DateFilter("", "", "", "");

		// Both strings parse with the MM/dd/yyyy pattern to midnight local time on their day.
		startTimestamp.setTime(simpleDateFormat.parse("12/10/2002"));
		endTimestamp.setTime(simpleDateFormat.parse("12/15/2002"));


		// Both procs below receive "availability" as the metric, not the cpuTime value set
		// earlier.
		metric = "availability";
		groupBy = new GroupBy("hour");

		System.out.println("-- begin availability trend");
		dataSet = AvailabilityTrendProc.execute(dba, metric, groupBy,
											 recordFilter, dateFilter,
											 startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished availability trend");

		// The decomposition call reuses the same record filter, date filter and range with a new
		// grouping; null is passed for session info in both calls.
		Decomposition decomp = new Decomposition("server");
		groupBy = new GroupBy("monthOfYear", "12");

		System.out.println("-- begin availability decomposition");
		dataSet = AvailabilityDecompProc.execute(dba, metric, decomp, groupBy,
											 recordFilter, dateFilter,
											 startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished availability decomposition");
	}

}
