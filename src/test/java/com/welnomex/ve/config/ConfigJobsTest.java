/*
 * Drives the data collector configuration pages as a user in the browser and checks their rules
 * through page text and the database. The tests cover configuring a collector from the
 * unconfigured list, sorting and paging the configured list, unconfiguring through a server's
 * reports, toggling a collector, creating, modifying, duplicating and deleting configurations, the
 * security property, and propagation of a configuration to the kernel. configureLocal resets every
 * server to unconfigured and then configures ve-jvm, so later steps start from that one server.
 * register adds an extra controller to the Kernel with chosen platforms, and configure offers it
 * the configuration with id 1, which lets the edition limits be tested.
 */
package com.welnomex.ve.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.probe.ProbeControllerIntf;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.util.Properties;

import org.junit.Test;

import standin.kernel.Kernel;

/**
 * The data collector configuration jobs, as a user does them in the browser, and their rules.
 */
public class ConfigJobsTest extends InWebApp
{
    /**
     * Prefix of every configuration page path.
     */
    private static final String VE = "/ve/config/";

    private static Browser admin() throws Exception
    {
        return Browser.loggedIn("admin", "admin");
    }

    /** Configures the collector of this JVM (generic id ve-jvm) with a configuration, the other servers unconfigured. */
    private static void configureLocal(Browser browser, String configId) throws Exception
    {
        // All rows are reset first, so ve-jvm is the only configured server afterwards.
        sql("update SERVERS set ISCONFIGURED = 0");
        // The form sends selection 0 with the generic id; configID picks the configuration.
        browser.post(VE + "manageUnconfiguredDC", "action", "configure", "configID", configId, "svr_selection_0", "ve-jvm");
        // A successful configure redirects; a refusal renders a page instead.
        assertEquals(302, browser.status);
    }

    /** Creates a configuration through the create page; returns its id. */
    private static String createConfig(Browser browser, String name, String exclude) throws Exception
    {
        // configID 0 marks a new configuration.
        browser.post(VE + "createConfig", "configID", "0", "configName", name, "exclude", exclude, "action", "save");
        assertTrue(browser.location.endsWith(VE + "viewConfig"));
        // The id is looked up by name, with each apostrophe doubled for the SQL literal. For
        // example, o'k 5 becomes 'o''k 5'.
        return value("select CONFIG_ID from CONFIG where CONFIG_NAME = '" + name.replace("'", "''") + "'");
    }

    @Test
    public void theStandInCollectorIsConfiguredFromTheUnconfiguredList() throws Exception
    {
        Browser browser = admin();
        // Only ve-jvm is reset, so it reappears in the unconfigured list.
        sql("update SERVERS set ISCONFIGURED = 0 where CONTROLLERID = 've-jvm'");
        browser.get(VE + "manageUnconfiguredDC");
        assertTrue(browser.body.contains("value=\"ve-jvm\""));
        // configID -1 means no configuration was chosen.
        browser.post(VE + "manageUnconfiguredDC", "action", "configure", "configID", "-1", "svr_selection_0", "ve-jvm");
        assertTrue(browser.body.contains("Select a configuration."));

        configureLocal(browser, "1");
        assertTrue(browser.location.contains(VE + "manageDataCollector?correctListSize="));
        // Shifting maxMemory right by 20 gives megabytes, so a 512 MiB heap is stored as 512.
        // Configuration 1 and the J2SE platform are checked with it.
        assertEquals(String.valueOf(Runtime.getRuntime().maxMemory() >> 20), value("select MAX_HEAP_SIZE from SERVERS "
            + "where CONTROLLERID = 've-jvm' and ISCONFIGURED = 1 and CONFIGID = 1 and APPS_PLATFORM = 'J2SE'"));
        browser.get(VE + "manageDataCollector?pagesize=0");
        // The row shows the generic id followed by the configuration name.
        assertTrue(browser.body.contains(".ve-jvm</td><td>Default 1</td>"));
        browser.get(VE + "manageUnconfiguredDC");
        assertFalse(browser.body.contains("value=\"ve-jvm\""));
    }

    @Test
    public void theConfiguredListSortsAndPages() throws Exception
    {
        Browser browser = admin();
        // Two new servers are created in order; ascending admin order must list the first before
        // the second, and DES must reverse that.
        String first = "node" + newServer(null) + ".", second = "node" + newServer(null) + ".";
        browser.get(VE + "manageDataCollector?pagesize=0&cOrderBy=ORDER_BY_ADMIN&cOrder=ASC");
        assertTrue(browser.body.indexOf(first) < browser.body.indexOf(second));
        browser.get(VE + "manageDataCollector?pagesize=0&cOrderBy=ORDER_BY_ADMIN&cOrder=DES");
        assertTrue(browser.body.indexOf(first) > browser.body.indexOf(second));
        browser.get(VE + "manageDataCollector?pagesize=1&page=2");
        // Page 2 of size 1 holds one row, so the split yields 2 parts. Its selection is numbered
        // 1, its position in the whole list.
        assertEquals(2, browser.body.split("unconfigure_selection_").length);
        assertTrue(browser.body.contains("unconfigure_selection_1\""));
    }

    @Test
    public void aWebSphereServerShowsInTheConfiguredList() throws Exception
    {
        Browser browser = admin();
        int id = newServer(null, "CONFIGID", "2", "APPS_PLATFORM", "'WS'");
        browser.get(VE + "manageDataCollector?pagesize=0");
        // The 'WS' platform value is shown as the full server product name after the configuration
        // name.
        assertTrue(browser.body.contains(id + ".server" + id + "</td><td>Default 2</td>\n<td>WebSphere Application Server "));
    }

    @Test
    public void unconfigureGoesThroughTheReportsOfTheServer() throws Exception
    {
        Browser browser = admin();
        int plain = newServer(null);
        // Selections are sent as p plus the server id.
        browser.post(VE + "manageDataCollector", "action", "unconfigure", "unconfigure_selection_0", "p" + plain);
        // With no reports the server is unconfigured at once and the page redirects.
        assertTrue(browser.location.endsWith(VE + "manageUnconfiguredDC"));
        assertEquals("0", value("select ISCONFIGURED from SERVERS where SERVERID = " + plain));

        int server = newServer(null);
        // A report owned by user 1 on the server makes unconfigure stop, list the report and leave
        // the server configured.
        sql("insert into REPORTDEF (ID, NAME, REPORTTYPE, SERVERID, OWNERID) values (" + server + ", 'report" + server
            + "', 0, " + server + ", 1)");
        browser.post(VE + "manageDataCollector", "action", "unconfigure", "unconfigure_selection_0", "p" + server);
        assertTrue(browser.body.contains("report" + server));
        assertEquals("1", value("select ISCONFIGURED from SERVERS where SERVERID = " + server));
        // Deleting the report through this page also finishes unconfiguring the server.
        browser.get(VE + "unconfigureDataCollector?appID=p" + server + "&controllerID=p" + server
            + "&action=delete&reportID=" + server);
        assertTrue(browser.location.endsWith(VE + "manageDataCollector"));
        assertEquals("0", value("select ISCONFIGURED from SERVERS where SERVERID = " + server));
        assertEquals("0", value("select count(*) from REPORTDEF where ID = " + server));
    }

    @Test
    public void aCollectorIsDisabledAndEnabledAgain() throws Exception
    {
        Browser browser = admin();
        configureLocal(browser, "2");
        // currentStatus is the state before the toggle. The list then links the opposite value, so
        // 1 turns into a link with 0.
        browser.get(VE + "enableDataCollector?appID=ve-jvm&currentStatus=1");
        browser.get(VE + "manageDataCollector?pagesize=0");
        assertTrue(browser.body.contains("appID=ve-jvm&currentStatus=0"));
        browser.get(VE + "enableDataCollector?appID=ve-jvm&currentStatus=0");
        browser.get(VE + "manageDataCollector?pagesize=0");
        assertTrue(browser.body.contains("appID=ve-jvm&currentStatus=1"));
    }

    @Test
    public void createSavesOrAppliesAConfiguration() throws Exception
    {
        Browser browser = admin();
        // new plus at most four digits gives at most 7 characters, inside the name rule.
        String name = "new" + newId() % 10000;
        createConfig(browser, name, "");
        browser.get(VE + "viewConfig");
        assertTrue(browser.body.contains("<td>" + name + "</td>"));
        // Apply without a configID creates the configuration and redirects to applyConfig with its
        // new id and name.
        browser.post(VE + "createConfig", "configName", name + "x", "action", "apply");
        String id = value("select CONFIG_ID from CONFIG where CONFIG_NAME = '" + name + "x'");
        assertTrue(browser.location.endsWith(VE + "applyConfig?configID=" + id + "&configName=" + name + "x"));
        browser.get(VE + "applyConfig?configID=" + id + "&configName=" + name + "x");
        // The apply page preselects the configuration just created.
        assertTrue(browser.body.contains("<option value=\"" + id + "\" selected>"));
    }

    @Test
    public void aConfigurationNameHasFourToTenLettersDigitsBlanksOrApostrophesAndIsNew() throws Exception
    {
        Browser browser = admin();
        // o'k plus a blank and up to three digits is 5 to 7 characters, using both allowed extra
        // signs.
        String taken = "o'k " + newId() % 1000;
        createConfig(browser, taken, "");
        // abc is too short and ab-cd has a hyphen. Default 3 and taken already exist.
        String[] names = { "abc", "ab-cd", "Default 3", taken };
        for (int i = 0; i < names.length; i++)
        {
            browser.post(VE + "createConfig", "configID", "0", "configName", names[i], "action", "save");
            // The first two must fail the format check; the last two must fail the uniqueness
            // check.
            assertTrue(names[i], browser.body.contains(i < 2 ? "A configuration name has 4 to 10 characters"
                : "A configuration of this name exists already."));
        }
    }

    @Test
    public void aConfigurationIsModifiedDuplicatedAndDeleted() throws Exception
    {
        Browser browser = admin();
        int n = newId() % 10000;
        String id = createConfig(browser, "mod" + n, "a.*");
        browser.get(VE + "modifyConfig?configID=" + id);
        assertTrue(browser.body.contains("value=\"mod" + n + "\""));
        browser.post(VE + "modifyConfig", "configID", id, "configName", "ren" + n, "exclude", "b.*", "action", "save");
        assertTrue(browser.location.endsWith(VE + "viewConfig"));
        // The duplicate carries b.*, which shows that the modify above was saved.
        browser.post(VE + "duplicateConfig", "configID", id, "newConfigName", "dup" + n, "action", "save");
        assertTrue(browser.location.endsWith(VE + "viewConfig"));
        assertEquals("b.*", value("select EXCLUDE from CONFIG where CONFIG_NAME = 'dup" + n + "'"));
        browser.get(VE + "viewConfig");
        assertTrue(browser.body.contains("<td>ren" + n + "</td>") && browser.body.contains("<td>dup" + n + "</td>"));
        browser.get(VE + "deleteConfig?configID=" + id);
        browser.get(VE + "viewConfig");
        assertFalse(browser.body.contains("<td>ren" + n + "</td>"));
    }

    @Test
    public void theSecureUserEditsTheSecurityPropertyOfACollector() throws Exception
    {
        Browser admin = admin();
        configureLocal(admin, "1");
        // The admin is refused this page; the check expects the secure user.
        admin.get(VE + "editDCProperty");
        assertTrue(admin.body.contains("You are not authorized"));
        String server = value("select SERVERID from SERVERS where CONTROLLERID = 've-jvm' and ISCONFIGURED = 1");
        int group = newId();
        // Maps the server into a new group given to user id 2, which the secure login below relies
        // on to see the server.
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + group + ", 'sec" + group + "')", "insert into MAP_GR_SE "
            + "values (" + group + ", " + server + ")", "insert into MAP_US_GR values (2, " + group + ")");
        Browser browser = Browser.loggedIn("secure", "secure");
        browser.get(VE + "editDCProperty");
        String clone = server + "." + ProcessHandle.current().pid();
        assertTrue(browser.body.contains("Role: secure</p>") && browser.body.contains("value=\"" + clone + "\""));
        // Saving sets the property; showProp reloads it, and it must come back selected as true.
        browser.post(VE + "editDCProperty", "action", "save", "serverId", clone, "securityProp", "true");
        browser.post(VE + "editDCProperty", "action", "showProp", "serverId", clone);
        assertTrue(browser.body.contains("<option value=\"true\" selected>"));
        // A ".--" clone id has no running collector.
        browser.post(VE + "editDCProperty", "action", "showProp", "serverId", newServer(null) + ".--");
        assertTrue(browser.body.contains("The data collector of this server does not run."));
        // Mappings are deleted before the group they refer to.
        sql("delete from MAP_US_GR where GROUPID = " + group, "delete from MAP_GR_SE where GROUPID = " + group,
            "delete from GROUPS where GROUPID = " + group);
    }

    @Test
    public void modifyingAConfigurationReachesTheKernelConfigurationOfItsCollectors() throws Exception
    {
        Browser browser = admin();
        int n = newId() % 10000;
        String id = createConfig(browser, "bc" + n, "old.*");
        configureLocal(browser, id);
        // The kernel's copy of the configuration, read by controller id, carries the EXCLUDE
        // pattern.
        assertEquals("old.*", new ProbeConfigAgent().getProbeConfigByControllerID("ve-jvm").getDetail().getProperty("EXCLUDE"));
        browser.post(VE + "modifyConfig", "configID", id, "configName", "bc" + n, "exclude", "new.*", "action", "save");
        // Saving the modified configuration updates the kernel without configuring the collector
        // again.
        assertEquals("new.*", new ProbeConfigAgent().getProbeConfigByControllerID("ve-jvm").getDetail().getProperty("EXCLUDE"));
    }

    /** A collector of another server that the kernel knows, as a test stand-in. */
    private static String register(final String asPlatform, final String platform)
    {
        // Each registration gets a fresh id, so repeated calls add distinct controllers.
        final String id = "t" + newId();
        Kernel.getInstance().register(Kernel.CONTROLLER, id + ".1", new ProbeControllerIntf()
        {
            public Properties getProbeInfo()
            {
                Properties info = new Properties();
                // Key and value pairs, read two at a time below. Only the two platform values come
                // from the arguments.
                String[] v = { "PROBEID", id + ".1", "ADMIN_SERVER", id, "APP_SERVER", id, "PORT_NUMBER", "", "PLATFORM",
                    platform, "IP_ADDRESS", "", "APPS_PLATFORM", asPlatform, "APPS_VERSION", "", "MAX_HEAP_SIZE", "1",
                    "MIN_HEAP_SIZE", "1", "DCVERSION", "" };
                for (int i = 0; i < v.length; i += 2)
                    info.setProperty(v[i], v[i + 1]);
                return info;
            }

            // Monitoring level changes are ignored.
            public void setMonitoringLevel(int level)
            {
            }
        });
        return id;
    }

    /** The page that configuring a server of the kernel with the default configuration shows. */
    private static String configure(Browser browser, String genericId) throws Exception
    {
        // The returned text is searched by the caller for the refusal messages.
        return browser.post(VE + "manageUnconfiguredDC", "action", "configure", "configID", "1", "svr_selection_0", genericId);
    }

    @Test
    public void theBasicEditionConfiguresNoCicsImsOrZosAndAtMostTwoServers() throws Exception
    {
        Browser browser = admin();
        // Starting with no configured server makes the two-server limit count from zero.
        sql("update SERVERS set ISCONFIGURED = 0");
        // Both refused platforms are rejected before any count is reached.
        assertTrue(configure(browser, register("CICS", "Linux")).contains("This edition does not monitor CICS or IMS."));
        assertTrue(configure(browser, register("WAS", "ZOS")).contains("This edition does not monitor servers on z/OS."));
        // ve-jvm plus the next server make two, which is accepted; the third registration is
        // refused.
        configureLocal(browser, "1");
        configure(browser, register("WAS", "Linux"));
        assertEquals(302, browser.status);
        assertTrue(configure(browser, register("WAS", "Linux")).contains("This edition monitors at most two application servers."));
    }

    @Test
    public void theBasicEditionCreatesOrModifiesNoConfigurationWithMq() throws Exception
    {
        Browser browser = admin();
        String name = "mq" + newId() % 10000;
        String refusal = "ITCAM for WebSphere Basic does not monitor MQ. MQ monitoring is part of ITCAM for WebSphere.";
        // The mqenabled flag is refused on create. The name is then created without it and refused
        // again on modify.
        browser.post(VE + "createConfig", "configID", "0", "configName", name, "mqenabled", "1", "action", "save");
        assertTrue(browser.body.contains(refusal));
        String id = createConfig(browser, name, "");
        browser.post(VE + "modifyConfig", "configID", id, "configName", name, "mqenabled", "1", "action", "save");
        assertTrue(browser.body.contains(refusal));
    }
}
