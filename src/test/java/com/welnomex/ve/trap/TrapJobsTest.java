/*
 * Drives the trap pages end to end as a logged-in admin Browser would, against the embedded
 * application. Each test first seeds its own rows with sql() and ids from newId(), so tests do not
 * share servers, groups, traps or activations. The small helpers build a group mapped to user 1, a
 * trap definition with its TRAPACTION rows, and an activation POST that starts with the fixed
 * ACTIVATE query. The tests then check fragments of the rendered HTML, the Location of a redirect,
 * or rows read back through value().
 */
package com.welnomex.ve.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import org.junit.Test;

/**
 * The trap jobs, as the administrator does them in the browser, and the rules they rest on.
 */
public class TrapJobsTest extends InWebApp
{
    /**
     * The query ends in "suppression=" so that a caller can append a value straight after it;
     * activate() appends "&" and leaves suppression empty, while the activation-checks test swaps
     * default for other and appends 30.
     */
    private static final String ACTIVATE = "logicalPageName=ACTIVATE_PAGE&commandAction=activate&suppression_time=default&suppression=";

    /** A group of the administrator holding the servers. */
    private static int group(int... servers) throws Exception
    {
        // Groups are always mapped to user 1, and each given server is added with its own
        // statement; no servers leaves the group empty.
        int id = newId();
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", 'group" + id + "')",
            "insert into MAP_US_GR values (1, " + id + ")");
        for (int i = 0; i < servers.length; i++)
            sql("insert into MAP_GR_SE values (" + id + ", " + servers[i] + ")");
        return id;
    }

    /** A server-resource trap of the target with alerts "type, count, interval, unit" each. */
    private static int trap(int target, String... alerts) throws Exception
    {
        // Every helper trap has trap type 0, operator 0, condition '50' and suppression 0. Only
        // the target varies.
        int id = newId();
        sql("insert into TRAPDEF (TRAPDEFID, USERID, TRAPNAME, TRAPTYPE, TARGETTYPE, OPERATOR, CONDITIONVALUE, SUPPRESSIONTIME)"
            + " values (" + id + ", 1, 'trap" + id + "', 0, " + target + ", 0, '50', 0)");
        // Each alert string is spliced raw after the trap id and the alert's index, so alert i
        // gets action id i; for example "4, 1, 1, 4" becomes (id, 0, 4, 1, 1, 4, 1, null).
        for (int i = 0; i < alerts.length; i++)
            sql("insert into TRAPACTION values (" + id + ", " + i + ", " + alerts[i] + ", 1, null)");
        return id;
    }

    /**
     * Everything goes in the query string and the form body is empty. misbhv_action is false here,
     * so the misbehaviour case in the activation-checks test builds its own URL.
     */
    private static String activate(Browser browser, int trap, String form) throws Exception
    {
        return browser.post("/trap?" + ACTIVATE + "&misbhv_action=false&trapdefid=" + trap + "&" + form);
    }

    @Test
    public void theManagementPageListsTrapsAndTheActivationsThatRun() throws Exception
    {
        int server = newServer(null, "APPS_PLATFORM", "'WS'");
        int trap = trap(5, "4, 1, 1, 4");
        // Two activations of one trap on one server: one set now with duration 0, one set two
        // hours ago with duration 60000. The page must list only the first, so the older one has
        // to count as run out.
        sql("insert into TRAPACTIVATION (ACTIVATIONID, TRAPDEFID, SERVERID, GROUPID, USERID, TIMESET, DURATION) values "
            + "('a" + trap + "', " + trap + ", " + server + ", 0, 1, now(), 0), ('b" + trap + "', " + trap + ", " + server
            + ", 0, 1, now() - interval '2 hours', 60000)");
        // The assertions match exact HTML fragments, so a change in the page markup breaks them
        // even when the data is right.
        String page = Browser.loggedIn("admin", "admin").get("/trap");
        assertTrue(page.contains(">trap" + trap + "</a>"));
        assertTrue(page.contains("<td>node" + server + ".server" + server + "</td>"));
        assertTrue(page.contains("activationid=a" + trap + "\""));
        assertFalse(page.contains("activationid=b" + trap + "\""));
    }

    @Test
    public void theWizardChecksEachPageAndSavesTheTrap() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        String name = "wizard" + newId();
        b.get("/trap?commandAction=createTrap");
        assertTrue(b.body.contains("name=\"target_type\""));
        // Target 102 must be refused on page one, while target 2 below is accepted.
        b.post("/trap", "logicalPageName", "CREATE_PAGE_1", "commandAction", "next", "trap_type", "1", "target_type", "102");
        assertTrue(b.body.contains("Choose a target."));
        b.post("/trap", "logicalPageName", "CREATE_PAGE_1", "commandAction", "next", "trap_type", "1", "target_type", "2");
        // page2 holds name/value pairs, so index 7 is the threshold value. Threshold 0 trips the
        // range check, and 800 then passes.
        String[] page2 = { "logicalPageName", "CREATE_PAGE_2", "commandAction", "next", "operator", "0", "threshold", "0",
            "scope_type", "1", "request_request", "*", "method_request", "/shop", "method_method", "*" };
        b.post("/trap", page2);
        assertTrue(b.body.contains("Enter a whole number from 1 to 999999999"));
        page2[7] = "800";
        b.post("/trap", page2);
        assertTrue(b.body.contains("Step 3 of 4"));
        b.post("/trap", "logicalPageName", "CREATE_PAGE_3", "commandAction", "next", "suppression", "");
        assertTrue(b.body.contains("Add at least one alert."));
        // The add-alert form, where index 13 is the recipients value, first with one invalid
        // entry. The two action_type fields post two types in one add.
        String[] add = { "logicalPageName", "CREATE_PAGE_3", "commandAction", "addAlert", "alertCount", "2",
            "timeinterval", "5", "timeintervalunit", "4", "severitylevel", "1", "recipients", "ops@example.com, bad",
            "suppression", "", "action_type", "0", "action_type", "4" };
        b.post("/trap", add);
        assertTrue(b.body.contains("An e-mail address is not valid."));
        add[13] = "ops@example.com";
        b.post("/trap", add);
        // Removal is a GET and adding is a POST. Both reach the same wizard state because the
        // Browser's cookie manager keeps the session.
        b.get("/trap?logicalPageName=CREATE_PAGE_3&commandAction=removeAlert&actionID=0");
        b.post("/trap", add);
        // An alert of action type 1 is refused with the edition message, and the saved result
        // below holds no type 1.
        b.post("/trap", "logicalPageName", "CREATE_PAGE_3", "commandAction", "addAlert", "alertCount", "1", "severitylevel", "1",
            "action_type", "1");
        assertTrue(b.body.contains("SNMP alerts are not part of ITCAM for WebSphere Basic. They are part of ITCAM for WebSphere."));
        // Going back from page three must show page two again with its method filter /shop kept.
        b.post("/trap", "logicalPageName", "CREATE_PAGE_3", "commandAction", "back");
        assertTrue(b.body.contains("value=\"/shop\""));
        b.post("/trap", "logicalPageName", "CREATE_PAGE_3", "commandAction", "next", "suppression", "3");
        assertTrue(b.body.contains("Step 4 of 4"));
        b.post("/trap", "logicalPageName", "CREATE_PAGE_4", "commandAction", "save", "trapname", name, "trapdescription", "d");
        assertTrue(b.location.endsWith("/trap"));
        b.get("/trap");
        // The new trap's id comes from the management-page link whose text is the unique wizard
        // name. If no link matches, replaceAll leaves the whole page, and that is used as the id.
        String id = b.body.replaceAll("(?s).*trapdefid=(\\d+)\">" + name + "<.*", "$1");
        // string_agg joins ACTIONID:ACTIONTYPE pairs ordered by id. After the valid add, the
        // removal of action 0, the second add and the refused type 1, three actions must remain,
        // with types 4, 0 and 4.
        assertEquals("1:4 2:0 3:4", value("select string_agg(ACTIONID || ':' || ACTIONTYPE, ' ' order by ACTIONID) "
            + "from TRAPACTION where TRAPDEFID = " + id));
    }

    @Test
    public void theBasicEditionFiltersSqlByTheSqlFilterAlone() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        b.get("/trap?commandAction=createTrap");
        b.post("/trap", "logicalPageName", "CREATE_PAGE_1", "commandAction", "next", "trap_type", "1", "target_type", "2");
        // Scope type 2 uses the sql_ fields, and index 15 is sql_sql. With * for both the SQL and
        // the method filter it is refused; with select it passes.
        String[] page2 = { "logicalPageName", "CREATE_PAGE_2", "commandAction", "next", "operator", "0", "threshold", "800",
            "scope_type", "2", "sql_request", "*", "sql_method", "/shop", "sql_sql", "*" };
        b.post("/trap", page2);
        assertTrue(b.body.contains("Enter an SQL filter; the SQL filter and the method filter cannot both be *."));
        page2[15] = "select";
        b.post("/trap", page2);
        assertTrue(b.body.contains("Step 3 of 4"));
        b.post("/trap", "logicalPageName", "CREATE_PAGE_3", "commandAction", "back");
        // Back from page three, the method filter is empty although /shop was sent, so only the
        // SQL filter is kept for this scope.
        assertTrue(b.body.contains("name=\"sql_method\" value=\"\""));
    }

    @Test
    public void viewShowsTheDefinitionAndItsAlerts() throws Exception
    {
        // The first alert has interval 10 in unit 2, which the view must render as 10 seconds. The
        // page must also show the target 6 label and a thread dump alert.
        int trap = trap(6, "0, 1, 10, 2", "4, 1, 1, 8");
        String page = Browser.loggedIn("admin", "admin").get("/trap?commandAction=viewTrap&trapdefid=" + trap);
        assertTrue(page.contains("<h2>trap" + trap + "</h2>"));
        assertTrue(page.contains("Java heap usage (%)"));
        assertTrue(page.contains("<td>10 seconds</td>"));
        assertTrue(page.contains("<td>Thread dump</td>"));
    }

    @Test
    public void activateOnAServerAndAGroupThenDeactivate() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        // Only live uses the probe id ve-jvm. gone gets its own p<id> probe, and the page later
        // reports that as a collector that is not running.
        int live = newServer("ve-jvm", "APPS_PLATFORM", "'WS'");
        int gone = newServer(null, "APPS_PLATFORM", "'WS'");
        int group = group(live, gone);
        int trap = trap(5, "4, 1, 1, 4");
        b.get("/trap?commandAction=showActivate&trapdefid=" + trap);
        // The activation form must still offer the server whose collector is not running.
        assertTrue(b.body.contains("<option value=\"" + gone + "\">node" + gone));
        // With a nonzero server alongside the group, no warning may follow, so only live is
        // expected to get the activation.
        activate(b, trap, "group=" + group + "&server=" + live + "&minutes=on&duration=30&occurances=on&actioncount=2");
        assertTrue(b.location.endsWith("/trap"));
        assertFalse(b.get("/trap").contains("class=\"warning\""));
        // server=0 activates on the group, which also holds gone, so the management page must show
        // the collector warning.
        activate(b, trap, "group=" + group + "&server=0");
        assertTrue(b.get("/trap").contains("the data collector of a server is not running"));
        String page = b.get("/trap?commandAction=viewTrap&trapdefid=" + trap);
        assertTrue(page.contains("<td>30</td>"));
        assertTrue(page.contains("<td>node" + gone + ".server" + gone + "</td>"));
        // Repeating the group activation finds both servers already active and is refused.
        activate(b, trap, "group=" + group + "&server=0");
        assertTrue(b.body.contains("The trap is active on every server of the group already."));

        page = b.get("/trap");
        // The non-greedy .*? takes the first activation id after the trap's row, which is the
        // activation to deactivate.
        String activation = page.replaceAll("(?s).*<td>trap" + trap + "</td>.*?activationid=(\\w+).*", "$1");
        b.get("/trap?commandAction=deactivateTrap&activationid=" + activation);
        // split yields one piece more than there are occurrences of "<td>node", so exactly one
        // server row must remain after the deactivation.
        assertEquals(1, b.get("/trap?commandAction=viewTrap&trapdefid=" + trap).split("<td>node").length - 1);
    }

    @Test
    public void deleteRemovesTheTrapAndKeepsItsHistory() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int trap = trap(5, "4, 1, 1, 4");
        // The trap gets a live activation and a history row whose history id equals the trap id.
        // newId() keeps that id unique.
        sql("insert into TRAPACTIVATION (ACTIVATIONID, TRAPDEFID, SERVERID, GROUPID, USERID, TIMESET) values ('d" + trap
            + "', " + trap + ", " + newServer("ve-jvm", "APPS_PLATFORM", "'WS'") + ", 0, 1, now())",
            "insert into TRAPHISTORY (TRAPHISTORYID, ACTIONTIME, TRAPDEFID, TRAPNAME, SERVERID) values (" + trap + ", now(), "
            + trap + ", 'trap" + trap + "', 0)");
        b.get("/trap?commandAction=deleteTrap&trapdefid=" + trap);
        assertFalse(b.get("/trap").contains("trap" + trap));
        // Activating a deleted trap must redirect with error=true rather than show the form again.
        activate(b, trap, "group=0&server=0");
        assertTrue(b.location.endsWith("/trap?error=true"));
        // The history filter must still offer the deleted trap by name, so its history rows
        // survive the delete.
        assertTrue(b.get("/trap?commandAction=trapHistory").contains(">trap" + trap + "</option>"));
    }

    @Test
    public void theHistoryShowsTheFiredTrapsOfAGroupAndATrap() throws Exception
    {
        int inGroup = newServer(null, "APPS_PLATFORM", "'WS'");
        int group = group(inGroup);
        // trap is only an id here: no TRAPDEF row exists for it, and the history rows alone carry
        // it.
        int trap = newId();
        // Three rows: the trap on the group's server, the trap on a server outside the group, and
        // trap 1 on the group's server. Only the first matches both the group and the trap filter.
        sql("insert into TRAPHISTORY (TRAPHISTORYID, ACTIONTIME, TRAPDEFID, TRAPNAME, SERVERID, OFFENDINGVALUE) values ("
            + trap + ", now(), " + trap + ", 'fired', " + inGroup + ", 'in-both'), (" + newId() + ", now(), " + trap
            + ", 'fired', " + newServer(null, "APPS_PLATFORM", "'WS'") + ", 'other-server'), (" + newId() + ", now(), 1, 'x', " + inGroup
            + ", 'other-trap')");
        String page = Browser.loggedIn("admin", "admin").get("/trap?logicalPageName=TRAP_ACTION_HISTORY_PAGE"
            + "&commandAction=trapHistory&group=" + group + "&trapdefid=" + trap);
        assertTrue(page.contains("<option value=\"" + group + "\" selected>"));
        assertTrue(page.contains("in-both"));
        assertFalse(page.contains("other-server"));
        assertFalse(page.contains("other-trap"));
    }

    @Test
    public void theThresholdRangeDependsOnTheTarget() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        // Each case is a target, a threshold and the expected range text. null means the threshold
        // must pass to step 3; for example, target 5 with 101 must show "1 to 100".
        String[][] cases = { { "4", "14", "15 to 999" }, { "4", "999", null }, { "5", "101", "1 to 100" },
            { "13", "100", null }, { "0", "0", null }, { "1", "0", "1 to 999999999" }, { "22", "10000001", "1 to 10000000" },
            { "16", "x", null } };
        for (int i = 0; i < cases.length; i++)
        {
            b.get("/trap?commandAction=createTrap");
            // Targets below 4 or above 20 use trap type 1 and the others type 0; for example, 22
            // sends 1 and 13 sends 0.
            b.post("/trap", "logicalPageName", "CREATE_PAGE_1", "commandAction", "next", "trap_type",
                Integer.parseInt(cases[i][0]) < 4 || Integer.parseInt(cases[i][0]) > 20 ? "1" : "0", "target_type", cases[i][0]);
            b.post("/trap", "logicalPageName", "CREATE_PAGE_2", "commandAction", "next", "operator", "0",
                "threshold", cases[i][1], "scope_type", "0", "request_request", "*");
            // The message target:threshold names the failing case, since all cases run in one
            // loop.
            assertEquals(cases[i][0] + ":" + cases[i][1], cases[i][2] == null, b.body.contains("Step 3 of 4"));
            if (cases[i][2] != null)
                assertTrue(b.body.contains(cases[i][2]));
        }
    }

    @Test
    public void activationChecksTimesAndWhatTheServerSupports() throws Exception
    {
        Browser b = Browser.loggedIn("admin", "admin");
        int ws = newServer("ve-jvm", "APPS_PLATFORM", "'WS'");
        // The alert's interval is 20 in unit 4, so a 15-minute duration is too short, as the
        // expected message states.
        int trap = trap(11, "4, 1, 20, 4");
        activate(b, trap, "group=0&server=" + ws + "&minutes=on&duration=15");
        assertTrue(b.body.contains("The duration 15 (min) is shorter than the longest time interval of the alerts, 20 (min)."));
        // Appending 30 right after "suppression=" sets the suppression time to 30. That is not
        // shorter than the duration of 30, so it must be refused.
        b.post("/trap?" + ACTIVATE.replace("default", "other") + "30&misbhv_action=false&trapdefid=" + trap
            + "&group=0&server=" + ws + "&minutes=on&duration=30");
        assertTrue(b.body.contains("The suppression time must be shorter than the duration."));
        b.post("/trap?" + ACTIVATE + "&misbhv_action=true&trapdefid=" + trap + "&group=0&server=" + ws + "&occurances=on&actioncount=2");
        assertTrue(b.body.contains("needs 3 or more alerts"));
        // Three platform checks follow. 'WL' refuses target 11, 'WBI' refuses a target-15 trap
        // with no alerts, and 'CICS' refuses traps altogether.
        activate(b, trap, "group=0&server=" + newServer("ve-jvm", "APPS_PLATFORM", "'WL'"));
        assertTrue(b.body.contains("The target of the trap is not supported on the platform of a server."));
        activate(b, trap(15), "group=0&server=" + newServer("ve-jvm", "APPS_PLATFORM", "'WBI'"));
        assertTrue(b.body.contains("The target of the trap is not supported on the platform of a server."));
        activate(b, trap, "group=0&server=" + newServer("ve-jvm", "APPS_PLATFORM", "'CICS'"));
        assertTrue(b.body.contains("Traps are not supported on the platform of a server."));
        // An alert of type 6 is refused on a plain 'WS' server. The same activation must redirect
        // to /trap once the server's PROPERTIES XML carries the entry the message asks for.
        int heapDump = trap(5, "6, 1, 0, 4");
        activate(b, heapDump, "group=0&server=" + ws);
        assertTrue(b.body.contains("Heap dump alerts need a server with MDD4J."));
        activate(b, heapDump, "group=0&server=" + newServer("ve-jvm", "APPS_PLATFORM", "'WS'", "PROPERTIES",
            "'<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties><entry key=\"ISMDD4J\">1</entry></properties>'"));
        assertTrue(b.location.endsWith("/trap"));
    }
}
