// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time.
package standin.collector;

import com.welnomex.command.cai;
import com.welnomex.probe.ProbeControllerIntf;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import java.util.logging.Logger;

import standin.kernel.Kernel;

public class LocalCollector implements cai, ProbeControllerIntf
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
        info.setProperty("PROBEID", componentId());
        info.setProperty("ADMIN_SERVER", host.getHostName());
        info.setProperty("APP_SERVER", genericId());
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
}
