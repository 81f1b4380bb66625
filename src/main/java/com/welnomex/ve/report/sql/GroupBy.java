package com.welnomex.ve.report.sql;

import java.io.Serializable;
import java.util.Arrays;

/**
 * How a report groups its records in time: by interval (minute, hour, day, week, month: one slot
 * per interval of the period) or by group (minuteOfHour, hourOfDay, dayOfWeek, dayOfMonth,
 * monthOfYear: the same slot for every hour, day... of the period). A slot is told by its value
 * "v0^v1^...", the values of its calendar fields (as Counter holds them); a GroupBy made with a
 * value selects that slot only.
 */
public class GroupBy implements Serializable
{
    private static final String[] NAMES = { "minute", "hour", "day", "week", "month",
        "minuteOfHour", "hourOfDay", "dayOfWeek", "dayOfMonth", "monthOfYear" };
    /** The calendar fields (DB2 functions) of a slot. */
    private static final String[][] FIELDS = { { "year", "dayofyear", "hour", "minute" },
        { "year", "dayofyear", "hour" }, { "year", "dayofyear" }, { "year", "week" }, { "year", "month" },
        { "minute" }, { "hour" }, { "dayofweek" }, { "day" }, { "month" } };
    /** The fields of the intervals that a group slot spans in the period (throughput). */
    private static final String[][] OCCURRENCES = { null, null, null, null, null,
        FIELDS[1], FIELDS[2], FIELDS[3], FIELDS[4], { "year" } };
    /** The length of a slot's interval, in seconds. */
    private static final int[] SECONDS = { 60, 3600, 86400, 604800, 2629800, 60, 3600, 86400, 86400, 2629800 };
    /** The columns of the availability subquery that hold the fields. */
    private static final String[] SERVERSTAT_FIELDS = { "year", "month", "week", "day", "dayofyear", "dayofweek",
        "hour", "minute" };
    private static final String[] SERVERSTAT_COLUMNS = { "YEAR1", "MONTH1", "WEEK1", "DAY1", "DAYOFYEAR1",
        "DAYOFWEEK1", "HOUR1", "MIN1" };

    private final String _name;
    private final String _value;
    private final int _index;

    public GroupBy(String name)
    {
        this(name, "");
    }

    /** @param value the slot to select, "" for all */
    public GroupBy(String name, String value)
    {
        _name = name;
        _value = value == null ? "" : value;
        _index = Arrays.asList(NAMES).indexOf(name);
    }

    public String getGroupBy()
    {
        return _name;
    }

    /** "interval" or "group". */
    public String getGroupByType()
    {
        return _index < 5 ? "interval" : "group";
    }

    /** The label column of a slot (TrendUtil writes the labels). */
    public String getXAxis()
    {
        return "'' AS " + _name.toUpperCase();
    }

    /** The slot value of a record, column XVAL. */
    public String getSelectClause(String timestampColumn)
    {
        return list(timestampColumn, " || '^' || ") + " XVAL";
    }

    public String getGroupByClause(String timestampColumn)
    {
        return list(timestampColumn, ", ");
    }

    public String getOrderByClause(String timestampColumn)
    {
        return list(timestampColumn, ", ");
    }

    /** The condition " and ..." that selects the slot of the value; "" without a value. */
    public String getWhereClause(String timestampColumn)
    {
        String clause = "";
        if (_value.length() > 0)
            for (int i = 0; i < FIELDS[_index].length; i++)
                clause += " and " + FIELDS[_index][i] + "(" + timestampColumn + ") = "
                    + Integer.parseInt(TrendUtil.parseValue(_value, i));
        return clause;
    }

    /**
     * The throughput of a slot, column THROUGHPUT: the count of records, or for the throughput per
     * second, minute or hour the count over the length of the intervals the slot spans.
     */
    public String getThroughputClause(String metric, String idColumn, String timestampColumn)
    {
        int unit = metric.equals(MetricConstants.METRIC_THROUGHPUT_SECOND) ? 1
            : metric.equals(MetricConstants.METRIC_THROUGHPUT_MINUTE) ? 60
            : metric.equals(MetricConstants.METRIC_THROUGHPUT_HOUR) ? 3600 : 0;
        if (unit == 0)
            return "count(" + idColumn + ") THROUGHPUT";
        String intervals = OCCURRENCES[_index] == null ? "1"
            : "count(distinct " + list(OCCURRENCES[_index], timestampColumn, " || '^' || ") + ")";
        return "double(count(" + idColumn + ")) / (" + intervals + " * " + SECONDS[_index] + " / " + unit
            + ".0) THROUGHPUT";
    }

    /** The slot value over the availability subquery a2 (its own timestamp column is not in scope there). */
    public String getSERVERSTATSelectClause(String timestampColumn)
    {
        return getSERVERSTATGroupByClause("a2").replaceAll(", ", " || '^' || ") + " XVAL";
    }

    public String getSERVERSTATGroupByClause(String alias)
    {
        String clause = "";
        for (int i = 0; i < FIELDS[_index].length; i++)
            clause += (i == 0 ? "" : ", ") + alias + "."
                + SERVERSTAT_COLUMNS[Arrays.asList(SERVERSTAT_FIELDS).indexOf(FIELDS[_index][i])];
        return clause;
    }

    private String list(String timestampColumn, String separator)
    {
        return list(FIELDS[_index], timestampColumn, separator);
    }

    private static String list(String[] fields, String timestampColumn, String separator)
    {
        String clause = "";
        for (int i = 0; i < fields.length; i++)
            clause += (i == 0 ? "" : separator) + fields[i] + "(" + timestampColumn + ")";
        return clause;
    }
}
