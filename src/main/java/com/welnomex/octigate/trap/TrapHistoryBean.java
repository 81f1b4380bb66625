/*
 * Reads and deletes fired-trap records. Each public filter has a count method and a page method
 * that share one filter fragment and argument array. historyCount and list prepend "… from
 * TRAPHISTORY h where" to the fragment, so fragments must use the alias h and take their arguments
 * in placeholder order. Paging and sorting are added to the SQL text in list(). Thread dumps,
 * uncaught traces and stack frames are read per history id.
 */
package com.welnomex.octigate.trap;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.SqlSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * The traps that fired (TRAPHISTORY, with the stack frames of TRAPHISTORYSTACK), as the data
 * collectors record them. A list takes the rows startIndex (from 0) to endIndex (excluded) in the
 * order of the column sortBy (0 time, 1 trap, 2 severity, 3 server, 4 action type, 5 action name),
 * ascending when ascending is 1, else descending.
 */
public class TrapHistoryBean extends SqlSessionBean
{
    /**
     * Indexed by sortBy. list() falls back to index 0, ACTIONTIME, for any value out of range.
     */
    private static final String[] SORT_COLUMNS =
        { "ACTIONTIME", "TRAPNAME", "SEVERITY", "DISPLAYSERVERNAME", "ACTIONTYPE", "ACTIONNAME" };

    /**
     * Always true, so the "where" prefix stays valid when there is no filter.
     */
    private static final String ALL = "1 = 1";
    private static final String BY_TRAP = "h.TRAPDEFID = ?";
    private static final String BY_SERVER = "h.SERVERID = ?";
    /**
     * Takes the server id, then startDate (included) and endDate (excluded).
     */
    private static final String BY_SERVER_TIME = BY_SERVER + " and h.ACTIONTIME >= ? and h.ACTIONTIME < ?";
    /** Takes the group id twice; group 0 holds the servers in no group. */
    private static final String BY_GROUP = "h.SERVERID in (select SERVERID from SERVERS where ? = 0 and SERVERID not in "
        + "(select SERVERID from MAP_GR_SE) union select SERVERID from MAP_GR_SE where GROUPID = ?)";

    public int getUnfilterTrapHistoryCount() throws SQLException
    {
        return historyCount(ALL, new Object[0]);
    }

    public ArrayList getUnfilterTrapHistory(int startIndex, int endIndex, int sortBy, int ascending) throws SQLException
    {
        return list(ALL, new Object[0], startIndex, endIndex, sortBy, ascending);
    }

    public int getFilteredByTrapIdCount(int trapDefId) throws SQLException
    {
        return historyCount(BY_TRAP, ints(trapDefId));
    }

    public ArrayList getFilteredByTrapId(int trapDefId, int startIndex, int endIndex, int sortBy, int ascending)
        throws SQLException
    {
        return list(BY_TRAP, ints(trapDefId), startIndex, endIndex, sortBy, ascending);
    }

    public int getFilteredByServerIdCount(int serverid) throws SQLException
    {
        return historyCount(BY_SERVER, ints(serverid));
    }

    public ArrayList getFilteredByServerId(int serverId, int startIndex, int endIndex, int sortBy, int ascending)
        throws SQLException
    {
        return list(BY_SERVER, ints(serverId), startIndex, endIndex, sortBy, ascending);
    }

    /** The fired traps of a server from startDate to endDate (excluded). */
    public int getFilteredByServerIdCount(int serverid, Date startDate, Date endDate) throws SQLException
    {
        return historyCount(BY_SERVER_TIME, period(serverid, startDate, endDate));
    }

    public ArrayList getFilteredByServerId(int serverId, int startIndex, int endIndex, int sortBy, int ascending,
        Date startDate, Date endDate) throws SQLException
    {
        return list(BY_SERVER_TIME, period(serverId, startDate, endDate), startIndex, endIndex, sortBy, ascending);
    }

    public int getFilteredByServerIdTrapIdCount(int trapDefId, int serverId) throws SQLException
    {
        return historyCount(BY_TRAP + " and " + BY_SERVER, ints(trapDefId, serverId));
    }

    public ArrayList getFilteredByServerIdTrapId(int trapDefId, int serverId, int startIndex, int endIndex, int sortBy,
        int ascending) throws SQLException
    {
        return list(BY_TRAP + " and " + BY_SERVER, ints(trapDefId, serverId), startIndex, endIndex, sortBy, ascending);
    }

    public int getFilteredByGroupIdCount(int groupId) throws SQLException
    {
        // The group id is passed twice. The first fills "? = 0" and the second fills GROUPID. With
        // 0, the first branch yields the servers in no group. With 5, the first branch is empty
        // and the second yields group 5's servers.
        return historyCount(BY_GROUP, ints(groupId, groupId));
    }

    public ArrayList getFilteredByGroupId(int groupId, int startIndex, int endIndex, int sortBy, int ascending)
        throws SQLException
    {
        return list(BY_GROUP, ints(groupId, groupId), startIndex, endIndex, sortBy, ascending);
    }

    public int getFilteredByGroupIdTrapIdCount(int trapDefId, int groupId) throws SQLException
    {
        // The trap id comes first because BY_TRAP precedes BY_GROUP in the fragment.
        return historyCount(BY_TRAP + " and " + BY_GROUP, new Object[] { new Integer(trapDefId), new Integer(groupId),
            new Integer(groupId) });
    }

    /** @param serverId the group id */
    public ArrayList getFilteredByGroupIdTrapId(int trapDefId, int serverId, int startIndex, int endIndex, int sortBy,
        int ascending) throws SQLException
    {
        return list(BY_TRAP + " and " + BY_GROUP, new Object[] { new Integer(trapDefId), new Integer(serverId),
            new Integer(serverId) }, startIndex, endIndex, sortBy, ascending);
    }

    /** Deletes fired traps by id (elements of any type that prints as the id). */
    public boolean deleteTrapHistory(ArrayList trapHistoryIds) throws SQLException
    {
        for (int i = 0; i < trapHistoryIds.size(); i++)
        {
            // Any element printing as a number works: Integer 42 and "42" both give 42. Anything
            // else throws NumberFormatException at that element.
            Object[] key = ints(Integer.parseInt(String.valueOf(trapHistoryIds.get(i))));
            // The frames of a record are deleted before the record, so no frame keeps a removed
            // id.
            sql().update("delete from TRAPHISTORYSTACK where TRAPHISTORYID = ?", key);
            sql().update("delete from TRAPHISTORY where TRAPHISTORYID = ?", key);
        }
        // Always true; failures surface as exceptions instead.
        return true;
    }

    /** A fired trap, or null. */
    public TrapHistoryData getTrapHistory(int traphistoryid) throws SQLException
    {
        // Reuses the page query with offset 0 and limit 1, sorted by time ascending.
        ArrayList list = list("h.TRAPHISTORYID = ?", ints(traphistoryid), 0, 1, 0, 1);
        return list.isEmpty() ? null : (TrapHistoryData) list.get(0);
    }

    public String getTrapHistoryThreadDump(int traphistoryid) throws SQLException
    {
        return text("THREADDUMP", traphistoryid);
    }

    /** The stack frames of a fired trap, from the top. */
    public ArrayList getTrapHistoryStackTrace(int traphistoryid) throws SQLException
    {
        // SEQ orders the frames; the method comment says they run from the top.
        return strings("select FRAME from TRAPHISTORYSTACK where TRAPHISTORYID = ? order by SEQ", ints(traphistoryid));
    }

    public String getUncaughtTrapHistoryStackTrace(int traphistoryid) throws SQLException
    {
        return text("UNCAUGHTSTACKTRACE", traphistoryid);
    }

    /** The traps that fired: TrapHistoryData holding the trap id and name, by name. */
    public ArrayList getTrapNames() throws SQLException
    {
        ArrayList names = new ArrayList();
        // Distinct pairs, so a trap id stored under two names appears twice. TrapHistoryData only
        // carries the pair here.
        DbPreparedStatement pstmt = sql().prepare("select distinct TRAPDEFID, TRAPNAME from TRAPHISTORY order by TRAPNAME",
            new Object[0]);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                TrapHistoryData name = new TrapHistoryData();
                name.setTrapId(rs.getString("TRAPDEFID"));
                name.setTrapName(rs.getString("TRAPNAME"));
                names.add(name);
            }
        }
        finally
        {
            pstmt.close();
        }
        return names;
    }

    //--------------------------------------------------------------------------------------------

    private int historyCount(String filter, Object[] args) throws SQLException
    {
        return sql().count("select count(*) from TRAPHISTORY h where " + filter, args);
    }

    private ArrayList list(String filter, Object[] args, int startIndex, int endIndex, int sortBy, int ascending)
        throws SQLException
    {
        ArrayList list = new ArrayList();
        // startIndex 20, endIndex 30, sortBy 2, ascending 0 gives "order by h.SEVERITY desc,
        // h.TRAPHISTORYID offset 20 limit 10". The id tie-break keeps rows with equal sort values
        // in a fixed order across pages. A negative start becomes offset 0, and endIndex below
        // startIndex gives limit 0.
        DbPreparedStatement pstmt = sql().prepare("select h.* from TRAPHISTORY h where " + filter + " order by h."
            + SORT_COLUMNS[sortBy >= 0 && sortBy < SORT_COLUMNS.length ? sortBy : 0] + (ascending == 1 ? " asc" : " desc")
            + ", h.TRAPHISTORYID offset " + Math.max(startIndex, 0) + " limit " + Math.max(endIndex - startIndex, 0), args);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                TrapHistoryData data = new TrapHistoryData();
                data.setId(rs.getInt("TRAPHISTORYID"));
                data.setActionTime(rs.getTimestamp("ACTIONTIME"));
                data.setTrapId(rs.getString("TRAPDEFID"));
                data.setTrapName(rs.getString("TRAPNAME"));
                data.setServerId(rs.getInt("SERVERID"));
                data.setServerName(rs.getString("SERVERNAME"));
                data.setAppServerName(rs.getString("APPSERVERNAME"));
                data.setDisplayingServerName(rs.getString("DISPLAYSERVERNAME"));
                data.setProbeInstId(rs.getString("PROBEINSTID"));
                data.setSeverity(rs.getInt("SEVERITY"));
                data.setAction(rs.getInt("ACTIONTYPE"));
                data.setActionName(rs.getString("ACTIONNAME"));
                data.setCpuTime(rs.getLong("CPUTIME"));
                data.setResTime(rs.getLong("RESTIME"));
                data.setMethodCount(rs.getInt("METHODCOUNT"));
                data.setSuppressed(rs.getString("SUPPRESSED"));
                data.setOffendingValue(rs.getString("OFFENDINGVALUE"));
                data.setOffendingContent(rs.getString("OFFENDINGCONTENT"));
                data.setNumHits(rs.getInt("NUMHITS"));
                list.add(data);
            }
        }
        finally
        {
            pstmt.close();
        }
        return list;
    }

    /** A text column of a fired trap; "" when it has none. */
    private String text(String column, int traphistoryid) throws SQLException
    {
        // The column name is placed into the SQL text. Only fixed column names are passed in this
        // class.
        ArrayList texts = strings("select " + column + " from TRAPHISTORY where TRAPHISTORYID = ?", ints(traphistoryid));
        // A missing record and a SQL NULL both give "".
        return texts.isEmpty() || texts.get(0) == null ? "" : (String) texts.get(0);
    }

    private ArrayList strings(String sql, Object[] args) throws SQLException
    {
        ArrayList strings = new ArrayList();
        DbPreparedStatement pstmt = sql().prepare(sql, args);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
                strings.add(rs.getString(1));
        }
        finally
        {
            pstmt.close();
        }
        return strings;
    }

    private static Object[] period(int serverId, Date startDate, Date endDate)
    {
        // Both dates must be non-null, because getTime() is called on each.
        return new Object[] { new Integer(serverId), new Timestamp(startDate.getTime()), new Timestamp(endDate.getTime()) };
    }

    private static Object[] ints(int a)
    {
        return new Object[] { new Integer(a) };
    }

    private static Object[] ints(int a, int b)
    {
        return new Object[] { new Integer(a), new Integer(b) };
    }

}
