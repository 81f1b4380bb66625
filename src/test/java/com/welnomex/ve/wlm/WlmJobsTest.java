/*
 * Before each test, registers a z/OS server for this JVM's collector through newServer, logs in as
 * admin, checks that the server overview links to the workload manager page, and opens that page.
 * Each test then loads more workload manager pages (overview, period detail, enclaves) with the
 * one shared browser and checks their HTML, including the message shown for an unknown service
 * class, period, server or collector. The enclaves test also checks that the rows are ordered for
 * each sort field, in both directions.
 */
package com.welnomex.ve.wlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import standin.collector.LocalCollector;

/**
 * The workload manager jobs on the server of the collector of this JVM, configured as a z/OS
 * server, reached from its server overview.
 */
public class WlmJobsTest extends InWebApp
{
    /**
     * PROBE is the collector's component id and is the probeId of every page that should find
     * data.
     */
    private static final String PROBE = LocalCollector.componentId(), WLM = "/ve/wlm/";
    private Browser browser;

    @Before
    public void openTheServiceClassOfTheServer() throws Exception
    {
        int id = newServer(LocalCollector.genericId(), "PLATFORM", "'ZOS'");
        browser = Browser.loggedIn("admin", "admin");
        // The serverId parameter joins the new server's id and this JVM's process id with a dot.
        browser.get("/ve/serverOverviewMain?serverId=" + id + "." + ProcessHandle.current().pid() + "&groupId=0");
        assertTrue(browser.body.contains("href=\"" + WLM + "overview?probeId=" + PROBE + "\">Workload manager</a>"));
        browser.get(WLM + "overview?probeId=" + PROBE);
    }

    /** The numbers of the groups of a pattern in the page, in order. */
    private List numbers(String regex)
    {
        List numbers = new ArrayList();
        // Only group 1 is read, and it must be all digits or Integer.valueOf throws.
        Matcher m = Pattern.compile(regex).matcher(browser.body);
        while (m.find())
            numbers.add(Integer.valueOf(m.group(1)));
        return numbers;
    }

    @Test
    public void overviewShowsTheServersOwnClassAndANamedOne() throws Exception
    {
        String named = "Service class: <a href=\"" + WLM + "overview?probeId=" + PROBE + "&amp;serviceClassId=";
        assertTrue(browser.body.contains(named + "SERVLET\">SERVLET</a>"));
        browser.get(WLM + "overview?probeId=" + PROBE + "&serviceClassId=EJB");
        assertTrue(browser.body.contains(named + "EJB\">EJB</a>"));
        assertTrue(browser.body.contains(WLM + "detail?probeId=" + PROBE + "&amp;serviceClassId=EJB&amp;num=1\">1</a>"));
        assertTrue(browser.body.contains(WLM + "enclaves?probeId=" + PROBE + "\">Enclaves</a>"));
        browser.get(WLM + "overview?probeId=" + PROBE + "&serviceClassId=NONE");
        assertTrue(browser.body.contains("The server has no such service class."));
        // An empty probeId names no server, so the page reports the server as unknown rather than
        // the collector as unavailable.
        browser.get(WLM + "overview?probeId=");
        assertTrue(browser.body.contains("The server is not known."));
    }

    @Test
    public void periodDetailShowsItsDistribution() throws Exception
    {
        browser.get(WLM + "detail?probeId=" + PROBE + "&serviceClassId=SERVLET&num=1");
        // The pattern matches one distribution row per bound, such as "&lt; 50 %" or "&gt;= 50 %".
        // The first period of SERVLET is expected to have 14 such rows.
        assertEquals(14, numbers("<td>&[lg]t;=? \\d+ %</td><td>(\\d+)</td>").size());

        browser.get(WLM + "detail?probeId=" + PROBE + "&serviceClassId=SERVLET&num=2");
        assertTrue(browser.body.contains("The service class has no such period."));
        // The probe id "none.1" has no collector behind it, so the page reports the collector as
        // unavailable.
        browser.get(WLM + "detail?probeId=none.1&num=1");
        assertTrue(browser.body.contains("The data collector of the server is not available."));
    }

    @Test
    public void enclavesAreTheThreadsSortedByEachFieldBothWays() throws Exception
    {
        browser.get(WLM + "enclaves?probeId=" + PROBE);
        // This JVM's threads are listed as enclaves, so the test thread's id appears as 16
        // uppercase hex digits.
        assertTrue(browser.body.contains("<td>" + String.format("%016X", Thread.currentThread().getId()) + "</td>"));
        // The page prints times with the default locale's grouping and decimal marks, so they are
        // parsed back with the same locale.
        NumberFormat number = NumberFormat.getInstance(Locale.getDefault());
        for (int field = 0; field < 3; field++)
            for (int order = 0; order < 2; order++)
            {
                browser.get(WLM + "enclaves?probeId=" + PROBE + "&sortField=" + field + "&sortOrder=" + order);
                // The header link of the sorted field offers the opposite order: order 0 links to
                // 1, and 1 links to 0.
                assertTrue(browser.body.contains("sortField=" + field + "&amp;sortOrder=" + (1 - order) + "\">"));
                Matcher m = Pattern.compile("<tr><td>(\\w+)</td><td>(\\w+)</td><td>([\\d.,]+)</td>").matcher(browser.body);
                String last = null;
                while (m.find())
                {
                    String key = field == 0 ? m.group(1) : field == 1 ? m.group(2)
                        : String.format("%020.6f", number.parse(m.group(3)).doubleValue());
                    // Order 0 must be ascending and order 1 descending.
                    assertTrue(last == null || (order == 0 ? last.compareTo(key) <= 0 : last.compareTo(key) >= 0));
                    last = key;
                }
                // At least one row must match, or the ordering checks above would pass with
                // nothing to check.
                assertTrue(last != null);
            }
        browser.get(WLM + "enclaves?probeId=none.1");
        assertTrue(browser.body.contains("The data collector of the server is not available."));
        // When the collector is unavailable, no enclave rows are rendered.
        assertFalse(browser.body.contains("<tr><td>"));
    }
}
