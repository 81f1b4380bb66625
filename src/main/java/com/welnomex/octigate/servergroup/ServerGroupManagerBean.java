/*
 * Keeps server groups in GROUPS, their servers in MAP_GR_SE and their granted accounts in
 * MAP_US_GR, and adds group 0 as a group built on the fly. Every read of table groups goes through
 * groups(), which runs one GROUPS query and then, per group, loads its configured servers, the
 * live clones of those servers from the ServerManager bean and, when asked, its accounts. Writes
 * keep one order: checkName rejects a name another group uses, the GROUPS row is written with
 * groupValues in GROUP_COLUMNS order, and writeMembers then replaces the group's map rows.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.common.SqlSessionBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.ibm.tivoli.itcam.toolkit.gve.resource.CyOneResources;
import com.ibm.tivoli.octigate.common.PropertiesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBException;

/**
 * Server groups (GROUPS), their servers (MAP_GR_SE) and the accounts granted them (MAP_US_GR).
 * Group 0 is no group of the table: it holds the configured servers that are in no group. It is
 * part of the group list of an administrator when there are such servers.
 */
public class ServerGroupManagerBean extends SqlSessionBean
{
    /**
     * The order here must match the first fourteen values of groupValues. Adding a column means
     * changing groupValues and the placeholder count in createGroup, and keeping the ", "
     * separators that modifyGroup rewrites.
     */
    private static final String GROUP_COLUMNS = "GROUPNAME, DESCRIPTION, THRESHOLD1, THRESHOLD2, "
        + "BASELINE_DURATION, BASELINE_START, BASELINE_END, BASELINE_RT, BASELINE_TYPE, SCHEDULE, "
        + "L1_SAMPLING_RATE, L2_SAMPLING_RATE, L3_SAMPLING_RATE, PORTAL_PROPERTIES";

    /**
     * Holds no order by, so it can be wrapped in a count subquery and also get " order by
     * SERVERID" appended in noGroup.
     */
    private static final String UNGROUPED_SERVERS =
        "select * from SERVERS where ISCONFIGURED = 1 and SERVERID not in (select SERVERID from MAP_GR_SE)";

    /** The message key of the name of group 0. */
    public static final String NO_GROUP_KEY = "com.welnomex.octigate.servergroup.ServerGroupManagerBean.NO_GROUP";

    /** Every group, with its accounts and servers. */
    public ServerGroupList findServerGroupList()
    {
        // Accounts are loaded here, and groups() loads servers and clones for every group.
        return groups("select * from GROUPS order by GROUPNAME", new Object[0], true);
    }

    /** The configured servers of the groups granted to a user. */
    public ArrayList findServerListByUserId(int userID)
    {
        // Joining the two maps with "in" lists a server once, even when several of the user's
        // groups hold it.
        return servers("select * from SERVERS where ISCONFIGURED = 1 and SERVERID in (select s.SERVERID "
            + "from MAP_GR_SE s, MAP_US_GR u where s.GROUPID = u.GROUPID and u.USERID = ?) order by SERVERID",
            new Object[] { new Integer(userID) });
    }

    public ServerGroupList findServerGroupListByUserID(int userID)
    {
        return findServerGroupListByUserID(userID, true, true);
    }

    /** The groups of a user that hold a portal server, with only their portal servers. */
    public ServerGroupList findPortalServerGroupListByUserID(int userID)
    {
        // Loads every granted group with all its servers, then keeps only the servers whose
        // getIsPortal() is 1. Group 0 is included for an administrator and is filtered the same
        // way.
        ServerGroupList all = findServerGroupListByUserID(userID, true, true);
        ServerGroupList portal = new ServerGroupList();
        while (all.hasNext())
        {
            ServerGroup group = all.next();
            ArrayList servers = new ArrayList();
            for (int i = 0; i < group.getLinkedServers().size(); i++)
                if (((Server) group.getLinkedServers().get(i)).getIsPortal() == 1)
                    servers.add(group.getLinkedServers().get(i));
            // A group with no portal server is dropped. A kept group gets its clones recomputed,
            // so clones of non-portal servers are not returned.
            if (!servers.isEmpty())
            {
                group.setLinkedServers(servers);
                group.setLinkedServerClones(clones(servers));
                portal.add(group);
            }
        }
        return portal;
    }

    public ServerGroupList findServerGroupListByUserIDLite(int userID)
    {
        return findServerGroupListByUserID(userID, false, false);
    }

    /** The groups granted to a user, by name; an administrator's list starts with group 0. */
    public ServerGroupList findServerGroupListByUserID(int userID, boolean loadAccounts, boolean loadServers)
    {
        ServerGroupList list = new ServerGroupList();
        // Group 0 needs both a USERS row with this id and the administrator role, and at least one
        // configured server in no group. With a null locale, noGroup names it from the "en"
        // resources.
        if (count("select count(*) from USERS where USERID = ? and ROLEID = ?",
            new Object[] { new Integer(userID), new Integer(Role.ROLE_ADMINISTRATOR) }) > 0
            && count("select count(*) from (" + UNGROUPED_SERVERS + ") s", new Object[0]) > 0)
            list.add(noGroup(null));
        // The granted groups follow group 0, ordered by GROUPNAME.
        ServerGroupList granted = groups("select g.* from GROUPS g, MAP_US_GR m where m.GROUPID = g.GROUPID "
            + "and m.USERID = ? order by g.GROUPNAME", new Object[] { new Integer(userID) }, loadAccounts);
        while (granted.hasNext())
            list.add(granted.next());
        return list;
    }

    /** A list of the group, or an empty list when there is no such group. */
    public ServerGroupList findServerGroupByGroupID(int groupID, boolean loadAccounts, boolean loadServers,
        String locale)
    {
        // Group 0 has no GROUPS row, so it is always built by noGroup, whatever the load flags.
        // The locale only picks its name.
        if (groupID == 0)
        {
            ServerGroupList list = new ServerGroupList();
            list.add(noGroup(locale));
            return list;
        }
        return groups("select * from GROUPS where GROUPID = ?", new Object[] { new Integer(groupID) }, loadAccounts);
    }

    public ServerGroupList findServerGroupByGroupID(int groupID, String locale)
    {
        return findServerGroupByGroupID(groupID, true, true, locale);
    }

    public void createGroup(ServerGroup group) throws DuplicateNameException
    {
        // Id 0 excludes no group of the table, so any existing group with this name makes it fail.
        checkName(group.getName(), 0);
        try
        {
            // The id is set before groupValues, because the id is its last value and fills GROUPID
            // in the insert.
            group.setID(new SequenceGen(getDbAccess(), "GROUPS").getNextKey());
        }
        catch (SQLException e)
        {
            throwException(e);
        }
        Object[] values = groupValues(group);
        // Fifteen placeholders: the fourteen GROUP_COLUMNS and then GROUPID, in the order
        // groupValues returns them.
        update("insert into GROUPS (" + GROUP_COLUMNS + ", GROUPID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            values);
        // Runs after the GROUPS row exists, under the new id.
        writeMembers(group);
    }

    public void modifyGroup(ServerGroup group) throws DuplicateNameException
    {
        // Excluding the group's own id lets a group keep its current name.
        checkName(group.getName(), group.getID());
        // Turns "GROUPNAME, DESCRIPTION, …" into "GROUPNAME = ?, DESCRIPTION = ?, …" and ends with
        // " = ?". The fifteenth value, the id, fills the where clause.
        update("update GROUPS set " + GROUP_COLUMNS.replaceAll(",", " = ?,") + " = ? where GROUPID = ?",
            groupValues(group));
        writeMembers(group);
    }

    /** Changes the monitoring schedule and the sampling rates of a group. */
    public void modifyGroupMOD(ServerGroup group) throws DuplicateNameException
    {
        // Touches only the schedule and the three sampling rates. Name, thresholds, baseline,
        // portal properties and members stay as they are.
        update("update GROUPS set SCHEDULE = ?, L1_SAMPLING_RATE = ?, L2_SAMPLING_RATE = ?, L3_SAMPLING_RATE = ? "
            + "where GROUPID = ?", new Object[] { group.getSchedule(), new Integer(group.getL1SamplingRate()),
            new Integer(group.getL2SamplingRate()), new Integer(group.getL3SamplingRate()),
            new Integer(group.getID()) });
    }

    public void deleteGroup(int id)
    {
        // The map rows of the group go first, then its GROUPS row, so no map row keeps the removed
        // id.
        Object[] key = new Object[] { new Integer(id) };
        update("delete from MAP_GR_SE where GROUPID = ?", key);
        update("delete from MAP_US_GR where GROUPID = ?", key);
        update("delete from GROUPS where GROUPID = ?", key);
    }

    /**
     * A new group with the settings, servers and accounts of the group groupID.
     * @param description not used: the copy keeps the description of its group
     */
    public void duplicateGroup(int groupID, String name, String description) throws DuplicateNameException
    {
        // The loaded group still carries the source id. createGroup replaces it with a new
        // sequence key and writes the copied servers and accounts under that key.
        ServerGroupList list = findServerGroupByGroupID(groupID, true, true, description);
        // Size 0 means no GROUPS row has this id.
        if (list.size() == 0)
            throw new EJBException("no group " + groupID);
        ServerGroup copy = list.next();
        copy.setName(name);
        createGroup(copy);
    }

    public ArrayList findAuthorizedAccountsByGroupID(int groupID)
    {
        try
        {
            return sql().list(Account.class, "select u.* from USERS u, MAP_US_GR m where m.USERID = u.USERID "
                + "and m.GROUPID = ? order by u.USERNAME", new Object[] { new Integer(groupID) });
        }
        catch (SQLException e)
        {
            // The null reaches the caller only if throwException returns normally.
            throwException(e);
            return null;
        }
    }

    /** The number of groups of a user that hold a server. */
    public int getNonEmptyGroupCount(int userID)
    {
        int count = 0;
        // Accounts are skipped, but groups() still loads the servers that this count needs. For an
        // administrator, group 0 is counted when it is in the list.
        ServerGroupList groups = findServerGroupListByUserID(userID, false, true);
        while (groups.hasNext())
            if (!groups.next().getLinkedServers().isEmpty())
                count++;
        return count;
    }

    /** Every configured server, with the list of its clones. */
    public Hashtable getServerCloneMap()
    {
        Hashtable map = new Hashtable();
        // subList(i, i + 1) gives clones() a one-server list, so each map value holds only that
        // server's clones. Lookups then match keys by the Server's equals and hashCode.
        ArrayList servers = servers("select * from SERVERS where ISCONFIGURED = 1", new Object[0]);
        for (int i = 0; i < servers.size(); i++)
            map.put(servers.get(i), clones(servers.subList(i, i + 1)));
        return map;
    }

    /** The clones of the servers as the map holds them; a server the map lacks shows as not live. */
    public ArrayList findServerCloneListFromMap(Hashtable cloneMap, ArrayList servers)
    {
        ArrayList clones = new ArrayList();
        for (int i = 0; i < servers.size(); i++)
        {
            // A null here means the map has no entry for this server. The server then gets a
            // single clone marked "--" instead of its live clones.
            ArrayList ofServer = (ArrayList) cloneMap.get(servers.get(i));
            if (ofServer == null)
                clones.add(new ServerClone((Server) servers.get(i), "--"));
            else
                clones.addAll(ofServer);
        }
        return clones;
    }

    //--------------------------------------------------------------------------------------------

    /** The groups of a query, with their servers and clones, and with their accounts when asked. */
    private ServerGroupList groups(String sql, Object[] args, boolean loadAccounts)
    {
        ServerGroupList list = new ServerGroupList();
        try
        {
            // Binds args to the placeholders in order.
            DbPreparedStatement pstmt = sql().prepare(sql, args);
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                    list.add(group(rs));
            }
            finally
            {
                // Closing in finally releases the statement even when reading a row fails.
                pstmt.close();
            }
        }
        catch (SQLException e)
        {
            throwException(e);
        }
        // A second pass, run after the statement is closed. Each group costs one server query, one
        // clone lookup per server and, with loadAccounts, one account query.
        for (list.first(); list.hasNext();)
        {
            ServerGroup group = list.next();
            // Callers get an empty list, not null, when accounts are not loaded.
            group.setAuthorizedAccounts(loadAccounts ? findAuthorizedAccountsByGroupID(group.getID()) : new ArrayList());
            group.setLinkedServers(servers("select s.* from SERVERS s, MAP_GR_SE m where m.SERVERID = s.SERVERID "
                + "and s.ISCONFIGURED = 1 and m.GROUPID = ? order by s.SERVERID", new Object[] { new Integer(group.getID()) }));
            group.setLinkedServerClones(clones(group.getLinkedServers()));
        }
        // Rewinds the list so callers iterate from the first group again.
        list.first();
        return list;
    }

    private static ServerGroup group(ResultSet rs) throws SQLException
    {
        ServerGroup group = new ServerGroup();
        group.setID(rs.getInt("GROUPID"));
        group.setName(rs.getString("GROUPNAME"));
        group.setDescription(rs.getString("DESCRIPTION"));
        group.setThreshold1(rs.getInt("THRESHOLD1"));
        group.setThreshold2(rs.getInt("THRESHOLD2"));
        group.setBaselineDuration(rs.getInt("BASELINE_DURATION"));
        group.setBaselineStartDate(rs.getLong("BASELINE_START"));
        group.setBaselineEndDate(rs.getLong("BASELINE_END"));
        group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
        group.setBaselineType(rs.getInt("BASELINE_TYPE"));
        group.setSchedule(rs.getString("SCHEDULE"));
        group.setL1SamplingRate(rs.getInt("L1_SAMPLING_RATE"));
        group.setL2SamplingRate(rs.getInt("L2_SAMPLING_RATE"));
        group.setL3SamplingRate(rs.getInt("L3_SAMPLING_RATE"));
        // Parses the XML that groupValues writes with storeToXML.
        group.setPortalProperties(PropertiesUtil.convertXMLtoProps(rs.getString("PORTAL_PROPERTIES")));
        return group;
    }

    /** Group 0: the configured servers that are in no group. */
    private ServerGroup noGroup(String locale)
    {
        ServerGroup group = new ServerGroup();
        group.setID(0);
        // Falls back to "en" when no locale is given.
        group.setName(new CyOneResources(locale == null ? "en" : locale).getString(NO_GROUP_KEY));
        group.setDescription("");
        group.setAuthorizedAccounts(new ArrayList());
        // Group 0 lists only configured servers absent from every MAP_GR_SE row, and no accounts.
        group.setLinkedServers(servers(UNGROUPED_SERVERS + " order by SERVERID", new Object[0]));
        group.setLinkedServerClones(clones(group.getLinkedServers()));
        return group;
    }

    /** The values of GROUP_COLUMNS, then the group id. */
    private static Object[] groupValues(ServerGroup group)
    {
        // Portal properties are stored as XML text. An IOException from storeToXML is rethrown as
        // an EJBException.
        ByteArrayOutputStream portal = new ByteArrayOutputStream();
        try
        {
            group.getPortalProperties().storeToXML(portal, null);
        }
        catch (IOException e)
        {
            throw new EJBException(e);
        }
        // A null description or schedule is stored as "". The id comes last, serving as GROUPID in
        // the insert and as the where value in the update.
        return new Object[] { group.getName(), group.getDescription() == null ? "" : group.getDescription(),
            new Integer(group.getThreshold1()), new Integer(group.getThreshold2()),
            new Integer(group.getBaselineDuration()), new Long(group.getBaselineStartDate()),
            new Long(group.getBaselineEndDate()), new Integer(group.getBaselineResponseTime()),
            new Integer(group.getBaselineType()), group.getSchedule() == null ? "" : group.getSchedule(),
            new Integer(group.getL1SamplingRate()), new Integer(group.getL2SamplingRate()),
            new Integer(group.getL3SamplingRate()), portal.toString(), new Integer(group.getID()) };
    }

    /** Another group of this name makes a DuplicateNameException. */
    private void checkName(String name, int groupID) throws DuplicateNameException
    {
        // "GROUPID <> ?" leaves the group itself out. A count of 1 or more means another group
        // already has the name.
        if (count("select count(*) from GROUPS where GROUPNAME = ? and GROUPID <> ?",
            new Object[] { name, new Integer(groupID) }) > 0)
            throw new DuplicateNameException();
    }

    /** Writes the servers and the accounts of a group. */
    private void writeMembers(ServerGroup group)
    {
        // Replaces all members: old map rows are deleted, then one row is inserted per listed
        // server and account. A null list writes no rows for that map.
        Integer id = new Integer(group.getID());
        update("delete from MAP_GR_SE where GROUPID = ?", new Object[] { id });
        update("delete from MAP_US_GR where GROUPID = ?", new Object[] { id });
        for (int i = 0; group.getLinkedServers() != null && i < group.getLinkedServers().size(); i++)
            update("insert into MAP_GR_SE (GROUPID, SERVERID) values (?, ?)",
                new Object[] { id, new Integer(((Server) group.getLinkedServers().get(i)).getServerId()) });
        for (int i = 0; group.getAuthorizedAccounts() != null && i < group.getAuthorizedAccounts().size(); i++)
            update("insert into MAP_US_GR (USERID, GROUPID) values (?, ?)",
                new Object[] { new Integer(((Account) group.getAuthorizedAccounts().get(i)).getUserId()), id });
    }

    private ArrayList servers(String sql, Object[] args)
    {
        try
        {
            // Maps each row of SERVERS columns to a Server.
            return sql().list(Server.class, sql, args);
        }
        catch (SQLException e)
        {
            throwException(e);
            return null;
        }
    }

    /** The live clones of the servers, as the server manager finds them. */
    private ArrayList clones(java.util.List servers)
    {
        ArrayList clones = new ArrayList();
        try
        {
            // Looks up the ServerManager home and creates a bean on every call. Any failure there
            // or in the clone lookups goes to throwException. Clones are appended in server order.
            ServerManager serverManager = ((ServerManagerHome) EJBFinder.getInstance()
                .findEJBHome("ServerManagerHome", ServerManagerHome.class)).create();
            for (int i = 0; i < servers.size(); i++)
                clones.addAll(serverManager.findServerCloneListByServer((Server) servers.get(i)));
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return clones;
    }

}
