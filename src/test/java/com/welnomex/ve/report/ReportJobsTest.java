/*
 * Runs the report jobs end to end on the records ReportData.insert writes for a fresh server,
 * using a Browser logged in as admin or as a new regular account. create opens the wizard and post
 * submits the definition form with a default for every field, then reads the new report's id off
 * the management page. Both return 0 when the save does not redirect to /manageReport, and the
 * refused form is left in the browser's body. The decomposition, detail, worst-performer, PDF and
 * CSV requests carry no report id and act on the report the session last ran, so the order of the
 * gets in each test matters.
 */
package com.welnomex.ve.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.util.Calendar;

import org.junit.Test;

/**
 * The report jobs in the browser, on the records of a server of their own (ReportData).
 */
public class ReportJobsTest extends InWebApp
{
    /** Saves a new report definition through the wizard; returns its id (0 when refused). */
    static int create(Browser b, int server, String name, String type, String... fields) throws Exception
    {
        // Opening the wizard first starts a new definition in the session before the form is
        // posted.
        b.get("/createReport1");
        return post(b, server, name, type, fields);
    }

    /** Posts the definition page with the given fields; returns the report's id, 0 when refused. */
    static int post(Browser b, int server, String name, String type, String... fields) throws Exception
    {
        // Defaults: group -9999, the given server, hourly grouping over DAY from 09:00 to 13:00,
        // and reportId 0. The last pair is the submit button.
        String[] form = { "name", name, "reportType", type, "group", "-9999", "server", String.valueOf(server),
            "metric", "1", "topType", "0", "requestType", "0", "sqlCall", "10", "requestName", "", "methodName", "",
            "tableName", "", "hourUnselected", "", "dowUnselected", "", "domUnselected", "", "moyUnselected", "",
            "reportStart", ReportData.DAY + " 09:00", "reportEnd", ReportData.DAY + " 13:00",
            "reportDataGrouping", "hour", "decompType", "", "reportId", "0", "save", "Save" };
        // Each name/value pair in fields overrides the default of that name. The pseudo-name
        // button renames the submit field instead, so button,schedule posts schedule=Save rather
        // than save=Save.
        for (int i = 0; i < fields.length; i += 2)
            for (int j = 0; j < form.length; j += 2)
                if (form[j].equals(fields[i]))
                    form[j + 1] = fields[i + 1];
                else if (fields[i].equals("button"))
                    form[form.length - 2] = fields[i + 1];
        b.post("/createReport1", form);
        if (b.status != 302 || !b.location.endsWith("/manageReport"))
            return 0;
        b.get("/manageReport");
        // Finds the report's row by its name cell and takes the first run link after it. 21 is the
        // length of reportTrend?reportId=, so at points at the id's digits, which end at the
        // closing quote.
        int at = b.body.indexOf("reportTrend?reportId=", b.body.indexOf("<td>" + name + "</td>")) + 21;
        return Integer.parseInt(b.body.substring(at, b.body.indexOf('"', at)));
    }

    @Test
    public void managementSortsDuplicatesShowsAndDeletesForTheOwnerOrAnAdministrator() throws Exception
    {
        Browser admin = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        create(admin, s, "a" + s, "0");
        int id = create(admin, s, "m" + s, "0");
        // sortOrder=-1 sorts names descending, so m<s> comes before a<s>.
        admin.get("/manageReport?sortBy=name&sortOrder=-1");
        assertTrue(admin.body.indexOf("<td>m" + s + "</td>") < admin.body.indexOf("<td>a" + s + "</td>"));
        // Duplicating under a name already in use redirects to a page with the message. An empty
        // name redirects back with the report's id, and a new name lists the copy.
        admin.post("/manageReport", "saveDuplicate", "Save", "reportId", "" + id, "reportName", "m" + s);
        admin.get(admin.location.substring(admin.location.indexOf("/manageReport")));
        assertTrue(admin.body.contains("A report of this name exists already."));
        admin.post("/manageReport", "saveDuplicate", "Save", "reportId", "" + id, "reportName", "");
        assertTrue(admin.location.contains("reportId=" + id));
        admin.post("/manageReport", "saveDuplicate", "Save", "reportId", "" + id, "reportName", "copy" + s);
        assertTrue(admin.body.contains("<td>copy" + s + "</td>"));

        // A regular account in group s. The copy is moved into that group, and own<s> is written
        // directly with the account as owner.
        Account user = newAccount(Role.ROLE_REGULAR);
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + s + ", 'g" + s + "')",
            "insert into MAP_US_GR values (" + user.getUserId() + ", " + s + ")",
            "update REPORTDEF set GROUPID = " + s + " where NAME = 'copy" + s + "'",
            "insert into REPORTDEF (ID, NAME, REPORTTYPE, OWNERID) values (" + s + ", 'own" + s + "', 0, " + user.getUserId() + ")");
        Browser bob = Browser.loggedIn(user.getUsername(), "pw");
        bob.get("/manageReport");
        // The regular user sees the copy through its group, but not m<s>.
        assertTrue(bob.body.contains("<td>copy" + s + "</td>") && !bob.body.contains("<td>m" + s + "</td>"));
        int copy = Integer.parseInt(bob.body.replaceAll("(?s).*<td>copy" + s + "</td>.*?reportId=(\\d+).*", "$1"));
        bob.get("/manageReport?delete=1&reportId=" + copy);
        // Not owning the copy, the user may neither delete it nor see more than its definition.
        // Its own report deletes normally, and the admin can delete the copy.
        assertTrue(bob.location.endsWith("errorKey=DELETE_DENIED"));
        bob.get("/manageReport?reportdef=1&reportId=" + copy);
        bob.get(bob.location.substring(bob.location.indexOf("/manageReport")));
        assertTrue(bob.body.contains("may view its definition") && !bob.body.contains("Period :"));
        bob.get("/manageReport?delete=1&reportId=" + s);
        assertFalse(bob.body.contains("own" + s));
        admin.get("/manageReport?delete=1&reportId=" + copy);
        assertFalse(admin.body.contains("copy" + s));
    }

    @Test
    public void theWizardSavesAReportChecksItAndModifiesIt() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        assertTrue(create(b, s, "k" + s, "1") > 0);
        // The same name is refused even with another type.
        assertEquals(0, create(b, s, "k" + s, "0"));
        assertTrue(b.body.contains("A report of this name exists already."));
        // A type 3 report decomposed by methodName with an unparsable end gets both messages in
        // one refusal.
        assertEquals(0, create(b, s, "bad" + s, "3", "decompType", "methodName", "reportEnd", "yesterday"));
        assertTrue(b.body.contains("cannot be decomposed so") && b.body.contains("the start first"));
        int id = create(b, s, "d" + s, "0", "decompType", "requestType");
        b.get("/manageReport?modifyReport=1&reportId=" + id);
        // The modify link redirects to a wizard page. Its last path segment is fetched, and the
        // form comes back filled with the saved name and decomposition.
        b.get("/" + b.location.substring(b.location.lastIndexOf('/') + 1));
        assertTrue(b.body.contains("value=\"d" + s + "\"") && b.body.contains("value=\"requestType\" selected"));
        // Posting with reportId set updates that definition in place, so the same id comes back.
        assertEquals(id, post(b, s, "d" + s, "0", "reportDataGrouping", "day", "reportId", "" + id));
        b.get("/manageReport?reportdef=1&reportId=" + id);
        assertTrue(b.body.contains("<td>reportDataGrouping</td><td>day</td>"));
    }

    @Test
    public void saveAndScheduleTakeTheReportOfTheirFormWhateverRanMeanwhile() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        int other = create(b, s, "o" + s, "0");
        b.get("/createReport1");
        // Running another report between opening the wizard and posting must not change which
        // report is saved or scheduled.
        b.get("/reportTrend?reportId=" + other);
        int id = post(b, s, "n" + s, "0");
        b.get("/reportTrend?reportId=" + other);
        // The schedule form names its report by reportId, so n<s> is scheduled and o<s>, the last
        // one run, is not.
        b.post("/createReport1", "saveSchedule", "1", "reportId", "" + id, "hour", "6", "min", "0", "frequency",
            "daily", "recurrWeeks", "1", "monthlyPattern", "1", "recurrDates", "1", "recurrMonths", "1", "emailList",
            "a@example.com");
        assertTrue(id != other && b.get("/manageReport").contains("<td>o" + s + "</td>"));
        b.get("/manageReport?scheduledReports=1");
        assertTrue(b.body.contains("<td>n" + s + "</td>") && !b.body.contains("<td>o" + s + "</td>"));
    }

    @Test
    public void aSavedReportRunsAsTrendDecompositionDetailTopAndWorstPerformers() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        b.get("/reportTrend?reportId=" + create(b, s, "r" + s, "0"));
        // The requests of 1000 and 2000 ms both fall in the 11:00 hour: average 1500, count 2.
        assertTrue(b.body.contains("1/5/26 11:00") && b.body.contains("<td>1500</td><td>2</td>"));
        b.get("/reportTrend?image=1");
        assertTrue(b.body.startsWith("\uFFFDPNG"));
        // %5E is an encoded ^; the value picks the trend period to decompose, and that period
        // holds both requests of App<s>.
        b.get("/reportDecomp?param1=" + "2026%5E5%5E11");
        assertTrue(b.body.contains("App" + s + "</a></td><td>1500</td><td>2</td>"));
        b.get("/reportDecomp?decompType=requestType");
        b.get("/reportDetail?decompValue=1&decompValueString=Servlet");
        // Detail rows come slowest first by default. sortBy=3 ASC reverses them, pageSize=1 leaves
        // one row per page, and page 2 shows the other row.
        assertTrue(b.body.indexOf("<td>2000</td>") < b.body.indexOf("<td>1000</td>"));
        b.get("/reportDetail?sortBy=3&sortOrder=ASC");
        assertTrue(b.body.indexOf("<td>1000</td>") < b.body.indexOf("<td>2000</td>"));
        b.get("/reportDetail?pageSize=1");
        assertFalse(b.body.contains("<td>2000</td>"));
        b.get("/reportDetail?pageSelect=2");
        assertTrue(b.body.contains("<td>2000</td>") && !b.body.contains("<td>1000</td>"));
        b.get("/reportDetail?back=1");
        assertTrue(b.body.contains("<h1>Decomposition report</h1>"));
        // Worst performers nested under the servlet row: the 300 ms SQL call to ORDERS.
        b.get("/reportWorst?decompValue=1&nestedType=5");
        assertTrue(b.body.contains("<td>SQL</td><td>ORDERS</td><td>300</td>"));
        b.get("/reportTrend?reportId=" + create(b, s, "t" + s, "5", "topType", "2"));
        assertTrue(b.body.contains("<td>1</td><td>/cart</td><td>1500</td>"));
    }

    @Test
    public void trendDecompositionAndDetailGivePdfsAndTheDetailCsv() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        b.get("/reportTrend?reportId=" + create(b, s, "p" + s, "2"));
        String[] pages = { "/reportTrend", "/reportDecomp?decompType=sqlCall", "/reportDetail?decompValue=3" };
        for (int i = 0; i < pages.length; i++)
        {
            b.get(pages[i]);
            // Each page is run first, then asked for its PDF on the same path without the query;
            // viewPdf exports what was just shown.
            b.get(pages[i].replaceAll("\\?.*", "") + "?viewPdf=1&skinPath=skins/default");
            assertTrue(pages[i], b.status == 200 && b.body.startsWith("%PDF"));
        }
        b.get("/reportDetail?export=1&skinPath=skins/default");
        assertTrue(b.body.contains("\"Report : p" + s + " \"") && b.body.contains("\"EXECUTE \",\"ORDERS \","));
    }

    @Test
    public void aScheduledReportMailsItsPdf() throws Exception
    {
        // A local SMTP server on a free port; the app's mail.smtp.port property is pointed at it
        // before the schedule is saved.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        try
        {
            FileUtil.getProperties().setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
            Browser b = Browser.loggedIn("admin", "admin");
            int s = ReportData.insert();
            // With the schedule button, the save redirects to the recurrence page instead of the
            // management page.
            create(b, s, "s" + s, "0", "button", "schedule");
            assertTrue(b.location.contains("/ve/report/schedule/recurrence?next=1"));
            b.get("/ve/report/schedule/recurrence?next=1&decompType=");
            // Scrapes the new report's id from the reportId field of the recurrence page.
            String id = b.body.replaceAll("(?s).*name=\"reportId\" value=\"(\\d+)\".*", "$1");
            Calendar next = Calendar.getInstance();
            // Schedules the next minute, or the one after it when fewer than 10 seconds remain, so
            // the time is still ahead when the form is saved. At mm:55 it picks mm+2, 65 s ahead,
            // and the longest wait is about 70 s, inside the 75 s allowed below.
            next.add(Calendar.MINUTE, next.get(Calendar.SECOND) > 50 ? 2 : 1);
            String[] form = { "saveSchedule", "1", "reportId", id, "hour", "" + next.get(Calendar.HOUR_OF_DAY), "min",
                "" + next.get(Calendar.MINUTE), "frequency", "daily", "recurrWeeks", "1", "monthlyPattern", "1",
                "recurrDates", "1", "recurrMonths", "1", "weekOrder", "first", "dayOrder", "day", "emailList", "x" };
            b.post("/createReport1", form);
            // A list without a valid address is refused with a message; the form is then resent
            // with an address in its last slot.
            assertTrue(b.body.contains("Enter the e-mail addresses"));
            form[form.length - 1] = "boss@example.com";
            b.post("/createReport1", form);
            b.get("/manageReport?scheduledReports=1");
            assertTrue(b.body.contains("<td>s" + s + "</td>") && b.body.contains("Active"));
            assertTrue(smtp.waitForIncomingEmail(75000, 1));
            assertEquals("Report s" + s, smtp.getReceivedMessages()[0].getSubject());
            assertTrue(new String(smtp.getReceivedMessages()[0].getRawInputStream().readAllBytes()).contains("s" + s + ".pdf"));
        }
        finally
        {
            smtp.stop();
        }
    }

    @Test
    public void aRequestOfADetailRowShowsItsMethodTrace() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int s = ReportData.insert();
        b.get("/reportTrend?reportId=" + create(b, s, "mt" + s, "0", "decompType", "server"));
        b.get("/reportDetail?decompValue=" + s);
        // Request s*10+1 is the 11:10 request, the one ReportData gives a method and an SQL call;
        // decomposing by server makes decompValue the server id.
        assertTrue(b.body.contains("<a href=\"reportMethodTrace?requestId=" + (s * 10 + 1) + "\">/cart</a>"));
        b.get("/reportMethodTrace?requestId=" + (s * 10 + 1));
        // Whitespace is collapsed first, so line breaks and indentation in the HTML don't affect
        // the match.
        assertTrue(b.body.replaceAll("\\s+", " ").contains("<td>1</td><td>Method entry</td> <td>&nbsp;&nbsp;com.Cart.add</td>"));
    }

    @Test
    public void theRequestAnalysisShowsItsReportsAsPagePdfAndImage() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        ReportData.insert();
        b.get("/report/view/update?reporttype=0");
        assertTrue(b.status == 302 && b.location.endsWith("/report/"));
        b.get("/report/");
        // Creating over the whole of DAY redirects to the analysis; the html, pdf and image views
        // then read it by reporttype.
        b.get("/report/create?ad_dataBeginDate=" + ReportData.DAY + "&ad_dataEndDate=" + ReportData.DAY + "+23:59&submit=Show");
        b.get(b.location.substring(b.location.indexOf("/report/")));
        assertTrue(b.body.contains("<td>11:00</td>"));
        b.get("/report/view/html?reporttype=1&sort=2");
        assertTrue(b.body.contains("/cart"));
        b.get("/report/view/pdf?reporttype=2");
        assertTrue(b.body.startsWith("%PDF"));
        b.get("/report/view/image?reporttype=0");
        assertTrue(b.body.startsWith("\uFFFDPNG"));
    }
}
