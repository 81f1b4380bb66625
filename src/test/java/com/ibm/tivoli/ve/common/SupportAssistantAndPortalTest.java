/*
 * Drives the web application through a logged-in browser to check two features: the support
 * assistant settings of an account, which are checked on save and then turned into a launch URL,
 * and the portal launch for a server, which redirects to a URL built from the server's node name
 * and the etc/ve.properties file under am.home. The server helper inserts the rows that tie a new
 * server to a group of user 1 and to a node. The launch helper swaps am.home for one request only
 * and restores it afterwards, so later tests see the original settings.
 */
package com.ibm.tivoli.ve.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The support assistant (ISA) of an account, configured and launched, and the launch of the enterprise portal (TEP)
 * for a server from the enterprise overview.
 */
public class SupportAssistantAndPortalTest extends InWebApp
{
    /** A new regular account, logged in. */
    private static Browser newUser() throws Exception
    {
        // Each call makes a fresh account, so a test never sees support assistant settings saved
        // by another test.
        Account account = newAccount(Role.ROLE_REGULAR);
        return Browser.loggedIn(account.getUsername(), "pw");
    }

    private static void save(Browser browser, String host, String port) throws Exception
    {
        // Posts the settings form; the answer, whether it shows errors or the saved form, is left
        // in browser.body for the caller to check.
        browser.post("/ve/common/saveConfigureISA", "Hostname", host, "Port", port);
    }

    @Test
    public void theSupportAssistantIsConfiguredThenLaunched() throws Exception
    {
        Browser browser = newUser();
        assertTrue(browser.get("/home?fromLogin=false").contains("/ve/common/configureISA\">"));
        // Before any save, a launch answers with the not-configured message rather than a
        // redirect.
        assertTrue(browser.get("/ve/common/launchISA").contains("is not configured yet"));
        assertTrue(browser.get("/ve/common/configureISA").contains("name=\"Hostname\" value=\"\""));
        save(browser, "localhost", "8081");
        // The save answers with the form filled in again, here holding the saved port.
        assertTrue(browser.body.contains("name=\"Port\" value=\"8081\""));
        assertTrue(browser.get("/ve/common/launchISA").contains("URL=http://localhost:8081/isav3\""));
    }

    @Test
    public void aBadHostOrPortIsShownAndNotSaved() throws Exception
    {
        Browser browser = newUser();
        save(browser, "isa.invalid", "8080");
        // An unresolvable host is refused, and the form keeps what was typed so the user can
        // correct it.
        assertTrue(browser.body.contains("The host name cannot be resolved."));
        assertTrue(browser.body.contains("value=\"isa.invalid\""));
        save(browser, "localhost", "x");
        assertTrue(browser.body.contains("The port is a number from 1 to 65535."));
        // Neither refused save was stored, so the account still counts as not configured.
        assertTrue(browser.get("/ve/common/launchISA").contains("is not configured yet"));
    }

    /** A server of the given platform in a group of the administrator, with the given TEMA node name (or none). */
    private static int server(String platform, String node) throws Exception
    {
        // The platform is passed already quoted, as an SQL string literal.
        int id = newServer(null, "APPS_PLATFORM", "'" + platform + "'");
        // The new server id doubles as the group id, which keeps group ids distinct across calls;
        // the MAP_US_GR row grants the group to user 1, the account that logs in as admin.
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", 'tep" + id + "')",
            "insert into MAP_GR_SE values (" + id + ", " + id + ")", "insert into MAP_US_GR values (1, " + id + ")");
        if (node != null)
            sql("insert into DC_IDENTITY_INFO values ('p" + id + "', '" + node + "')");
        return id;
    }

    /** The answer to the launch of the portal for the server, with the settings of am.home. */
    private static String launch(Browser browser, int server, String amHome) throws Exception
    {
        String saved = System.getProperty("am.home");
        // am.home is a JVM-wide property, so it is put back in the finally block even when the
        // request fails.
        System.setProperty("am.home", amHome);
        try
        {
            // The part after the dot is "--", the form the overview pages use for a server whose
            // process id is not known.
            return browser.get("/launchTEP?serverId=" + server + ".--");
        }
        finally
        {
            System.setProperty("am.home", saved);
        }
    }

    /** A folder holding etc/ve.properties with the given settings. */
    private static String amHome(String settings) throws Exception
    {
        // Only the given lines are written, so any tep setting left out is absent, which the
        // missing-setting check relies on.
        File home = Files.createTempDirectory("am").toFile();
        new File(home, "etc").mkdir();
        FileWriter out = new FileWriter(new File(home, "etc/ve.properties"));
        out.write(settings);
        out.close();
        return home.getPath();
    }

    @Test
    public void thePortalIsLaunchedForTheNodeOfTheServer() throws Exception
    {
        // The node name holds colons and a space, so the redirect below shows how it is encoded.
        int id = server("WAS", "Primary:my host:KYNA");
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get("/home/avail");
        // The link is taken from the availability page rather than built, so the test also checks
        // that the page offers it.
        int at = browser.body.indexOf("/launchTEP?serverId=" + id + ".");
        assertTrue(at >= 0);
        // The link runs up to the next double quote, the end of its href attribute.
        browser.get(browser.body.substring(at, browser.body.indexOf('"', at)));
        assertEquals(302, browser.status);
        // With the default settings the redirect goes to localhost:1920, and the node name follows
        // "p@" form-encoded, each colon as %3A and the space as +.
        assertEquals("http://localhost:1920/cnp/kdh/lib/cnp.html?object_id=p@Primary%3Amy+host%3AKYNA", browser.location);
    }

    @Test
    public void theUserAndPasswordGoAlongOnlyWithAUser() throws Exception
    {
        int id = server("WAS", "n");
        Browser browser = Browser.loggedIn("admin", "admin");
        String tep = "tep.hostname=h\ntep.port=1\ntep.baseurl=/b\n";
        // With a password but no tep.userid, neither credential is added to the URL.
        launch(browser, id, amHome(tep + "tep.password=p\n"));
        assertEquals("http://h:1/b?object_id=p@n", browser.location);
        // With both set, userid and then password are appended as query parameters after
        // object_id.
        launch(browser, id, amHome(tep + "tep.userid=u\ntep.password=p\n"));
        assertEquals("http://h:1/b?object_id=p@n&userid=u&password=p", browser.location);
    }

    @Test
    public void aJ2seCollectorAMissingNodeOrSettingIsShown() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String home = System.getProperty("am.home");
        // A J2SE server is refused before its node or the settings come into play.
        assertTrue(launch(browser, server("J2SE", "n"), home).contains("cannot be launched for a J2SE data collector"));
        // The same message, naming tep.hostname, appears both when the server has no node row and
        // when the properties lack tep.hostname.
        String config = "cannot be launched: tep.hostname";
        assertTrue(launch(browser, server("WAS", null), home).contains(config));
        assertTrue(launch(browser, server("WAS", "n"), amHome("tep.port=1\ntep.baseurl=/b\n")).contains(config));
    }
}
