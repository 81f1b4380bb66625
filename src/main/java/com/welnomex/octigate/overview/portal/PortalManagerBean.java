package com.welnomex.octigate.overview.portal;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.servergroup.ServerGroup;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data of the portal servers (PORTAL_DATA, a row a minute for each metric of a portal server,
 * the pages and portlets by name): the average response times and the requests of the last 60 and
 * 5 minutes, and the trend of a metric over the last hour against the baseline of a server group.
 */
public class PortalManagerBean extends StatelessSessionBean
{
    private static final long MINUTE = 60 * 1000L;

    /** The average response time of the last hour of each metric of the server. */
    public PortalData getPortalStatsData(int serverId)
    {
        Hashtable stats = new Hashtable();
        for (Iterator i = summary("METRIC", null, serverId).iterator(); i.hasNext();)
        {
            ArrayList row = (ArrayList) i.next();
            stats.put(row.get(0), row.get(1));
        }
        PortalData data = new PortalData();
        data.setPortalStatsData(stats);
        return data;
    }

    /** The pages of the server, slowest first and busiest first. */
    public PortalData getPortalPagesData(int serverId)
    {
        PortalData data = new PortalData();
        data.setPortalRTData(ranked("PORTAL_PAGES", serverId, 1));
        data.setPortalTPData(ranked("PORTAL_PAGES", serverId, 2));
        return data;
    }

    /** The portlets of the server, slowest first and busiest first. */
    public PortalData getPortletsData(int serverId)
    {
        PortalData data = new PortalData();
        data.setPortletRTData(ranked("PORTLETS", serverId, 1));
        data.setPortletTPData(ranked("PORTLETS", serverId, 2));
        return data;
    }

    public PortalSummaryData getPortalSummaryData(int serverId)
    {
        return summaryData("PORTAL_PAGES", serverId);
    }

    public PortalSummaryData getPortletSummaryData(int serverId)
    {
        return summaryData("PORTLETS", serverId);
    }

    /**
     * The average response time of the metric data.getPortalName() of the server data.getServerId()
     * in each 5 minutes of the last hour, and the baseline and the thresholds of the group.
     */
    public PortalDataBean getPortalTrendData(ServerGroup group, PortalDataBean data)
    {
        long end = System.currentTimeMillis(), start = end - 60 * MINUTE;
        long[] history = averages(data.getServerId(), data.getPortalName(), start, end, 12);
        long baseline = group.getBaselineResponseTime();
        if (group.getBaselineType() == SystemProperties.BASELINE_TYPE_ROLLING_DATE)
            baseline = averages(data.getServerId(), data.getPortalName(),
                start - group.getBaselineDuration() * 24 * 60 * MINUTE, start, 1)[0];
        else if (group.getBaselineType() == SystemProperties.BASELINE_TYPE_FIXED_DATE)
            baseline = averages(data.getServerId(), data.getPortalName(), group.getBaselineStartDate(),
                group.getBaselineEndDate(), 1)[0];
        long[] baselines = new long[history.length];
        for (int b = 0; b < baselines.length; b++)
            baselines[b] = baseline;
        data.setResponseTimeHistory(history);
        data.setBaselineHistory(baselines);
        data.setThreshold1(group.getThreshold1());
        data.setThreshold2(group.getThreshold2());
        return data;
    }

    /** The first threshold (%) of the first group that holds a portal server at the host; null for none. */
    public String getPortalThreshold1(String portalHost)
    {
        return first("select g.THRESHOLD1" + PORTAL_GROUPS, portalHost);
    }

    public String getPortalThreshold2(String portalHost)
    {
        return first("select g.THRESHOLD2" + PORTAL_GROUPS, portalHost);
    }

    /** The last page loading time (ms) of a portal server at the host; null for none. */
    public String getPortalResponseTime(String portalHost)
    {
        return first("select p.AVG_RES_TIME from PORTAL_DATA p, SERVERS s where p.SERVERID = s.SERVERID "
            + "and s.IP_ADDRESS = ? and p.METRIC = 'PAGE_LOADING' order by p.CURRENT_TIME desc", portalHost);
    }

    private static final String PORTAL_GROUPS = " from GROUPS g, MAP_GR_SE m, SERVERS s where g.GROUPID = m.GROUPID "
        + "and m.SERVERID = s.SERVERID and s.ISPORTAL = 1 and s.IP_ADDRESS = ? order by g.GROUPID";

    //--------------------------------------------------------------------------------------------

    private PortalSummaryData summaryData(String metric, int serverId)
    {
        PortalSummaryData data = new PortalSummaryData();
        data.setDataObjList(summary("NAME", metric, serverId));
        data.setSortby(0);
        data.setSortOrder("asc");
        return data;
    }

    /** The pages or portlets of the server by a column of the summary (1 response time, 2 requests), highest first. */
    private PortalData[] ranked(String metric, int serverId, final int column)
    {
        ArrayList rows = summary("NAME", metric, serverId);
        Collections.sort(rows, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                long v1 = Long.parseLong((String) ((ArrayList) o1).get(column));
                long v2 = Long.parseLong((String) ((ArrayList) o2).get(column));
                return v1 < v2 ? 1 : v1 > v2 ? -1 : 0;
            }
        });
        PortalData[] ranked = new PortalData[rows.size()];
        for (int i = 0; i < ranked.length; i++)
        {
            ArrayList row = (ArrayList) rows.get(i);
            ranked[i] = new PortalData();
            ranked[i].setName((String) row.get(0));
            ranked[i].setAvgRT60((String) row.get(1));
            ranked[i].setCount60((String) row.get(2));
            ranked[i].setAvgRT5((String) row.get(3));
            ranked[i].setCount5((String) row.get(4));
        }
        return ranked;
    }

    /**
     * The rows of the last hour of a server (of a metric, unless null) summed by a column: lists of
     * the column's value and, as digits, the average response time and the requests of the last
     * 60 minutes and of the last 5 (the columns of PortalSummaryPage), in the column's order.
     */
    private ArrayList summary(String byColumn, String metric, int serverId)
    {
        long now = System.currentTimeMillis();
        Map sums = new TreeMap(); // value -> { time x requests, requests } of 60 and of 5 minutes
        try
        {
            DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare("select " + byColumn
                + ", p.CURRENT_TIME, AVG_RES_TIME, REQ_COUNT from PORTAL_DATA p where SERVERID = ? and "
                + "p.CURRENT_TIME >= ?" + (metric == null ? "" : " and METRIC = ?"), metric == null
                ? new Object[] { new Integer(serverId), new Timestamp(now - 60 * MINUTE) }
                : new Object[] { new Integer(serverId), new Timestamp(now - 60 * MINUTE), metric });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                {
                    long[] sum = (long[]) sums.get(rs.getString(1));
                    if (sum == null)
                        sums.put(rs.getString(1), sum = new long[4]);
                    long requests = rs.getLong(4), time = requests * rs.getLong(3);
                    sum[0] += time;
                    sum[1] += requests;
                    if (rs.getTimestamp(2).getTime() >= now - 5 * MINUTE)
                    {
                        sum[2] += time;
                        sum[3] += requests;
                    }
                }
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        ArrayList rows = new ArrayList();
        for (Iterator i = sums.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            long[] sum = (long[]) entry.getValue();
            ArrayList row = new ArrayList();
            row.add(entry.getKey());
            for (int j = 0; j < 4; j += 2)
            {
                row.add(String.valueOf(sum[j + 1] == 0 ? 0 : sum[j] / sum[j + 1]));
                row.add(String.valueOf(sum[j + 1]));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The average response time (ms) of a metric of a server in each of the equal parts of a time span. */
    private long[] averages(int serverId, String metric, long from, long to, int parts)
    {
        long[] time = new long[parts], requests = new long[parts];
        try
        {
            DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare("select p.CURRENT_TIME, AVG_RES_TIME, "
                + "REQ_COUNT from PORTAL_DATA p where SERVERID = ? and METRIC = ? and p.CURRENT_TIME >= ? and "
                + "p.CURRENT_TIME < ?", new Object[] { new Integer(serverId), metric, new Timestamp(from),
                new Timestamp(to) });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                {
                    int part = (int) ((rs.getTimestamp(1).getTime() - from) * parts / (to - from));
                    time[part] += rs.getLong(3) * rs.getLong(2);
                    requests[part] += rs.getLong(3);
                }
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        for (int i = 0; i < parts; i++)
            time[i] = requests[i] == 0 ? 0 : time[i] / requests[i];
        return time;
    }

    /** The first column of the first row of a query with one parameter, or null. */
    private String first(String sql, String parameter)
    {
        String value = null;
        try
        {
            DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare(sql, new Object[] { parameter });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                if (rs.next())
                    value = rs.getString(1);
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return value;
    }
}
