/*
 * Exercises the capacity report wizard, its runs, charts and exports through a Browser, and
 * queries the ASManager data set directly. Both work on samples that server() writes for a fresh
 * server. server() inserts 40 minutes of VOLUMESTAT and PMISTATS rows whose values grow with i, so
 * each expected figure traces back to one i. toDateRange and save walk the wizard pages in order,
 * and create chains them into a saved report that leaves out hour 11, returning its id. The
 * display, chart, PDF and CSV requests after run carry no report id and act on the run the session
 * holds.
 */
package com.welnomex.ve.report.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.octigate.report.capacity.ASManager;
import com.welnomex.octigate.report.capacity.ASManagerHome;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.octigate.report.capacity.RecordFilter;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The capacity report jobs in the browser and the rules they rest on, on the samples of a server
 * of the test's own (id s, probe s, its group s granted to admin) on DAY at 10:00-10:29 and
 * 11:00-11:09 (minute i = 0..39): REQ_COUNT 100+i, AVG_RES_TIME 200+2i, JVM_CPU i, NUM_SESSIONS
 * 10+i, a connection pool of 4i at 50 % (2i in use).
 */
public class CapacityReportTest extends InWebApp
{
    private static final String DAY = "2026-02-02";
    private static final String VE = "/ve/report/capacity/";

    private static int server() throws Exception
    {
        int s = newServer(null);
        // The minute offset is i + i/30*30. For i = 0..29 it gives 10:00-10:29; for i = 30..39,
        // integer division adds 30, giving offsets 60..69, which is 11:00-11:09.
        String time = "timestamp '" + DAY + " 10:00' + (i + i / 30 * 30) * interval '1 minute'";
        sql(String.format("insert into PROBES values (%1$d, 'p%1$d')", s),
            String.format("insert into GROUPS (GROUPID, GROUPNAME) values (%1$d, 'cg%1$d')", s),
            String.format("insert into MAP_GR_SE values (%1$d, %1$d)", s), String.format("insert into MAP_US_GR values (1, %d)", s),
            String.format("insert into VOLUMESTAT select %d, %s, 100 + i, 200 + 2 * i from generate_series(0, 39) i", s, time),
            String.format("insert into PMISTATS (PROBE_ID, \"current_time\", JVM_CPU, NUM_SESSIONS, PCT_POOL_USAGE, POOL_SIZE)"
                + " select %d, %s, i, 10 + i, 50, 4 * i from generate_series(0, 39) i", s, time));
        return s;
    }

    /** Goes through the wizard to its date range page, on server s (group s), with metrics x and y. */
    private static void toDateRange(Browser b, int s, String server, String x, String y) throws Exception
    {
        // Each post names the page it leaves and the step to take, in wizard order.
        b.get(VE + "displayServers?action=NEXT&page=RECURRENCE_PAGE");
        b.post(VE + "metrics", "group", "" + s, "server", server, "action", "NEXT", "page", "SERVERS_PAGE");
        b.post(VE + "dateRange", "x_axis", x, "y_axis", y, "yAxisMax", "", "action", "NEXT", "page", "METRICS_PAGE");
    }

    private static void save(Browser b, String name, String start, String end) throws Exception
    {
        // hourUnselected=11 leaves out the 11:xx samples, so a 10:00-12:00 report holds the 30
        // samples at 10:xx.
        b.post(VE + "saveReport", "name", name, "reportStart", DAY + " " + start, "reportEnd", DAY + " " + end,
            "hourUnselected", "11", "dowUnselected", "", "domUnselected", "", "moyUnselected", "");
    }

    /** Makes a report of throughput (x) and response time (y) of server s, 10:00-12:00 but 11:xx; returns its id. */
    private static int create(Browser b, int s) throws Exception
    {
        b.get(VE + "createReport");
        // Starting the wizard redirects to the server page, requested as the step after
        // recurrence.
        assertTrue(b.location.endsWith(VE + "displayServers?action=NEXT&page=RECURRENCE_PAGE"));
        toDateRange(b, s, "" + s, "0", "12");
        save(b, "cap" + s, "10:00", "12:00");
        assertTrue(b.location.endsWith("/manageReport"));
        String run = "ve/report/capacity/displayReport?runReport=1&skinPath=skins/default&reportId=";
        b.get("/manageReport");
        // Takes the first run link after the report's name cell; the id ends at the closing quote.
        int at = b.body.indexOf(run, b.body.indexOf("<td>cap" + s + "</td>")) + run.length();
        return Integer.parseInt(b.body.substring(at, b.body.indexOf('"', at)));
    }

    private static String run(Browser b, int id) throws Exception
    {
        return b.get(VE + "displayReport?runReport=1&skinPath=skins/default&reportId=" + id);
    }

    private static boolean hasRed(byte[] png) throws Exception
    {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == 0xcc0000)
                    return true;
        return false;
    }

    @Test
    public void theWizardSavesAReportAndCancelsAtEveryStep() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = server();
        int id = create(b, s);
        assertTrue(b.get("/manageReport?reportdef=1&reportId=" + id).contains("<td>yAxis</td><td>12</td>"));
        b.get(VE + "createReport");
        b.get(VE + "displayServers?action=NEXT&page=RECURRENCE_PAGE");
        // Server -999 is refused, and the redirect shows the server page with its message.
        b.post(VE + "metrics", "group", "" + s, "server", "-999", "action", "NEXT", "page", "SERVERS_PAGE");
        assertTrue(b.get(b.location.substring(b.location.indexOf(VE))).contains("Select a server."));
        // CANCEL redirects to cancelReport, which ends at the management page.
        b.post(VE + "metrics", "group", "" + s, "server", "" + s, "action", "CANCEL", "page", "SERVERS_PAGE");
        assertTrue(b.location.endsWith(VE + "cancelReport"));
        b.post(VE + "dateRange", "x_axis", "0", "y_axis", "1", "yAxisMax", "", "action", "CANCEL", "page", "METRICS_PAGE");
        assertTrue(b.location.endsWith(VE + "cancelReport"));
        b.get(VE + "cancelReport");
        assertTrue(b.location.endsWith("/manageReport"));
    }

    @Test
    public void aRunShowsPagesSortsAndChartsWithAndWithoutTheTrendLine() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = server();
        run(b, create(b, s));
        // 30 rows at 20 per page; the first row is i = 0: 100 requests, 200 ms.
        assertTrue(b.body.contains("Rows 1 - 20 of 30") && b.body.contains("<tr><td>100</td><td>200</td>"));
        b.get(VE + "displayReport?sortField=1&sortOrder=1");
        // sortField 1 descending sorts on response time: 258 (i = 29) comes before 240 (i = 20).
        assertTrue(b.body.indexOf("<td>258</td>") < b.body.indexOf("<td>240</td>"));
        b.get(VE + "displayReport?page=2&index=20&sortField=1&sortOrder=1");
        // Page 2 holds rows 21-30 of the same order, 218 (i = 9) down to 200 (i = 0); perPage=10
        // at index 20 gives the same range.
        assertTrue(b.body.contains("Rows 21 - 30 of 30") && b.body.indexOf("<td>218</td>") < b.body.indexOf("<td>200</td>"));
        assertTrue(b.get(VE + "displayReport?perPage=10&index=20&sortField=1&sortOrder=1").contains("Rows 21 - 30 of 30"));
        // Charts come from the last run: trend=no must have no red pixel, while trend=yes and the
        // util view with showTrend must have one.
        assertTrue(!hasRed(b.getBytes("/capacityChart?trend=no")) && b.status == 200);
        assertTrue(hasRed(b.getBytes("/capacityChart?trend=yes")));
        assertTrue(hasRed(b.getBytes("/capacityReportUtil?showTrend=1")));
    }

    @Test
    public void aRunGivesItsPdfAndCsv() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int id = create(b, server());
        run(b, id);
        assertTrue(new String(b.getBytes("/capacityReportUtil?viewPdf=1&trendline=1"), "ISO-8859-1").startsWith("%PDF"));
        b.get("/capacityReportUtil?export=1");
        assertTrue(b.body.contains("\"Throughput (requests) \",\"Response time (ms) \",\"Time \""));
        // The row of i = 29: 129 requests and 258 ms, written as decimals.
        assertTrue(b.body.contains("\"129.0 \",\"258.0 \""));
        b.get("/manageReport?delete=1&reportId=" + id);
        // Running a deleted report shows an error and none of its rows.
        assertTrue(run(b, id).contains("An error occurred") && !b.body.contains("<td>100</td><td>200</td>"));
    }

    @Test
    public void aSavedReportIsModifiedInPlace() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = server();
        int id = create(b, s);
        b.get(VE + "modify?reportId=" + id);
        // Modify redirects to the server page with the report's group preselected.
        assertTrue(b.get(b.location.substring(b.location.indexOf(VE))).contains("<option value=\"" + s + "\" selected>"));
        // Server -9999 selects all servers of the group, which the run later names.
        b.post(VE + "metrics", "group", "" + s, "server", "-9999", "action", "NEXT", "page", "SERVERS_PAGE");
        b.post(VE + "dateRange", "x_axis", "1", "y_axis", "3", "threshold_check_advanced", "-1", "yAxisMax", "50.5",
            "action", "NEXT", "page", "METRICS_PAGE");
        // The date page comes back with the saved name and end. It is then saved with 10:00-10:10,
        // which holds 10 samples.
        assertTrue(b.body.contains("name=\"name\" value=\"cap" + s + "\"") && b.body.contains("value=\"" + DAY + " 12:00\""));
        save(b, "cap" + s, "10:00", "10:10");
        assertTrue(b.location.endsWith("/manageReport"));
        run(b, id);
        assertTrue(b.body.contains("All servers of the group") && b.body.contains("Rows 1 - 10 of 10"));
        assertTrue(b.body.contains("<th><a href=\"displayReport?sortField=1&amp;sortOrder=0\">JVM CPU (%)</a></th>"));
    }

    @Test
    public void theMetricsAndTheDateRangeAreChecked() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = server();
        toDateRange(b, s, "" + s, "0", "0");
        assertTrue(b.body.contains("Select two different metrics."));
        // Each case is x, y, the Y-axis maximum and the expected text. A maximum of 150 is refused
        // with y 2 but accepted with y 12, reaching the page that asks for name and period.
        String[][] cases = { { "-1", "2", "", "Select the metric of the X axis." }, { "0", "12", "1x", "Y-axis maximum as a number" },
            { "0", "2", "150", "cannot be over 100" }, { "0", "12", "150", "name and period" } };
        for (int i = 0; i < cases.length; i++)
            assertTrue(cases[i][3], b.post(VE + "dateRange", "x_axis", cases[i][0], "y_axis", cases[i][1],
                "threshold_check_advanced", "-1", "yAxisMax", cases[i][2], "action", "NEXT", "page", "METRICS_PAGE").contains(cases[i][3]));
        save(b, "", "10:00", "09:00");
        assertTrue(b.body.contains("Enter a name for the report.") && b.body.contains("the start first."));
        create(b, s);
        toDateRange(b, s, "" + s, "0", "12");
        // After create has saved cap<s>, saving that name again is refused, and the form keeps the
        // name.
        save(b, "cap" + s, "10:00", "11:00");
        assertTrue(b.body.contains("A report of this name exists already.") && b.body.contains("value=\"cap" + s + "\""));
    }

    @Test
    public void theDataSetPairsTheMetricsByTimeOfTheChosenProbesAndHours() throws Exception
    {
        int s = server();
        ASManager as = ((ASManagerHome) EJBFinder.getInstance().findEJBHome("ASManagerHome", ASManagerHome.class)).create();
        Timestamp start = Timestamp.valueOf(DAY + " 10:00:00"), end = Timestamp.valueOf(DAY + " 12:00:00");
        RecordFilter probes = new RecordFilter();
        probes.setProbeIdList(new ArrayList(java.util.Arrays.asList(new String[] { "" + s })));
        DateFilter all = new DateFilter("", "", "", "");
        // With hour 11 left out there are 30 points; point 29 is i = 29, throughput 129 against
        // response time 258.
        assertEquals("30 129 258", text(as.getDataSet(0, 12, start, end, new DateFilter("11", "", "", ""), probes), 29));
        // All hours give 40 points; point 35 is i = 35, with 135 requests and JVM_CPU 35.
        assertEquals("40 135 35", text(as.getDataSet(0, 3, start, end, all, probes), 35));
        // Metrics 1 and 11 at i = 35: 10+35 = 45 sessions, and 70 = 50 % of a pool of 4*35 = 140.
        assertEquals("40 45 70", text(as.getDataSet(1, 11, start, end, all, probes), 35));
        // Ending at 10:10 keeps i = 0..9: 10 points.
        assertEquals("10 100 0", text(as.getDataSet(0, 3, start, Timestamp.valueOf(DAY + " 10:10:00"), all, probes), 0));
        // An empty RecordFilter names no probe and gives no points.
        assertTrue(as.getDataSet(0, 12, start, end, all, new RecordFilter()).isEmpty());
    }

    /** The number of points, then x and y of point i. */
    private static String text(ASDataSet data, int i)
    {
        ASData d = (ASData) data.getData().get(i);
        return data.getCountDataPoints() + " " + d.getXAxisValue() + " " + d.getYAxisValue();
    }
}
