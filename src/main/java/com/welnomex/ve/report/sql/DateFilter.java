/*
 * Turns four comma-separated lists of excluded hours, weekdays, days of month and months into SQL
 * conditions on a timestamp column, in DB2 or Oracle syntax. Each condition starts with " and", so
 * the result is appended after an existing where condition.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;

import java.io.Serializable;
import java.sql.SQLException;

public class DateFilter implements Serializable {

	private static final String copyright =
		"(c) 2002 Fabrikam Ltd.\n" +
		"All Rights Reserved\n";

	private String _hourOfDay;
	private String _dayOfWeek;
	private String _dayOfMonth;
	private String _monthOfYear;

	public DateFilter(
			String hourOfDay,
			String dayOfWeek,
			String dayOfMonth,
			String monthOfYear
	) {
		_hourOfDay = hourOfDay;
		_dayOfWeek = dayOfWeek;
		_dayOfMonth = dayOfMonth;
		_monthOfYear = monthOfYear;
	}

	/**
	 * Asks a new DbAccessContainer which dialect is in use and concatenates the four conditions in
	 * a fixed order. Any failure, including a non-numeric list item or a null field, is printed
	 * and then rethrown as an SQLException that keeps only the message.
	 */
	public String getWhereClause(String timestampColumn) throws SQLException {
		String clause = "";
		DbAccess dba = null;

		try {
			dba = new DbAccessContainer();
			if (dba.usingOracle()) {
	 			// oracle
	 			clause = getOracleHourOfDayClause(timestampColumn) +
						getOracleDayOfWeekClause(timestampColumn) +
						getOracleDayOfMonthClause(timestampColumn) +
						getOracleMonthOfYearClause(timestampColumn);
			} else {
				// db2
				clause = getHourOfDayClause(timestampColumn) +
						getDayOfWeekClause(timestampColumn) +
						getDayOfMonthClause(timestampColumn) +
						getMonthOfYearClause(timestampColumn);
			}
			   
			return clause;

		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
	  }
	}

	/**
	 * Rebuilds the list from parsed integers and drops blank items: " 3, ,7" gives "3,7". Only
	 * digits and an optional sign reach the SQL text, because any other item makes
	 * Integer.parseInt throw. With no usable item it returns "-1".
	 */
	private static String toNumberList(String values) {
		StringBuffer list = new StringBuffer();
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() == 0) continue;
			if (list.length() > 0) list.append(",");
			list.append(Integer.parseInt(item));
		}
		return (list.length() == 0) ? "-1" : list.toString();
	}

	private String getHourOfDayClause(String timestampColumn) {
		String clause = "";
		// An empty list becomes "not in (-1)"; no hour equals -1, so no row is excluded. For
		// example, "0,23" drops samples taken in hours 0 and 23.
		clause = " and HOUR(" + timestampColumn + ") not in (" + ((_hourOfDay.equals("")) ? "-1" : toNumberList(_hourOfDay)) + ")"; 
		return clause;
	}

	private String getOracleHourOfDayClause(String timestampColumn) {
		String clause = "";
		// The Oracle variants build the same kind of condition on to_char fields instead of DB2
		// date functions.
		clause = " and to_char(" + timestampColumn + ", 'hh24') not in (" + ((_hourOfDay.equals("")) ? "-1" : toNumberList(_hourOfDay)) + ")"; 
		return clause;
	}

	private String getDayOfWeekClause(String timestampColumn) {
		String clause = "";
		clause = " and DAYOFWEEK(" + timestampColumn + ") not in (" + ((_dayOfWeek.equals("")) ? "-1" : toNumberList(_dayOfWeek)) + ")"; 
		return clause;
	}

	private String getOracleDayOfWeekClause(String timestampColumn) {
		String clause = "";
		clause = " and to_char(" + timestampColumn + ", 'd') not in (" + ((_dayOfWeek.equals("")) ? "-1" : toNumberList(_dayOfWeek)) + ")"; 
		return clause;
	}

	private String getDayOfMonthClause(String timestampColumn) {
		String clause = "";
		clause = " and DAY(" + timestampColumn + ") not in (" + ((_dayOfMonth.equals("")) ? "-1" : toNumberList(_dayOfMonth)) + ")"; 
		return clause;
	}

	private String getOracleDayOfMonthClause(String timestampColumn) {
		String clause = "";
		clause = " and to_char(" + timestampColumn + ", 'dd') not in (" + ((_dayOfMonth.equals("")) ? "-1" : toNumberList(_dayOfMonth)) + ")"; 
		return clause;
	}

	private String getMonthOfYearClause(String timestampColumn) {
		String clause = "";
		clause = " and MONTH(" + timestampColumn + ") not in (" + ((_monthOfYear.equals("")) ? "-1" : toNumberList(_monthOfYear)) + ")"; 
		return clause;
	}

	private String getOracleMonthOfYearClause(String timestampColumn) {
		String clause = "";
		clause = " and to_char(" + timestampColumn + ", 'mm') not in (" + ((_monthOfYear.equals("")) ? "-1" : toNumberList(_monthOfYear)) + ")"; 
		return clause;
	}

}
