// Stand-in for the z/OS workload manager (WLM) as the data collector of a z/OS server reports it
// (part of LocalCollector), for the JVM this program runs in. Its service classes are the kinds of
// work that Activity counts: SERVLET (the server's own work, its HTTP requests), EJB and JNDI, in
// one workload named after the collector, each as soon as work of its kind has ended. A class has
// one period, whose goal is that 90 % of its work ends within the time of the system property
// standin.wlm.goal (ms, default 1000); its work is the last 1000 executions of its kind, with their
// response-time distribution in WLM's buckets (percent of the goal). The enclaves are the live
// threads of this JVM: the thread id in 16 hex digits as the token, active when runnable, the thread's CPU time.
package standin.collector;

import com.welnomex.model.wlm.Enclave;
import com.welnomex.model.wlm.EnclaveList;
import com.welnomex.model.wlm.ServiceClassInfo;
import com.welnomex.model.wlm.ServiceClassPeriodHeader;
import com.welnomex.model.wlm.ServiceClassPeriodInfo;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

class WorkloadManager
{
    private static final int KEPT = 1000, PERCENTILE = 90;

    /** kind of work -> the times (ms, Double) of its last executions */
    private static final Map times = new TreeMap();

    /** Records the end of an execution of a kind of work that took ns nanoseconds. */
    static synchronized void ended(String kind, long ns)
    {
        LinkedList list = (LinkedList) times.get(kind);
        if (list == null)
            times.put(kind, list = new LinkedList());
        list.add(new Double(ns / 1e6));
        if (list.size() > KEPT)
            list.removeFirst();
    }

    /** The service class of a name (null: SERVLET) in the workload of a collector; null when there is none. */
    static synchronized ServiceClassInfo serviceClass(String collector, String name)
    {
        ServiceClassPeriodInfo period = period(1, name);
        if (period == null)
            return null;
        ArrayList periods = new ArrayList(), classes = new ArrayList(times.keySet());
        periods.add(period.getServiceClassPeriodHeader());
        for (int i = 0; i < classes.size(); i++)
            classes.set(i, ((String) classes.get(i)).toUpperCase());
        return new ServiceClassInfo(period.getServiceClassPeriodHeader().getServiceClass(), collector.toUpperCase(),
            (String[]) classes.toArray(new String[classes.size()]), periods);
    }

    /** Period num of the service class of a name (null: SERVLET), measured now; null when there is none. */
    static synchronized ServiceClassPeriodInfo period(int num, String name)
    {
        String kind = name == null ? Activity.SERVLET : name.toLowerCase();
        LinkedList list = (LinkedList) times.get(kind);
        if (num != 1 || list == null)
            return null;
        long goal = Long.getLong("standin.wlm.goal", 1000).longValue();
        int[] limits = ServiceClassPeriodInfo.BUCKET_LIMITS;
        long[] buckets = new long[limits.length + 1];
        double[] sorted = new double[list.size()];
        double total = 0;
        for (int i = 0; i < sorted.length; i++)
        {
            sorted[i] = ((Double) list.get(i)).doubleValue();
            total += sorted[i];
            int b = 0;
            while (b < limits.length && sorted[i] * 100 > goal * limits[b])
                b++;
            buckets[b]++;
        }
        Arrays.sort(sorted);
        return new ServiceClassPeriodInfo(new ServiceClassPeriodHeader(kind.toUpperCase(), num, goal, PERCENTILE,
            sorted.length, total / sorted.length, sorted[(sorted.length * PERCENTILE + 99) / 100 - 1]), buckets);
    }

    /** The live threads of this JVM as enclaves. */
    static EnclaveList enclaves()
    {
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        ThreadInfo[] infos = threads.getThreadInfo(threads.getAllThreadIds());
        ArrayList enclaves = new ArrayList();
        for (int i = 0; i < infos.length; i++)
            if (infos[i] != null)
                enclaves.add(new Enclave(String.format("%016X", new Object[] { new Long(infos[i].getThreadId()) }),
                    infos[i].getThreadState() == Thread.State.RUNNABLE,
                    Math.max(0, threads.getThreadCpuTime(infos[i].getThreadId())) / 1e9));
        return new EnclaveList(System.currentTimeMillis(), enclaves);
    }
}
