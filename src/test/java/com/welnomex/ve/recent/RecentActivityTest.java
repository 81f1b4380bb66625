/*
 * Drives the recent-activity pages through a Browser logged in as admin, and checks what they
 * render against rows written straight into the database. Each test first calls setUp, which
 * creates a server and a group numbered id, and writes MEMORY_DATA and GC_DATA rows for probe a
 * few whole minutes before now. show posts the options form and, when the post redirects, fetches
 * the results. periods cuts the period rows out of that HTML so their count and order can be
 * compared. The sort requests carry only a field and an order, so they act on the results of the
 * preceding show in the same browser.
 */
package com.welnomex.ve.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;
import com.welnomex.ve.test.VeServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The recent-activity jobs: the options form, its checks, the results of each duration and their sorting.
 * Each test has a server and group of its own; the results of server rt<id> read the rows of rt<id>.7.
 */
public class RecentActivityTest extends InWebApp
{
    /**
     * Unique per test instance; the group id, the group name ra<id> and the probe name are built
     * from it, so each test finds its own rows and options.
     */
    private final int id = newId();
    private final String probe = "rt" + id + ".7";
    private int server;

    /** A group of the administrator holding a new server of the generic id; with its history when it is rt<id>. */
    private void setUp(String generic) throws Exception
    {
        server = newServer(generic);
        // Puts the new server into group id and grants the group to user id 1; the first test
        // checks that the admin's form then lists it.
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", 'ra" + id + "')",
            "insert into MAP_GR_SE values (" + id + ", " + server + ")", "insert into MAP_US_GR values (1, " + id + ")");
        String memory = "AVG_RES_TIME, REQ_COUNT, JVM_HEAP_SIZE";
        // Two rows in the same minute, two minutes back. Response time weighted by requests gives
        // (100*1+300*3)/4 = 250, and the averaged heap gives (100+300)/2 = 200; these are the
        // maxima checked later.
        row("MEMORY_DATA", 2, memory, 100, 1, 100);
        row("MEMORY_DATA", 2, memory, 300, 3, 300);
        // Four minutes back: 50 ms over 2 requests, heap 60. The response average over the two
        // minutes with requests is (250+50)/2 = 150, and the heap average over all 60 periods is
        // (200+60)/60, shown as 4.
        row("MEMORY_DATA", 4, memory, 50, 2, 60);
        // GC rows three minutes back. The counts 1+3 = 4 and the GC times 10+30 = 40 are the
        // maxima checked for every duration, and heap weighted by counts gives (1*100+3*200)/4 =
        // 175.
        row("GC_DATA", 3, "GC_COUNT, AVG_HEAP_SIZE, TOTAL_GC_TIME", 1, 100, 10);
        row("GC_DATA", 3, "GC_COUNT, AVG_HEAP_SIZE, TOTAL_GC_TIME", 3, 200, 30);
    }

    /** A row of the table for the probe, minutesAgo whole minutes before the current one. */
    private void row(String table, int minutesAgo, String columns, long... values) throws Exception
    {
        Calendar c = Calendar.getInstance();
        // Dropping seconds and milliseconds puts the row on a whole minute. The day-of-year, hour
        // and minute columns below come from this same Calendar, so they always agree with the
        // timestamp.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, -minutesAgo);
        Connection db = VeServer.db();
        // There are five fixed placeholders plus one per value, so columns must name exactly
        // values.length columns, in the order of values; current_time is quoted because unquoted
        // it is an SQL keyword.
        PreparedStatement insert = db.prepareStatement("insert into " + table + " (PROBEID, \"current_time\", DOYVALUE, "
            + "HOURVALUE, MINUTEVALUE, " + columns + ") values (?, ?, ?, ?, ?" + ", ?".repeat(values.length) + ")");
        insert.setString(1, probe);
        insert.setTimestamp(2, new Timestamp(c.getTimeInMillis()));
        insert.setInt(3, c.get(Calendar.DAY_OF_YEAR));
        insert.setInt(4, c.get(Calendar.HOUR_OF_DAY));
        insert.setInt(5, c.get(Calendar.MINUTE));
        for (int i = 0; i < values.length; i++)
            insert.setLong(6 + i, values[i]);
        insert.executeUpdate();
        db.close();
    }

    /** Posts the options form; follows the redirect to the results. */
    private static String show(Browser browser, String group, String server, String metric1, String metric2, String time)
        throws Exception
    {
        browser.post("/ve/recent/prepare", "group", group, "server", server, "metric1", metric1, "metric2", metric2,
            "time", time, "skinPath", "skins/default");
        // Anything but a redirect means the form came back, as after a failed check, and its page
        // is returned as is; callers read browser.status themselves.
        if (browser.status != 302)
            return browser.body;
        assertTrue(browser.location.contains("/ve/recent/results?"));
        // location is a full URL; from /ve/ on it is the path Browser.get takes, and the results
        // page body is returned.
        return browser.get(browser.location.substring(browser.location.indexOf("/ve/")));
    }

    /** The rows of the periods, in the order shown. */
    private static String[] periods(String body)
    {
        java.util.ArrayList rows = new java.util.ArrayList();
        // Period rows have a digit in their first cell, which leaves out the Minimum, Maximum and
        // Average rows that start with <th>. Because . stops at a line end, each row must sit on
        // one line.
        Matcher m = Pattern.compile("<tr><td>\\d.*").matcher(body);
        while (m.find())
            rows.add(m.group());
        return (String[]) rows.toArray(new String[0]);
    }

    @Test
    public void theFormListsTheGroupsAndServersAndPreselectsTheLastChoice() throws Exception
    {
        setUp("ve-jvm");
        String live = "ve-jvm." + ProcessHandle.current().pid();
        Browser browser = Browser.loggedIn("admin", "admin");
        assertTrue(browser.get("/ve/about").contains("/ve/recent/recentActivity"));
        browser.get("/ve/recent/recentActivity");
        assertTrue(browser.body.contains("<option value=\"" + id + "\">ra" + id + "</option>"));
        assertTrue(browser.body.contains("<option value=\"" + live + "\">node" + server + ".server" + server + "."));
        // Showing results once records the chosen group and server, and the form opened next
        // preselects both.
        show(browser, "" + id, live, "0", "-1", "1");
        browser.get("/ve/recent/recentActivity");
        assertTrue(browser.body.contains("<option value=\"" + id + "\" selected>"));
        assertTrue(browser.body.contains("<option value=\"" + live + "\" selected>"));
    }

    @Test
    public void theChecksOfTheFormShowItAgainWithTheirMessage() throws Exception
    {
        setUp("rt" + id);
        Browser browser = Browser.loggedIn("admin", "admin");
        // Each case is group, server, metric and the expected message, with one field made invalid
        // per case.
        String[][] cases = { { "-1", probe, "0", "Select a server group." }, { "" + id, "-1", "0", "Select a server." },
            { "" + id, "rt" + id + ".--", "0", "The server is not active" }, { "" + id, probe, "-1", "Select a metric." } };
        for (int i = 0; i < cases.length; i++)
        {
            show(browser, cases[i][0], cases[i][1], cases[i][2], "-1", "1");
            // A failed check answers 200 with the form instead of a redirect, and the group list
            // is rendered again beside the message.
            assertEquals(200, browser.status);
            assertTrue(browser.body.contains("<li>" + cases[i][3]));
            assertTrue(browser.body.contains("<option value=\"" + id + "\""));
        }
    }

    @Test
    public void oneOrTwoMetricsOverEachDuration() throws Exception
    {
        setUp("rt" + id);
        Browser browser = Browser.loggedIn("admin", "admin");
        // response time weighted by the requests, averaged over the periods with requests; heap over all periods
        String body = show(browser, "" + id, probe, "3", "1", "1");
        // Minutes without rows count as 0, so both minima are 0.
        assertTrue(body.contains("<tr><th>Minimum</th><td>0</td><td>0</td></tr>"));
        assertTrue(body.contains("<tr><th>Maximum</th><td>250</td><td>200</td></tr>"));
        assertTrue(body.contains("<tr><th>Average</th><td>150</td><td>4</td></tr>"));
        // heap after GC weighted by the collections, one column
        body = show(browser, "" + id, probe, "8", "-1", "6");
        assertTrue(body.contains("<tr><th>Average</th><td>175</td></tr>"));
        // Each pair is a duration code and the number of periods its results list. The code is the
        // assertion message, so a failing duration is named.
        String[][] durations = { { "1", "60" }, { "6", "120" }, { "3", "6" }, { "4", "12" }, { "5", "24" }, { "0", "48" } };
        for (int i = 0; i < durations.length; i++)
        {
            body = show(browser, "" + id, probe, "7", "6", durations[i][0]);
            assertEquals(durations[i][0], Integer.parseInt(durations[i][1]), periods(body).length);
            // The GC maxima 40 and 4 are sums within one minute and stay the same for every
            // duration.
            assertTrue(body.contains("<tr><th>Maximum</th><td>40</td><td>4</td></tr>"));
        }
    }

    @Test
    public void theResultsSortByEachFieldBothWaysAlsoAsMemoryAnalysis() throws Exception
    {
        setUp("rt" + id);
        Browser browser = Browser.loggedIn("admin", "admin");
        // Duration 1 lists 60 periods in date order; the sort requests below reorder these
        // results.
        String[] byDate = periods(show(browser, "" + id, probe, "3", "1", "1"));
        // sortorder 1 puts the largest first and 0 the smallest; field 0 sorts on the response
        // column and field 1 on the heap column.
        assertTrue(periods(browser.get("/ve/recent/sort?sortfield=0&sortorder=1"))[0].contains("<td>250</td><td>200</td>"));
        assertTrue(periods(browser.get("/ve/recent/sort?sortfield=0&sortorder=0"))[0].contains("<td>0</td><td>0</td>"));
        assertTrue(periods(browser.get("/ve/recent/sort?sortfield=1&sortorder=1"))[0].contains("<td>250</td><td>200</td>"));
        assertTrue(periods(browser.get("/ve/recent/sort?sortfield=1&sortorder=0"))[0].contains("<td>0</td></tr>"));
        // Field 2 is the period date. Descending starts with the last by-date row and ascending
        // with the first, so the initial order is ascending.
        assertEquals(byDate[59], periods(browser.get("/ve/recent/sort?sortfield=2&sortorder=1"))[0]);
        assertEquals(byDate[0], periods(browser.get("/ve/recent/sort?sortfield=2&sortorder=0"))[0]);
        // memleak=1 shows the same periods under the Memory analysis heading. Its column links
        // keep memleak and offer the opposite order, with & escaped as &amp; in the HTML.
        String memory = browser.get("/ve/recent/sort?memleak=1&sortfield=0&sortorder=1");
        assertTrue(memory.contains("<h1>Memory analysis</h1>"));
        assertTrue(memory.contains("/ve/recent/sort?memleak=1&amp;sortfield=0&amp;sortorder=0"));
        assertTrue(periods(memory)[0].contains("<td>250</td><td>200</td>"));
    }
}
