/*
 * Checks the SQL behind each report type and the recurrence rules of the report scheduler, inside
 * the web app that InWebApp sets up, against data seeded by ReportData.insert(). Each report query
 * comes from def(), which fixes one server, report type, metric and grouping over the hours of
 * ReportData.DAY; the resulting DataSet is then read cell by cell. The schedule tests give
 * ScheduleTask.getNextRun a RecurrenceSchedule, an anchor time and a point to search after, and
 * compare the formatted result.
 */
package com.welnomex.ve.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.schedule.RecurrenceSchedule;
import com.welnomex.ve.report.schedule.ScheduleHelper;
import com.welnomex.ve.report.schedule.ScheduleTask;
import com.welnomex.ve.report.sql.SqlUtil;
import com.welnomex.ve.test.InWebApp;
import com.ibm.tivoli.itcam.toolkit.gve.resource.CyOneResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/**
 * The rules the report jobs rest on: the procs' SQL on PostgreSQL, the time slots, the recurrences.
 */
public class ReportRulesTest extends InWebApp
{
    /**
     * An English session, passed to every SqlUtil call.
     */
    private static final SessionInfo SI = new SessionInfo(new CyOneResources("en"));

    private static ReportDef def(int server, int type, String metric, String grouping) throws Exception
    {
        ReportDef def = new ReportDef();
        def.setServerId(server);
        def.setReportType(type);
        def.addParameter("metric", metric);
        def.addParameter("reportDataGrouping", grouping);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Start and end are parsed in the default time zone, so the window runs from 00:00 to
        // 23:00 of the seeded day.
        def.setTime("reportStart", f.parse(ReportData.DAY + " 00:00").getTime());
        def.setTime("reportEnd", f.parse(ReportData.DAY + " 23:00").getTime());
        return def;
    }

    private static Object cell(DataSet data, int row, int column)
    {
        // Rows and columns count from zero.
        return data.getRowList().get(row).get(column);
    }

    @Test
    public void theProcsOfEachReportTypeRunOnPostgreSQL() throws Exception
    {
        // insert() seeds the day's data and returns the server id that the reports select.
        int s = ReportData.insert();
        DataSet methods = SqlUtil.getTrendDataSet(def(s, 1, "1", "hourOfDay"), SI);
        assertEquals("800 1", cell(methods, 11, 1) + " " + cell(methods, 11, 5));
        // hourOfDay grouping gives one row for each hour of the day, 24 in all.
        assertEquals(24, methods.getRowList().size());
        ReportDef requests = def(s, 0, "14", "hourOfDay");
        // Values come back formatted with two decimals.
        assertEquals("0.03", cell(SqlUtil.getTrendDataSet(requests, SI), 11, 1).toString());
        assertEquals("App" + s, cell(SqlUtil.getDecompDataSet(requests, "requestName", "11", SI), 0, 1));
        assertEquals("ORDERS", cell(SqlUtil.getDecompDataSet(def(s, 2, "1", "hour"), "tableName", "", SI), 0, 1));
        assertEquals("/cart", cell(SqlUtil.getDetailDataSet(def(s, 2, "1", "hour"), "sqlCall", "3", "", SI), 0, 7));
        ReportDef availability = def(s, 3, "12", "minuteOfHour");
        assertEquals("0.00", cell(SqlUtil.getTrendDataSet(availability, SI), 2, 1).toString());
        assertEquals("75.00", cell(SqlUtil.getDecompDataSet(availability, "server", "", SI), 0, 2).toString());
        ReportDef top = def(s, 5, "1", "hour");
        // For topType 0 to 9 the expected first name is com.Cart.add for the odd values below 8
        // (1, 3, 5, 7), ORDERS for 8, EXECUTE for 9 and /cart for the even ones.
        for (int i = 0; i < 10; i++)
        {
            top.addParameter("topType", String.valueOf(i));
            assertEquals(String.valueOf(i), i % 2 == 1 && i < 8 ? "com.Cart.add" : i == 8 ? "ORDERS" : i == 9 ? "EXECUTE" : "/cart",
                cell(SqlUtil.getTopDataSet(top, SI), 0, 1));
        }
    }

    private static String next(RecurrenceSchedule schedule, String pattern, String anchor, String after) throws Exception
    {
        // The minute format drops seconds, so results compare as plain dates and times.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(after));
        // The pattern these calls pass is null for daily and weekly, "1" with a list of dates, and
        // "2" with an ordinal and a day.
        return f.format(ScheduleTask.getNextRun(schedule, pattern, f.parse(anchor), c));
    }

    @Test
    public void aRecurrenceRunsAtItsNextTime() throws Exception
    {
        // 2026-01-05 is a Monday
        assertEquals("2026-01-05 12:30", next(new RecurrenceSchedule("daily", 12, 30, ""), null, "2026-01-01 00:00", "2026-01-05 12:00"));
        // Every second week, on Monday and Friday at 08:00.
        RecurrenceSchedule weekly = new RecurrenceSchedule("weekly", 8, 0, 2, ScheduleHelper.getRecurrDays("[MON, FRI]"), "");
        // Anchored at Monday 09:00, after that day's 08:00, the next run is Friday the 9th.
        assertEquals("2026-01-09 08:00", next(weekly, null, "2026-01-05 09:00", "2026-01-05 09:00"));
        // From Saturday the 10th, the off week of the 12th is skipped, so the next run is Monday
        // the 19th.
        assertEquals("2026-01-19 08:00", next(weekly, null, "2026-01-05 09:00", "2026-01-10 09:00"));
        RecurrenceSchedule dates = new RecurrenceSchedule("monthly", 0, 0, "1,15", 2, "");
        // Every two months on the 1st and 15th, starting 20 January, skips February and lands on 1
        // March.
        assertEquals("2026-03-01 00:00", next(dates, "1", "2026-01-20 00:00", "2026-01-20 00:00"));
        // The first Monday of January 2026 is the 5th.
        assertEquals("2026-01-05 06:00", next(new RecurrenceSchedule("monthly", 6, 0, "first,monday", 1, ""), "2", "2026-01-01 00:00", "2026-01-01 00:00"));
        // 31 January is a Saturday, so the last weekday is Friday the 30th.
        assertEquals("2026-01-30 06:00", next(new RecurrenceSchedule("monthly", 6, 0, "last,weekday", 1, ""), "2", "2026-01-01 00:00", "2026-01-01 00:00"));
        // Every twelve months from February lands only on Februaries, which have no 31st, so there
        // is no next run.
        assertNull(ScheduleTask.getNextRun(new RecurrenceSchedule("monthly", 6, 0, "31", 12, ""), "1", new SimpleDateFormat("yyyy-MM-dd").parse("2026-02-01"), Calendar.getInstance()));
    }
}
