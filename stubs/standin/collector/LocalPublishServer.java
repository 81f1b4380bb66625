// Stand-in for the publish server of the product (a server of its own, not part of this program)
// that serves the data collector of this JVM (LocalCollector), registered with the kernel as
// PPEPUBLISH. It answers from this JVM at call time: the connection pool of the VE's data source
// (the connections open to its database under its account, against the database's limit) and the
// thread pools of this JVM (its threads named "<pool>-<n>", the threads at work the runnable ones,
// the maximum the most threads the pool had when asked).
package standin.collector;

import com.sun.management.OperatingSystemMXBean;
import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.ExecutionCount;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.model.PmiActivityRecord;
import com.welnomex.model.ResourceStat;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.publish.psi;
import com.welnomex.ws40.monitoring.JTARuntime;
import com.welnomex.ws50.monitoring.ExecuteQueue;

import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LocalPublishServer implements psi
{
    /** The one connection pool: the data source of the VE. */
    public static final String DATA_SOURCE = "jdbc/WelnomexDataSource";

    /** thread pool -> the most threads it had */
    private final Map mostThreads = new HashMap();

    /** The component id of this publish server: "publish.<pid>". */
    public static String componentId()
    {
        return "publish." + ProcessHandle.current().pid();
    }

    public ArrayList getPMIDataForServerOverview(String componentId) throws RemoteException
    {
        ArrayList data = new ArrayList();
        data.add(Collections.singleton(pool(DATA_SOURCE)));
        data.add(threadPools());
        return data;
    }

    /** As a WBI server, which names its database connection pool "dbconnection". */
    public ArrayList getWBIDataForServerOverview(String componentId) throws RemoteException
    {
        ArrayList data = new ArrayList();
        data.add(new PerfSummary(new ConnectionPoolInfo[] { pool("dbconnection") }));
        return data;
    }

    public Object[] getDataSource(String componentId) throws RemoteException
    {
        return new Object[] { DATA_SOURCE, String.valueOf(pool(DATA_SOURCE).getMaxCapacity()) };
    }

    /** This JVM is no WebLogic server. */
    public Object getServerRuntime(String componentId)
    {
        return null;
    }

    /** The JNDI lookups of the EJB homes, as Activity counts them. */
    public ArrayList getJNDIResourceStats(String componentId)
    {
        ArrayList stats = new ArrayList();
        ExecutionCount[] lookups = Activity.counts(Activity.JNDI);
        for (int i = 0; i < lookups.length; i++)
            stats.add(new ResourceStat((int) lookups[i].getTotalExecutionCount(), lookups[i].getAverageResponseTime()));
        return stats;
    }

    private static ConnectionPoolInfo pool(String name) throws RemoteException
    {
        long[] db = database();
        return new ConnectionPoolInfo(name, (int) db[0], (int) db[1]);
    }

    /** Of the VE's database: the connections of its account, the most there may be, the transactions committed and rolled back. */
    private static long[] database() throws RemoteException
    {
        try
        {
            DbPreparedStatement pstmt = new DbAccessContainer().prepareStatement("select (select count(*) "
                + "from pg_stat_activity where datname = current_database() and usename = current_user), "
                + "current_setting('max_connections')::int, xact_commit, xact_rollback from pg_stat_database "
                + "where datname = current_database()");
            try
            {
                ResultSet rs = pstmt.executeQuery();
                rs.next();
                return new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4) };
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (Exception e)
        {
            throw new RemoteException("cannot count the connections of " + DATA_SOURCE, e);
        }
    }

    private synchronized Set threadPools()
    {
        Map pools = new TreeMap(); // pool -> { threads, runnable threads }
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();)
        {
            Thread thread = (Thread) i.next();
            String pool = thread.getName().replaceFirst("-\\d+$", "");
            if (pool.equals(thread.getName()))
                continue;
            int[] count = (int[]) pools.get(pool);
            if (count == null)
                pools.put(pool, count = new int[2]);
            count[0]++;
            if (thread.getState() == Thread.State.RUNNABLE)
                count[1]++;
        }
        Set queues = new LinkedHashSet();
        for (Iterator i = pools.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry pool = (Map.Entry) i.next();
            int[] count = (int[]) pool.getValue();
            Integer most = (Integer) mostThreads.get(pool.getKey());
            if (most == null || most.intValue() < count[0])
                mostThreads.put(pool.getKey(), most = new Integer(count[0]));
            queues.add(new ExecuteQueue((String) pool.getKey(), count[0], most.intValue(), count[1]));
        }
        return queues;
    }

    // method traces, SAD
    /** The in-flight requests of this JVM, as its collector records them (InflightRequests). */
    public ArrayList getRequestRecordList(String componentId)
    {
        return InflightRequests.records();
    }

    // server resource analysis: the PMI data of this JVM now (the CPU use of the JVM and of
    // the host, the heap, the transactions committed and rolled back in the VE's database, the pools
    // above, the executions of the servlets and EJBs that Activity counts), after the history: a
    // record of those executions each time the PMI data were asked for, the last 30
    private final LinkedList history = new LinkedList();

    public ArrayList getPmiData(String componentId) throws RemoteException
    {
        ExecutionCount[] ejbs = Activity.counts(Activity.EJB), servlets = Activity.counts(Activity.SERVLET);
        long[] db = database();
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        PerfSnapshot now = new PerfSnapshot(100 * Math.max(0, os.getProcessCpuLoad()), 100 * Math.max(0, os.getCpuLoad()),
            Runtime.getRuntime().totalMemory(), Runtime.getRuntime().freeMemory(), new JTARuntime(db[2], db[3]),
            new ConnectionPoolInfo[] { new ConnectionPoolInfo(DATA_SOURCE, (int) db[0], (int) db[1]) }, threadPools(), ejbs, servlets);
        synchronized (history)
        {
            history.add(new PmiActivityRecord(total(ejbs), total(servlets)));
            if (history.size() > 30)
                history.removeFirst();
            ArrayList data = new ArrayList(history);
            data.add(now);
            return data;
        }
    }

    private static long total(ExecutionCount[] counts)
    {
        long total = 0;
        for (int i = 0; i < counts.length; i++)
            total += counts[i].getTotalExecutionCount();
        return total;
    }
}
