package com.welnomex.ve.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.VeServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The web-server jobs: manage the list, the overview with each server polled, the detail with its
 * history and charts. Each test uses hosts of its own (the kernel keeps one list for the run).
 */
public class WebServersTest
{
    /**
     * Port of the app server itself; a host registered with it answers, so the overview reports
     * that host Up.
     */
    private final int appPort;

    public WebServersTest() throws Exception
    {
        // VeServer.start() yields the server's base URL, and only its port is kept.
        appPort = URI.create(VeServer.start()).getPort();
    }

    private static String add(Browser browser, String host, String port) throws Exception
    {
        // The sort fields make the returned page, also left in browser.body, list the table sorted
        // by host in ascending order.
        return browser.post("/ve/addWebServer", "ip_host", host, "port", port, "sort", "host", "sortOrder", "ascending");
    }

    /** The hosts and ports of the management table, in the order shown. */
    private static String rows(String body)
    {
        StringBuilder rows = new StringBuilder();
        Matcher m = Pattern.compile("<td>(127\\.0\\.0\\.1[01])</td><td>(\\d+)</td>").matcher(body);
        while (m.find())
            rows.append(m.group(1)).append(':').append(m.group(2)).append(' ');
        // trim drops the space after the last pair, and a table with neither host gives the empty
        // string.
        return rows.toString().trim();
    }

    /** The kernel's id of a web server, from the live table of the overview. */
    private static int serverId(Browser browser, String host) throws Exception
    {
        Matcher m = Pattern.compile("serverId=(\\d+)\">" + Pattern.quote(host) + "<").matcher(browser.get("/ve/wsOverviewMain"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static int closedPort() throws Exception
    {
        // Binding to port 0 takes a free ephemeral port, and getLocalPort still returns it after
        // close, giving a port that is most likely unused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    /** Rows of WEBSERVERCHARTDATA, one a minute, the last one a minute ago: {reqPerSec, bytesPerSec, bytesPerReq}. */
    private static void history(int serverId, int[][] rows) throws Exception
    {
        Connection db = VeServer.db();
        // The last two columns are fixed at 'h' and 80; only the server id, the time and the three
        // figures vary.
        PreparedStatement insert = db.prepareStatement("insert into WEBSERVERCHARTDATA values (?, ?, ?, ?, ?, 'h', 80)");
        for (int i = 0; i < rows.length; i++)
        {
            insert.setInt(1, serverId);
            // Row i lies (rows.length - i) minutes back: with three rows that is 3, 2 and 1 minute
            // ago, all inside the last hour.
            insert.setTimestamp(2, new Timestamp(System.currentTimeMillis() - (rows.length - i) * 60000L));
            for (int j = 0; j < 3; j++)
                insert.setInt(3 + j, rows[i][j]);
            insert.executeUpdate();
        }
        db.close();
    }

    @Test
    public void manageWebServersAddsSortsAndDeletes() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        assertTrue(browser.get("/ve/wsOverview").contains("/ve/manageWebServers\">Manage web servers</a>"));
        browser.get("/ve/manageWebServers");
        assertTrue(browser.body.contains("action=\"/ve/addWebServer\""));
        add(browser, "127.0.0.11", String.valueOf(appPort));
        // The pause keeps the two add times apart, so sorting by date has a fixed order: .11
        // first, then .10.
        Thread.sleep(5);
        // An empty port is stored as 80, as the next assertion shows.
        add(browser, "127.0.0.10", "");
        assertEquals("127.0.0.10:80 127.0.0.11:" + appPort, rows(browser.body));

        assertEquals("127.0.0.11:" + appPort + " 127.0.0.10:80", rows(browser.get("/ve/manageWebServers?sort=host&sortOrder=descending")));
        // With host sorted descending, the Host header links to the ascending order.
        assertTrue(browser.body.contains("sort=host&amp;sortOrder=ascending\">Host"));
        // By port, 80 comes ahead of the app's port.
        assertEquals("127.0.0.10:80 127.0.0.11:" + appPort, rows(browser.get("/ve/manageWebServers?sort=port&sortOrder=ascending")));
        assertEquals("127.0.0.11:" + appPort + " 127.0.0.10:80", rows(browser.get("/ve/manageWebServers?sort=date&sortOrder=ascending")));
        assertEquals("127.0.0.10:80 127.0.0.11:" + appPort, rows(browser.get("/ve/manageWebServers?sort=date&sortOrder=descending")));

        // A sort without sortOrder is refused and shows this message instead of the table.
        assertTrue(browser.get("/ve/manageWebServers?sort=host").contains("The list of web servers could not be shown."));
        // The delete response is the management table, read again by rows.
        browser.post("/ve/deleteWebServer", "IpDelete", "127.0.0.10", "PortDelete", "80");
        assertEquals("127.0.0.11:" + appPort, rows(browser.body));
        browser.post("/ve/deleteWebServer", "IpDelete", "127.0.0.11", "PortDelete", String.valueOf(appPort));
        assertEquals("", rows(browser.body));
    }

    @Test
    public void addingAWebServerChecksHostPortAndDuplicates() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String badHost = "The host name must have 1 to 255 letters, digits, dots, hyphens or underscores.";
        assertTrue(add(browser, "127.0.0.12 x", "80").contains(badHost));
        // The rejected host is echoed back into the form field.
        assertTrue(browser.body.contains("name=\"ip_host\" maxlength=\"255\" value=\"127.0.0.12 x\""));
        assertTrue(add(browser, "", "80").contains(badHost));
        // Doubling from one letter gives 1, 2, 4, ..., 256 letters, one over the 255 limit.
        String longHost = "a";
        while (longHost.length() <= 255)
            longHost += longHost;
        assertTrue(add(browser, longHost, "80").contains(badHost));
        // The port ends in the letter o, so it is not a number.
        assertTrue(add(browser, "127.0.0.12", "8o").contains("The port must be a number."));
        assertTrue(browser.body.contains("name=\"port\" value=\"8o\""));
        assertTrue(add(browser, "127.0.0.12", "0").contains("The port must be from 1 to 65535."));
        // None of the rejected inputs registered the host.
        assertFalse(browser.body.contains("<td>127.0.0.12</td>"));

        // 65535, the top of the range, is accepted.
        assertTrue(add(browser, "127.0.0.12", "65535").contains("<td>127.0.0.12</td><td>65535</td>"));
        // The same host on another port counts as a duplicate, so a host is registered only once,
        // whatever its port.
        assertTrue(add(browser, "127.0.0.12", "81").contains("This host is already registered."));
        assertFalse(browser.body.contains("<td>127.0.0.12</td><td>81</td>"));
        browser.post("/ve/deleteWebServer", "IpDelete", "127.0.0.12", "PortDelete", "65535");
    }

    @Test
    public void theOverviewPollsEachWebServer() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        add(browser, "127.0.0.13", String.valueOf(appPort));
        int closed = closedPort();
        add(browser, "127.0.0.14", String.valueOf(closed));
        assertTrue(browser.get("/ve/wsOverview").contains("<iframe src=\"/ve/wsOverviewMain\""));
        // Collapsing whitespace lets the assertions match cells that the page spreads over several
        // lines.
        String table = browser.get("/ve/wsOverviewMain").replaceAll("\\s+", " ");
        // The overview is fetched again to read the up server's id for its chart link.
        int up = serverId(browser, "127.0.0.13");
        assertTrue(table.contains("127.0.0.13</a></td><td>" + appPort + "</td> <td>Up</td>"));
        assertTrue(table.contains("127.0.0.14</a></td><td>" + closed + "</td> <td>Down</td>"));
        assertTrue(table.contains("<img src=\"/wsChart?page=1&amp;skinPath=skins/default&amp;serverId=" + up + "&amp;type=3\""));
        browser.post("/ve/deleteWebServer", "IpDelete", "127.0.0.13", "PortDelete", String.valueOf(appPort));
        assertFalse(browser.get("/ve/wsOverviewMain").contains("127.0.0.13"));
    }

    @Test
    public void theDetailShowsTheLastHourAndItsCharts() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        add(browser, "127.0.0.15", String.valueOf(appPort));
        int id = serverId(browser, "127.0.0.15");
        // Three minutes of history: requests 10, 20, 30; bytes per second 5000, 6000, 9000; bytes
        // per request 500, 300, 300.
        history(id, new int[][] { { 10, 5000, 500 }, { 20, 6000, 300 }, { 30, 9000, 300 } });

        assertTrue(browser.get("/ve/wsDetail?serverId=" + id).contains("<iframe src=\"/ve/wsDetailMain?serverId=" + id + "\""));
        // All whitespace is removed, which is why the labels read Requestspersecond and the tag
        // reads <imgsrc.
        String detail = browser.get("/ve/wsDetailMain?serverId=" + id).replaceAll("\\s+", "");
        assertTrue(detail.contains("<th>Status</th><td>Up</td>"));
        // The cells are last, lowest, highest and mean: 30, 10, 30 and (10+20+30)/3 = 20.
        assertTrue(detail.contains("Requestspersecond</th><td>30</td><td>10</td><td>30</td><td>20</td>"));
        // The mean is truncated: 20000/3 = 6666.67 shows as 6666.
        assertTrue(detail.contains("Bytespersecond</th><td>9000</td><td>5000</td><td>9000</td><td>6666</td>"));
        // Last 300, lowest 300, highest 500, and a mean of 1100/3 shown as 366.
        assertTrue(detail.contains("Bytesperrequest</th><td>300</td><td>300</td><td>500</td><td>366</td>"));
        for (int type = 1; type <= 3; type++)
        {
            String src = "/wsChart?page=2&amp;skinPath=skins/default&amp;serverId=" + id + "&amp;type=" + type;
            assertTrue(detail.contains("<imgsrc=\"" + src + "\""));
            // The link's &amp; is turned back into & before the image is fetched; each detail
            // chart is 400 pixels wide.
            assertEquals(400, ImageIO.read(new ByteArrayInputStream(browser.getBytes(src.replace("&amp;", "&")))).getWidth());
        }
        assertTrue(browser.get("/ve/wsDetailMain?serverId=99999").contains("The web server is not registered"));
    }

    @Test
    public void theChartHasTheSizeOfItsPage() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        // History is written for id 8001 without adding any server, and the chart is drawn from
        // those rows.
        history(8001, new int[][] { { 5, 100, 20 }, { 7, 300, 40 } });
        String chart = "/wsChart?skinPath=skins/default&serverId=8001";
        BufferedImage overview = ImageIO.read(new ByteArrayInputStream(browser.getBytes(chart + "&type=1&page=1")));
        // Page 1, the overview, gets the small 220 by 92 chart.
        assertEquals(220, overview.getWidth());
        assertEquals(92, overview.getHeight());
        // Page 7 with type 9 gets the 400 by 160 chart.
        BufferedImage other = ImageIO.read(new ByteArrayInputStream(browser.getBytes(chart + "&type=9&page=7")));
        assertEquals(400, other.getWidth());
        assertEquals(160, other.getHeight());

        // A skin path that climbs out with .. is refused with status 500.
        browser.getBytes("/wsChart?skinPath=../etc&serverId=8001&type=1&page=1");
        assertEquals(500, browser.status);
        // A browser without a login is redirected with 302 instead of getting the image.
        Browser anonymous = new Browser();
        anonymous.getBytes(chart + "&type=1&page=1");
        assertEquals(302, anonymous.status);
    }
}
