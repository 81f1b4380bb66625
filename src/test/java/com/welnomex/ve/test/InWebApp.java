package com.welnomex.ve.test;

import com.welnomex.octigate.account.Account;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that call the EJB homes as the web code does: during each test the thread's
 * context class loader is the web application's, through which its JNDI names resolve.
 */
public abstract class InWebApp
{
    /**
     * Seeded from the clock so a later run starts at other ids, for example 12345 ms gives 12345 *
     * 10 + 1000 = 124450, and the first id 124451. The seed repeats every 100000 ms.
     */
    private static final java.util.concurrent.atomic.AtomicInteger ids =
        new java.util.concurrent.atomic.AtomicInteger((int) (System.currentTimeMillis() % 100000) * 10 + 1000);

    private ClassLoader saved;

    /** An id that no other test of this run uses, for the rows a test inserts. */
    public static int newId()
    {
        return ids.incrementAndGet();
    }

    @Before
    public void enterWebApp() throws Exception
    {
        // Restored after each test, so the runner's thread is not left with the web application's
        // loader.
        saved = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(VeServer.classLoader());
    }

    @After
    public void leaveWebApp()
    {
        Thread.currentThread().setContextClassLoader(saved);
    }

    /** The first column of the first row of a query on the test database, null without a row. */
    public static String value(String query) throws Exception
    {
        java.sql.Connection c = VeServer.db();
        try
        {
            java.sql.ResultSet rs = c.createStatement().executeQuery(query);
            // Further rows are ignored.
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            // A new connection per call, closed even when the query fails.
            c.close();
        }
    }

    /** A new server node<id>.server<id> whose collector has the generic id probe (p<id> for null), with more
     * columns and their SQL values: name, value, ...; returns its id. */
    public static int newServer(String probe, String... columns) throws Exception
    {
        int id = newId();
        String names = "", values = "";
        // The column values go into the SQL as written, so string values must carry their own
        // quotes.
        for (int i = 0; i < columns.length; i += 2)
        {
            names += ", " + columns[i];
            values += ", " + columns[i + 1];
        }
        probe = probe == null ? "p" + id : probe;
        sql("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER" + names + ") values (" + id
            + ", '" + probe + "', '" + probe + "', 'node" + id + "', 'server" + id + "'" + values + ")");
        return id;
    }

    /** A new active account user<id> of the role, with the password "pw". */
    public static Account newAccount(int roleId) throws Exception
    {
        int id = newId();
        // The password is stored as the hex SHA-256 of pw, the password the tests log in with.
        sql("insert into USERS (USERID, USERNAME, PASSWORD, ROLEID) values (" + id + ", 'user" + id
            + "', encode(sha256('pw'::bytea), 'hex'), " + roleId + ")");
        Account account = new Account();
        account.setUserId(id);
        account.setUsername("user" + id);
        account.setRoleId(roleId);
        return account;
    }

    /** Runs statements on the test database. */
    public static void sql(String... statements) throws Exception
    {
        java.sql.Connection c = VeServer.db();
        try
        {
            // Statements run one by one under auto-commit. When one fails, those before it stay in
            // the database and the rest are not run.
            for (int i = 0; i < statements.length; i++)
                c.createStatement().executeUpdate(statements[i]);
        }
        finally
        {
            c.close();
        }
    }
}
