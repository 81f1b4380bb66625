// Stand-in for the thread, heap and memory-leak commands of the data collector of a monitored
// application server (part of standin.collector.LocalCollector): answers for the JVM this program
// runs in, at call time, from its thread groups and threads and from the JVM's diagnostic commands
// Thread.print (thread dump) and GC.class_histogram (heap snapshot, heap references).
package standin.collector;

import com.welnomex.model.heap.ClassHeapInfo;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.model.thread.ThreadData;
import com.welnomex.model.thread.ThreadGroupData;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

class JvmDiagnostics
{
    /** A row of GC.class_histogram: "num: #instances #bytes class-name (module)". */
    private static final Pattern HISTOGRAM_ROW = Pattern.compile("^\\s*\\d+:\\s+(\\d+)\\s+(\\d+)\\s+(\\S+)", Pattern.MULTILINE);

    /** The name of this JVM, "pid@host". */
    static String appServerName()
    {
        return ManagementFactory.getRuntimeMXBean().getName();
    }

    static String ipAddress()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception e)
        {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /** The thread group of that name; the root group when the name is null or no group has it. */
    private static ThreadGroup group(String name)
    {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null)
            root = root.getParent();
        ThreadGroup[] groups = new ThreadGroup[root.activeGroupCount() * 2 + 10];
        int n = root.enumerate(groups, true);
        for (int i = 0; i < n && name != null; i++)
            if (groups[i].getName().equals(name))
                return groups[i];
        return root;
    }

    private static Thread[] threads(ThreadGroup group)
    {
        Thread[] threads = new Thread[group.activeCount() * 2 + 10];
        return (Thread[]) Arrays.copyOf(threads, group.enumerate(threads, false));
    }

    private static Thread thread(String groupName, String threadName) throws RemoteException
    {
        Thread[] threads = threads(group(groupName));
        for (int i = 0; i < threads.length; i++)
            if (threads[i].getName().equals(threadName))
                return threads[i];
        throw new RemoteException("No thread " + threadName + " in the thread group " + groupName);
    }

    static ThreadGroupData threadGroup(String name)
    {
        ThreadGroup group = group(name);
        ThreadGroupData data = new ThreadGroupData();
        data.name = group.getName();
        for (ThreadGroup parent = group.getParent(); parent != null; parent = parent.getParent())
            data.parents.add(0, parent.getName());
        data.maxPriority = group.getMaxPriority();
        data.activeCount = group.activeCount();
        data.activeGroupCount = group.activeGroupCount();
        data.daemon = group.isDaemon();
        data.destroyed = group.isDestroyed();
        ThreadGroup[] groups = new ThreadGroup[data.activeGroupCount * 2 + 10];
        data.groupNames = new String[group.enumerate(groups, false)];
        for (int i = 0; i < data.groupNames.length; i++)
            data.groupNames[i] = groups[i].getName();
        Thread[] threads = threads(group);
        data.threads = new ThreadData[threads.length];
        for (int i = 0; i < threads.length; i++)
        {
            ThreadData t = data.threads[i] = new ThreadData();
            t.name = threads[i].getName();
            t.priority = threads[i].getPriority();
            t.contextClassLoader = threads[i].getContextClassLoader() == null ? "" : threads[i].getContextClassLoader().toString();
            t.alive = threads[i].isAlive();
            t.daemon = threads[i].isDaemon();
            t.interrupted = threads[i].isInterrupted();
        }
        return data;
    }

    static StackTraceElement[] stackTrace(String groupName, String threadName) throws RemoteException
    {
        return thread(groupName, threadName).getStackTrace();
    }

    static void setPriority(String groupName, String threadName, int priority) throws RemoteException
    {
        try
        {
            thread(groupName, threadName).setPriority(priority);
        }
        catch (IllegalArgumentException e)
        {
            throw new RemoteException("Priority " + priority + ": " + e);
        }
    }

    static void interrupt(String groupName, String threadName) throws RemoteException
    {
        thread(groupName, threadName).interrupt();
    }

    static byte[] threadDump() throws RemoteException
    {
        try
        {
            return diagnosticCommand("threadPrint").getBytes();
        }
        catch (RemoteException e)
        {
            throw new RemoteException("This JVM gives no thread dump: THREAD_DUMP_XRS_FAIL");
        }
    }

    static HeapSnapShot heapSnapShot() throws RemoteException
    {
        ArrayList classes = new ArrayList();
        long size = 0, count = 0;
        Matcher row = HISTOGRAM_ROW.matcher(diagnosticCommand("gcClassHistogram"));
        while (row.find())
        {
            ClassHeapInfo info = new ClassHeapInfo(row.group(3), Long.parseLong(row.group(2)), Long.parseLong(row.group(1)));
            classes.add(info);
            size += info.getTotalSize();
            count += info.getInstanceCount();
        }
        return new HeapSnapShot(classes, size, count);
    }

    /** The classes of the heap snapshot whose objects hold a field of the class or are arrays of it. */
    static ArrayList heapReferences(String className) throws RemoteException
    {
        ArrayList classes = heapSnapShot().getClassHeapList();
        ArrayList referring = new ArrayList();
        boolean live = false;
        for (int i = 0; i < classes.size(); i++)
        {
            ClassHeapInfo info = (ClassHeapInfo) classes.get(i);
            live |= info.getClassName().equals(className);
            if (info.getClassName().equals("[L" + className + ";") || refersTo(info.getClassName(), className))
                referring.add(info);
        }
        return live ? referring : null;
    }

    private static boolean refersTo(String holder, String className)
    {
        try
        {
            Class k = Class.forName(holder, false, Thread.currentThread().getContextClassLoader());
            for (; k != null; k = k.getSuperclass())
            {
                Field[] fields = k.getDeclaredFields();
                for (int i = 0; i < fields.length; i++)
                    if (!Modifier.isStatic(fields[i].getModifiers()) && (fields[i].getType().getName().equals(className)
                        || fields[i].getType().getName().equals("[L" + className + ";")))
                        return true;
            }
        }
        catch (Throwable e)
        {
            // a class that this class loader does not see, or that does not link
        }
        return false;
    }

    private static String diagnosticCommand(String operation) throws RemoteException
    {
        try
        {
            return (String) ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("com.sun.management:type=DiagnosticCommand"), operation,
                new Object[] { new String[0] }, new String[] { String[].class.getName() });
        }
        catch (Exception e)
        {
            throw new RemoteException(operation, e);
        }
    }
}
