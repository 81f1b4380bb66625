/*
 * Keeps trap definitions in TRAPDEF with their alerts in TRAPACTION and their activations in
 * TRAPACTIVATION, and pushes activations to the data collectors of each server. getTrapDefByID
 * builds one definition from three queries, and the list methods fetch ids and then call it once
 * per id, so a list costs several queries per definition. saveTrapDef writes the definition row
 * and replaces its alerts. activateTrap and modifyActivateTrap arm the collectors through arm
 * before they write the activation row. deactivateTrap disarms the collectors first and then sets
 * STOPCOMPLETE, which hides the row from activations(). collectors() maps a server to the lookup
 * proxies whose generic component id equals SERVERS.PROBEID.
 */
package com.welnomex.octigate.trap;

import com.welnomex.command.cai;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.octigate.common.SqlSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Trap definitions (TRAPDEF), their alerts (TRAPACTION) and their activations on servers
 * (TRAPACTIVATION). An activation is armed in the data collectors of its server, which the kernel
 * lists under PPEPROBE; a collector that is not registered gets it when it arms its traps.
 */
public class TrapManagerBean extends SqlSessionBean
{
    /**
     * trapValues must give its values in this order. The insert appends TRAPDEFID as the
     * fourteenth placeholder. The update turns each comma into " = ?," and appends " = ?", so
     * "USERID, TRAPNAME" becomes "USERID = ?, TRAPNAME = ?", and the trailing id fills "where
     * TRAPDEFID = ?".
     */
    private static final String TRAP_COLUMNS = "USERID, TRAPNAME, TRAPDESCRIPTION, TRAPTYPE, TARGETTYPE, OPERATOR, "
        + "CONDITIONVALUE, REQUESTFILTER, METHODFILTER, SQLFILTER, EXCEPTIONFILTER, SUPPRESSIONTIME, SEVERITYLEVEL";

    /** Every trap definition, by name. */
    public ArrayList getAllTrapDefs()
    {
        return trapDefs("select TRAPDEFID from TRAPDEF order by TRAPNAME", new Object[0]);
    }

    /**
     * Only the definitions whose USERID is userId, by name, each loaded in full through
     * getTrapDefByID.
     */
    public ArrayList getAllTrapDefsByUser(int userId)
    {
        return trapDefs("select TRAPDEFID from TRAPDEF where USERID = ? order by TRAPNAME",
            new Object[] { new Integer(userId) });
    }

    /** The trap definitions active on a server. */
    public ArrayList getAllTrapDefsByServer(int serverId)
    {
        // Loads every definition with its running activations and filters in memory, so expired or
        // stopped activations never count.
        ArrayList all = getAllTrapDefs();
        ArrayList active = new ArrayList();
        for (int i = 0; i < all.size(); i++)
        {
            ArrayList records = ((TrapDefinition) all.get(i)).getActivationRecords();
            for (int j = 0; j < records.size(); j++)
                if (((ActivationRecord) records.get(j)).getServerID() == serverId)
                {
                    active.add(all.get(i));
                    // Stops at the first matching activation, so a definition with several
                    // activations on the server is added once.
                    break;
                }
        }
        return active;
    }

    /** The definition with its alerts and its activations that still run; null when there is none. */
    public TrapDefinition getTrapDefByID(int trapDefId)
    {
        // The same one-element key serves the trap query, the alert query and activations().
        Object[] key = new Object[] { new Integer(trapDefId) };
        try
        {
            // The left join keeps a trap whose user row is missing; USERNAME is then null.
            DbPreparedStatement trap = sql().prepare("select t.*, u.USERNAME from TRAPDEF t left join USERS u "
                + "on u.USERID = t.USERID where t.TRAPDEFID = ?", key);
            DbPreparedStatement actions = sql().prepare("select * from TRAPACTION where TRAPDEFID = ? order by ACTIONID",
                key);
            try
            {
                ResultSet trapRs = trap.executeQuery();
                // A missing definition returns null, and the finally block still closes both
                // statements.
                if (!trapRs.next())
                    return null;
                // The alert result set is still open here; the statements are closed only after
                // the constructor returns, so TrapDefinition must read it before then.
                TrapDefinition td = new TrapDefinition(trapRs, actions.executeQuery(), activations(key));
                td.setSeverityLevel(trapRs.getInt("SEVERITYLEVEL"));
                return td;
            }
            finally
            {
                trap.close();
                actions.close();
            }
        }
        catch (SQLException e)
        {
            throwException(e);
            // Reached only if throwException returns normally.
            return null;
        }
    }

    /** Inserts a new definition (id 0) or updates one, with its alerts; returns its id. */
    public int saveTrapDef(TrapDefinition trapDef, int savePersistent)
    {
        // An id of zero or less marks a new definition. The key is assigned before the insert so
        // that trapValues carries it as the last value.
        if (trapDef.getTrapDefID() <= 0)
        {
            trapDef.setTrapDefID(getNextKey("TRAPDEF"));
            update("insert into TRAPDEF (" + TRAP_COLUMNS + ", TRAPDEFID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                trapValues(trapDef));
        }
        else
            update("update TRAPDEF set " + TRAP_COLUMNS.replaceAll(",", " = ?,") + " = ? where TRAPDEFID = ?",
                trapValues(trapDef));
        // Alerts are replaced as a whole: every old row is deleted and the chain is inserted in
        // its order, so an empty chain leaves the definition with no alerts.
        Integer id = new Integer(trapDef.getTrapDefID());
        update("delete from TRAPACTION where TRAPDEFID = ?", new Object[] { id });
        for (int i = 0; i < trapDef.getActionChain().size(); i++)
        {
            AlertDefinition ad = (AlertDefinition) trapDef.getActionChain().get(i);
            update("insert into TRAPACTION (TRAPDEFID, ACTIONID, ACTIONTYPE, ALERTCOUNT, TIMEINTERVAL, TIMEINTERVALUNIT, "
                + "SEVERITY, EMAILRECIPIENTS) values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { id,
                new Integer(ad.getActionID()), new Integer(ad.getActionType()), new Integer(ad.getAlertCount()),
                new Integer(ad.getTimeInterval()), new Integer(ad.getTimeIntervalUnit()), new Integer(ad.getSeverity()),
                ad.getEmailRecipients() });
        }
        return trapDef.getTrapDefID();
    }

    /** Deactivates the definition on every server, then deletes it; its fired traps stay in the history. */
    public void deleteTrapDef(int trapDefId)
    {
        // Only activations that getTrapDefByID still counts as running are disarmed. Rows of
        // stopped or expired ones are removed by the deletes below without reaching any collector.
        TrapDefinition td = getTrapDefByID(trapDefId);
        // When the definition does not exist, td is null, the loop is skipped and the deletes
        // match no rows.
        for (int i = 0; td != null && i < td.getActivationRecords().size(); i++)
            deactivateTrap(((ActivationRecord) td.getActivationRecords().get(i)).getActivationID());
        Object[] key = new Object[] { new Integer(trapDefId) };
        // The child rows in TRAPACTIVATION and TRAPACTION go before the TRAPDEF row.
        update("delete from TRAPACTIVATION where TRAPDEFID = ?", key);
        update("delete from TRAPACTION where TRAPDEFID = ?", key);
        update("delete from TRAPDEF where TRAPDEFID = ?", key);
    }

    /** Activates the definition with each of its activation records, which are new ones. */
    public void activateTrap(TrapDefinition trapDef)
    {
        for (int i = 0; i < trapDef.getActivationRecords().size(); i++)
        {
            ActivationRecord ar = (ActivationRecord) trapDef.getActivationRecords().get(i);
            // The new id and time are set before arm, so the collectors receive the same id that
            // the row stores. Arming runs before the insert.
            ar.setActivationID(String.valueOf(getNextKey("TRAPACTIVATION")));
            ar.setTimeSet(new java.util.Date());
            arm(trapDef, ar);
            // defaultSet is stored as 1 or 0; activations() reads back 1 as true.
            update("insert into TRAPACTIVATION (ACTIVATIONID, TRAPDEFID, SERVERID, GROUPID, USERID, TIMESET, DURATION, "
                + "ITERATIONS, SUPPRESSIONTIME, DEFAULTSET) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { ar.getActivationID(), new Integer(trapDef.getTrapDefID()), new Integer(ar.getServerID()),
                    new Integer(ar.getGroupID()), new Integer(ar.getUserID()), new Timestamp(ar.getTimeSet().getTime()),
                    new Long(ar.getDuration()), new Integer(ar.getIterations()), new Integer(ar.getSuppressionTime()),
                    new Integer(ar.isDefaultSet() ? 1 : 0) });
        }
    }

    /** Stops an activation: its collectors disarm it. */
    public void deactivateTrap(String activationId)
    {
        Object[] key = new Object[] { activationId };
        try
        {
            // The value selected for this activation is passed as a server id to find the
            // collectors to disarm.
            ArrayList collectors = collectors(sql().count("select SERVERID from TRAPACTIVATION where ACTIVATIONID = ?", key));
            for (int i = 0; i < collectors.size(); i++)
                ((cai) collectors.get(i)).deactivateTrap(activationId);
        }
        catch (Exception e)
        {
            throwException(e);
        }
        // Runs after the collector calls. The flag excludes the row from activations() even if its
        // duration has not run out.
        update("update TRAPACTIVATION set STOPCOMPLETE = 1 where ACTIVATIONID = ?", key);
    }

    /** Restarts an activation with its new duration, iterations and suppression time. */
    public void modifyActivateTrap(ActivationRecord trapRecord, TrapDefinition trapDef)
    {
        // A new TIMESET restarts the duration window that activations() checks. Only the duration,
        // iterations, suppression time and time set are rewritten; the server, group and user stay
        // as stored.
        trapRecord.setTimeSet(new java.util.Date());
        arm(trapDef, trapRecord);
        update("update TRAPACTIVATION set DURATION = ?, ITERATIONS = ?, SUPPRESSIONTIME = ?, TIMESET = ? "
            + "where ACTIVATIONID = ?", new Object[] { new Long(trapRecord.getDuration()),
            new Integer(trapRecord.getIterations()), new Integer(trapRecord.getSuppressionTime()),
            new Timestamp(trapRecord.getTimeSet().getTime()), trapRecord.getActivationID() });
    }

    //--------------------------------------------------------------------------------------------

    private ArrayList trapDefs(String sql, Object[] args)
    {
        // Each id is expanded with getTrapDefByID while this result set is still open, so a null
        // can enter the list if a definition vanishes in between.
        ArrayList list = new ArrayList();
        try
        {
            DbPreparedStatement pstmt = sql().prepare(sql, args);
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                    list.add(getTrapDefByID(rs.getInt(1)));
            }
            finally
            {
                pstmt.close();
            }
        }
        catch (SQLException e)
        {
            throwException(e);
        }
        return list;
    }

    /** The activations of a trap that are neither stopped nor past their duration. */
    private ArrayList activations(Object[] key) throws SQLException
    {
        ArrayList list = new ArrayList();
        // The server name is ADMIN_SERVER and APP_SERVER joined by a dot. Stopped rows are skipped
        // in SQL, and expiry is checked below in Java. Rows come oldest first.
        DbPreparedStatement pstmt = sql().prepare("select a.*, u.USERNAME, s.ADMIN_SERVER || '.' || s.APP_SERVER as "
            + "SERVERNAME from TRAPACTIVATION a left join USERS u on u.USERID = a.USERID left join SERVERS s "
            + "on s.SERVERID = a.SERVERID where a.TRAPDEFID = ? and a.STOPCOMPLETE = 0 order by a.TIMESET", key);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                ActivationRecord ar = new ActivationRecord();
                ar.setActivationID(rs.getString("ACTIVATIONID"));
                ar.setServerID(rs.getInt("SERVERID"));
                ar.setGroupID(rs.getInt("GROUPID"));
                ar.setServerName(rs.getString("SERVERNAME"));
                ar.setUserID(rs.getInt("USERID"));
                ar.setUserName(rs.getString("USERNAME"));
                ar.setTimeSet(rs.getTimestamp("TIMESET"));
                ar.setDuration(rs.getLong("DURATION"));
                ar.setIterations(rs.getInt("ITERATIONS"));
                ar.setSuppressionTime(rs.getInt("SUPPRESSIONTIME"));
                ar.setDefaultSet(rs.getInt("DEFAULTSET") == 1);
                // A duration of 0 never expires. Otherwise the row is kept while TIMESET plus
                // DURATION in milliseconds is in the future: set at 1,000,000 with duration
                // 60,000, it is kept while now is before 1,060,000.
                if (ar.getDuration() == 0 || ar.getTimeSet().getTime() + ar.getDuration() > System.currentTimeMillis())
                    list.add(ar);
            }
        }
        finally
        {
            pstmt.close();
        }
        return list;
    }

    /** Arms an activation of the trap in the collectors of its server. */
    private void arm(TrapDefinition trapDef, ActivationRecord ar)
    {
        try
        {
            // Every registered collector of the server gets the activation; any failure goes to
            // throwException.
            ArrayList collectors = collectors(ar.getServerID());
            for (int i = 0; i < collectors.size(); i++)
                ((cai) collectors.get(i)).activateTrap(trapDef, ar);
        }
        catch (Exception e)
        {
            throwException(e);
        }
    }

    /** The registered data collectors (JVMs) of a server. */
    private ArrayList collectors(int serverId) throws Exception
    {
        ArrayList collectors = new ArrayList();
        // A server without a SERVERS row yields an empty list, and the lookup agent is then not
        // queried.
        DbPreparedStatement pstmt = sql().prepare("select PROBEID from SERVERS where SERVERID = ?",
            new Object[] { new Integer(serverId) });
        try
        {
            ResultSet rs = pstmt.executeQuery();
            if (!rs.next())
                return collectors;
            // Fetches every PPEPROBE proxy and keeps those whose generic component id equals the
            // server's PROBEID, so several JVMs of one server can all match.
            ServiceProxyList proxies = LookupAgentFactory.getInstance().getLookupAgent().getAllProxies("PPEPROBE");
            // first() positions the list so that the next() calls walk it from its start.
            proxies.first();
            for (int i = 0; i < proxies.size(); i++)
            {
                ServiceProxy proxy = proxies.next();
                if (ServiceAttribute.getGenericID(proxy.getServiceAttribute().getComponentID()).equals(rs.getString(1)))
                    collectors.add(proxy.getService());
            }
        }
        finally
        {
            pstmt.close();
        }
        return collectors;
    }

    /** The values of TRAP_COLUMNS, then the id. */
    private static Object[] trapValues(TrapDefinition td)
    {
        // Both the insert and the update use this array, so its order must follow TRAP_COLUMNS,
        // with the id last.
        return new Object[] { new Integer(td.getUserID()), td.getTrapName(), td.getTrapDescription(),
            new Integer(td.getTrapType()), new Integer(td.getTargetType()), new Integer(td.getOperator()),
            td.getConditionValue(), td.getRequestFilter(), td.getMethodFilter(), td.getSQLFilter(),
            td.getExceptionFilter(), new Integer(td.getSuppressionTime()), new Integer(td.getSeverityLevel()),
            new Integer(td.getTrapDefID()) };
    }

}
