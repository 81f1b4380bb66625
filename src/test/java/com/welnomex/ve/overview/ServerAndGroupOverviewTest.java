/*
 * Tests the group and server overviews, the member charts, the report redirect and the portal
 * summaries and trend in the running web application. insertGroup fills the database once for the
 * class: three servers in group 911, half an hour of memory samples for the LocalCollector probe,
 * problem rows and portal samples at fixed offsets from now. Each test then reads pages as admin
 * or as the regular user, extracts server names or table cells, and checks sort order, paging,
 * counts, averages and PNG charts. The trend test calls PortalManager directly to check the
 * bucketed history and the baseline.
 */
package com.welnomex.ve.overview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.portal.PortalDataBean;
import com.welnomex.octigate.overview.portal.PortalManager;
import com.welnomex.octigate.overview.portal.PortalManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;
import com.welnomex.ve.test.VeServer;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.collector.LocalCollector;

/**
 * The server and group overviews and the portal pages. Group 911 (thresholds 10 % and 20 %, baseline
 * 100 ms) holds the server of the stand-in collector of this JVM (911, with an hour of history and an
 * open problem), a server whose collector is down (912) and a portal server (913, with portal data).
 * The administrator and a regular user (password "pw") are granted it.
 */
public class ServerAndGroupOverviewTest extends InWebApp
{
    /**
     * The live server's id is server 911 with this process's pid. The tests use "912.--" for a
     * server without a running collector and "911.1" for a pid that is not this JVM.
     */
    private static final String LIVE = "911." + ProcessHandle.current().pid();
    private static String regular;

    @BeforeClass
    public static void insertGroup() throws Exception
    {
        VeServer.start();
        String live = LocalCollector.genericId(), probe = LocalCollector.componentId();
        regular = newAccount(Role.ROLE_REGULAR).getUsername();
        // The probe gets one MEMORY_DATA row for each minute 1 to 30 before the current minute,
        // with 2 requests each. The group page's volume of 60 is 30 × 2.
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, ISPORTAL) values "
                + "(911, '" + live + "', '" + live + "', 'ov', 'live', 0), "
                + "(912, 'ov-down', 'ov-down', 'ov', 'down', 0), (913, 'ov-portal', 'ov-portal', 'ov', 'portal', 1)",
            "insert into GROUPS (GROUPID, GROUPNAME, THRESHOLD1, THRESHOLD2, BASELINE_RT, BASELINE_TYPE) "
                + "values (911, 'ov group', 10, 20, 100, 3)",
            "insert into MAP_GR_SE values (911, 911), (911, 912), (911, 913)",
            "insert into MAP_US_GR select USERID, 911 from USERS where USERNAME in ('admin', '" + regular + "')",
            "insert into MEMORY_DATA (PROBEID, \"current_time\", AVG_RES_TIME, REQ_COUNT, JVM_CPU, JVM_HEAP_SIZE, "
                + "SESSION_COUNT) select '" + probe + "', date_trunc('minute', now()) - m * interval '1 minute', "
                + "100 + m, 2, 10, 200, 3 from generate_series(1, 30) m",
            "insert into PROBLEM_CENTER values ('" + probe + "', 911, 1), ('" + probe + "', 911, 4), "
                + "('" + probe + "', 1, 1)",
            // pages Home (10 requests of 200 ms half an hour ago, 30 of 100 ms 2 minutes ago, none counted
            // 2 hours ago) and Welcome; page loading 7 minutes ago and a day ago
            "insert into PORTAL_DATA (SERVERID, METRIC, NAME, \"current_time\", AVG_RES_TIME, REQ_COUNT) values "
                + "(913, 'PORTAL_PAGES', 'Home', now() - interval '30 minutes', 200, 10), "
                + "(913, 'PORTAL_PAGES', 'Home', now() - interval '2 minutes', 100, 30), "
                + "(913, 'PORTAL_PAGES', 'Home', now() - interval '2 hours', 900, 99), "
                + "(913, 'PORTAL_PAGES', 'Welcome', now() - interval '40 minutes', 50, 60), "
                + "(913, 'PORTLETS', 'News', now() - interval '3 minutes', 80, 5), "
                + "(913, 'PAGE_LOADING', '', now() - interval '7 minutes', 300, 4), "
                + "(913, 'PAGE_LOADING', '', now() - interval '1 day', 60, 4), "
                + "(913, 'PAGE_LOADING', '', now() - interval '1 day 1 hour', 30, 2)");
    }

    /** The names of the servers in the member table, in the order shown. */
    private static String names(String body)
    {
        String names = "";
        // Captures the word between "ov." and the next dot, so a cell ">ov.live.…" yields "live".
        // Names come out space-separated in page order.
        Matcher m = Pattern.compile(">ov\\.(\\w+)\\.").matcher(body);
        while (m.find())
            names += m.group(1) + " ";
        return names.trim();
    }

    private static void assertPng(byte[] image)
    {
        // Bytes 1 to 3 of a PNG signature spell "PNG"; byte 0 is not ASCII and is skipped.
        assertEquals("PNG", new String(Arrays.copyOfRange(image, 1, 4)));
    }

    @Test
    public void theGroupOverviewPagesTheMembers() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String body = browser.get("/ve/groupOverview?groupId=911&pagesize=2");
        // The group row shows 1 and 2 for its three members.
        assertTrue(body.contains("ov group</a></td>\n  <td>1</td><td>2</td>"));
        assertTrue(body.contains("/ve/groupOverviewMain?groupId=911&amp;pagesize=2&amp;pagenum=1"));
        body = browser.get("/ve/groupOverviewMain?groupId=911&pagesize=2&pagenum=1");
        // With pagesize 2 and name order, page 1 holds "down" and "live" and page 2 only "portal".
        // Pagesize 0 shows all three on one page.
        assertEquals("down live", names(body));
        assertTrue(body.contains("<b>1</b>") && body.contains("pagenum=2\">2</a>"));
        assertTrue(body.contains("server=" + LIVE + "\">ov.live"));
        // 60 is the sum of REQ_COUNT over the 30 inserted samples.
        assertTrue(body.contains("<font color=\"green\">available</font></td><td>60</td>"));
        assertEquals("portal", names(browser.get("/ve/groupOverviewMain?groupId=911&pagesize=2&pagenum=2")));
        assertEquals(3, names(browser.get("/ve/groupOverviewMain?groupId=911&pagesize=0")).split(" ").length);
        // A non-numeric groupId must give the validation message, not an error page.
        assertTrue(browser.get("/ve/groupOverviewMain?groupId=x").contains("the group, sort or page is not valid"));
    }

    @Test
    public void theMembersSortByNameStatusAndVolumeBothWays() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // the unavailable servers tie on status and volume
        String[][] orders = { { "1", "asc", "down live portal" }, { "1", "desc", "portal live down" },
            { "2", "asc", "live .*" }, { "2", "desc", ".* live" },
            { "3", "asc", ".* live" }, { "3", "desc", "live .*" } };
        // orderby 1 is name, 2 status and 3 volume. The down and portal servers tie on 2 and 3, so
        // the patterns fix only where "live" falls.
        for (int i = 0; i < orders.length; i++)
            assertTrue(orders[i][0] + orders[i][1], names(browser.get("/ve/groupOverviewMain?groupId=911&pagesize=0"
                + "&orderby=" + orders[i][0] + "&order=" + orders[i][1])).matches(orders[i][2]));
    }

    @Test
    public void theChartsOfTheGroupAndTheServerArePngs() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        assertPng(browser.getBytes("/groupChart?skinPath=skins/default&probeId=" + LocalCollector.componentId()
            + "&page=1&type=1"));
        assertEquals(200, browser.status);
        // A member whose collector is down still gets a PNG chart.
        assertPng(browser.getBytes("/groupChart?skinPath=skins/default&probeId=ov-down.--&page=1&type=1"));
    }

    @Test
    public void theServerOverviewShowsTheLiveServerAndItsPools() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String body = browser.get("/ve/serverOverview?group=911&server=" + LIVE);
        assertTrue(body.contains("<option value=\"" + LIVE + "\" selected>"));
        assertTrue(body.contains("/ve/serverOverviewMain?serverId=" + LIVE + "&amp;groupId=911"));
        body = browser.get("/ve/serverOverviewMain?serverId=" + LIVE + "&groupId=911");
        assertTrue(body.contains("<td>ov group</td>"));
        // Of the three PROBLEM_CENTER rows inserted for the probe, the page counts one as open.
        assertTrue(body.contains("Open problems</th><td>1</td>"));
        assertTrue(body.contains("serverOverviewReport?group=911&amp;server=" + LIVE + "&amp;metric=3"));
        // The pool row for the application's data source must show a count of at least 1, and its
        // maximum must equal the database's max_connections.
        Matcher pool = Pattern.compile("<td>jdbc/WelnomexDataSource</td><td>(\\d+)</td><td>" + value("show max_connections")
            + "<").matcher(body);
        assertTrue(body, pool.find() && Integer.parseInt(pool.group(1)) >= 1);
        // A thread pool named qtp and digits must be listed with a first count of 1 or more.
        assertTrue(Pattern.compile("<td>qtp\\d+</td><td>[1-9]").matcher(body).find());
        // a server whose collector is down, and one whose JVM has gone
        assertTrue(browser.get("/ve/serverOverviewMain?serverId=912.--&groupId=911").contains("is not active"));
        assertTrue(browser.get("/ve/serverOverviewMain?serverId=911.1&groupId=911").contains("is not available"));
        // the default page
        browser = Browser.loggedIn(regular, "pw");
        // The regular user stores this server as the default page. The overview then opens on its
        // main frame without a server parameter.
        browser.get("/setDefault?defaultPage=serverOverview&groupId=911&serverId=" + LIVE);
        assertTrue(browser.get("/ve/serverOverview?defaultPageSet=done").contains("Main?serverId=" + LIVE));
    }

    @Test
    public void theReportLinkGoesToTheRecentActivityOfThoseAllowed() throws Exception
    {
        String link = "/ve/serverOverviewReport?group=911&server=" + LIVE + "&metric=3&skinPath=skins/default";
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get(link);
        // Admin is redirected to recent activity for the probe's component id, with metric 3, no
        // second metric, a duration of 1 and the skin path URL-encoded.
        assertTrue(browser.location.endsWith("/ve/recent/results?server=" + LocalCollector.componentId()
            + "&metric1=3&metric2=-1&duration=1&skinPath=skins%2Fdefault"));
        browser = Browser.loggedIn(regular, "pw");
        // The regular user is granted the group but still gets Access denied for the report.
        assertTrue(browser.get(link).contains("Access denied"));
    }

    @Test
    public void thePortalSummariesSortAndRefresh() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // Before any refresh the summary has no data and asks for one.
        assertTrue(browser.get("/ve/portal/portalsummary?serverid=913").contains("refresh it first"));
        String body = browser.get("/ve/portalOverview?group=911&server=913.--");
        assertTrue(body.contains("<option value=\"913.--\" selected>") && !body.contains("ov.live"));
        assertTrue(body.contains("portalType=0&amp;probeId=913&amp;groupId=911&amp;portalMetric=7"));
        body = browser.get("/ve/portal/portalsummary?serverid=913&metricid=4&refresh=1");
        // Home has two samples in the period: (10 × 200 + 30 × 100) / 40 = 125 over 40 requests,
        // and the latest is 100 with 30. The two-hour-old sample is left out. Welcome's sample 40
        // minutes ago gives 0 and 0 in the last two columns.
        int home = body.indexOf("<tr><td>Home</td><td>125</td><td>40</td><td>100</td><td>30</td></tr>");
        assertTrue(home > 0 && home < body.indexOf("<td>Welcome</td><td>50</td><td>60</td><td>0</td><td>0</td>"));
        // Descending, sortby 2 puts Welcome (60 requests) before Home (40), and sortby 1 puts Home
        // (125) before Welcome (50), so 2 sorts by count and 1 by average time.
        assertTrue(browser.get("/ve/portal/portalsummary?serverid=913&metricid=4&sortby=2&sortorder=desc")
            .indexOf("Welcome") < browser.body.indexOf("Home"));
        assertTrue(browser.get("/ve/portal/portalsummary?serverid=913&metricid=4&sortby=1&sortorder=desc")
            .indexOf("Home") < browser.body.indexOf("Welcome"));
        assertTrue(browser.get("/ve/portal/portletsummary?serverid=913&metricid=6&refresh=1")
            .contains("<tr><td>News</td><td>80</td><td>5</td><td>80</td><td>5</td></tr>"));
        // With no serverid the portlet summary asks for a portal server.
        assertTrue(browser.get("/ve/portal/portletsummary").contains("Choose a portal server first."));
        assertPng(browser.getBytes("/portalChart?skinPath=skins/default&portalType=0&probeId=913&groupId=911"
            + "&portalMetric=7"));
    }

    @Test
    public void theTrendHasFiveMinuteAveragesAndTheBaselineOfTheGroup() throws Exception
    {
        PortalManager portal = ((PortalManagerHome) EJBFinder.getInstance().findEJBHome("PortalManagerHome",
            PortalManagerHome.class)).create();
        ServerGroup group = new ServerGroup();
        group.setThreshold1(10);
        group.setBaselineType(3);
        group.setBaselineResponseTime(100);
        PortalDataBean data = new PortalDataBean();
        data.setServerId(913);
        data.setPortalName("PAGE_LOADING");
        data = portal.getPortalTrendData(group, data);
        // Twelve five-minute slots cover the hour, the newest last. The sample 7 minutes ago falls
        // in slot 10, and every other slot stays 0.
        long[] history = new long[12];
        history[10] = 300;
        assertArrayEquals(history, data.getResponseTimeHistory());
        // With baseline type 3 the group's fixed 100 ms is the baseline, and threshold 1 is passed
        // through as 10.
        assertEquals("100 10", data.getBaselineHistory()[11] + " " + data.getThreshold1());
        // rolling: the average of the two days before the hour
        group.setBaselineType(1);
        group.setBaselineDuration(2);
        // The two day-old samples are averaged by request count: (60 × 4 + 30 × 2) / 6 = 50. The
        // sample from 7 minutes ago lies outside those days.
        assertEquals(50, portal.getPortalTrendData(group, data).getBaselineHistory()[0]);
    }
}
