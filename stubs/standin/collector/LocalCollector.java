// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time.
package standin.collector;

import com.welnomex.command.cai;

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

    /** The system property that names the folders of the installed binaries (InstalledFiles). */
    private final String foldersSetting;

    private LocalCollector(String foldersSetting)
    {
        this.foldersSetting = foldersSetting;
    }

    /**
     * Registers the collector of this JVM with the kernel; and a second one, over the folders of
     * standin.collector2.folders, when the system property standin.collector2.id names its generic id.
     */
    public static void register(Kernel kernel)
    {
        LocalCollector collector = new LocalCollector("standin.collector.folders");
        kernel.register(Kernel.PROBE, componentId(), collector);
        kernel.register(Kernel.CONTROLLER, componentId(), collector);
        String second = System.getProperty("standin.collector2.id");
        if (second != null)
        {
            collector = new LocalCollector("standin.collector2.folders");
            kernel.register(Kernel.PROBE, second + "." + ProcessHandle.current().pid(), collector);
            kernel.register(Kernel.CONTROLLER, second + "." + ProcessHandle.current().pid(), collector);
        }
    }

    public void issueTraceRequest()
    {
        log.info("trace request for " + componentId() + " at " + new java.util.Date());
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
}
