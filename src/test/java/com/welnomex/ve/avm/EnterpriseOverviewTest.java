/*
 * Checks the enterprise overview pages and the history summary behind them against rows inserted
 * once, before any test, and shared by all tests. The browser tests read the HTML of /home,
 * /home/data and /home/avail as the administrator or the regular user, while the last test calls
 * the AVM bean directly. Server 701's probe and controller ids are the collector id of this JVM,
 * which is why it is reported available with the current process id.
 */
package com.welnomex.ve.avm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.avm.AVMServerGroup;
import com.welnomex.octigate.avm.AVMServerGroupComparator;
import com.welnomex.octigate.avm.AVMServerGroupList;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;
import com.welnomex.ve.test.VeServer;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.collector.LocalCollector;

/**
 * The enterprise overview (/home, /home/data, /home/avail), the default page, and the AVM rules
 * they rest on. Group 701 holds the server of the stand-in collector of this JVM (701) and one
 * whose collector is down (702); groups 702 and 704 hold a down server with history (703, 704);
 * group 703 is empty. The administrator and a regular user (password "pw") are granted them all.
 */
public class EnterpriseOverviewTest extends InWebApp
{
    /**
     * Id and name of the regular account, set once in insertGroups and used by every test.
     */
    private static int user;
    private static String username;

    @BeforeClass
    public static void insertGroups() throws Exception
    {
        VeServer.start();
        Account account = newAccount(Role.ROLE_REGULAR);
        user = account.getUserId();
        username = account.getUsername();
        // Server and group ids are fixed so tests can name them; generate_series grants groups 701
        // to 704 to both user 1 and the regular user, and the memory samples use the server's
        // probe id with a suffix, placed at set ages before now.
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, APP_SERVER) values (701, '"
                + LocalCollector.genericId() + "', '" + LocalCollector.genericId() + "', 'avm live'), "
                + "(702, 'avm-down', 'avm-down', 'avm down'), (703, 'avm-hist', 'avm-hist', 'avm hist'), "
                + "(704, 'avm-hist2', 'avm-hist2', 'avm hist2')",
            "insert into GROUPS (GROUPID, GROUPNAME, BASELINE_TYPE) values (701, 'avm A', 3), (702, 'avm B', 1), "
                + "(703, 'avm C', 3), (704, 'avm D', 3)",
            "insert into MAP_GR_SE values (701, 701), (701, 702), (702, 703), (704, 704)",
            "insert into MAP_US_GR select u, g from (values (1), (" + user + ")) us(u), generate_series(701, 704) g",
            // group B: 20 requests of 100 ms and 10 of 400 ms half an hour ago, 5 of 50 ms two hours ago
            "insert into MEMORY_DATA (PROBEID, \"current_time\", REQ_COUNT, AVG_RES_TIME) values "
                + "('avm-hist.1', now() - interval '30 minutes', 20, 100), "
                + "('avm-hist.2', now() - interval '30 minutes', 10, 400), "
                + "('avm-hist.1', now() - interval '2 hours', 5, 50), "
                + "('avm-hist2.1', now() - interval '10 minutes', 3, 10)");
    }

    private static AVM avm() throws Exception
    {
        return ((AVMHome) EJBFinder.getInstance().findEJBHome("AVMHome", AVMHome.class)).create();
    }

    @Test
    public void theOverviewPagesAndSortsTheGroups() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // The administrator has no default page, so arriving from login shows the overview itself.
        browser.get("/home?fromLogin=true");
        assertEquals(200, browser.status);
        assertTrue(browser.body.contains("/home/avail"));
        browser.get("/home?fromLogin=false&pageSize=1&pageNumber=2&sortField=2&sortOrder=1");
        // The paging and sort parameters are carried into the data-fragment URL, HTML-escaped, and
        // page 2 is shown in bold while page 1 becomes a link.
        assertTrue(browser.body.contains("/home/data?pageSize=1&amp;pageNumber=2&amp;sortField=2&amp;sortOrder=1"));
        assertTrue(browser.body.contains("<b>2</b>"));
        assertTrue(browser.body.contains("pageNumber=1\">1</a>"));
        browser.get("/home/data");
        // Splitting at "<tr valign" counts the rows: one, as with the page size of 1 asked for
        // just before.
        assertEquals(1, browser.body.split("<tr valign").length - 1);

        browser.get("/home/data?pageSize=100&pageNumber=1&sortField=2&sortOrder=0");
        assertTrue(browser.body.indexOf("avm A") < browser.body.indexOf("avm B"));
        // The header link of the current sort field offers the opposite order.
        assertTrue(browser.body.contains("sortField=2&amp;sortOrder=1\">Server group"));
        browser.get("/home/data?sortField=2&sortOrder=1");
        assertTrue(browser.body.indexOf("avm A") > browser.body.indexOf("avm B"));
        // Group C holds no server and is not listed.
        assertFalse(browser.body.contains("avm C"));
    }

    @Test
    public void theHistoryAndTheAvailabilityFragmentsShowTheGroups() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get("/home/data?pageSize=100&pageNumber=1&sortField=2&sortOrder=0");
        // Whitespace is stripped before the cells are matched; group B's last cell, 30, is its
        // count of requests in the last hour, 20 plus 10.
        assertTrue(browser.body.replaceAll("\\s", "").contains("<td>avmA</td><td>1</td><td>1</td><td>0</td>"));
        assertTrue(browser.body.replaceAll("\\s", "").contains("<td>avmB</td><td>1</td><td>0</td><td>0</td><td>30</td>"));

        browser.get("/home/avail");
        assertTrue(browser.body.contains("Not every server is available."));
        // The available server shows this process's id, and the down server shows "--" in its
        // place.
        assertTrue(browser.body.contains("avm live (" + ProcessHandle.current().pid() + ")</td>\n  <td>available"));
        assertTrue(browser.body.contains("avm down (--)</td>\n  <td>unavailable"));
        assertTrue(browser.body.contains("defaultPage=serverOverview&amp;groupId=701&amp;serverId=701."
            + ProcessHandle.current().pid()));
    }

    @Test
    public void theNextLoginGoesToTheDefaultPageUnlessItIsTheOverview() throws Exception
    {
        Browser browser = Browser.loggedIn(username, "pw");
        // serverId=none makes a group page the default; the answer redirects there with
        // defaultPageSet=done.
        browser.get("/setDefault?defaultPage=groupOverview&groupId=701&serverId=none");
        assertTrue(browser.location.endsWith("/ve/groupOverview?defaultPageSet=done"));

        browser = Browser.loggedIn(username, "pw");
        browser.get("/home?fromLogin=true");
        // After a new login, both an arrival from login and a bare /home go to the default page,
        // while fromLogin=false still shows the overview.
        assertTrue(browser.location.endsWith("/ve/groupOverview"));
        browser.get("/home");
        assertTrue(browser.location.endsWith("/ve/groupOverview"));
        browser.get("/home?fromLogin=false");
        assertEquals(200, browser.status);

        browser.get("/setDefault?defaultPage=enterpriseOverview&groupId=none&serverId=none");
        // Choosing the overview as default returns to /home with the confirmation flag, and the
        // next login stays on the overview.
        assertTrue(browser.location.endsWith("/home?fromLogin=false&defaultPageSet=done"));
        browser.get("/home?fromLogin=false&defaultPageSet=done");
        assertTrue(browser.body.contains("Your default page is saved"));
        browser = Browser.loggedIn(username, "pw");
        browser.get("/home?fromLogin=true");
        assertEquals(200, browser.status);
    }

    @Test
    public void theHistoryBucketsTheLastHourAndItsTotalsAreReadyForSorting() throws Exception
    {
        // The summary is built for the regular user, who is granted all four groups.
        AVMServerGroupList list = avm().getAVMHistoricSummary(user);
        list.sort(new AVMServerGroupComparator(AVMServerGroup.TOTAL_REQUEST, AVMServerGroupComparator.SORT_DOWN));
        String order = "";
        AVMServerGroup b = null, d = null;
        while (list.hasNext())
        {
            AVMServerGroup g = list.next();
            order += g.getGroupName();
            if (g.getGroupID() == 702)
                b = g;
            if (g.getGroupID() == 704)
                d = g;
        }
        assertTrue(order, order.indexOf("avm D") < order.indexOf("avm B"));
        long[] requests = b.getIncRequestHistory();
        double[] times = b.getAvgResponseTime();
        int bucket = 0;
        // Which bucket holds the samples depends on the current time, so the first non-empty
        // bucket is searched for rather than fixed.
        while (requests[bucket] == 0)
            bucket++;
        assertEquals(12, requests.length);
        // Group B's bucket holds 20 + 10 = 30 requests with a weighted mean of (20 × 100 + 10 ×
        // 400) / 30 = 200 ms; 6 matches 30 requests over a five-minute bucket, one twelfth of the
        // hour.
        assertEquals("30 200.0 6", requests[bucket] + " " + times[bucket] + " " + b.getThroughputHistory()[bucket]);
        // The sample from two hours ago lies outside the last hour, so the total stays 30.
        assertEquals(30, b.getTotalRequests());
        // the rolling baseline: the days before the last hour
        assertEquals(50.0, b.getBaseResponseTime()[0], 0.001);
        assertEquals(1000.0, d.getBaseResponseTime()[11], 0.001);
    }
}
