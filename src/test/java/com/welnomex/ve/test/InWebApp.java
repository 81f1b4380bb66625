package com.welnomex.ve.test;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that call the EJB homes as the web code does: during each test the thread's
 * context class loader is the web application's, through which its JNDI names resolve.
 */
public abstract class InWebApp
{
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
        saved = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(VeServer.classLoader());
    }

    @After
    public void leaveWebApp()
    {
        Thread.currentThread().setContextClassLoader(saved);
    }

    /** Runs statements on the test database. */
    public static void sql(String... statements) throws Exception
    {
        java.sql.Connection c = VeServer.db();
        try
        {
            for (int i = 0; i < statements.length; i++)
                c.createStatement().executeUpdate(statements[i]);
        }
        finally
        {
            c.close();
        }
    }
}
