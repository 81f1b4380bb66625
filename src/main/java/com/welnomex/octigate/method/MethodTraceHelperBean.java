package com.welnomex.octigate.method;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The stored method traces (written by the archive agent): the methods (METHOD) and the requests
 * (REQUEST) of a request id, their names in TEXTSTRING. Each event of a trace takes an entry and
 * an exit sequence number (EXIT_SEQ 0: not exited), times in microseconds and CPU times in
 * nanoseconds (given here in ms). An event nests in another when its entry falls between the
 * other's entry and exit; its depth is the number of events it nests in. Event type 0
 * (MethodTraceBean.REQUEST_TYPE_METHOD) is a method, any other the request type of a request.
 */
public class MethodTraceHelperBean extends StatelessSessionBean
{
    private static final String EVENTS = "select m.ENTRY_SEQ, m.EXIT_SEQ, 0, coalesce(c.TEXTSTRING, ''), "
        + "coalesce(n.TEXTSTRING, ''), '', m.RESPONSE_TIME, m.CPU_TIME, m.ENTRY_CLOCK, m.EXIT_CLOCK, m.ENTRY_CPU, "
        + "m.EXIT_CPU from METHOD m left join TEXTSTRING c on c.ID = m.CLASSNAME_ID left join TEXTSTRING n on "
        + "n.ID = m.METHODNAME_ID where m.REQUEST_ID = ? union all select r.ENTRY_SEQ, r.EXIT_SEQ, r.REQUEST_TYPE, "
        + "coalesce(a.TEXTSTRING, ''), coalesce(n.TEXTSTRING, ''), coalesce(u.TEXTSTRING, ''), r.RESPONSE_TIME, "
        + "r.CPU_TIME, r.ENTRY_CLOCK, r.EXIT_CLOCK, r.ENTRY_CPU, r.EXIT_CPU from REQUEST r left join TEXTSTRING a "
        + "on a.ID = r.APPNAME_ID left join TEXTSTRING n on n.ID = r.REQUESTNAME_ID left join TEXTSTRING u on "
        + "u.ID = r.URL_ID where r.REQUEST_ID = ? order by 1";

    /** An event of a trace: texts class, method, "" of a method; application, request name, URL of a request. */
    public static class Event
    {
        int entry, exit, type, depth;
        String text1, text2, text3;
        long resp, entryClock, exitClock;
        double cpu, entryCpu, exitCpu;

        public Event(ResultSet rs) throws SQLException
        {
            entry = rs.getInt(1);
            exit = rs.getInt(2);
            type = rs.getInt(3);
            text1 = rs.getString(4);
            text2 = rs.getString(5);
            text3 = rs.getString(6);
            resp = rs.getLong(7) / 1000;
            cpu = rs.getLong(8) / 1e6;
            entryClock = rs.getLong(9) / 1000;
            exitClock = rs.getLong(10) / 1000;
            entryCpu = rs.getLong(11) / 1e6;
            exitCpu = rs.getLong(12) / 1e6;
        }

        int end()
        {
            return exit == 0 ? Integer.MAX_VALUE : exit;
        }

        /** Whether the sequence number falls within this event. */
        boolean holds(int seq)
        {
            return seq > entry && seq < end();
        }

        /** class.method of a method, the request name of a request. */
        String name()
        {
            return type == MethodTraceBean.REQUEST_TYPE_METHOD ? text1 + "." + text2 : text2;
        }
    }

    /** The events of a request by entry, each with its depth. */
    private ArrayList events(int requestId)
    {
        ArrayList events = null;
        try
        {
            events = new BeanSql(getDbAccess()).list(Event.class, EVENTS,
                new Object[] { new Integer(requestId), new Integer(requestId) });
        }
        catch (SQLException e)
        {
            throwException(e);
        }
        ArrayList open = new ArrayList();
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            while (!open.isEmpty() && !((Event) open.get(open.size() - 1)).holds(e.entry))
                open.remove(open.size() - 1);
            e.depth = open.size();
            open.add(e);
        }
        return events;
    }

    /** The event that enters at a sequence number; null when none does. */
    private static Event at(ArrayList events, int entrySeq)
    {
        for (int i = 0; i < events.size(); i++)
            if (((Event) events.get(i)).entry == entrySeq)
                return (Event) events.get(i);
        return null;
    }

    /**
     * By event type (NestingSummaryBean, without names): the events of the request that enter
     * between the sequence numbers, how many, their average response and CPU times.
     */
    public ArrayList getNestingSummary(int recordSource, int requestId, int entrySeq, int exitSeq)
    {
        TreeMap byType = new TreeMap();
        ArrayList events = events(requestId);
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            if (e.entry <= entrySeq || e.entry >= exitSeq)
                continue;
            NestingSummaryBean sum = (NestingSummaryBean) byType.get(new Integer(e.type));
            if (sum == null)
            {
                byType.put(new Integer(e.type), sum = new NestingSummaryBean());
                sum.setEventType(e.type);
            }
            sum.setCount(sum.getCount() + 1);
            sum.setAvgResponse(sum.getAvgResponse() + e.resp);
            sum.setAvgCpu(sum.getAvgCpu() + e.cpu);
        }
        for (Iterator i = byType.values().iterator(); i.hasNext();)
        {
            NestingSummaryBean sum = (NestingSummaryBean) i.next();
            sum.setAvgResponse(sum.getAvgResponse() / sum.getCount());
            sum.setAvgCpu(sum.getAvgCpu() / sum.getCount());
        }
        return new ArrayList(byType.values());
    }

    /** The events of the request that enter between the sequence numbers, slowest first (SlowComponentBean). */
    public ArrayList getSlowestComponents(int recordSource, int requestId, int entrySeq, int exitSeq)
    {
        return slowest(events(requestId), entrySeq, exitSeq, -1, false, Integer.MAX_VALUE);
    }

    /** The limit slowest events deeper than startDepth within the event that enters at startSequence. */
    public ArrayList getSlowestResponseTime(int requestID, int startDepth, int startSequence, int limit)
    {
        return slowestWithin(requestID, startDepth, startSequence, limit, false);
    }

    /** The limit events that used the most CPU deeper than startDepth within the event that enters at startSequence. */
    public ArrayList getSlowestCpu(int requestID, int startDepth, int startSequence, int limit)
    {
        return slowestWithin(requestID, startDepth, startSequence, limit, true);
    }

    private ArrayList slowestWithin(int requestID, int startDepth, int startSequence, int limit, boolean byCpu)
    {
        ArrayList events = events(requestID);
        Event start = at(events, startSequence);
        return start == null ? new ArrayList() : slowest(events, start.entry, start.end(), startDepth, byCpu, limit);
    }

    /** The first limit events deeper than depth that enter between the sequence numbers, by response or CPU time. */
    private static ArrayList slowest(ArrayList events, int entrySeq, int exitSeq, int depth, final boolean byCpu,
        int limit)
    {
        ArrayList within = new ArrayList();
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            if (e.entry > entrySeq && e.entry < exitSeq && e.depth > depth)
                within.add(e);
        }
        Collections.sort(within, new Comparator() {
            public int compare(Object a, Object b)
            {
                return byCpu ? Double.compare(((Event) b).cpu, ((Event) a).cpu)
                    : Long.compare(((Event) b).resp, ((Event) a).resp);
            }
        });
        ArrayList slowest = new ArrayList();
        for (int i = 0; i < within.size() && i < limit; i++)
        {
            Event e = (Event) within.get(i);
            SlowComponentBean bean = new SlowComponentBean();
            bean.setDepth(e.depth);
            bean.setType(e.type);
            bean.setTextString(e.name());
            bean.setTime(byCpu ? Math.round(e.cpu) : e.resp);
            bean.setText1(e.text1);
            bean.setText2(e.text2);
            bean.setText3(e.text3);
            bean.setEntrySeq(e.entry);
            bean.setExitSeq(e.exit);
            slowest.add(bean);
        }
        return slowest;
    }

    /** The entry and exit records (MethodTraceBean) of the events of the request no deeper than depth, by sequence. */
    public ArrayList getMethodTrace(int requestID, int depth)
    {
        return trace(requestID, depth, 0, false);
    }

    /** The entry and exit records of the request from a sequence number on, marked failed or not. */
    public ArrayList getMethodTrace(int requestID, int startSeq, boolean isFailed)
    {
        return trace(requestID, Integer.MAX_VALUE, startSeq, isFailed);
    }

    /** Records with the elapsed clock and CPU of the request (ms), and their deltas to the record before. */
    private ArrayList trace(int requestId, int depth, int startSeq, boolean failed)
    {
        ArrayList events = events(requestId), records = new ArrayList();
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            if (e.depth <= depth && e.entry >= startSeq)
                records.add(record(e, MethodTraceBean.METHOD_ENTRY_TYPE, e.entry, e.entryClock, e.entryCpu));
            if (e.depth <= depth && e.exit >= startSeq && e.exit > 0)
                records.add(record(e, MethodTraceBean.METHOD_EXIT_TYPE, e.exit, e.exitClock, e.exitCpu));
        }
        Collections.sort(records);
        for (int i = 0; i < records.size(); i++)
        {
            MethodTraceBean mtb = (MethodTraceBean) records.get(i), before = i == 0 ? mtb : (MethodTraceBean) records.get(i - 1);
            mtb.setDeltaClock(mtb.getElapsedClock() - before.getElapsedClock());
            mtb.setDeltaCpu(mtb.getElapsedCpu() - before.getElapsedCpu());
            mtb.setRequestId(requestId);
            mtb.setSamFailed(failed);
        }
        return records;
    }

    private static MethodTraceBean record(Event e, int methodTypeId, int seq, long clock, double cpu)
    {
        MethodTraceBean mtb = new MethodTraceBean();
        mtb.setSeq(new Integer(seq));
        mtb.setDepth(e.depth);
        mtb.setMethodTypeId(methodTypeId);
        mtb.setEventTypeId(e.type);
        mtb.setMethodName(e.name());
        mtb.setText1(e.text1);
        mtb.setText2(e.text2);
        mtb.setText3(e.text3);
        mtb.setElapsedClock(clock);
        mtb.setElapsedCpu(cpu);
        return mtb;
    }

    /**
     * The first range events (DrilldownEntryBean) at depth + 1 within the event that enters at
     * startSeq, in order; style is the caller's way to show them.
     */
    public ArrayList getMethodTraceForDepth(int requestID, int depth, int startSeq, int range, int style)
    {
        ArrayList events = events(requestID), children = new ArrayList();
        Event start = at(events, startSeq);
        for (int i = 0; start != null && i < events.size() && children.size() < range; i++)
        {
            Event e = (Event) events.get(i);
            if (!start.holds(e.entry) || e.depth != depth + 1)
                continue;
            DrilldownEntryBean bean = new DrilldownEntryBean();
            bean.setOrder(children.size() + 1);
            bean.setDepth(e.depth);
            bean.setEntrySeq(e.entry);
            bean.setExitSeq(e.exit);
            bean.setEventType(e.type);
            bean.setEventString(e.name());
            bean.setDisplayName(e.name());
            bean.setResTime(e.resp);
            bean.setCpuTime(e.cpu);
            bean.setText1(e.text1);
            bean.setText2(e.text2);
            bean.setText3(e.text3);
            children.add(bean);
        }
        return children;
    }

    /**
     * The events (BreadCrumbBean, by depth) from startSeq on, at depths startDepth to currentDepth,
     * that the event entering at currentSeq nests in, and that event.
     */
    public ArrayList getBreadCrumbTrail(int requestID, int startSeq, int startDepth, int currentSeq, int currentDepth)
    {
        ArrayList events = events(requestID), trail = new ArrayList();
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            if (e.entry < startSeq || e.depth < startDepth || e.depth > currentDepth
                || !(e.entry == currentSeq || e.holds(currentSeq)))
                continue;
            BreadCrumbBean bean = new BreadCrumbBean();
            bean.setEntrySeq(e.entry);
            bean.setExitSeq(e.exit);
            bean.setDepth(e.depth);
            bean.setType(e.type);
            bean.setText1(e.text1);
            bean.setText2(e.text2);
            bean.setText3(e.text3);
            trail.add(bean);
        }
        Collections.sort(trail);
        return trail;
    }

    /** Whether the request has events and each has exited. */
    public boolean isTraceComplete(int requestID)
    {
        ArrayList events = events(requestID);
        for (int i = 0; i < events.size(); i++)
            if (((Event) events.get(i)).exit == 0)
                return false;
        return !events.isEmpty();
    }

    /** The number of events of a type of the request. */
    public int getTraceSize(int requestID, int eventTypeId)
    {
        ArrayList events = events(requestID);
        int size = 0;
        for (int i = 0; i < events.size(); i++)
            if (((Event) events.get(i)).type == eventTypeId)
                size++;
        return size;
    }

    /** The server that ran the request, "admin.app"; null when it is not known. */
    public String getServerName(int requestID)
    {
        String[] server = server(requestID);
        return server == null ? null : server[0] + "." + server[1];
    }

    public boolean isCics(int requestID)
    {
        return "CICS".equals(getTracePlatform(requestID));
    }

    public boolean isIMS(int requestID)
    {
        return "IMS".equals(getTracePlatform(requestID));
    }

    /** The application platform (SERVERS.APPS_PLATFORM) of the server that ran the request; null when it is not known. */
    public String getTracePlatform(int requestID)
    {
        String[] server = server(requestID);
        return server == null ? null : server[2];
    }

    /** ADMIN_SERVER, APP_SERVER, APPS_PLATFORM of the server of the data collector (PROBES) that wrote the request. */
    private String[] server(int requestID)
    {
        try
        {
            DbPreparedStatement pstmt = new BeanSql(getDbAccess()).prepare("select s.ADMIN_SERVER, s.APP_SERVER, "
                + "s.APPS_PLATFORM from REQUEST r, PROBES p, SERVERS s where r.REQUEST_ID = ? and r.PROBEID = p.ID "
                + "and p.PROBEID = s.PROBEID", new Object[] { new Integer(requestID) });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                return rs.next() ? new String[] { rs.getString(1), rs.getString(2), rs.getString(3) } : null;
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (SQLException e)
        {
            throwException(e);
            return null;
        }
    }
}
