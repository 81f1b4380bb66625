/*
 * Turns a grouped query result into a trend series with no gaps. massageDataSet steps a Counter
 * from a start slot to an end slot. At each slot it copies the input row whose x value equals the
 * counter, or it adds a zero row in its place. Slot keys are DELIMITER-joined integers built by
 * getCounterForCalendar. getXAxis turns a counter into a display label, and getSortValue turns it
 * into a zero-padded string that sorts in slot order. parseValue pulls one field back out of such
 * a key.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Static helpers only; the class keeps no state between calls apart from its constants.
 */
public class TrendUtil
{
    public static final String COPYRIGHT =
          "Licensed Materials - Property of Northwind Ltd.\n"
        + "\n"
        + "\n"
        + "(C) Copyright Northwind Ltd. 2005,2007 All Rights Reserved.\n"
        + "\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"
        + "\n"
        + "@(#)57   1.1.1.8   octigate.web/src/java/com/welnomex/ve/report/sql/TrendUtil.java, am_octigate.web, itcam61_refresh 9/3/07 00:18:01\n";

    private static final String copyright =
          "(c) 2002 Fabrikam Ltd.\n"
        + "All Rights Reserved\n";

    /** delimiter for storing and parsing the calendar values */
    public static final String DELIMITER = "^";

    // based on the time group by type, massage the data set into another data set for trending,
    // filling every missing slot in the range with a zero row
    public static DataSet massageDataSet(DataSet dataSet, GroupBy groupBy,
        Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo)
    {
        // The input data set must have at least these six columns in this order. The output uses
        // the same six positions, so code that reads these indexes works on both.
        final int XAXIS_COLUMN = 0;
        final int METRIC_COLUMN = 1;
        final int XVAL_COLUMN = 2;
        final int NA_COLUMN = 3;
        final int SORT_COLUMN = 4;
        final int COUNT_COLUMN = 5;
        DataSet newDataSet = new DataSet();
        // The metric average is carried over as is and is not recomputed for the zero rows added
        // below.
        newDataSet.setMetricAverage(dataSet.getMetricAverage());
        ColumnList columnList = dataSet.getColumnList();
        ColumnList newColumnList = new ColumnList();
        Column column = columnList.get(XAXIS_COLUMN);
        newColumnList.add(column);
        column = columnList.get(METRIC_COLUMN);
        newColumnList.add(column);
        column = columnList.get(XVAL_COLUMN);
        newColumnList.add(column);
        column = columnList.get(NA_COLUMN);
        newColumnList.add(column);
        column = columnList.get(SORT_COLUMN);
        newColumnList.add(column);
        column = columnList.get(COUNT_COLUMN);
        newColumnList.add(column);
        newDataSet.setColumnList(newColumnList);
        RowList rowList = dataSet.getRowList();
        RowList newRowList = new RowList();
        Counter currentCounter = null;
        Counter endCounter = null;
        Counter thisCounter = new Counter();
        boolean keepLooping = true;
        // The interval groupings take both bounds from the two timestamps, so the range spans real
        // calendar slots. The cyclic groupings use fixed bounds, so hourOfDay always gives 24 rows
        // (0 through 23) whatever the data holds.
        if (groupBy.getGroupByType().equals("interval"))
        {
            // initialize to the start of the range
            currentCounter = getCounterForCalendar(groupBy, startTimestamp);
            // the end of the range
            endCounter = getCounterForCalendar(groupBy, endTimestamp);
        }
        else if (groupBy.getGroupBy().equals("minuteOfHour"))
        {
            // initialize to the start of the range
            currentCounter = new Counter("0");
            endCounter = new Counter("59");
        }
        else if (groupBy.getGroupBy().equals("hourOfDay"))
        {
            // initialize to the start of the range
            currentCounter = new Counter("0");
            endCounter = new Counter("23");
        }
        else if (groupBy.getGroupBy().equals("dayOfWeek"))
        {
            // initialize to the start of the range
            currentCounter = new Counter("1");
            // 1 to 7 matches the range of Calendar.DAY_OF_WEEK, which getXAxis sets directly from
            // this counter value.
            endCounter = new Counter("7");
        }
        else if (groupBy.getGroupBy().equals("dayOfMonth"))
        {
            // initialize to the start of the range
            currentCounter = new Counter("1");
            // All 31 day slots are always produced, so shorter months still get zero rows for the
            // days they lack.
            endCounter = new Counter("31");
        }
        else if (groupBy.getGroupBy().equals("monthOfYear"))
        {
            // initialize to the start of the range
            currentCounter = new Counter("1");
            // The month is kept one-based here; getXAxis subtracts one to reach Calendar's
            // zero-based MONTH.
            endCounter = new Counter("12");
        }
        // One row is read ahead and held until a slot matches it.
        Row currentRow = getNextRow(rowList);
        BigDecimal zeroCountDecimal = new BigDecimal("0");
        // scale the zero value to have the same number of places as the metric decimals
        BigDecimal zeroDecimal = new BigDecimal("0");
        // The zero metric takes the scale of the first row's metric, so a metric of 12.50 gives
        // 0.00 and filled rows format like real ones. With no input rows the zero stays unscaled.
        // The metric column must hold a BigDecimal for this cast.
        if (currentRow != null)
            zeroDecimal = zeroCountDecimal.setScale(((BigDecimal)currentRow.get(METRIC_COLUMN)).scale());
        while (keepLooping)
        {
            boolean manufactureRow = true;
            if (currentRow != null)
            {
                // thisCounter is reused for every comparison and is refilled from the current
                // row's key string.
                String xVal = (String)currentRow.get(XVAL_COLUMN);
                thisCounter.setCounterValues(xVal);
                // if the counters match, then we have a row to process, otherwise we need to
                // manufacture a row with a 0 count
                if (currentCounter.equals(thisCounter))
                    manufactureRow = false;
            }
            Row newRow;
            if (manufactureRow)
            {
                // A filled row takes its key from the counter itself, a blank fourth column and an
                // unscaled zero count.
                newRow = new Row();
                newRow.add(getXAxis(groupBy, currentCounter, sessionInfo));
                newRow.add(zeroDecimal);
                newRow.add(currentCounter.getCounterValues());
                newRow.add("");
                newRow.add(getSortValue(groupBy, currentCounter));
                newRow.add(zeroCountDecimal);
                newRowList.add(newRow);
            }
            else
            {
                // For a matched row the label and sort value are rebuilt from the counter, while
                // the metric, key and count are copied; the fourth column is blanked here as well.
                newRow = new Row();
                newRow.add(getXAxis(groupBy, currentCounter, sessionInfo));
                newRow.add(currentRow.get(METRIC_COLUMN));
                newRow.add(currentRow.get(XVAL_COLUMN));
                newRow.add("");
                newRow.add(getSortValue(groupBy, currentCounter));
                newRow.add(currentRow.get(COUNT_COLUMN));
                newRowList.add(newRow);
                // get the next row to be processed next
                currentRow = getNextRow(rowList);
            }
            // The loop body runs at least once, and the test comes after the increment, so the end
            // slot is included. With hourOfDay the loop stops once the counter passes 23. Input
            // rows left after the end slot are dropped.
            currentCounter.incrementCounter(groupBy);
            if (currentCounter.compareTo(endCounter) > 0)
                keepLooping = false;
        }
        newDataSet.setRowList(newRowList);
        return newDataSet;
    }

    // get the next row if there is one
    private static Row getNextRow(RowList rowList)
    {
        // Null signals the end of the data, and massageDataSet then zero-fills every remaining
        // slot.
        if (rowList.hasNext())
        {
            Row row = rowList.next();
            return row;
        }
        return null;
    }

    // get a counter for a calendar datetime
    private static Counter getCounterForCalendar(GroupBy groupBy, Calendar date)
    {
        String xVal = null;
        // Keys are built from coarse field to fine field without zero padding. A minute slot on
        // day 45 at 09:05 becomes year^45^9^5.
        if (groupBy.getGroupBy().equals("minute"))
            xVal = date.get(Calendar.YEAR) + DELIMITER +
                date.get(Calendar.DAY_OF_YEAR) + DELIMITER +
                date.get(Calendar.HOUR_OF_DAY) + DELIMITER +
                date.get(Calendar.MINUTE);
        else if (groupBy.getGroupBy().equals("hour"))
            xVal = date.get(Calendar.YEAR) + DELIMITER +
                date.get(Calendar.DAY_OF_YEAR) + DELIMITER +
                date.get(Calendar.HOUR_OF_DAY);
        else if (groupBy.getGroupBy().equals("day"))
            xVal = date.get(Calendar.YEAR) + DELIMITER +
                date.get(Calendar.DAY_OF_YEAR);
        else if (groupBy.getGroupBy().equals("week"))
            xVal = date.get(Calendar.YEAR) + DELIMITER +
                date.get(Calendar.WEEK_OF_YEAR);
        else if (groupBy.getGroupBy().equals("month"))
            xVal = date.get(Calendar.YEAR) + DELIMITER +
                (date.get(Calendar.MONTH) + 1);
        return new Counter(xVal);
    }

    // get the x axis label
    private static String getXAxis(GroupBy groupBy, Counter counter, SessionInfo sessionInfo)
    {
        // Groupings not listed below yield an empty label.
        String label = "";
        Locale locale = sessionInfo.getLocale();
        Calendar calendar;
        SimpleDateFormat simpleDateFormat;
        if (groupBy.getGroupBy().equals("minute"))
        {
            // getInstance starts from the current time, so fields not set here, such as seconds,
            // keep their current values; the format used does not show them. The date part uses
            // the default locale, not the session locale.
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, counter.getValue0());
            calendar.set(Calendar.DAY_OF_YEAR, counter.getValue1());
            calendar.set(Calendar.HOUR_OF_DAY, counter.getValue2());
            calendar.set(Calendar.MINUTE, counter.getValue3());
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            label = DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()) +
                " " +
                simpleDateFormat.format(calendar.getTime());
        }
        else if (groupBy.getGroupBy().equals("hour"))
        {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, counter.getValue0());
            calendar.set(Calendar.DAY_OF_YEAR, counter.getValue1());
            calendar.set(Calendar.HOUR_OF_DAY, counter.getValue2());
            calendar.set(Calendar.MINUTE, 0);
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            label = DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()) +
                " " +
                simpleDateFormat.format(calendar.getTime());
        }
        else if (groupBy.getGroupBy().equals("day"))
        {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, counter.getValue0());
            calendar.set(Calendar.DAY_OF_YEAR, counter.getValue1());
            label = DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime());
        }
        else if (groupBy.getGroupBy().equals("week"))
        {
            // Week labels are just the year and week number joined by a space, such as year 7 for
            // week seven.
            label = counter.getValue0() + " " + counter.getValue1();
        }
        else if (groupBy.getGroupBy().equals("month"))
        {
            calendar = Calendar.getInstance(locale);
            calendar.set(Calendar.YEAR, counter.getValue0());
            // The day is forced to 1 so that when the current date is the 31st, setting a 30-day
            // month does not roll over into the next month once the time is computed.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, counter.getValue1() - 1);
            // MMM gives the short month name in the session locale, followed by the year.
            simpleDateFormat = new SimpleDateFormat("MMM", locale);
            label = simpleDateFormat.format(calendar.getTime()) + " " + counter.getValue0();
        }
        else if (groupBy.getGroupBy().equals("minuteOfHour"))
        {
            label = "" + counter.getValue0();
        }
        else if (groupBy.getGroupBy().equals("hourOfDay"))
        {
            calendar = Calendar.getInstance();
            // Only the hour and minute are replaced; the date part comes from the current day and
            // is not shown by the HH:mm format.
            calendar.set(Calendar.HOUR_OF_DAY, counter.getValue0());
            calendar.set(Calendar.MINUTE, 0);
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            label = simpleDateFormat.format(calendar.getTime());
        }
        else if (groupBy.getGroupBy().equals("dayOfWeek"))
        {
            calendar = Calendar.getInstance(locale);
            // The week fields come from the current date, and only the weekday name is shown, as
            // the short form in the session locale.
            calendar.set(Calendar.DAY_OF_WEEK, counter.getValue0());
            simpleDateFormat = new SimpleDateFormat("E", locale);
            label = simpleDateFormat.format(calendar.getTime());
        }
        else if (groupBy.getGroupBy().equals("dayOfMonth"))
        {
            label = "" + counter.getValue0();
        }
        else if (groupBy.getGroupBy().equals("monthOfYear"))
        {
            calendar = Calendar.getInstance(locale);
            // The day is set to 1 for the same reason as in the month branch, so that any month
            // can be set without rolling over.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, counter.getValue0() - 1);
            simpleDateFormat = new SimpleDateFormat("MMM", locale);
            label = simpleDateFormat.format(calendar.getTime());
        }
        return label;
    }

    // calculate the sort value for a group by
    private static String getSortValue(GroupBy groupBy, Counter counter)
    {
        // Padding makes the string order match the order of the slots: day 45 at hour 9 becomes
        // the year followed by 04509. This holds while every year has the same number of digits.
        DecimalFormat twoDecimalFormat = new DecimalFormat("00");
        DecimalFormat threeDecimalFormat = new DecimalFormat("000");
        String value = "";
        if (groupBy.getGroupBy().equals("minute"))
            value = counter.getValue0() +
                threeDecimalFormat.format(counter.getValue1()) +
                twoDecimalFormat.format(counter.getValue2()) +
                twoDecimalFormat.format(counter.getValue3());
        else if (groupBy.getGroupBy().equals("hour"))
            value = counter.getValue0() +
                threeDecimalFormat.format(counter.getValue1()) +
                twoDecimalFormat.format(counter.getValue2());
        else if (groupBy.getGroupBy().equals("day"))
            value = counter.getValue0() +
                threeDecimalFormat.format(counter.getValue1());
        else if (groupBy.getGroupBy().equals("week"))
            value = counter.getValue0() +
                twoDecimalFormat.format(counter.getValue1());
        else if (groupBy.getGroupBy().equals("month"))
            value = counter.getValue0() +
                twoDecimalFormat.format(counter.getValue1());
        else if (groupBy.getGroupBy().equals("minuteOfHour"))
            value = twoDecimalFormat.format(counter.getValue0());
        else if (groupBy.getGroupBy().equals("hourOfDay"))
            value = twoDecimalFormat.format(counter.getValue0());
        else if (groupBy.getGroupBy().equals("dayOfWeek"))
            value = twoDecimalFormat.format(counter.getValue0());
        else if (groupBy.getGroupBy().equals("dayOfMonth"))
            value = twoDecimalFormat.format(counter.getValue0());
        else if (groupBy.getGroupBy().equals("monthOfYear"))
            value = twoDecimalFormat.format(counter.getValue0());
        return value;
    }

    /**
     * Get one of the parsed values specified by the delimiter in the input text
     * @param text The input text to be parsed
     * @param count The value to be returned (0 based value)
     * @return The parsed value at the specified position
     */
    public static String parseValue(String text, int count)
    {
        // Returns an empty string when count is past the last token.
        String match = "";
        String token = "";
        // StringTokenizer skips empty tokens, so in a^^b index 1 gives b rather than an empty
        // value.
        StringTokenizer st = new StringTokenizer(text, DELIMITER);
        int currentCount = 0;
        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            // Using >= means a negative count returns the first token. For a key of year^45^9, a
            // count of 2 returns 9.
            if (currentCount >= count)
            {
                match = token;
                break;
            }
            currentCount += 1;
        }
        return match;
    }
}
