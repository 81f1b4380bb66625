// Stand-in for the data collector of a monitored application server (a part of the product that
// runs inside the monitored JVM, not in this program): the collector of the JVM this program runs
// in. It registers its services with the kernel stand-in and answers from this JVM at call time;
// it keeps the traps that the VE arms in it.
package standin.collector;

import com.welnomex.command.cai;
import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.TrapDefinition;

import java.util.Collections;
import java.util.HashMap;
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
}
