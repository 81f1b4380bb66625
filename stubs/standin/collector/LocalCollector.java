// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time;
// it keeps the traps that the VE arms in it.
package standin.collector;

import com.welnomex.command.ZOScai;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.model.hexdump.HexDumpData;
import com.welnomex.model.thread.ThreadGroupData;
import com.welnomex.model.wlm.EnclaveList;
import com.welnomex.model.wlm.ServiceClassInfo;
import com.welnomex.model.wlm.ServiceClassPeriodInfo;
import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.probe.ProbeControllerIntf;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import standin.kernel.Kernel;

public class LocalCollector implements ZOScai, ProbeControllerIntf
{
    private static final Logger log = Logger.getLogger(LocalCollector.class.getName());

    /** The armed traps: activation id -> trap definition. */
    private final Map traps = Collections.synchronizedMap(new HashMap());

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

    /** The generic id of this collector, and the system property that names the folders of its installed binaries. */
    private final String id;
    private final String foldersSetting;

    private LocalCollector(String id, String foldersSetting)
    {
        this.id = id;
        this.foldersSetting = foldersSetting;
    }

    /** The component id of this collector: "genericId.pid". */
    private String component()
    {
        return id + "." + ProcessHandle.current().pid();
    }

    /**
     * Registers the collector of this JVM with the kernel; and a second one, over the folders of
     * standin.collector2.folders, when the system property standin.collector2.id names its generic id.
     */
    public static void register(Kernel kernel)
    {
        LocalCollector collector = new LocalCollector(genericId(), "standin.collector.folders");
        kernel.register(Kernel.PROBE, componentId(), collector);
        kernel.register(Kernel.CONTROLLER, componentId(), collector);
        String second = System.getProperty("standin.collector2.id");
        if (second != null)
        {
            collector = new LocalCollector(second, "standin.collector2.folders");
            kernel.register(Kernel.PROBE, second + "." + ProcessHandle.current().pid(), collector);
            kernel.register(Kernel.CONTROLLER, second + "." + ProcessHandle.current().pid(), collector);
        }
    }

    /** When this collector registered, and its previous report: time, CPU time of the JVM, pages swapped. */
    private final long registered = System.currentTimeMillis();
    private long lastReport = registered, lastCpuTime, lastPaging = pagesSwapped();

    /** The availability data of this JVM, from java.lang.management; paging from Linux' /proc/vmstat. */
    public synchronized AVMData getAVMData()
    {
        com.sun.management.OperatingSystemMXBean os =
            (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long now = System.currentTimeMillis(), cpuTime = os.getProcessCpuTime() / 1000000, paging = pagesSwapped();
        double systemLoad = Math.max(0, os.getCpuLoad());
        AVMData data = new AVMData();
        data.setProbeComponentID(component());
        data.setServerStartTime(new Date(ManagementFactory.getRuntimeMXBean().getStartTime()));
        data.setServerUpTime(ManagementFactory.getRuntimeMXBean().getUptime());
        data.setProbeUpTime(now - registered);
        data.setServerIncCPUTime(cpuTime - lastCpuTime);
        data.setServerCPUUtil(100 * Math.max(0, os.getProcessCpuLoad()));
        data.setPlatformIncCPUTime((long) (systemLoad * os.getAvailableProcessors() * (now - lastReport)));
        data.setPlatformTTLCPUUtil(100 * systemLoad);
        data.setServerMemoryUsage(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed());
        data.setPagingRate(now > lastReport ? (paging - lastPaging) * 1000 / (now - lastReport) : 0);
        lastReport = now;
        lastCpuTime = cpuTime;
        lastPaging = paging;
        return data;
    }

    /** The pages swapped in and out since the machine started; 0 where /proc/vmstat is missing. */
    private static long pagesSwapped()
    {
        long pages = 0;
        try
        {
            List lines = Files.readAllLines(Paths.get("/proc/vmstat"));
            for (int i = 0; i < lines.size(); i++)
            {
                String[] field = ((String) lines.get(i)).split(" ");
                if (field[0].equals("pswpin") || field[0].equals("pswpout"))
                    pages += Long.parseLong(field[1]);
            }
        }
        catch (IOException e)
        {
            // not Linux: no paging figures
        }
        return pages;
    }

    /** The MOD level of this collector (of this JVM), which the kernel keeps. */
    public void setMonitoringLevel(int level)
    {
        Kernel.getInstance().setMODLevel(component(), level);
    }

    public void issueTraceRequest()
    {
        log.info("trace request for " + component() + " at " + new java.util.Date());
    }

    public void activateTrap(TrapDefinition trap, ActivationRecord activation)
    {
        traps.put(activation.getActivationID(), trap);
        log.info("trap " + trap.getTrapName() + " armed in " + component() + " as " + activation.getActivationID()
            + ", " + traps.size() + " armed");
    }

    public void deactivateTrap(String activationId)
    {
        TrapDefinition trap = (TrapDefinition) traps.remove(activationId);
        log.info("trap " + (trap == null ? "?" : trap.getTrapName()) + " disarmed in " + component() + ", "
            + traps.size() + " armed");
    }

    /**
     * This JVM as a monitored server: the host, this collector's generic id as the server name,
     * the HTTP port of the program (system property http.port), the operating system, the Java
     * runtime as the platform, the heap limits, and the version of the collector (system
     * property standin.collector.version, default the product's 6.1).
     */
    public Properties getProbeInfo()
    {
        Properties info = new Properties();
        InetAddress host;
        try
        {
            host = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            host = InetAddress.getLoopbackAddress();
        }
        MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        info.setProperty("PROBEID", component());
        info.setProperty("ADMIN_SERVER", host.getHostName());
        info.setProperty("APP_SERVER", id);
        info.setProperty("PORT_NUMBER", System.getProperty("http.port", ""));
        info.setProperty("PLATFORM", System.getProperty("os.name"));
        info.setProperty("IP_ADDRESS", host.getHostAddress());
        info.setProperty("APPS_PLATFORM", "J2SE");
        info.setProperty("APPS_VERSION", System.getProperty("java.version"));
        info.setProperty("MAX_HEAP_SIZE", String.valueOf(Runtime.getRuntime().maxMemory() >> 20));
        info.setProperty("MIN_HEAP_SIZE", String.valueOf(heap.getInit() >> 20));
        info.setProperty("DCVERSION", System.getProperty("standin.collector.version", "6.1"));
        return info;
    }

    public ArrayList getRootBinaries(int depth) throws java.rmi.RemoteException
    {
        try
        {
            return InstalledFiles.roots(foldersSetting, depth);
        }
        catch (Exception e)
        {
            throw new java.rmi.RemoteException("cannot list the installed files", e);
        }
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

    /** The publish server of this JVM (LocalPublishServer). */
    public String getPSComponentId()
    {
        return LocalPublishServer.componentId();
    }

    // method traces, SAD: as a z/OS collector, the work areas of the tasks of this JVM's
    // in-flight requests (InflightRequests), and the CPU use of its host
    public HexDumpData getHexDumpData(int threadId, String workArea)
    {
        return InflightRequests.hexDump(threadId, workArea);
    }

    public double getPlatformCPUUtilization()
    {
        return 100 * Math.max(0, ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
            .getCpuLoad());
    }

    // the z/OS workload manager (WorkloadManager): service classes and enclaves
    public ServiceClassInfo getServiceClassInfo(String serviceClassId)
    {
        return WorkloadManager.serviceClass(id, serviceClassId);
    }

    public ServiceClassPeriodInfo getServiceClassPeriodInfo(int num, String serviceClassId)
    {
        return WorkloadManager.period(num, serviceClassId);
    }

    public EnclaveList getEnclaveList()
    {
        return WorkloadManager.enclaves();
    }
}
