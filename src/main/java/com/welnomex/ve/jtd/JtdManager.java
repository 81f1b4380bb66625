/*
 * Wraps the remote command agent that the kernel lookup finds under service name "PPEPROBE" and
 * the given probe id, and turns its answers into beans for the thread pages. Every method except
 * getThreadDump turns a RemoteException into a ProbeException that carries only its message; a
 * missing service also gives a ProbeException. Changing a priority and interrupting a thread both
 * fetch the group again afterwards, so the page shows the state after the command. sessionInfo is
 * passed to each group and thread bean, and locale formats the snapshot date and time.
 */
package com.welnomex.ve.jtd;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.thread.ThreadData;
import com.welnomex.model.thread.ThreadGroupData;
import com.welnomex.ve.common.SessionInfo;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The JVM thread commands of the data collector of a server (kernel service PPEPROBE), as page beans.
 */
public class JtdManager
{
    private SessionInfo sessionInfo;
    private Locale locale;

    public JtdManager(SessionInfo sessionInfo, Locale locale)
    {
        this.sessionInfo = sessionInfo;
        this.locale = locale;
    }

    /** The command agent of the data collector of "probeId.pid". */
    private cai getCommandAgent(String fullProbeId) throws ProbeException, KernelException
    {
        // The agent is looked up again on every call; nothing is cached in this class.
        ServiceProxy proxy = LookupAgentFactory.getInstance().getLookupAgent()
            .lookup(new ServiceAttribute("PPEPROBE", fullProbeId));
        if (proxy == null)
            throw new ProbeException("No data collector " + fullProbeId);
        // The service object must be a cai, or the cast throws ClassCastException.
        return (cai) proxy.getService();
    }

    /** The moment of the snapshot, and the server the data collector runs in. */
    public SnapshotBean getSnapshotBean(String fullProbeId) throws ProbeException, KernelException
    {
        cai agent = getCommandAgent(fullProbeId);
        SnapshotBean snapshot = new SnapshotBean();
        // One Date feeds both fields, so the date and the time describe the same instant.
        Date now = new Date();
        // MEDIUM date and time styles in the given locale.
        snapshot.setSnapshotDate(DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(now));
        snapshot.setSnapshotTime(DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(now));
        try
        {
            snapshot.setAppServerName(agent.getAppServerName());
            snapshot.setAppServerIpAddress(agent.getIpAddress());
        }
        catch (RemoteException e)
        {
            // Only the message of the remote exception goes into the ProbeException.
            throw new ProbeException(e.getMessage());
        }
        return snapshot;
    }

    /**
     * A thread group and its threads; the root group when groupName is null.
     * @param threadName the thread the user chose; the whole group is returned
     */
    public ThreadGroupBean getThreadGroup(String fullProbeId, String groupName, String threadName)
        throws ProbeException, KernelException
    {
        ThreadGroupData data;
        try
        {
            data = getCommandAgent(fullProbeId).getThreadGroup(groupName);
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.getMessage());
        }
        ThreadGroupBean group = new ThreadGroupBean(sessionInfo);
        group.setThreadGroupName(data.name);
        group.setMaxPriority(data.maxPriority);
        group.setActiveThreadCount(data.activeCount);
        group.setActiveThreadGroupCount(data.activeGroupCount);
        group.isDaemonThreadGroup(data.daemon);
        group.isDestroyed(data.destroyed);
        group.setThreadGroupNames(data.groupNames);
        group.setParentThreadGroups(data.parents);
        // A group with no parents is the root. The parent name is the last entry of parents, so
        // ["system", "main"] gives "main", and the root gets an empty name.
        group.isRoot(data.parents.isEmpty());
        group.setParentGroupName(data.parents.isEmpty() ? "" : (String) data.parents.get(data.parents.size() - 1));
        // One ThreadBean per ThreadData, in the order the agent returned them.
        ThreadBean[] threads = new ThreadBean[data.threads.length];
        for (int i = 0; i < threads.length; i++)
        {
            ThreadData t = data.threads[i];
            threads[i] = new ThreadBean(sessionInfo);
            threads[i].setThreadName(t.name);
            threads[i].setThreadPriority(t.priority);
            threads[i].setContextClassLoader(t.contextClassLoader);
            threads[i].isAlive(t.alive);
            threads[i].isDaemon(t.daemon);
            threads[i].isInterrupted(t.interrupted);
        }
        group.setThreadBeans(threads);
        return group;
    }

    /** Sets the priority of a thread; returns its group. */
    public ThreadGroupBean changeThreadPriority(String fullProbeId, String groupName, String threadName,
        String newPriority) throws ProbeException, KernelException
    {
        try
        {
            // newPriority is parsed here, so text that is not a number throws
            // NumberFormatException rather than ProbeException.
            getCommandAgent(fullProbeId).setThreadPriority(groupName, threadName, Integer.parseInt(newPriority));
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.getMessage());
        }
        // The group is fetched after the command, so it shows the new priority.
        return getThreadGroup(fullProbeId, groupName, threadName);
    }

    /** Interrupts a thread; returns its group. */
    public ThreadGroupBean cancelThread(String fullProbeId, String groupName, String threadName)
        throws ProbeException, KernelException
    {
        try
        {
            getCommandAgent(fullProbeId).interruptThread(groupName, threadName);
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.getMessage());
        }
        // The group is fetched after the interrupt, so it shows the thread's state afterwards.
        return getThreadGroup(fullProbeId, groupName, threadName);
    }

    /** The frames of the stack of a thread, innermost first, numbered from 1. */
    public ArrayList getStackTraceBeanList(String fullProbeId, String groupName, String threadName)
        throws ProbeException, KernelException
    {
        StackTraceElement[] frames;
        try
        {
            frames = getCommandAgent(fullProbeId).getStackTrace(groupName, threadName);
        }
        catch (RemoteException e)
        {
            throw new ProbeException(e.getMessage());
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < frames.length; i++)
        {
            StackTraceBean frame = new StackTraceBean();
            // Depth counts from 1, so the frame at index 0 gets depth "1".
            frame.setDepth(String.valueOf(i + 1));
            frame.setClassName(frames[i].getClassName());
            frame.setMethodName(frames[i].getMethodName());
            list.add(frame);
        }
        return list;
    }

    /** The thread dump of the JVM, as text. */
    public byte[] getThreadDump(String fullProbeId) throws Exception
    {
        // Lookup failures and RemoteException reach the caller unchanged, as the method declares
        // Exception.
        return getCommandAgent(fullProbeId).getThreadDump();
    }
}
