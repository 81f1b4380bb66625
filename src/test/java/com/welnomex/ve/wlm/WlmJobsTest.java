package com.welnomex.ve.wlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.model.wlm.Enclave;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
    private static final String PROBE = LocalCollector.componentId(), WLM = "/ve/wlm/";
    private Browser browser;

    @Before
    public void openTheServiceClassOfTheServer() throws Exception
    {
        int id = newId();
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, PLATFORM) values (" + id + ", '"
            + LocalCollector.genericId() + "', 'c" + id + "', 'ZOS')");
        browser = Browser.loggedIn("admin", "admin");
        browser.get("/ve/serverOverviewMain?serverId=" + id + "." + ProcessHandle.current().pid() + "&groupId=0");
        assertTrue(browser.body.contains("href=\"" + WLM + "overview?probeId=" + PROBE + "\">Workload manager</a>"));
        browser.get(WLM + "overview?probeId=" + PROBE);
    }

    /** The numbers of the groups of a pattern in the page, in order. */
    private List numbers(String regex)
    {
        List numbers = new ArrayList();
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
        int ended = ((Integer) numbers("<td>1000</td><td>90</td><td>(\\d+)</td>").get(0)).intValue();
        browser.get(WLM + "overview?probeId=" + PROBE + "&serviceClassId=null");
        assertEquals(Math.min(ended + 1, 1000), ((Integer) numbers("<td>1000</td><td>90</td><td>(\\d+)</td>").get(0)).intValue());

        browser.get(WLM + "overview?probeId=" + PROBE + "&serviceClassId=EJB");
        assertTrue(browser.body.contains(named + "EJB\">EJB</a>"));
        assertTrue(browser.body.contains(WLM + "detail?probeId=" + PROBE + "&amp;serviceClassId=EJB&amp;num=1\">1</a>"));
        assertTrue(browser.body.contains(WLM + "enclaves?probeId=" + PROBE + "\">Enclaves</a>"));
        browser.get(WLM + "overview?probeId=" + PROBE + "&serviceClassId=NONE");
        assertTrue(browser.body.contains("The server has no such service class."));
        browser.get(WLM + "overview?probeId=");
        assertTrue(browser.body.contains("The server is not known."));
    }

    @Test
    public void periodDetailShowsItsDistribution() throws Exception
    {
        browser.get(WLM + "detail?probeId=" + PROBE + "&serviceClassId=SERVLET&num=1");
        int ended = ((Integer) numbers("Ended</th><td>(\\d+)</td>").get(0)).intValue(), sum = 0;
        List counts = numbers("<td>&[lg]t;=? \\d+ %</td><td>(\\d+)</td>");
        assertEquals(14, counts.size());
        for (int i = 0; i < counts.size(); i++)
            sum += ((Integer) counts.get(i)).intValue();
        assertEquals(ended, sum);
        assertTrue(browser.body.contains("<tr title=\"&gt; 4"));
        assertTrue(browser.body.contains("<td>&gt; 400 %</td>"));
        assertTrue(browser.body.contains("<td width=\"300\" bgcolor=\"#"));

        browser.get(WLM + "detail?probeId=" + PROBE + "&serviceClassId=SERVLET&num=2");
        assertTrue(browser.body.contains("The service class has no such period."));
        browser.get(WLM + "detail?probeId=none.1&num=1");
        assertTrue(browser.body.contains("The data collector of the server is not available."));
    }

    @Test
    public void enclavesAreTheThreadsSortedByEachFieldBothWays() throws Exception
    {
        browser.get(WLM + "enclaves?probeId=" + PROBE);
        assertTrue(browser.body.contains("<td>" + String.format("%016X", Thread.currentThread().getId()) + "</td>"));
        NumberFormat number = NumberFormat.getInstance(Locale.getDefault());
        for (int field = 0; field < 3; field++)
            for (int order = 0; order < 2; order++)
            {
                browser.get(WLM + "enclaves?probeId=" + PROBE + "&sortField=" + field + "&sortOrder=" + order);
                assertTrue(browser.body.contains("sortField=" + field + "&amp;sortOrder=" + (1 - order) + "\">"));
                Matcher m = Pattern.compile("<tr><td>(\\w+)</td><td>(\\w+)</td><td>([\\d.,]+)</td>").matcher(browser.body);
                String last = null;
                while (m.find())
                {
                    String key = field == 0 ? m.group(1) : field == 1 ? m.group(2)
                        : String.format("%020.6f", number.parse(m.group(3)).doubleValue());
                    assertTrue(last == null || (order == 0 ? last.compareTo(key) <= 0 : last.compareTo(key) >= 0));
                    last = key;
                }
                assertTrue(last != null);
            }
        browser.get(WLM + "enclaves?probeId=none.1");
        assertTrue(browser.body.contains("The data collector of the server is not available."));
        assertFalse(browser.body.contains("<tr><td>"));
    }

    @Test
    public void enclaveComparatorOrdersEachField()
    {
        Enclave a = new Enclave("0A", false, 3), b = new Enclave("0B", true, 1), c = new Enclave("0C", false, 2);
        // each field ascending, then descending; ties keep the order of the list sorted (c, b, a)
        Enclave[][] sorted = { { a, b, c }, { c, b, a }, { c, a, b }, { b, c, a }, { b, c, a }, { a, c, b } };
        for (int i = 0; i < sorted.length; i++)
        {
            List list = new ArrayList(Arrays.asList(new Enclave[] { c, b, a }));
            Collections.sort(list, new EnclaveComparator(i / 2, i % 2, Locale.ENGLISH));
            assertEquals("field " + i / 2 + " order " + i % 2, Arrays.asList(sorted[i]), list);
        }
        assertEquals(0, new EnclaveComparator(2, 1, Locale.ENGLISH).compare(a, new Enclave("0D", true, 3)));
    }
}
