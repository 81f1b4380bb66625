/*
 * Calls the accounts bean, looked up before each test through the same command the web code uses,
 * and checks how the default page and the account properties are stored in the USERS table.
 */
package com.welnomex.octigate.account;

import static org.junit.Assert.assertEquals;

import com.welnomex.ve.test.InWebApp;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the accounts EJB, called as the web code calls it (AccountManagerCommand).
 */
public class AccountManagerBeanTest extends InWebApp
{
    private AccountManager manager;

    @Before
    public void lookUp() throws Exception
    {
        manager = AccountManagerCommand.getAccountManager();
    }

    @Test
    public void theDefaultPageKeepsTheCallersOrderOfGroupServerAndPortal() throws Exception
    {
        Account account = newAccount(Role.ROLE_REGULAR);
        // The save returns 0 here, and the group, server and portal values must land in GROUPID,
        // SERVERID and PORTALID in the order they were passed.
        assertEquals(0, manager.saveDefaultPage(account, "/ve/groupOverview", "7", "8", "9"));
        assertEquals("/ve/groupOverview 7 8 9", value("select concat_ws(' ', DEFAULTPAGE, GROUPID, SERVERID, PORTALID) "
            + "from USERS where USERID = " + account.getUserId()));
    }

    @Test
    public void accountPropertiesStartFromTheirDefaults() throws Exception
    {
        Account account = newAccount(Role.ROLE_REGULAR);
        // A new account reads its properties at their defaults, sra_cpu among them at 1.
        java.util.Properties properties = manager.getAccountProperties(account);
        assertEquals("1", properties.getProperty("sra_cpu"));
        properties.setProperty("sra_cpu", "0");
        manager.saveAccountProperties(account, properties);
        assertEquals("0", manager.getAccountProperties(account).getProperty("sra_cpu"));
        // Saving the whole set after changing one entry leaves the others as they were: sra_memory
        // still reads its default of 1.
        assertEquals("1", manager.getAccountProperties(account).getProperty("sra_memory"));
    }
}
