/*
 * Each test starts a server for the ve-jvm collector and a worker thread in its own named thread
 * group, then drives the JVM thread pages against it. The worker sleeps for a minute and records
 * in interrupted whether the sleep was cut short. Tests read its priority and that flag to see
 * whether save and cancel reached the real thread. The @After step interrupts the worker, so no
 * sleeping thread outlives a test.
 */
package com.welnomex.ve.jtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.ve.test.Browser;
import com.welnomex.ve.test.InWebApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The JVM thread jobs on the server of the collector of this JVM: a thread of a group of its own.
 */
public class JtdJobsTest extends InWebApp
{
    private int id;
    private String serverId;
    private Thread worker;
    /**
     * Written by the worker thread and read by the test thread, hence volatile.
     */
    private volatile boolean interrupted;

    @Before
    public void startServerAndWorker() throws Exception
    {
        // A fresh id per test keeps the group and thread names unique across tests.
        id = newServer("ve-jvm");
        serverId = id + "." + ProcessHandle.current().pid();
        worker = new Thread(new ThreadGroup("jtd" + id), "worker" + id) {
            public void run()
            {
                try
                {
                    // A long sleep keeps the worker alive through the test and puts Thread.sleep
                    // at the top of its stack.
                    Thread.sleep(60000);
                }
                catch (InterruptedException e)
                {
                    interrupted = true;
                }
            }
        };
        worker.start();
    }

    @After
    public void stopWorker()
    {
        // Ends the sleep if it is still running.
        worker.interrupt();
    }

    /** The browser of a user that has seen the thread group of the worker. */
    private Browser onTheWorkerGroup(String user, String password) throws Exception
    {
        Browser browser = Browser.loggedIn(user, password);
        // The first request selects the server; the second opens the worker's group in the same
        // session.
        browser.get("/ve/jtd/threadGroupList?groupid=0&serverid=" + serverId);
        browser.get("/ve/jtd/threadGroupList?groupid=0&serverid=" + serverId + "&threadGroupName=jtd" + id);
        return browser;
    }

    private void post(Browser browser, String command) throws Exception
    {
        // command names the submit button (save or cancel) with a dummy value; the priority is
        // sent as 2 every time.
        browser.post("/ve/jtd/threadGroupList", "groupid", "0", "serverid", serverId, "threadGroupName", "jtd" + id,
            "threadName", "worker" + id, "newThreadPriority", "2", command, "x");
    }

    @Test
    public void threadDetailShowsTheGroupChangesPriorityAndCancels() throws Exception
    {
        Browser browser = onTheWorkerGroup("admin", "admin");
        // The heading shows the group's path, with main as its parent.
        assertTrue(browser.body.contains("&threadGroupName=main\">main</a> / jtd" + id + "</h2>"));
        // Before any save the worker shows priority 5.
        assertTrue(browser.body.contains(">worker" + id + "</a></td><td>5</td>"));

        post(browser, "save");
        // Save must set the real thread's priority, not just the page.
        assertEquals(2, worker.getPriority());
        assertTrue(browser.body.contains(">worker" + id + "</a></td><td>2</td>"));
        post(browser, "cancel");
        // Cancel interrupts the worker; join waits up to 5 seconds so the flag is set before it is
        // read.
        worker.join(5000);
        assertTrue(interrupted);
    }

    @Test
    public void withoutTheFunctionChangeAndCancelAreDenied() throws Exception
    {
        // A regular user whose group gives access to the server can view the page but is denied
        // save and cancel.
        Account user = newAccount(Role.ROLE_REGULAR);
        sql("insert into GROUPS (GROUPID, GROUPNAME) values (" + id + ", 'g" + id + "')", "insert into MAP_GR_SE values ("
            + id + ", " + id + ")", "insert into MAP_US_GR values (" + user.getUserId() + ", " + id + ")");
        Browser browser = Browser.loggedIn(user.getUsername(), "pw");
        browser.get("/ve/jtd/threadGroupList?groupid=" + id + "&serverid=" + serverId);
        browser.post("/ve/jtd/threadGroupList", "groupid", "" + id, "serverid", serverId, "threadGroupName",
            "jtd" + id, "threadName", "worker" + id, "newThreadPriority", "2", "save", "x");
        assertTrue(browser.body.contains("You are not authorized to use this function."));
        browser.post("/ve/jtd/threadGroupList", "groupid", "" + id, "serverid", serverId, "threadGroupName",
            "jtd" + id, "threadName", "worker" + id, "cancel", "x");
        assertTrue(browser.body.contains("You are not authorized to use this function."));
        // The thread is untouched by either denied request.
        assertEquals(5, worker.getPriority());
        assertFalse(interrupted);
    }

    @Test
    public void failuresOfTheCollectorShowTheirMessages() throws Exception
    {
        Browser browser = onTheWorkerGroup("admin", "admin");
        // No thread is named none, so the cancel fails with its message.
        browser.post("/ve/jtd/threadGroupList", "groupid", "0", "serverid", serverId, "threadGroupName", "jtd" + id,
            "threadName", "none", "cancel", "x");
        assertTrue(browser.body.contains("The thread could not be cancelled."));
        browser.get("/ve/jtd/threadGroupList?groupid=0&serverid=" + id + ".--");
        assertTrue(browser.body.contains("The data collector of the server is not available or failed the command."));
        // Without group and server the page asks for them.
        browser.get("/ve/jtd/threadGroupList");
        assertTrue(browser.body.contains("Select a group and a server"));
    }

    @Test
    public void stackTraceShowsTheFramesOfTheThread() throws Exception
    {
        Browser browser = onTheWorkerGroup("admin", "admin");
        browser.get("/ve/jtd/stackTrace?groupid=0&serverid=" + serverId + "&threadGroupName=jtd" + id
            + "&threadName=worker" + id);
        // Frame 1 is Thread.sleep. The anonymous Thread subclass, $1 of this class, must also
        // appear as a run frame.
        assertTrue(browser.body.contains("<tr><td>1</td><td>java.lang.Thread</td><td>sleep</td></tr>"));
        assertTrue(browser.body.contains("<td>" + getClass().getName() + "$1</td><td>run</td>"));
    }

    @Test
    public void threadDumpIsTheTextOfAllStacks() throws Exception
    {
        Browser browser = Browser.loggedIn("admin", "admin");
        browser.get("/jtd/threadDump?serverid=" + serverId);
        assertTrue(browser.body.contains("Full thread dump"));
        assertTrue(browser.body.contains("\"worker" + id + "\""));
        browser.get("/jtd/threadDump?serverid=" + id + ".--");
        // The message names the collector by its generic id plus ".--".
        assertTrue(browser.body.contains("No data collector ve-jvm.--"));
    }
}
