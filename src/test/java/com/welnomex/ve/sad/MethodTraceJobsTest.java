/*
 * Runs the method trace and SAD pages against a live worker thread of this JVM, registered as
 * server ve-jvm together with this process id, so the collector records its request while it is
 * still in flight. Class setup starts the worker, waits until its six timed calls are done and it
 * is in its long sleep, then appends its thread id to the shared query string. Before each test a
 * fresh logged-in browser finds the request and opens its trace, and the later /ve/method pages
 * work on the trace the session keeps. rows() turns the last table of a response into arrays of
 * cell text for the assertions.
 */
package com.welnomex.ve.sad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The method trace and SAD jobs on the in-flight request of a worker thread of this JVM, which
 * sleeps in a(), then in b(), three times, as the collector of this JVM records it.
 */
public class MethodTraceJobsTest extends InWebApp
{
    /**
     * Server id from newServer; the summary test also derives its text ids from it.
     */
    private static int id;
    /**
     * Query string naming the server as id.pid and group 0, with threadId appended once the worker
     * runs.
     */
    private static String ids;
    private static Thread worker;
    private Browser browser;

    @BeforeClass
    public static void startWorker() throws Exception
    {
        id = newServer("ve-jvm");
        ids = "serverId=" + id + "." + ProcessHandle.current().pid() + "&groupId=0";
        Browser.loggedIn("admin", "admin").get("/ve/sad/requests?" + ids);
        // The pages show this thread name, ims followed by the id, as the transaction name.
        worker = new Thread("ims" + id) {
            public void run()
            {
                try
                {
                    // Three rounds of a() then b(), 250 ms each, take about 1.5 s and produce at
                    // least six method events.
                    for (int i = 0; i < 3; i++)
                    {
                        a();
                        b();
                    }
                    // The long sleep keeps the request in flight for the tests; interrupt ends it,
                    // and run returns.
                    Thread.sleep(60000);
                }
                catch (InterruptedException e)
                {
                }
            }

            void a() throws InterruptedException
            {
                Thread.sleep(250);
            }

            void b() throws InterruptedException
            {
                Thread.sleep(250);
            }
        };
        worker.start();
        // 1.7 s outlasts the 1.5 s of calls, so the trace holds all six calls when the tests open
        // it.
        Thread.sleep(1700);
        ids += "&threadId=" + worker.getId();
    }

    @AfterClass
    public static void stopWorker()
    {
        worker.interrupt();
    }

    /** The browser of a user who has found the worker's request and opened its trace. */
    @Before
    public void openTrace() throws Exception
    {
        browser = Browser.loggedIn("admin", "admin");
        // The request list is opened without threadId, and the worker's row must show as a
        // Response.
        browser.get("/ve/sad/requests?" + ids.replaceFirst("&threadId.*", ""));
        assertTrue(browser.body.contains("<td>ims" + id + "</td><td>Response</td>"));
        // Opens the worker's trace, which the session keeps for the later /ve/method pages.
        browser.get("/ve/sad/imsMethodTrace?" + ids);
    }

    /** The cells of the rows of the last table of the page. */
    private List rows()
    {
        List rows = new ArrayList();
        // DOTALL lets a row span lines, and rows of earlier tables are skipped by comparing with
        // the last <table.
        Matcher row = Pattern.compile("<tr><td.*?</tr>", Pattern.DOTALL).matcher(browser.body);
        while (row.find())
            if (row.start() > browser.body.lastIndexOf("<table"))
            {
                List cells = new ArrayList();
                Matcher cell = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(row.group());
                while (cell.find())
                    cells.add(cell.group(1).replaceAll("</?tt>", "").trim());
                rows.add(cells.toArray(new String[0]));
            }
        return rows;
    }

    @Test
    public void imsTraceAndItsFlowWithThresholdsAndPages() throws Exception
    {
        assertTrue(browser.body.contains("<td>Transaction</td><td>ims" + id + "</td>"));
        assertTrue(browser.body.contains("<td>" + getClass().getName() + "$1.a</td><td>main</td>"));
        assertTrue(browser.body.contains("<td>" + getClass().getName() + "$1.b</td><td>main</td>"));
        int events = rows().size();
        assertTrue(events >= 6);

        // With a 150 ms threshold the 250 ms calls are marked with a bgcolor, while the number of
        // rows stays the same.
        browser.post("/ve/method/flow", "res_time", "150", "cpu_time", "0", "apply_select", "Apply");
        assertEquals(events, rows().size());
        // Splitting on bgcolor counts how often it occurs.
        int slow = browser.body.split("bgcolor").length - 1;
        assertTrue(slow >= 4 && slow < events);
        // A non-number is refused, and the 150 threshold stays.
        browser.post("/ve/method/flow", "res_time", "x", "cpu_time", "0", "apply_select", "Apply");
        assertTrue(browser.body.contains("name=\"res_time\" value=\"150\""));
        browser.post("/ve/method/flow", "reset_select", "Reset");
        // Reset restores the default threshold of 5.
        assertTrue(browser.body.contains("name=\"res_time\" value=\"5\""));

        // perPage is kept, so page 2 shows rows 3 and 4, whose first cell is the zero-based index
        // 2.
        browser.get("/ve/method/flow?perPage=2");
        browser.get("/ve/method/flow?page=2");
        assertTrue(browser.body.contains("Rows 3 - 4 of " + events));
        assertEquals("2", ((String[]) rows().get(0))[0]);
    }

    private List search(String field, String value) throws Exception
    {
        // Each search starts on page 1 and sorts by field 0 with sortOrder 0.
        browser.post("/ve/method/search", "page", "1", "search_by", field, "search_val", value, "sortField", "0", "sortOrder", "0");
        return rows();
    }

    @Test
    public void searchFiltersByEachFieldSortsAndResets() throws Exception
    {
        int all = search("0", "").size();
        // Field 6 matches the method name in the third cell.
        List found = search("6", "$1.b");
        assertTrue(found.size() >= 3 && found.size() < all);
        for (int i = 0; i < found.size(); i++)
            assertTrue(((String[]) found.get(i))[2].endsWith("$1.b"));
        // Field 5 matches the state in the second cell.
        found = search("5", "Timed wait");
        for (int i = 0; i < found.size(); i++)
            assertEquals("Timed wait", ((String[]) found.get(i))[1]);
        String[] fields = { "1", "3" };
        for (int f = 0; f < fields.length; f++)
        {
            // Fields 1 and 3 keep rows whose value in cell 4 or cell 3, respectively, is at least
            // 200.
            found = search(fields[f], "200");
            assertTrue(found.size() >= 3 && found.size() < all);
            for (int i = 0; i < found.size(); i++)
                assertTrue(Long.parseLong(((String[]) found.get(i))[fields[f].equals("1") ? 4 : 3]) >= 200);
        }
        // A value of 0 on fields 2 and 4 keeps every row.
        assertEquals(all, search("2", "0").size());
        assertEquals(all, search("4", "0").size());
        search("4", "0.5");
        assertTrue(browser.body.contains("No record matches."));
        // Field 7 with the value 1 finds nothing.
        assertEquals(0, search("7", "1").size());

        // sortField 3 with sortOrder 1 orders cell 3 from high to low.
        browser.post("/ve/method/search", "page", "1", "search_by", "0", "search_val", "", "sortField", "3", "sortOrder", "1");
        found = rows();
        for (int i = 1; i < found.size(); i++)
            assertTrue(Long.parseLong(((String[]) found.get(i - 1))[3]) >= Long.parseLong(((String[]) found.get(i))[3]));
        search("6", "$1.a");
        // Reset after a narrowing search shows all rows again, starting with index 0.
        browser.post("/ve/method/search", "page", "1", "search_reset", "Reset");
        assertEquals(all, rows().size());
        assertEquals("0", ((String[]) rows().get(0))[0]);
    }

    @Test
    public void searchRejectsBadValues() throws Exception
    {
        // Each entry holds a field, a value and the message it must produce: a non-number for
        // field 1, an empty value for field 3, 61 and 256 characters over the limits of fields 5
        // and 6, and 20000 over the 10000 cap of field 7.
        String[][] bad = { { "1", "x", "The search value must be a number." }, { "3", "", "Enter a value to search for." },
            { "5", "x".repeat(61), "not be longer than 60" }, { "6", "x".repeat(256), "not be longer than 255" },
            { "7", "20000", "must not be over 10000" } };
        for (int i = 0; i < bad.length; i++)
        {
            search(bad[i][0], bad[i][1]);
            assertTrue(bad[i][2], browser.body.contains(bad[i][2]));
        }
    }

    @Test
    public void summaryNestsAndRanksTheStoredEvents() throws Exception
    {
        // Text ids starting at id*10 keep this server's strings apart from those of other servers.
        int t = id * 10;
        // The stored request spans sequences 0 to 9; Cart.total (1 to 6) encloses the nested
        // request (2 to 3) and one Cart.tax (4 to 5), while the second Cart.tax (7 to 8) encloses
        // nothing.
        sql("insert into TEXTSTRING values (" + t + ", 'shop'), (" + (t + 1) + ", '/buy'), (" + (t + 2) + ", 'Cart'), ("
            + (t + 3) + ", 'total'), (" + (t + 4) + ", 'tax')", "insert into PROBES values (" + id + ", 've-jvm')",
            "insert into REQUEST (REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, REQUEST_TYPE, APPNAME_ID, REQUESTNAME_ID, PROBEID, "
                + "START_TIME, END_TIME, RESPONSE_TIME, CPU_TIME) values (" + id + ", 0, 9, 1, " + t + ", " + (t + 1) + ", "
                + id + ", now(), now(), 90000, 0), (" + id + ", 2, 3, 5, " + t + ", " + (t + 1) + ", " + id
                + ", now(), now(), 10000, 0)",
            "insert into METHOD (REQUEST_ID, ENTRY_SEQ, EXIT_SEQ, CLASSNAME_ID, METHODNAME_ID, PROBEID, START_TIME, "
                + "RESPONSE_TIME, CPU_TIME) values (" + id + ", 1, 6, " + (t + 2) + ", " + (t + 3) + ", " + id
                + ", now(), 60000, 30000000), (" + id + ", 4, 5, " + (t + 2) + ", " + (t + 4) + ", " + id
                + ", now(), 20000, 10000000), (" + id + ", 7, 8, " + (t + 2) + ", " + (t + 4) + ", " + id
                + ", now(), 25000, 5000000)");
        browser.get("/ve/method/summary?key=" + id);
        // Three methods: the mean response (60000+20000+25000)/3 = 35000 shows as 35, and the mean
        // CPU (30000000+10000000+5000000)/3 shows as 15.0.
        assertTrue(browser.body.contains("<tr><td>Method</td><td>3</td><td>35</td><td>15.0</td></tr>"));
        List slowest = rows();
        // Four rows ranked by response time, 60, 25, 20 and 10; the outer request's 90 is not
        // among them.
        assertEquals(4, slowest.size());
        // Cart.total is at level 1 with two children: the nested request and the first Cart.tax.
        assertArrayEquals(new String[] { "1", "Method", "Cart.total", "60", "1", "2" }, (String[]) slowest.get(0));
        assertArrayEquals(new String[] { "2", "Method", "Cart.tax", "25", "1", "0" }, (String[]) slowest.get(1));
        assertEquals("/buy", ((String[]) slowest.get(3))[2]);
        // /buy, nested inside Cart.total, is at level 2.
        assertEquals("2", ((String[]) slowest.get(3))[4]);
    }

    @Test
    public void hexPopUpsPageTheDataAsEbcdicOrAscii() throws Exception
    {
        browser.get("/ve/method/eventData?seq=0&key=messagedata");
        // eventData leaves the data in the session and redirects to popHex; the scheme and host
        // are stripped before comparing.
        assertEquals("/ve/method/popHex", browser.location.replaceFirst("^https?://[^/]*", ""));
        browser.get("/ve/method/popHex");
        assertTrue(browser.body.contains("<h2>Message data</h2>"));
        assertTrue(browser.body.contains("<td><tt>at&nbsp;"));
        browser.get("/ve/method/popHex?perPage=10");
        // perPage stays at 10, and charSet 1 shows the bytes in the other character set, so the
        // text java no longer appears.
        browser.get("/ve/method/popHex?page=2&charSet=1");
        assertTrue(browser.body.contains("Rows 11 - "));
        // Page 2 starts at offset 0xA0 = 160, after ten rows of 16 bytes.
        assertEquals("000000A0", ((String[]) rows().get(0))[0]);
        assertFalse(browser.body.contains("java"));

        // imsHexPop loads the message control into the session for popHex.
        browser.get("/ve/sad/imsHexPop?seq=0&key=messagecontrol");
        browser.get("/ve/method/popHex");
        assertTrue(browser.body.contains("<h2>Message control</h2>"));
        assertTrue(browser.body.contains("thread&nbsp;" + worker.getId()));
        // imsMessageData with the worker's ids replaces it with the message data, which shows in
        // ASCII by default.
        browser.get("/ve/sad/imsMessageData?" + ids);
        browser.get("/ve/method/popHex");
        assertTrue(browser.body.contains("<h2>Message data</h2>"));
        assertTrue(browser.body.contains("<td><tt>at&nbsp;java.base"));
        browser.get("/ve/sad/imsMessageData?serverId=nosuch&threadId=1");
        assertTrue(browser.body.contains("There is no such server."));

        Browser fresh = Browser.loggedIn("admin", "admin");
        // A session that loaded nothing gets a message instead of data.
        fresh.get("/ve/method/popHex");
        assertTrue(fresh.body.contains("There is no hex data to show."));
    }

    @Test
    public void cicsWorkAreasOfTheThreadPagedAndTranslated() throws Exception
    {
        // Without hexWork, the CWA (value 1) is preselected.
        browser.get("/ve/sad/hexResults?" + ids + "&ts=now");
        assertTrue(browser.body.contains("<option value=\"1\" selected>CWA</option>"));
        assertTrue(browser.body.contains(ProcessHandle.current().pid() + "@"));
        // Work area 3 holds text with the worker's thread id.
        browser.get("/ve/sad/hexResults?" + ids + "&ts=now&hexWork=3");
        assertTrue(browser.body.contains("thread&nbsp;" + worker.getId()));
        // Translating with hexTrans 0 changes the text, so the thread id is no longer readable.
        browser.get("/ve/sad/hexResults?hexTrans=0&hexOk=Translate");
        assertFalse(browser.body.contains("thread&nbsp;"));

        browser.get("/ve/sad/hexResults?" + ids + "&ts=now&hexWork=5");
        // The chosen work area stays in the session while the page size and page change.
        browser.get("/ve/sad/hexResults?pageSize=10");
        assertEquals(10, rows().size());
        browser.get("/ve/sad/hexResults?pageSelect=2");
        // Column 1 holds the offset, and page 2 of ten rows starts at 0xA0.
        assertEquals("000000A0", ((String[]) rows().get(0))[1]);

        // threadId 0 names no thread, so no work area is found.
        browser.get("/ve/sad/hexResults?" + ids.replaceFirst("threadId=\\d+", "threadId=0") + "&ts=now&hexWork=0");
        assertTrue(browser.body.contains("The work area of the thread is not available."));
    }
}
