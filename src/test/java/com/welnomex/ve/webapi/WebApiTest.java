/*
 * Calls the web API through fresh Browsers that never log in, and checks the XML answers. Servers,
 * data rows and groups are seeded directly in the test database. group() grants a new group to a
 * user by user name, so the API can answer only for groups granted to bmuser. The statistics test
 * deletes its rows in finally, and the failure test renames bmuser and then restores it in
 * finally, so both leave the shared account and server list as they found them.
 */
package com.welnomex.ve.webapi;

import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import org.junit.Test;

import standin.collector.LocalCollector;

/**
 * The web API (no login), answered for the server groups of the account bmuser.
 */
public class WebApiTest extends InWebApp
{
    /** A group of the given name holding the given servers, granted to the account of the given name; returns its id. */
    static int group(String name, String user, int... servers) throws Exception
    {
        // The grant copies the user id through a select, so an unknown user name inserts no
        // mapping and the group is granted to nobody.
        int id = newId();
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", '" + name + "')",
            "insert into MAP_US_GR select USERID, " + id + " from USERS where USERNAME = '" + user + "'");
        for (int i = 0; i < servers.length; i++)
            sql("insert into MAP_GR_SE values (" + id + ", " + servers[i] + ")");
        return id;
    }

    private static String rts(String query) throws Exception
    {
        // A new Browser per call means no session cookie is sent.
        return new Browser().get("/webapi/realTimeStatistic" + query);
    }

    @Test
    public void theRealTimeStatisticsAreTheLatestRowsOfEachServer() throws Exception
    {
        // live's PROBEID is the collector's generic id while its data rows use the component id.
        // down has a probe id with no data rows.
        int live = newId(), down = newId();
        String probe = LocalCollector.componentId();
        // Each table gets two rows. The expected values come from the newest row, which is
        // inserted second for MEMORY_DATA and first for GC_DATA, so the answer must follow
        // current_time and not insert order.
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, APP_SERVER) values (" + live + ", '"
            + LocalCollector.genericId() + "', 'rts-cid', 'rts" + live + "'), (" + down + ", 'rts-down', 'rts-down', 'd')",
            "insert into MEMORY_DATA (PROBEID, \"current_time\", JVM_CPU, JVM_HEAP_SIZE, REQ_COUNT, AVG_RES_TIME, "
                + "SESSION_COUNT, SYS_PAGE_RATE) values ('" + probe + "', now() - interval '1 minute', 9, 9, 9, 9, 9, 9), ('"
                + probe + "', now(), 11, 12, 13, 14, 15, 16)",
            "insert into GC_DATA (PROBEID, \"current_time\", GC_COUNT, TOTAL_GC_TIME, AVG_HEAP_SIZE) values ('" + probe
                + "', now(), 17, 18, 19), ('" + probe + "', now() - interval '1 minute', 9, 9, 9)");
        int group = group("rts" + live, "bmuser", live, down);
        try
        {
            String xml = rts("?groupname=rts" + live);
            assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" ?><rtsdata groupname=\"rts" + live
                + "\" status=\"success\" message=\"\" timestamp=\""));
            // asid must be this JVM's pid, and the name must be "." followed by APP_SERVER, since
            // live sets no ADMIN_SERVER.
            assertTrue(xml, xml.contains("servers=\"2\"><server name=\".rts" + live + "\" cid=\"rts-cid\" regions=\"1\">"
                + "<region num=\"1\" asid=\"" + ProcessHandle.current().pid() + "\" jvmcpu=\"11\" jvmheap=\"12\" "
                + "requests=\"13\" avgresponsetime=\"14\" activesessions=\"15\" paging=\"16\" gcs=\"17\" gctime=\"18\" "
                + "avgheapaftergc=\"19\"/>"));
            // The server without data rows still gets one region, with asid "--" and null values.
            assertTrue(xml, xml.contains("cid=\"rts-down\" regions=\"1\"><region num=\"1\" asid=\"--\" jvmcpu=\"null\""));
        }
        finally
        {
            // other tests take the first server of the stand-in for theirs
            sql("delete from MAP_US_GR where GROUPID = " + group, "delete from MAP_GR_SE where GROUPID = " + group,
                "delete from GROUPS where GROUPID = " + group, "delete from SERVERS where SERVERID in (" + live + ", " + down + ")");
        }
    }

    @Test
    public void anUnknownGroupOrNoBmuserGivesTheFailureAnswer() throws Exception
    {
        // rts-admin is granted only to admin, so the API must answer as if it did not exist.
        group("rts-admin", "admin");
        String failure = "status=\"failure\" message=\"";
        assertTrue(rts("?groupname=rts-admin").contains(failure + "Server group not found\""));
        assertTrue(rts("?groupname=nosuch").contains(failure + "Server group not found\" timestamp="));
        assertTrue(rts("").contains(failure + "group name cannot be null\""));
        // With no user named bmuser, even an existing group gets the "bmuser not created" answer.
        sql("update USERS set USERNAME = 'bmuser-away' where USERNAME = 'bmuser'");
        try
        {
            assertTrue(rts("?groupname=rts-admin").contains(failure + "bmuser not created\""));
        }
        finally
        {
            sql("update USERS set USERNAME = 'bmuser' where USERNAME = 'bmuser-away'");
        }
    }

    @Test
    public void aReportRequestSavesABenchmarkReportOfBmuser() throws Exception
    {
        String name = "bench" + newId();
        group(name, "bmuser");
        Browser browser = new Browser();
        // duration 7200 must succeed. Below, 0, a non-number and an unknown group each give their
        // own failure message.
        assertTrue(browser.body, browser.get("/webapi/reportRequest?groupname=" + name + "&duration=7200")
            .contains("<reportdata groupname=\"" + name + "\" status=\"success\""));
        assertTrue(browser.get("/webapi/reportRequest?groupname=" + name + "&duration=0")
            .contains("<report status=\"failure\" message=\"duration must be greater then 0\""));
        assertTrue(browser.get("/webapi/reportRequest?groupname=" + name + "&duration=x")
            .contains("message=\"Invalid number format:"));
        assertTrue(browser.get("/webapi/reportRequest?groupname=nosuch&duration=60")
            .contains("message=\"Group name does not exist\""));

        // The saved report is checked as admin in the report list, and the trend link found after
        // the group's name must answer 200.
        browser = Browser.loggedIn("admin", "admin");
        String reports = browser.get("/manageReport");
        assertTrue(reports, reports.contains(name) && reports.contains("benchmark:"));
        // Searching from the name's position picks the first reportTrend link after it. The
        // substring up to the closing quote is its relative URL.
        int run = reports.indexOf("reportTrend?reportId=", reports.indexOf(name));
        browser.get("/" + reports.substring(run, reports.indexOf('"', run)));
        assertTrue(browser.body, browser.status == 200);
    }
}
