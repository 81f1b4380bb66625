package com.welnomex.octigate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.ve.test.VeServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the accounts EJB, called as the web code calls it (AccountManagerCommand).
 */
public class AccountManagerBeanTest
{
    private static final AtomicInteger ids = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 10 + 1000);

    private ClassLoader saved;
    private AccountManager manager;
    private Account admin;

    @Before
    public void lookUp() throws Exception
    {
        saved = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(VeServer.classLoader());
        manager = AccountManagerCommand.getAccountManager();
        admin = manager.findAccountByUserId(1);
    }

    @After
    public void restore()
    {
        Thread.currentThread().setContextClassLoader(saved);
    }

    /** A new account of the given role and status, with password "pw". */
    public static Account newAccount(int roleId, String status) throws Exception
    {
        int id = ids.incrementAndGet();
        Connection c = VeServer.db();
        c.createStatement().executeUpdate("insert into USERS (USERID, USERNAME, PASSWORD, ROLEID, STATUS) values ("
            + id + ", 'user" + id + "', encode(sha256('pw'::bytea), 'hex'), " + roleId + ", '" + status + "')");
        c.close();
        Account account = new Account();
        account.setUserId(id);
        account.setUsername("user" + id);
        account.setRoleId(roleId);
        return account;
    }

    @Test
    public void theSecondAccountIsTheOneDeletedOrSaved() throws Exception
    {
        Account target = newAccount(Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
        target = manager.findAccountByUserId(target.getUserId());
        target.setFirstname("Changed");
        manager.saveAccount(admin, target);
        assertEquals("Changed", manager.findAccountByUserId(target.getUserId()).getFirstname());
        assertEquals("System", manager.findAccountByUserId(1).getFirstname());

        manager.deleteAccount(admin, target);
        assertNull(manager.findAccountByUserId(target.getUserId()));
        assertNotNull(manager.findAccountByUserId(1));
    }

    @Test
    public void aRoleGrantsOnlyItsFunctionsAndTheAdministratorAll() throws Exception
    {
        Account regular = newAccount(Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
        assertTrue(manager.hasAccessToFunction(regular, "/sra/portal"));
        assertFalse(manager.hasAccessToFunction(regular, "adminRole"));
        assertTrue(manager.hasAccessToFunction(admin, "adminRole"));
        assertTrue(manager.hasAdminRole(admin));
        assertFalse(manager.hasAdminRole(regular));
    }

    @Test
    public void aDuplicatedRoleGrantsTheFunctionsOfItsOriginal() throws Exception
    {
        String name = "copy" + ids.incrementAndGet();
        manager.duplicateRole(admin, Role.ROLE_OPERATOR, name);
        Role copy = manager.findRoleByRoleName(name);
        assertTrue(copy.isCustomRole());
        assertEquals(manager.findFunctionTableByRoleId(Role.ROLE_OPERATOR).keySet(),
            manager.findFunctionTableByRoleId(copy.getRoleId()).keySet());

        manager.assignFunctionsToRole(admin, String.valueOf(copy.getRoleId()), new String[] { "1" });
        assertEquals(1, manager.findFunctionIdByRoleId(copy.getRoleId()).size());
        assertEquals("1", manager.findFunctionIdByRoleId(copy.getRoleId()).get(0));
        manager.deleteRole(admin, copy);
        assertNull(manager.findRoleByRoleId(copy.getRoleId()));
    }

    @Test
    public void onlyAnActiveAccountWithItsPasswordLogsIn() throws Exception
    {
        Account active = newAccount(Role.ROLE_OPERATOR, Account.STATUS_ACTIVE);
        Account suspended = newAccount(Role.ROLE_OPERATOR, Account.STATUS_SUSPENDED);
        assertEquals(active.getUserId(), manager.checkLocalUser(active.getUsername(), "pw").getUserId());
        assertNull(manager.checkLocalUser(active.getUsername(), "PW"));
        assertNull(manager.checkLocalUser(suspended.getUsername(), "pw"));
    }

    @Test
    public void theDefaultPageKeepsTheCallersOrderOfGroupServerAndPortal() throws Exception
    {
        Account account = newAccount(Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
        assertEquals(0, manager.saveDefaultPage(account, "/ve/groupOverview", "7", "8", "9"));
        Connection c = VeServer.db();
        ResultSet rs = c.createStatement().executeQuery(
            "select DEFAULTPAGE, GROUPID, SERVERID, PORTALID from USERS where USERID = " + account.getUserId());
        rs.next();
        assertEquals("/ve/groupOverview 7 8 9",
            rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
        c.close();
    }

    @Test
    public void accountPropertiesStartFromTheirDefaults() throws Exception
    {
        Account account = newAccount(Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
        java.util.Properties properties = manager.getAccountProperties(account);
        assertEquals("1", properties.getProperty("sra_cpu"));
        properties.setProperty("sra_cpu", "0");
        manager.saveAccountProperties(account, properties);
        assertEquals("0", manager.getAccountProperties(account).getProperty("sra_cpu"));
        assertEquals("1", manager.getAccountProperties(account).getProperty("sra_memory"));
    }
}
