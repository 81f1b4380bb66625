/*
 * Exercises the monitoring-on-demand pages under /ve/mod/ in the running web application, logged
 * in as admin. Schedules are made directly through the ScheduleConfigManager EJB, then listed,
 * sorted, deleted, duplicated, validated and viewed through the pages. Results are checked in the
 * HTML body, the redirect location and the status code, or read back through the EJB. The region
 * test first leaves only this JVM's collector configured, moves it to level 1003 and ends by
 * posting 1001 again.
 */
package com.welnomex.ve.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfiguredSchedule;
import com.welnomex.octigate.config.ConfiguredScheduleList;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManager;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import java.util.Properties;

import org.junit.Test;

/**
 * The monitoring-on-demand jobs: schedules made through the EJB as their input, the pages a user
 * reaches from the menu, and the rules they rest on.
 */
public class ModJobsTest extends InWebApp
{
    private static final String VE = "/ve/mod/";

    private static ScheduleConfigManager schedules() throws Exception
    {
        // Each call looks the home up again and creates a new manager, so callers hold no EJB
        // state between steps.
        return ((ScheduleConfigManagerHome) EJBFinder.getInstance().findEJBHome("ScheduleConfigManagerHome",
            ScheduleConfigManagerHome.class)).create();
    }

    /** Makes a schedule through the EJB, with its events (ev0, ev1...); returns its id. */
    private static String schedule(String name, String... events) throws Exception
    {
        ConfiguredSchedule s = new ConfiguredSchedule();
        // The id is "T" followed by a fresh number from newId, and it is what the pages later take
        // as scheduleID.
        s.setScheduleID("T" + newId());
        s.setDisplayName(name);
        // Each event string goes in unchanged under ev0, ev1 and so on. The view and duplicate
        // tests compare these details, not parsed fields.
        for (int i = 0; i < events.length; i++)
            s.getDetails().setProperty("ev" + i, events[i]);
        // The test expects 0 from the EJB when the schedule has been created. Any other code fails
        // here, before a page is asked for the schedule.
        assertEquals(0, schedules().createScheduleConfiguration(s));
        return s.getScheduleID();
    }

    /** Configures the collector of this JVM, the other servers unconfigured; returns its component id. */
    private static String configureLocal(Browser browser) throws Exception
    {
        // Marks every server unconfigured so that the configure post below leaves this JVM's
        // collector as the configured one.
        sql("update SERVERS set ISCONFIGURED = 0");
        browser.post("/ve/config/manageUnconfiguredDC", "action", "configure", "configID", "1", "svr_selection_0", "ve-jvm");
        browser.get(VE + "console");
        // The component id is the server name, a dot and this process's pid, the same form the
        // console uses in its region link.
        String id = "ve-jvm." + ProcessHandle.current().pid();
        assertTrue(browser.body.contains("region?probeID=" + id + "&controllerID=" + id));
        return id;
    }

    /** Posts the region form of the collector of this JVM (the other tests expect it back at L1, 1001). */
    private static void saveRegion(Browser browser, String id, String level, String... profile) throws Exception
    {
        // The first 8 entries are the fixed name/value pairs and the profile pairs follow them.
        // For level "1003" with two profile pairs the form has 8 + 4 = 12 entries.
        String[] form = new String[8 + profile.length];
        System.arraycopy(new String[] { "action", "savesettings", "probeID", id, "controllerID", id, "modLevel", level },
            0, form, 0, 8);
        System.arraycopy(profile, 0, form, 8, profile.length);
        browser.post(VE + "region", form);
    }

    @Test
    public void theScheduleListSortsByNameAndDeletes() throws Exception
    {
        // n joins both names, so ">a"+n+"<" and ">b"+n+"<" single out this test's two rows among
        // other schedules.
        Browser browser = Browser.loggedIn("admin", "admin");
        int n = newId();
        String a = schedule("a" + n);
        schedule("b" + n);
        browser.get(VE + "manageSchedule?action=manageschedule");
        // With no orderBy the list runs by name ascending, so a comes before b. With order=DES it
        // reverses.
        assertTrue(browser.body.indexOf(">a" + n + "<") < browser.body.indexOf(">b" + n + "<"));
        browser.get(VE + "manageSchedule?action=manageschedule&orderBy=ORDER_BY_SCHEDULE_NAME&order=DES");
        assertTrue(browser.body.indexOf(">a" + n + "<") > browser.body.indexOf(">b" + n + "<"));
        assertTrue(browser.body.contains("manageSchedule?action=deleteschedule&scheduleID=" + a + "&displayName=a" + n));
        browser.get(VE + "manageSchedule?action=deleteschedule&scheduleID=" + a + "&displayName=a" + n);
        // Deleting redirects to the list action; the later fetch shows that a is gone and b
        // remains.
        assertTrue(browser.location.endsWith(VE + "manageSchedule?action=manageschedule"));
        browser.get(VE + "manageSchedule?action=manageschedule");
        assertFalse(browser.body.contains(">a" + n + "<"));
        assertTrue(browser.body.contains(">b" + n + "<"));
    }

    @Test
    public void aDuplicateHasTheEventsOfItsScheduleUnderItsOwnName() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        int n = newId();
        // The two event strings become the details that the copy must carry over unchanged.
        String id = schedule("orig" + n, "30,8,-1,-1,1,1002,1,15", "0,18,15,-1,-1,1003,0,60");
        browser.get(VE + "duplicateSchedule?action=duplicateschedule");
        assertTrue(browser.body.contains("<option value=\"" + id + "\">orig" + n + "</option>"));
        // scheduleID -1 is the unselected choice and gets the selection message instead of a copy.
        browser.post(VE + "duplicateSchedule", "action", "saveschedule", "scheduleID", "-1", "displayName", "x");
        assertTrue(browser.body.contains("Select a schedule."));
        // The padded name is expected to be trimmed, since the copy is searched for below as
        // "copy"+n without spaces.
        browser.post(VE + "duplicateSchedule", "action", "saveschedule", "scheduleID", id, "displayName", " copy" + n + " ");
        assertTrue(browser.location.endsWith(VE + "manageSchedule?action=manageschedule"));
        ConfiguredScheduleList list = schedules().getAllScheduleConfigurations();
        Properties copy = null;
        // If no schedule has the trimmed name, copy stays null and the remove below fails the
        // test.
        while (list.hasNext())
        {
            ConfiguredSchedule s = list.next();
            if (s.getDisplayName().equals("copy" + n))
                copy = s.getDetails();
        }
        Properties original = schedules().getScheduleConfiguration(id).getDetails();
        // DISPLAY_NAME is removed from both details after checking it. What remains, the ev
        // entries, must then be equal, so only the name differs.
        assertEquals("orig" + n, original.remove(ConfiguredSchedule.DISPLAY_NAME));
        assertEquals("copy" + n, copy.remove(ConfiguredSchedule.DISPLAY_NAME));
        assertEquals(original, copy);
    }

    @Test
    public void aScheduleNameHasOneTo25CharactersNoneReservedAndIsNew() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        int n = newId();
        String id = schedule("taken" + n);
        // Every name is posted against the same schedule: empty, 26 letters, '+', '&', and an
        // existing name.
        String[] names = { "", "abcdefghijklmnopqrstuvwxyz", "a+b", "a&b", "taken" + n };
        for (int i = 0; i < names.length; i++)
        {
            browser.post(VE + "duplicateSchedule", "action", "saveschedule", "scheduleID", id, "displayName", names[i]);
            // The first four names must get the length and characters message; only the last,
            // which is already taken, gets the duplicate message.
            assertTrue(names[i], browser.body.contains(i < names.length - 1 ? "A schedule name has 1 to 25 characters"
                : "A schedule of this name exists already."));
        }
        // The text after n is 31 characters, so the cut to 25 always succeeds. It keeps
        // punctuation that the rule allows.
        browser.post(VE + "duplicateSchedule", "action", "saveschedule", "scheduleID", id, "displayName",
            (n + " ok-name_with:dots.!?abcdefghij").substring(0, 25));
        // A 302 here is the redirect back to the list after a successful save.
        assertEquals(302, browser.status);
    }

    @Test
    public void aScheduleShowsItsEventsAndItsCollectors() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        configureLocal(browser);
        // In the page, the first event is expected as the Monday row at 08:05 with L2 and 15, and
        // the second as the row with 15, 18:00, L3 and "no".
        String id = schedule("view" + newId(), "5,8,-1,-1,1,1002,1,15", "0,18,15,-1,-1,1003,0,60");
        ((ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome("ProbeConfigManagerHome",
            ProbeConfigManagerHome.class)).create().setProbeSchedule("ve-jvm", id);
        // orderBy=1 sorts the event rows; ASC puts the Monday row before the other and DES after
        // it.
        browser.get(VE + "viewSchedule?scheduleID=" + id + "&orderBy=1&order=ASC");
        // The schedule is assigned to the ve-jvm server, so its collector, named with a ".ve-jvm"
        // suffix, must be listed.
        assertTrue(browser.body.contains(".ve-jvm</p>"));
        String monday = "<td>Monday</td><td>All</td><td>08:05</td><td>L2</td>\n<td>15</td>";
        String fifteenth = "<td>All</td><td>15</td><td>18:00</td><td>L3</td>\n<td>no</td>";
        assertTrue(browser.body.indexOf(monday) >= 0 && browser.body.indexOf(monday) < browser.body.indexOf(fifteenth));
        browser.get(VE + "viewSchedule?scheduleID=" + id + "&orderBy=1&order=DES");
        assertTrue(browser.body.indexOf(monday) > browser.body.indexOf(fifteenth));
    }

    @Test
    public void theRegionPageSetsTheLevelThroughTheControllerWithoutMethodProfiling() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        String id = configureLocal(browser);
        browser.get(VE + "region?probeID=" + id + "&controllerID=" + id);
        assertTrue(browser.body.contains("<select name=\"modLevel\">"));
        // The profile pairs are sent with a duration "x" that is not a number. The save still
        // redirects to the console, which shows level 1003 as L3.
        saveRegion(browser, id, "1003", "methodProfileEnabled", "1", "methodProfileDuration", "x");
        assertTrue(browser.location.endsWith(VE + "console"));
        browser.get(VE + "console");
        assertTrue(browser.body.contains("(" + id + ")</td>\n<td>L3</td>"));
        browser.get(VE + "region?probeID=" + id + "&controllerID=" + id);
        // The enable field of the region form still carries value 1 after the save.
        assertTrue(browser.body.contains("name=\"methodProfileEnabled\" value=\"1\">"));
        // Posts level 1001 again so the collector is back at L1 for the other tests.
        saveRegion(browser, id, "1001");
    }
}
