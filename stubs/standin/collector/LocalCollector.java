// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time.
package standin.collector;

import com.welnomex.command.cai;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.model.thread.ThreadGroupData;

import java.rmi.RemoteException;
import java.util.ArrayList;

import java.util.logging.Logger;

import standin.kernel.Kernel;

public class LocalCollector implements cai
{
    private static final Logger log = Logger.getLogger(LocalCollector.class.getName());

    /** The generic id of this collector, from the system property standin.collector.id. */
    public static String genericId()
    {
        return System.getProperty("standin.collector.id", "ve-jvm");
    }

    /** The component id of this JVM: "genericId.pid". */
    public static String componentId()
    {
        return genericId() + "." + ProcessHandle.current().pid();
    }

    /** Registers the collector of this JVM with the kernel. */
    public static void register(Kernel kernel)
    {
        LocalCollector collector = new LocalCollector();
        kernel.register(Kernel.PROBE, componentId(), collector);
        kernel.register(Kernel.CONTROLLER, componentId(), collector);
    }

    public void issueTraceRequest()
    {
        log.info("trace request for " + componentId() + " at " + new java.util.Date());
    }

    // thread dumps, heap and memory leaks
    public String getAppServerName()
    {
        return JvmDiagnostics.appServerName();
    }

    public String getIpAddress()
    {
        return JvmDiagnostics.ipAddress();
    }

    public ThreadGroupData getThreadGroup(String groupName)
    {
        return JvmDiagnostics.threadGroup(groupName);
    }

    public StackTraceElement[] getStackTrace(String groupName, String threadName) throws RemoteException
    {
        return JvmDiagnostics.stackTrace(groupName, threadName);
    }

    public void setThreadPriority(String groupName, String threadName, int priority) throws RemoteException
    {
        JvmDiagnostics.setPriority(groupName, threadName, priority);
    }

    public void interruptThread(String groupName, String threadName) throws RemoteException
    {
        JvmDiagnostics.interrupt(groupName, threadName);
    }

    public byte[] getThreadDump() throws RemoteException
    {
        return JvmDiagnostics.threadDump();
    }

    public HeapSnapShot getHeapSnapShot() throws RemoteException
    {
        return JvmDiagnostics.heapSnapShot();
    }

    public ArrayList getHeapReferences(String className) throws RemoteException
    {
        return JvmDiagnostics.heapReferences(className);
    }
}
