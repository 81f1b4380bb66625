package com.welnomex.octigate.avm;

import com.welnomex.command.cai;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Availability monitoring: the live JVMs and their data, as their data collectors report it
 * through the kernel, and for the server groups of a user the status of each server and the
 * requests and response times of the last hour (MEMORY_DATA, 12 buckets of 5 minutes).
 * The int parameter its callers pass to the group methods is the user id.
 */
public class AVMBean extends StatelessSessionBean
{
    /** Key of the kernel's settings of a probe controller: "false" while its data collector is disabled. */
    public static final String ENABLED = "ENABLED";

    /**
     * Twelve buckets of five minutes make the hour that the history covers.
     */
    private static final int BUCKETS = 12;
    private static final long BUCKET_MILLIS = 5 * 60 * 1000L;

    /** The data of a live JVM; null when no data collector answers under the id. */
    public AVMData getAVMDataByProbeComponentID(String pcid)
    {
        try
        {
            // Any failure of the kernel or the lookup gives null, the same as no collector.
            return data(lookup().lookup(new ServiceAttribute("PPEPROBE", pcid)));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public AVMDataList getAllAliveProbe()
    {
        AVMDataList list = new AVMDataList();
        try
        {
            ServiceProxyList proxies = lookup().getAllProxies("PPEPROBE");
            // The list is read with next(), so the loop only counts size() calls and does not
            // index. Collectors that do not answer are left out.
            for (int i = proxies.size(); i > 0; i--)
            {
                AVMData data = data(proxies.next());
                if (data != null)
                    list.add(data);
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return list;
    }

    /** The full probe ids of the live JVMs of configured servers whose data collector is disabled. */
    public ArrayList getAllDisabledProbeID()
    {
        ArrayList ids = new ArrayList();
        try
        {
            ArrayList clones = ((ServerManagerHome) EJBFinder.getInstance().findEJBHome("ServerManagerHome",
                ServerManagerHome.class)).create().findServerCloneListAll();
            for (int i = 0; i < clones.size(); i++)
            {
                ServerClone clone = (ServerClone) clones.get(i);
                // Only JVMs that are up and whose controller's settings say disabled are listed.
                if (clone.isAvailable() && disabled(clone.getFullControllerId()))
                    ids.add(clone.getFullProbeId());
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return ids;
    }

    /** The availability of the servers of the groups of a user. */
    public AVMServerGroupList getAVMSummary(int userID)
    {
        return getAVMAvailabilityData(userID);
    }

    public AVMServerGroupList getAVMAvailabilityData(int userID)
    {
        return summary(userID, false);
    }

    /** As getAVMAvailabilityData, with the history of the last hour and its totals. */
    public AVMServerGroupList getAVMHistoricSummary(int userID)
    {
        return summary(userID, true);
    }

    /** Sets the data and the status of each server of the group. */
    public AdhocServerGroup populateAVMData(AdhocServerGroup asg)
    {
        // Both lookups are by full probe id. The disabled list holds only available clones.
        Hashtable alive = alive();
        ArrayList disabled = getAllDisabledProbeID();
        for (asg.first(); asg.hasNext();)
        {
            AdhocServer server = asg.next();
            AVMData data = (AVMData) alive.get(server.getProbeComponentID());
            server.setAVMData(data);
            // A JVM with no data is unavailable even when its id is in the disabled list.
            server.setStatus(status(data, disabled.contains(server.getProbeComponentID())));
            server.setAvailable(data != null);
            server.setDisabled(server.getStatus() == AdhocServer.STATUS_DISABLED);
        }
        // Rewinds the group so the caller reads it from the first server.
        asg.first();
        return asg;
    }

    //--------------------------------------------------------------------------------------------

    /**
     * The groups of the user that hold servers, each with the status of every JVM of its servers;
     * with history, also the requests and response times of the last hour, totals computed.
     */
    private AVMServerGroupList summary(int userID, boolean history)
    {
        AVMServerGroupList list = new AVMServerGroupList();
        try
        {
            Hashtable alive = alive();
            // The end is cut down to a five-minute boundary, so the current partial bucket is left
            // out. For example, 10:37:42.5 becomes 10:35:00.000 and the start becomes 09:35.
            Calendar end = Calendar.getInstance();
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
            end.set(Calendar.MINUTE, end.get(Calendar.MINUTE) / 5 * 5);
            long start = end.getTimeInMillis() - BUCKETS * BUCKET_MILLIS;
            // MEMORY_DATA is queried only when history is wanted.
            Hashtable lastHour = history ? memory(start, end.getTimeInMillis(), BUCKET_MILLIS) : null;
            ServerGroupList groups = ((ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome(
                "ServerGroupManagerHome", ServerGroupManagerHome.class)).create().findServerGroupListByUserID(userID);
            while (groups.hasNext())
            {
                ServerGroup group = groups.next();
                // Groups with no linked servers are not listed at all.
                if (group.getLinkedServers().isEmpty())
                    continue;
                AVMServerGroup avmGroup = new AVMServerGroup(group.getID(), group.getName());
                avmGroup.setThreshold1(group.getThreshold1());
                avmGroup.setThreshold2(group.getThreshold2());
                for (Iterator i = group.getLinkedServerClones().iterator(); i.hasNext();)
                    avmGroup.add(server((ServerClone) i.next(), alive));
                avmGroup.setAllAvail(avmGroup.getNumAvail() == avmGroup.size());
                avmGroup.setAllUnavail(avmGroup.getNumUnAvail() == avmGroup.size());
                // The list's flags are ANDed over every group, so a single mixed group clears
                // them.
                list.setAllAvail(list.getAllAvail() && avmGroup.getAllAvail());
                list.setAllUnavail(list.getAllUnavail() && avmGroup.getAllUnavail());
                if (history)
                    history(avmGroup, group, lastHour, start);
                list.add(avmGroup);
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return list;
    }

    private AVMServer server(ServerClone clone, Hashtable alive) throws Exception
    {
        AVMServer server = new AVMServer();
        AVMData data = (AVMData) alive.get(clone.getFullProbeId());
        // A server id that is not a number throws here, which ends the whole summary through the
        // catch below.
        server.setServerID(Integer.parseInt(clone.getServerId()));
        server.setProbeComponentID(clone.getFullProbeId());
        server.setControllerComponentID(clone.getFullControllerId());
        server.setAdminServerName(clone.getAdminServer());
        server.setAppServerName(clone.getAppServer());
        server.setPlatform(clone.getPlatform());
        server.setIPAddr(clone.getIpAddress());
        server.setIsPortal(clone.getIsPortal());
        server.setAVMData(data);
        // The kernel is asked about disabling only for live JVMs, since a dead one is unavailable
        // anyway.
        server.setStatus(status(data, data != null && disabled(clone.getFullControllerId())));
        server.setAvailable(data != null);
        server.setDisabled(server.getStatus() == AVMServer.STATUS_DISABLED);
        return server;
    }

    /** Sets the history of the group from the rows of its servers, its baseline, and its totals. */
    private void history(AVMServerGroup avmGroup, ServerGroup group, Hashtable lastHour, long start) throws Exception
    {
        double[][] sums = sum(lastHour, group, BUCKETS);
        double baseline = group.getBaselineResponseTime();
        // Date baselines replace the group's fixed response time with the weighted mean response
        // of a past span.
        if (group.getBaselineType() == SystemProperties.BASELINE_TYPE_ROLLING_DATE
            || group.getBaselineType() == SystemProperties.BASELINE_TYPE_FIXED_DATE)
        {
            long from = group.getBaselineStartDate(), to = group.getBaselineEndDate();
            if (group.getBaselineType() == SystemProperties.BASELINE_TYPE_ROLLING_DATE)
            {
                // A rolling baseline is the given number of days that ends where the hour starts.
                // For example, 7 days means from = start - 604,800,000 ms.
                to = start;
                from = to - group.getBaselineDuration() * 24 * 60 * 60 * 1000L;
            }
            // The whole span is one bucket. The width is at least 1 ms, so an empty span does not
            // divide by zero in memory().
            double[][] base = sum(memory(from, to, Math.max(1, to - from)), group, 1);
            // With no requests in the span, the baseline is 0.
            baseline = base[0][0] == 0 ? 0 : base[1][0] / base[0][0];
        }
        long[] requests = new long[BUCKETS], throughput = new long[BUCKETS];
        double[] response = new double[BUCKETS], baseResponse = new double[BUCKETS];
        for (int b = 0; b < BUCKETS; b++)
        {
            requests[b] = (long) sums[0][b];
            // This is requests per minute, truncated: 60000 / 300000 makes it requests / 5, so 12
            // requests give 2.
            throughput[b] = requests[b] * 60000 / BUCKET_MILLIS;
            // This is the request-weighted mean: the sum of requests times response, divided by
            // the requests, or 0 when a bucket has none.
            response[b] = sums[0][b] == 0 ? 0 : sums[1][b] / sums[0][b];
            baseResponse[b] = baseline;
        }
        avmGroup.setIncRequestHistory(requests);
        avmGroup.setThroughputHistory(throughput);
        avmGroup.setAvgResponseTime(response);
        avmGroup.setBaseResponseTime(baseResponse);
        // the comparator reads the totals the getters compute
        avmGroup.getTotalRequests();
        avmGroup.getAvgThroughput();
        avmGroup.getAvgResponse();
    }

    /** The requests, and the requests times their response time, of the servers of a group by bucket. */
    private static double[][] sum(Hashtable byProbe, ServerGroup group, int buckets)
    {
        // Row 0 holds requests and row 1 holds requests times response time, by bucket.
        double[][] sums = new double[2][buckets];
        for (Iterator i = group.getLinkedServers().iterator(); i.hasNext();)
        {
            // Servers with no rows in the span add nothing.
            double[][] ofServer = (double[][]) byProbe.get(((Server) i.next()).getProbeId());
            for (int b = 0; ofServer != null && b < buckets; b++)
            {
                sums[0][b] += ofServer[0][b];
                sums[1][b] += ofServer[1][b];
            }
        }
        return sums;
    }

    /**
     * The MEMORY_DATA rows of a time span, summed by generic probe id and by bucket:
     * generic probe id -> { requests[], (requests * average response time)[] }.
     */
    private Hashtable memory(long from, long to, long bucketMillis) throws Exception
    {
        Hashtable byProbe = new Hashtable();
        // This is a ceiling division, so a partial last span still gets a bucket. An hour of
        // 3,600,000 ms at 300,000 ms gives 12.
        int buckets = (int) ((to - from + bucketMillis - 1) / bucketMillis);
        DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare("select PROBEID, m.CURRENT_TIME, REQ_COUNT, "
            + "AVG_RES_TIME from MEMORY_DATA m where m.CURRENT_TIME >= ? and m.CURRENT_TIME < ?",
            new Object[] { new Timestamp(from), new Timestamp(to) });
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                // The JVMs of one generic probe id add up in one entry.
                String probe = ServiceAttribute.getGenericID(rs.getString(1));
                double[][] sums = (double[][]) byProbe.get(probe);
                if (sums == null)
                    byProbe.put(probe, sums = new double[2][buckets]);
                // The query's half-open time bounds keep b between 0 and buckets - 1.
                int b = (int) ((rs.getTimestamp(2).getTime() - from) / bucketMillis);
                sums[0][b] += rs.getLong(3);
                // Weighting by the count lets averages from many rows be combined into a true
                // mean.
                sums[1][b] += rs.getLong(3) * rs.getDouble(4);
            }
        }
        finally
        {
            // Closing the statement also closes the connection DbAccess opened for it. That
            // happens even when the query fails.
            pstmt.close();
        }
        return byProbe;
    }

    /** The data of the live JVMs, by full probe id. */
    private Hashtable alive()
    {
        Hashtable alive = new Hashtable();
        AVMDataList list = getAllAliveProbe();
        for (list.first(); list.hasNext();)
        {
            AVMData data = list.next();
            // A later JVM reported under the same id replaces an earlier one.
            alive.put(data.getProbeComponentID(), data);
        }
        return alive;
    }

    private static int status(AVMData data, boolean disabled)
    {
        if (data == null)
            return AVMServer.STATUS_UNAVAILABLE;
        return disabled ? AVMServer.STATUS_DISABLED : AVMServer.STATUS_AVAILABLE;
    }

    /** Whether the kernel holds the data collector of a probe controller as disabled. */
    private static boolean disabled(String fullControllerId) throws Exception
    {
        Properties settings = lookup().getPropertiesByControllerID(fullControllerId);
        // Missing settings or a missing key count as enabled. Only the exact "false" disables.
        return settings != null && "false".equals(settings.getProperty(ENABLED));
    }

    /** The data its collector reports for a JVM; null for no service, or one that does not answer. */
    private static AVMData data(ServiceProxy proxy)
    {
        try
        {
            // Only RemoteException is turned into null; other failures propagate.
            return proxy == null ? null : ((cai) proxy.getService()).getAVMData();
        }
        catch (java.rmi.RemoteException e)
        {
            return null;
        }
    }

    private static LookupAgent lookup() throws Exception
    {
        return LookupAgentFactory.getInstance().getLookupAgent();
    }
}
