/*
 * Drives the server-group pages as the administrator does in a browser: listing, create and modify
 * with name checks, markup in names, duplicate, delete through the group's reports, and ping.
 * createGroup is the shared helper. It posts the edit form with an empty groupid to create a
 * group, then reads the new id back from the management page. Each test uses a fresh server id
 * from newServer as a suffix, so group names never clash with those of other tests.
 */
package com.welnomex.ve.servergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import org.junit.Test;

/**
 * The server-group jobs, as the administrator does them in the browser.
 */
public class ServerGroupJobsTest extends InWebApp
{
    private static Browser admin() throws Exception
    {
        return Browser.loggedIn("admin", "admin");
    }

    /** Creates a group through the edit page; returns its id. */
    static int createGroup(Browser browser, String name, int serverId) throws Exception
    {
        // An empty groupid makes the edit form create a group; success answers 302.
        browser.post("/ve/servergroup/edit", "groupid", "", "name", name, "description", "d",
            "server", String.valueOf(serverId), "account", "1", "save", "Save");
        assertEquals(302, browser.status);
        browser.get("/ve/servergroup/management");
        String page = browser.body;
        // Finds the name's cell, then the first "edit?groupid=" after it, and reads up to the
        // closing quote. For example, `<td>list7</td>…edit?groupid=42"` gives 42. The name must be
        // unique on the page, or the first match wins.
        int at = page.indexOf("<td>" + name + "</td>");
        int id = page.indexOf("edit?groupid=", at) + "edit?groupid=".length();
        return Integer.parseInt(page.substring(id, page.indexOf('"', id)));
    }

    @Test
    public void theManagementPageListsTheGroupsWithTheirServers() throws Exception
    {
        Browser browser = admin();
        int server = newServer(null);
        createGroup(browser, "list" + server, server);
        browser.get("/ve/servergroup/management");
        assertTrue(browser.body.contains("<td>list" + server + "</td>"));
        // Each server is listed as "node" + id + ".server" + id.
        assertTrue(browser.body.contains("node" + server + ".server" + server));
    }

    @Test
    public void createAndModifyRefuseAnEmptyOrDuplicateName() throws Exception
    {
        Browser browser = admin();
        int server = newServer(null);
        int group = createGroup(browser, "first" + server, server);
        createGroup(browser, "second" + server, server);

        // Renaming a group to a name another group already has is refused. A name of a single
        // blank is refused as empty.
        browser.post("/ve/servergroup/edit", "groupid", String.valueOf(group), "name", "second" + server,
            "description", "", "save", "Save");
        assertTrue(browser.body.contains("A group of this name exists already."));
        browser.post("/ve/servergroup/edit", "groupid", "", "name", " ", "save", "Save");
        assertTrue(browser.body.contains("Enter a name for the group."));

        // This save sends no server parameter, so afterwards the group's server is no longer
        // checked on the edit form.
        browser.post("/ve/servergroup/edit", "groupid", String.valueOf(group), "name", "renamed" + server,
            "description", "new", "save", "Save");
        browser.get("/ve/servergroup/edit?groupid=" + group);
        assertTrue(browser.body.contains("value=\"renamed" + server + "\""));
        assertFalse(browser.body.contains("value=\"" + server + "\" checked"));
    }

    @Test
    public void aNameWithMarkupShowsAsTypedAndASaveKeepsIt() throws Exception
    {
        Browser browser = admin();
        int server = newServer(null);
        // The typed name holds <, >, " and &. shown is how the page must escape them.
        String name = "<b>\"x\"&" + server, shown = "&lt;b&gt;&quot;x&quot;&amp;" + server;
        browser.post("/ve/servergroup/edit", "groupid", "", "name", name, "description", "d",
            "server", String.valueOf(server), "account", "1", "save", "Save");
        browser.get("/ve/servergroup/management");
        String page = browser.body;
        assertTrue(page.contains("<td>" + shown + "</td>"));
        // The group id is the first edit link after the escaped name.
        int at = page.indexOf("edit?groupid=", page.indexOf(shown)) + "edit?groupid=".length();
        String group = page.substring(at, page.indexOf('"', at));

        // the modify form shows the name as typed, and saving it as a browser sends it keeps the name
        browser.get("/ve/servergroup/edit?groupid=" + group);
        assertTrue(browser.body.contains("name=\"name\" value=\"" + shown + "\""));
        // Undoes the escaping as a browser would. &amp; is replaced last, so "&amp;lt;" becomes
        // "&lt;" and not "<".
        at = browser.body.indexOf("name=\"name\" value=\"") + "name=\"name\" value=\"".length();
        String value = browser.body.substring(at, browser.body.indexOf('"', at)).replace("&lt;", "<")
            .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        browser.post("/ve/servergroup/edit", "groupid", group, "name", value, "description", "d",
            "server", String.valueOf(server), "account", "1", "save", "Save");
        assertEquals(302, browser.status);
        // The stored name equals the typed text exactly, so both the first save and the re-save
        // keep it unescaped.
        assertEquals(name, value("select GROUPNAME from GROUPS where GROUPID = " + group));
    }

    @Test
    public void duplicateCopiesAGroupUnderANewName() throws Exception
    {
        Browser browser = admin();
        int server = newServer(null);
        int group = createGroup(browser, "orig" + server, server);
        // The first copy succeeds with a redirect. The second, under the same new name, is
        // refused.
        browser.post("/ve/servergroup/duplicate", "groupid", String.valueOf(group), "name", "copy" + server, "save", "Save");
        assertEquals(302, browser.status);
        browser.post("/ve/servergroup/duplicate", "groupid", String.valueOf(group), "name", "copy" + server, "save", "Save");
        assertTrue(browser.body.contains("A group of this name exists already."));
        browser.get("/ve/servergroup/management");
        assertTrue(browser.body.contains("<td>copy" + server + "</td>"));
    }

    @Test
    public void deleteGoesThroughTheReportsOfTheGroupFirst() throws Exception
    {
        Browser browser = admin();
        int server = newServer(null);
        int group = createGroup(browser, "del" + server, server);
        // The report id reuses the server id, so it is unique per test run. GROUPID ties the
        // report to the group.
        sql("insert into REPORTDEF (ID, NAME, REPORTTYPE, GROUPID, SERVERID, OWNERID) values (" + server
            + ", 'report" + server + "', 0, " + group + ", -9999, 1)");

        // While the group has a report, delete lists it instead of deleting. deleteReport
        // redirects back to the delete page, and the second delete redirects to management with
        // the group gone.
        browser.get("/ve/servergroup/delete?groupid=" + group);
        assertTrue(browser.body.contains("report" + server));
        browser.get("/ve/servergroup/deleteReport?reportid=" + server + "&groupid=" + group);
        assertTrue(browser.location.endsWith("/ve/servergroup/delete?groupid=" + group));
        browser.get("/ve/servergroup/delete?groupid=" + group);
        assertTrue(browser.location.endsWith("/ve/servergroup/management"));
        browser.get("/ve/servergroup/management");
        assertFalse(browser.body.contains("<td>del" + server + "</td>"));
    }

    @Test
    public void pingReachesOnlyARegisteredCollector() throws Exception
    {
        Browser browser = admin();
        newServer("ve-jvm");
        // The collector of this JVM is listed as "ve-jvm." plus the pid.
        String live = "ve-jvm." + ProcessHandle.current().pid();
        browser.get("/ve/servergroup/ping");
        assertTrue(browser.body.contains("value=\"" + live + "\""));
        browser.post("/ve/servergroup/ping", "pingserver", live);
        assertTrue(browser.body.contains("The data collector of the server answered."));
        // A server with no collector is named "p" + id + ".--" and is reported as not reachable.
        browser.post("/ve/servergroup/ping", "pingserver", "p" + newServer(null) + ".--");
        assertTrue(browser.body.contains("the data collector of the server is not reachable"));
    }
}
