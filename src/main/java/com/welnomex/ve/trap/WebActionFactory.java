/*
 * Builds two lookup maps from the static tables when the class is loaded. One maps "page/command"
 * keys to action classes, the other maps logical page names to servlet paths. getAction makes a
 * fresh action instance on every call, so no action object is shared between calls.
 * getJspFromLogicalName resolves where a result page is sent.
 */
package com.welnomex.ve.trap;

import java.util.HashMap;

/**
 * The actions of the trap pages by (logical page posted, command), and the JSP of each logical page.
 * A wizard page posts its own name, so that Next validates its form and Back does not.
 */
public class WebActionFactory
{
    /**
     * Each row is page, command and action class. If two rows had the same page and command, the
     * later row would replace the earlier one in the map.
     */
    private static final Object[][] ACTIONS = {
        { "MANAGEMENT_PAGE", "manageTraps", ManageAction.class },
        { "MANAGEMENT_PAGE", "createTrap", NewTrapAction.class },
        { "MANAGEMENT_PAGE", "viewTrap", ViewTrapAction.class },
        { "MANAGEMENT_PAGE", "showActivate", ShowActivateTrapAction.class },
        { "MANAGEMENT_PAGE", "deactivateTrap", DeactivateTrapAction.class },
        { "MANAGEMENT_PAGE", "deleteTrap", DeleteTrapAction.class },
        { "MANAGEMENT_PAGE", "trapHistory", TrapHistoryListAction.class },
        { "TRAP_ACTION_HISTORY_PAGE", "trapHistory", TrapHistoryListAction.class },
        { "CREATE_PAGE_1", "next", CreateChooseTrapDefAction.class },
        { "CREATE_PAGE_2", "back", CreateChooseTypeAction.class },
        { "CREATE_PAGE_2", "next", CreateChooseAlertsAction.class },
        { "CREATE_PAGE_3", "back", CreateChooseTrapDefAction.class },
        { "CREATE_PAGE_3", "addAlert", CreateAddAlertAction.class },
        { "CREATE_PAGE_3", "removeAlert", CreateRemoveAlertAction.class },
        { "CREATE_PAGE_3", "next", CreateChooseNameAction.class },
        { "CREATE_PAGE_4", "back", CreateChooseAlertsAction.class },
        { "CREATE_PAGE_4", "save", SaveTrapAction.class },
        { "ACTIVATE_PAGE", "activate", DoActivateTrapAction.class } };

    /** MANAGEMENT_HACK_PAGE: the servlet itself, whose default action shows the management page. */
    private static final String[][] PAGES = {
        { "MANAGEMENT_PAGE", "/trap/management.jsp" },
        { "MANAGEMENT_HACK_PAGE", "/trap" },
        { "CREATE_PAGE_1", "/trap/create1.jsp" },
        { "CREATE_PAGE_2", "/trap/create2.jsp" },
        { "CREATE_PAGE_3", "/trap/create3.jsp" },
        { "CREATE_PAGE_4", "/trap/create4.jsp" },
        { "VIEW_TRAP", "/trap/view.jsp" },
        { "ACTIVATE_PAGE", "/trap/activate.jsp" },
        { "TRAP_ACTION_HISTORY_PAGE", "/trap/history.jsp" } };

    /**
     * Created during class initialization, so both maps are filled before any caller can reach
     * getInstance.
     */
    private static final WebActionFactory instance = new WebActionFactory();

    private final HashMap actions = new HashMap();
    private final HashMap pages = new HashMap();

    private WebActionFactory()
    {
        // The key joins page and command with a slash, so CREATE_PAGE_3 and addAlert become
        // "CREATE_PAGE_3/addAlert". getAction must build its key the same way.
        for (int i = 0; i < ACTIONS.length; i++)
            actions.put(ACTIONS[i][0] + "/" + ACTIONS[i][1], ACTIONS[i][2]);
        for (int i = 0; i < PAGES.length; i++)
            pages.put(PAGES[i][0], PAGES[i][1]);
    }

    public static WebActionFactory getInstance()
    {
        return instance;
    }

    /** A new action for the page and command; null when there is none. */
    public WebAction getAction(String logicalPageName, String command)
    {
        Class action = (Class) actions.get(logicalPageName + "/" + command);
        try
        {
            // Each listed class needs an accessible no-argument constructor. A failure to create
            // an instance becomes an IllegalStateException, while an unknown pair returns null for
            // the caller to check.
            return action == null ? null : (WebAction) action.getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public String getJspFromLogicalName(String logicalPageName)
    {
        // A name not listed in PAGES yields null.
        return (String) pages.get(logicalPageName);
    }
}
