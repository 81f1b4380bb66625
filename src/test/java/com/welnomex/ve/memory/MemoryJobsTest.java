/*
 * Checks the heap snapshot and memory leak pages against this JVM's own heap. Leaked and Holder
 * objects stored in the static kept list stay reachable, so the reference report has known counts.
 * column pulls one column out of the page's plain-text table rows so orders and counts can be
 * compared. Each test starts a new ve-jvm server and an admin session; later requests in a test
 * often omit serverid and rely on the earlier choice.
 */
package com.welnomex.ve.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * The heap snapshot and memory leak jobs on the server of the collector of this JVM.
 */
public class MemoryJobsTest extends InWebApp
{
    /** Objects on the heap of this JVM: Leaked ones, referred to by Holders and by an array. */
    static class Leaked
    {
    }

    /**
     * Each Holder refers to one Leaked, so a Holder row counts Holders that point at Leaked.
     */
    static class Holder
    {
        Leaked leaked = new Leaked();
    }

    /**
     * Static, so the objects stay reachable for the heap report; it grows each time the test runs.
     */
    static final ArrayList kept = new ArrayList();

    private int id;
    private String serverId;
    private Browser browser;

    @Before
    public void startServer() throws Exception
    {
        id = newServer("ve-jvm");
        serverId = id + "." + ProcessHandle.current().pid();
        browser = Browser.loggedIn("admin", "admin");
    }

    /** The cells of a column of the rows of the table of the page. */
    private ArrayList column(int column)
    {
        ArrayList values = new ArrayList();
        // Matches rows of three or more cells with no nested tags. Splitting on the td tags puts
        // cell n at index 2n+1: for <tr><td>a</td><td>b</td><td>c</td></tr> the parts are <tr>, a,
        // empty, b, empty, c, </tr>, so cell 1 (b) is at index 3.
        Matcher row = Pattern.compile("<tr>(<td>[^<]*</td>){3,}</tr>").matcher(browser.body);
        while (row.find())
            values.add(row.group().split("</?td>")[2 * column + 1]);
        return values;
    }

    @Test
    public void heapSnapshotIsSortedByEachColumn() throws Exception
    {
        browser.get("/ve/memory/leakOverview");
        assertTrue(browser.body.contains("<option value=\"" + serverId + "\""));
        browser.get("/ve/heap/results?serverid=" + serverId);
        assertTrue(browser.body.contains("<td>java.lang.String</td>"));
        // The first page holds 20 rows.
        assertEquals(20, column(0).size());
        // Columns 1 to 4 are numeric; each must sort ascending and then offer the DSC link to
        // reverse it.
        for (int c = 1; c < 5; c++)
        {
            browser.get("/ve/heap/results?sortOrder=ASC&sortBy=" + c);
            ArrayList values = column(c);
            for (int i = 1; i < values.size(); i++)
                assertTrue(Double.parseDouble((String) values.get(i - 1)) <= Double.parseDouble((String) values.get(i)));
            assertTrue(browser.body.contains("sortOrder=DSC&sortBy=" + c));
        }
        browser.get("/ve/heap/results?sortOrder=DSC&sortBy=0");
        String first = (String) column(0).get(0);
        browser.get("/ve/heap/results?pageSelect=2");
        // With names sorted descending, the first name on page 2 sorts before the first on page 1.
        assertTrue(first.compareTo((String) column(0).get(0)) > 0);
        browser.get("/ve/heap/results?serverid=" + id + ".--");
        assertTrue(browser.body.contains("The data collector of the server is not available"));
    }

    @Test
    public void heapReferencesOfAClassArePagedAndSorted() throws Exception
    {
        // Three Holders give a count of 3. The single array gives a count of 1 under the JVM's
        // array class name, [L...;.
        for (int i = 0; i < 3; i++)
            kept.add(new Holder());
        kept.add(new Leaked[] { new Leaked() });
        String report = "/ve/memory/leakHeapReferencesReport?serverid=" + serverId + "&groupid=0";
        browser.get(report + "&classname=" + Leaked.class.getName());
        assertTrue(browser.body.contains("<tr><td>" + Holder.class.getName() + "</td><td>3</td>"));
        assertTrue(browser.body.contains("<tr><td>[L" + Leaked.class.getName() + ";</td><td>1</td>"));

        browser.get(report + "&sortOrder=ASC&sortBy=1");
        // Ascending by count puts the array's 1 first.
        assertEquals("1", column(1).get(0));
        browser.get(report + "&pageSize=1");
        assertEquals(1, column(0).size());
        browser.get(report + "&pageSelect=2");
        // With one row per page, the second page shows the Holder count of 3.
        assertEquals("3", column(1).get(0));
    }

    @Test
    public void diagnosisErrorsShowTheirMessages() throws Exception
    {
        String report = "/ve/memory/leakHeapReferencesReport?groupid=0&serverid=";
        browser.get(report + serverId + "&classname=no.such.Class");
        assertTrue(browser.body.contains("The class has no live object on the heap of the server."));
        // An empty class name gets a different message from an unknown one.
        browser.get(report + serverId + "&classname=");
        assertTrue(browser.body.contains("No heap references are available"));
        browser.get(report + id + ".--&classname=x");
        assertTrue(browser.body.contains("The server is not running."));
        browser.get("/ve/memory/leakHeapReferencesReport?classname=x&serverid=" + serverId);
        assertTrue(browser.body.contains("Choose a group and a server."));

        // The error form, posted with a ve-jvm clone id, must come back with that server
        // preselected.
        browser.post("/ve/memory/leakDiagnosisError", "groupLeakDiagnosis", "0", "serverLeakDiagnosis",
            "ve-jvm." + ProcessHandle.current().pid());
        assertTrue(browser.body.contains("Memory diagnosis: choose a server"));
        assertTrue(browser.body.matches("(?s).*<option value=\"ve-jvm\\.[0-9]+\" selected>.*"));
    }

    @Test
    public void leakReportsAreCreatedListedAndDeleted() throws Exception
    {
        browser.get("/ve/memory/leakCreateReport");
        assertTrue(browser.body.contains("<option value=\"" + serverId + "\""));
        // A non-numeric duration is refused.
        browser.post("/ve/memory/leakReport", "serverid", serverId, "duration", "none");
        assertTrue(browser.body.contains("Enter the duration of the report in minutes"));
        browser.post("/ve/memory/leakReport", "serverid", id + ".--", "duration", "5");
        assertTrue(browser.body.contains("The server is not running."));

        browser.post("/ve/memory/leakReport", "serverid", serverId, "duration", "30");
        assertTrue(browser.location.endsWith("/ve/memory/leakMgmtReport"));
        browser.get("/ve/memory/leakMgmtReport");
        // Either 29 or 30 is accepted, so a minute passing between creating and listing the report
        // does not fail the test.
        Matcher row = Pattern.compile("<tr><td>([0-9]+)</td><td>ve-jvm\\.[0-9]+</td><td>(29|30)</td>").matcher(browser.body);
        assertTrue(row.find());
        // Passing rid deletes that report, and it must then be gone from the list.
        browser.get("/ve/memory/leakMgmtReport?rid=" + row.group(1));
        assertFalse(browser.body.contains("<tr><td>" + row.group(1) + "</td>"));
    }
}
