/*
 * Checks the server resource comparison, the resource analysis portal with its per-user settings,
 * the activity chart, and the daily statistics pages. insertRows starts the server once and
 * inserts a role without /sra/portal access, two accounts, and two servers in group 1601, one
 * whose probe id is this JVM's collector and one that is down. It also stores daily statistics and
 * report XML for two days. Every test reads these shared rows, and only the purge test changes
 * them. all() gathers regex captures in page order, which the sort checks compare.
 */
package com.welnomex.ve.sra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.sra.SRAConfig;
import com.welnomex.octigate.sra.SRAManager;
import com.welnomex.octigate.sra.SRAManagerHome;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;
import com.welnomex.ve.test.VeServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.collector.LocalCollector;

/**
 * Server resource analysis and daily statistics. Group 1601 holds the server of the stand-in
 * collector of this JVM (1601, WebSphere 6.1) and a server whose collector is down (1602); the
 * administrator, a user of a role without /sra/portal and a regular user are granted it.
 * Daily reports 1601 (5 March 2024, two EJBs and a web application) and 1602 (the day before).
 */
public class SraJobsTest extends InWebApp
{
    /**
     * Server id of the live collector, "1601." plus the pid, as the portal's serverId parameter
     * expects.
     */
    private static final String LIVE = "1601." + ProcessHandle.current().pid();
    /**
     * REPORT and REPORT2 are one XML document split in two: REPORT leaves collections open and
     * REPORT2 closes them. It holds the EJB modules beanModule (20 creates), OrderBean (12
     * creates, 35.5 ms) and CartBean (120 ms), and the web application shop with its part cart.
     */
    private static final String REPORT = "<collection name=\"report\"><collection name=\"beanModule\">"
        + "<collection name=\"beanModule\"><data name=\"beanModule.creates\" value=\"20\"/></collection>"
        + "<collection name=\"OrderBean\"><data name=\"beanModule.creates\" value=\"12\"/>"
        + "<data name=\"beanModule.avgMethodRt\" value=\"35.5\"/></collection>";
    private static final String REPORT2 = "<collection name=\"CartBean\"><data name=\"beanModule.avgMethodRt\" "
        + "value=\"120\"/></collection></collection><collection name=\"webAppModule\"><collection name=\"shop\">"
        + "<collection name=\"cart\"/></collection></collection></collection>";
    private static int sra2user;
    private static String srauserName, sra2name;

    @BeforeClass
    public static void insertRows() throws Exception
    {
        // The server must be running before the rows are inserted and the tests log in.
        VeServer.start();
        // Accounts of role 1601 get no /sra access, so the comparison page turns srauserName away.
        sql("insert into ROLES values (1601, 'no sra')");
        Account srauser = newAccount(1601), regular = newAccount(Role.ROLE_REGULAR);
        srauserName = srauser.getUsername();
        sra2name = regular.getUsername();
        sra2user = regular.getUserId();
        String live = LocalCollector.genericId();
        // MAX_HEAP_SIZE 512 of server 1601 is the "/ 512 MB" the memory checks expect. Server
        // 1602's probe 'sra-down' has no collector.
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, APPS_PLATFORM, "
                + "APPS_VERSION, MAX_HEAP_SIZE) values (1601, '" + live + "', '" + live + "', 'sra', 'live', 'WS', "
                + "'6.1', 512), (1602, 'sra-down', 'sra-down', 'sra', 'down', 'WS', '6.1', 256)",
            "insert into GROUPS (GROUPID, GROUPNAME) values (1601, 'sra group')",
            "insert into MAP_GR_SE values (1601, 1601), (1601, 1602)",
            "insert into MAP_US_GR values (1, 1601), (" + srauser.getUserId() + ", 1601), (" + sra2user + ", 1601)",
            "insert into SMFDAILYSTATS values (1601, '" + live + "', '2024-03-05 23:00', 100, 200, 300), "
                + "(1602, '" + live + "', '2024-03-04 23:00', 1, 2, 3)",
            "insert into SMFDAILYXML values (1601, 2, '" + REPORT2 + "'), (1601, 1, '" + REPORT + "'), "
                + "(1602, 1, '<collection name=\"report\"/>')",
            "insert into PROBES values (1601, '" + live + "'), (1602, 'sra-down')");
    }

    /** The groups of a pattern in the order found. */
    private static String all(String body, String pattern)
    {
        // Joins capture group 1 of each match with single spaces; with no match the result is "".
        String found = "";
        for (Matcher m = Pattern.compile(pattern).matcher(body); m.find();)
            found += m.group(1) + " ";
        return found.trim();
    }

    @Test
    public void theComparisonShowsEachResourceOfEveryServerToThoseAllowed() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        assertTrue(browser.get("/src").contains("<option value=\"1601\">sra group</option>"));
        // For each resource, a pattern that must follow the live server's cell. The down server's
        // cell must read "No data" for every resource.
        String[][] resources = { { "cpu", "\\d+ / 100 %" }, { "memory", "\\d+ / 512 MB" }, { "transaction", "\\d+ / \\d+ " },
            { "dbpool", "<td>jdbc/WelnomexDataSource</td><td>[1-9]\\d* / \\d+<" }, { "threadpool", "<td>qtp\\d+</td>" },
            { "ejbactivity", "<img src=\"/srChart\\?skinPath=skins/default&amp;activitydata=[\\d,]*\"" },
            { "ejbcoverage", "<td>ServerGroupManagerBean</td><td>[1-9]" },
            { "servletactivity", "activitydata=\\d+(,\\d+)*\"" }, { "servletcoverage", "<td>VE web console-src</td>" } };
        for (int i = 0; i < resources.length; i++)
        {
            String body = browser.get("/src?groupid=1601&resource=" + resources[i][0]);
            assertTrue(body, Pattern.compile("<td>sra<br>live\\.\\d+</td><td>.*" + resources[i][1]).matcher(body).find());
            assertTrue(body.contains("<td>sra<br>down.--</td><td>No data</td>"));
        }
        // "disk" is not one of the resources, so the page asks for a choice.
        assertTrue(browser.get("/src?groupid=1601&resource=disk").contains("Choose a resource."));
        assertTrue(Browser.loggedIn(srauserName, "pw").get("/src?groupid=1601&resource=cpu").contains("Access denied"));
    }

    @Test
    public void theSraPageShowsThePortalAndTheModulesSortedBothWays() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        assertTrue(browser.get("/sra/portal").contains("<option value=\"" + LIVE + "\">sra group: sra.live."));
        String body = browser.get("/sra/portal?serverId=" + LIVE);
        assertTrue(body.contains("<th align=\"left\">JNDI lookups</th><td>") && body.contains("Lookups: "));
        assertTrue(Pattern.compile("Memory</th><td>\\d+ / 512 MB").matcher(body).find());
        assertTrue(body.contains("type=7\">Servlet</a>"));
        // The bean names in ascending order must equal the descending list reversed word by word.
        String up = all(browser.get("/sra/portal?serverId=" + LIVE + "&type=0&sortby=0&sortOrder=asc"), "rid=(\\w+)\">");
        String down = all(browser.get("/sra/portal?serverId=" + LIVE + "&type=0&sortby=0&sortOrder=dec"), "rid=(\\w+)\">");
        assertTrue(up, up.contains("ServerManagerBean") && up.contains("SRAManagerBean"));
        ArrayList reversed = new ArrayList(Arrays.asList(down.split(" ")));
        Collections.reverse(reversed);
        assertEquals(up, String.join(" ", reversed));
        assertTrue(browser.body.contains("The five slowest"));
        // The detail of one bean shows its creates, and at least 1 (a first digit of 1–9).
        body = browser.get("/sra/portal?serverId=" + LIVE + "&type=0&detail=true&rid=ServerManagerBean");
        assertTrue(Pattern.compile("<th>Creates</th><th>Average method time \\(ms\\)</th><th>Active methods</th></tr>\n"
            + "<tr><td>ServerManagerBean</td><td>[1-9]").matcher(body).find());
        body = browser.get("/sra/portal?serverId=" + LIVE + "&type=5&detail=true");
        assertTrue(body.contains("<th>Committed</th><th>Rolled back</th>"));
        assertTrue(browser.get("/sra/portal?type=9").contains("There is no such module."));
        // A serverId ending ".--" names no collector, so the portal reports that the server does
        // not answer.
        assertTrue(browser.get("/sra/mainportal?serverId=1602.--").contains("The server does not answer."));
    }

    @Test
    public void theActivityChartIsAPng() throws Exception
    {
        byte[] png = Browser.loggedIn("admin", "admin").getBytes("/srChart?skinPath=skins/default&activitydata=3,9,4");
        // Bytes 1–3 of every PNG signature are the letters "PNG", after the non-ASCII byte 0.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void theDailyStatisticsOfADayShowAndPurge() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // Months count from zero here: month=2 selects report 1601, stamped in the third month,
        // and not 1602 from the day before.
        String body = browser.get("/dailystats/browse?month=2&day=5&year=2024");
        assertTrue(body.contains("<a href=\"/dailystats/portal?id=1601\">") && !body.contains("id=1602"));
        assertTrue(body.contains("<td>100</td><td>200</td><td>300</td>"));
        // Three EJB modules (beanModule, OrderBean, CartBean) and one web application, shop, are
        // in the report.
        assertTrue(browser.get("/dailystats/portal?id=1601").contains("type=0\">EJB</a></td><td>3</td>"));
        assertTrue(browser.body.contains("type=6\">Web application</a></td><td>1</td>"));
        assertEquals("OrderBean CartBean beanModule",
            all(browser.get("/dailystats/summary?id=1601&type=0&sortby=3&sortOrder=asc"), "rid=(\\w+)\">"));
        assertEquals("beanModule CartBean OrderBean",
            all(browser.get("/dailystats/summary?id=1601&type=0&sortby=3&sortOrder=dec"), "rid=(\\w+)\">"));
        assertTrue(browser.get("/dailystats/summary?id=1601&type=6&rid=shop").contains("<tr><td>cart</td><td>n/a</td>"));
        assertTrue(browser.get("/dailystats/detail?id=1601&type=0&rid=OrderBean")
            .contains("<tr><td>OrderBean</td><td>12</td><td>35.5</td></tr>"));
        assertTrue(browser.get("/dailystats/detail?id=1601&type=4").contains("The report holds no such data."));
        // month=1, day=30 is the 30th of the second month, which no year has.
        assertTrue(browser.get("/dailystats/delete?month=1&day=30&year=2024").contains("The date is not valid."));
        browser.get("/dailystats/delete?month=2&day=5&year=2024");
        assertTrue(browser.location.endsWith("/dailystats/browse"));
        // Packs the ids left in SMFDAILYSTATS and the count of SMFDAILYXML rows of 1602 into one
        // string.
        assertEquals("1601 0", value("select (select string_agg(ID::text, ' ') from SMFDAILYSTATS) || ' ' || "
            + "(select count(*) from SMFDAILYXML where ID = 1602)"));
    }

    @Test
    public void theSettingsAreKeptForEachUser() throws Exception
    {
        Browser browser = Browser.loggedIn(sra2name, "pw");
        // The regular user saves the settings with only CPU on, so only the CPU column shows.
        String body = browser.get("/sra/portal?serverId=" + LIVE + "&cpu=on&save=Save");
        assertTrue(body.contains(">CPU</th>") && !body.contains(">Memory</th>"));
        // The settings are read and changed through the EJB directly, to show that the page
        // follows the stored row for this user.
        SRAManager sra = ((SRAManagerHome) EJBFinder.getInstance().findEJBHome("SRAManagerHome", SRAManagerHome.class))
            .create();
        SRAConfig config = sra.findSRAConfigByUserID(sra2user);
        assertTrue(config.getShowCPU() && !config.getShowMemory() && !config.getShowServletCoverage());
        config.setShowCPU(false);
        config.setShowMemory(true);
        sra.updateSRAConfig(config);
        body = browser.get("/sra/portal");
        assertTrue(body.contains(">Memory</th>") && !body.contains(">CPU</th>"));
        // User 1's settings are separate and still show CPU.
        assertTrue(sra.findSRAConfigByUserID(1).getShowCPU());
    }
}
