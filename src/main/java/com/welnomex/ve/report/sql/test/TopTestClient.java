/*
 * Runs ten top-N report procs one after another against a fixed local database and prints each
 * result. main builds a single DbAccess, a RecordFilter holding only a server list, a DateFilter
 * built from four empty strings and a start/end range parsed from MM/dd/yyyy text, then passes
 * these same objects and a null session to every proc's execute. Each call is framed by begin and
 * finished markers around the DataSet's printed form.
 */
package com.welnomex.ve.report.sql.test;

import com.welnomex.common.database.DbAccess;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.sql.DateFilter;
import com.welnomex.ve.report.sql.RecordFilter;
import com.welnomex.ve.report.sql.TopCpuMethodProc;
import com.welnomex.ve.report.sql.TopCpuRequestProc;
import com.welnomex.ve.report.sql.TopMethodUsedProc;
import com.welnomex.ve.report.sql.TopRequestUsedProc;
import com.welnomex.ve.report.sql.TopSlowMethodProc;
import com.welnomex.ve.report.sql.TopSlowRequestProc;
import com.welnomex.ve.report.sql.TopSqlMethodProc;
import com.welnomex.ve.report.sql.TopSqlRequestProc;
import com.welnomex.ve.report.sql.TopSqlUsedProc;
import com.welnomex.ve.report.sql.TopTableUsedProc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Test harness.
 *
 */
public class TopTestClient {

	private static final String copyright =
	"(c) 2002 Welnomex Systems Corp.\n" +
	"All Rights Reserved\n";

	public static void main(String[] args) throws Exception {
		// Local variables.
		String jdbcDriverName = "COM.ibm.db2.jdbc.app.DB2Driver";
		String dbUrl = "jdbc:db2:octigate";
		String user = "";
		String password = "";

		// dataSet is reassigned by each call and printed before the next call replaces it.
		DataSet dataSet;

		// Initialize.
		DbAccess dba = new DbAccess(jdbcDriverName, dbUrl, user, password);
		// Both Calendars start at the current time and are reset by the parse below.
		Calendar startTimestamp = Calendar.getInstance();
		Calendar endTimestamp = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat =
			new SimpleDateFormat("MM/dd/yyyy");
		// Only the server list is set on this filter, and the server ids are given as strings.
		RecordFilter recordFilter = new RecordFilter();
		ArrayList serverList = new ArrayList();
		serverList.add("4");
		serverList.add("5");
		serverList.add("17");
		recordFilter.setServerList(serverList);
		DateFilter dateFilter = new DateFilter("", "", "", "");
		// When parsing, pattern letters do not fix the digit count, so the one-digit month 7 is
		// accepted; both bounds fall at midnight local time.
		startTimestamp.setTime(simpleDateFormat.parse("7/01/2002"));
		endTimestamp.setTime(simpleDateFormat.parse("8/31/2002"));


		// main declares throws Exception, so a failure in any proc ends the run and the later
		// blocks do not execute.
		System.out.println("-- begin top request used");
		dataSet = TopRequestUsedProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top request used");


		System.out.println("-- begin top method used");
		dataSet = TopMethodUsedProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top method used");


		System.out.println("-- begin top sql used");
		dataSet = TopSqlUsedProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top sql used");


		System.out.println("-- begin top table used");
		dataSet = TopTableUsedProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top table used");


		// The slow, cpu and sql request procs are each followed by the matching method proc, all
		// called with identical arguments.
		System.out.println("-- begin top slow request");
		dataSet = TopSlowRequestProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top slow request");


		System.out.println("-- begin top slow method");
		dataSet = TopSlowMethodProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top slow method");


		System.out.println("-- begin top cpu request");
		dataSet = TopCpuRequestProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top cpu request");


		System.out.println("-- begin top cpu method");
		dataSet = TopCpuMethodProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top cpu method");


		System.out.println("-- begin top sql request");
		dataSet = TopSqlRequestProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top sql request");


		System.out.println("-- begin top sql method");
		dataSet = TopSqlMethodProc.execute(dba, recordFilter,
										  dateFilter,
										  startTimestamp, endTimestamp, null);
		System.out.println(dataSet);
		System.out.println("-- finished top sql method");

	}

}
