package com.welnomex.octigate.account;

import static org.junit.Assert.assertEquals;

import com.welnomex.ve.test.InWebApp;
import com.welnomex.ve.test.VeServer;

import java.sql.Connection;
import java.sql.ResultSet;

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

    /** A new account of the given role and status, with password "pw". */
    public static Account newAccount(int roleId, String status) throws Exception
    {
        int id = newId();
        sql("insert into USERS (USERID, USERNAME, PASSWORD, ROLEID, STATUS) values (" + id + ", 'user" + id
            + "', encode(sha256('pw'::bytea), 'hex'), " + roleId + ", '" + status + "')");
        Account account = new Account();
        account.setUserId(id);
        account.setUsername("user" + id);
        account.setRoleId(roleId);
        return account;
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
