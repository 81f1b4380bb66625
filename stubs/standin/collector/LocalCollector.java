// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time;
// it keeps the traps that the VE arms in it.
package standin.collector;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.TrapDefinition;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import standin.kernel.Kernel;

public class LocalCollector implements cai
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

    /** Registers the collector of this JVM with the kernel. */
    public static void register(Kernel kernel)
    {
        LocalCollector collector = new LocalCollector();
        kernel.register(Kernel.PROBE, componentId(), collector);
        kernel.register(Kernel.CONTROLLER, componentId(), collector);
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
        data.setProbeComponentID(componentId());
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

    public void issueTraceRequest()
    {
        log.info("trace request for " + componentId() + " at " + new java.util.Date());
    }

    public void activateTrap(TrapDefinition trap, ActivationRecord activation)
    {
        traps.put(activation.getActivationID(), trap);
        log.info("trap " + trap.getTrapName() + " armed in " + componentId() + " as " + activation.getActivationID()
            + ", " + traps.size() + " armed");
    }

    public void deactivateTrap(String activationId)
    {
        TrapDefinition trap = (TrapDefinition) traps.remove(activationId);
        log.info("trap " + (trap == null ? "?" : trap.getTrapName()) + " disarmed in " + componentId() + ", "
            + traps.size() + " armed");
    }

    public ArrayList getRootBinaries(int depth) throws java.rmi.RemoteException
    {
        try
        {
            return InstalledFiles.roots("standin.collector.folders", depth);
        }
        catch (Exception e)
        {
            throw new java.rmi.RemoteException("cannot list the installed files", e);
        }
    }

    /** The publish server of this JVM (LocalPublishServer). */
    public String getPSComponentId()
    {
        return LocalPublishServer.componentId();
    }
}
