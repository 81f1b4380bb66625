/*
 * Reads and writes accounts, roles, function grants and account and node properties through sql(),
 * the SQL helper it inherits, taking the ids of new accounts and roles from SequenceGen. Grants
 * and property sets are replaced as a whole: replaceRows and saveProperties delete all rows of one
 * owner and then insert the new ones. System properties move between the rows of node "system" and
 * the bean properties of SystemProperties by introspection, and findSystemProperty turns each key
 * into a property name. The access checks let the administrator role through without a query and
 * wrap SQL failures in EJBException.
 */
package com.welnomex.octigate.account;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.octigate.common.SqlSessionBean;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBException;

/**
 * Accounts, roles and the functions a role grants (tables USERS, ROLES, FUNCTIONS, FGROUPS,
 * MAP_RO_FU, MAP_US_GR), and the properties of accounts and nodes (ACCOUNT_PROPERTIES,
 * NODE_PROPERTIES). Methods that change an account or a role take the calling account first.
 */
public class AccountManagerBean extends SqlSessionBean
{
    /** The NODE_PROPERTIES node of the system properties. */
    public static final String SYSTEM_NODE = "system";

    /**
     * Every function query selects these same columns, aliased through f, so each one maps its
     * rows into Function the same way.
     */
    private static final String FUNCTION_COLUMNS = "f.FUNCTIONID, f.FUNCTION, f.DESCRIPTION";

    /** System property keys whose bean property is not the key without "landing_" and "_". */
    private static final String[][] SYSTEM_PROPERTY_NAMES = {
        { "landing_baseline", "baselineDuration" },
        { "landing_baseline_start", "baselineStartDate" },
        { "landing_baseline_end", "baselineEndDate" },
        { "landing_baseline_rt", "baselineResponseTime" } };

    /**
     * Null when no row has this user name; with several, the first row the query returns.
     */
    public Account findAccountByUsername(String username) throws SQLException
    {
        return (Account) first(sql().list(Account.class, "select * from USERS where USERNAME = ?",
            new Object[] { username }));
    }

    public Account findAccountByUserId(int id) throws SQLException
    {
        return (Account) first(sql().list(Account.class, "select * from USERS where USERID = ?",
            new Object[] { new Integer(id) }));
    }

    /**
     * True when at least one REPORTDEF row has the account's user id as OWNERID.
     */
    public boolean reportsExistForAccount(Account account) throws SQLException
    {
        return sql().count("select count(*) from REPORTDEF where OWNERID = ?",
            new Object[] { new Integer(account.getUserId()) }) > 0;
    }

    /**
     * Inserts the account when it has no user id yet, else updates it.
     * @return the user id of the account
     */
    public int saveAccount(Account caller, Account account) throws SQLException
    {
        // Slots 0 to 8 follow the column order both statements share; slots 9 and 10 are filled in
        // by the branch that runs.
        Object[] values = new Object[] { account.getFirstname(), account.getLastname(), account.getStatus(),
            account.getExtUser(), account.getEmail(), account.getCustom1(), account.getCustom2(),
            account.getCustom3(), new Integer(account.getRoleId()), null, null };
        // User id 0 marks an account that has not been stored yet.
        if (account.getUserId() == 0)
        {
            // The new key is written back into the account, so the caller's object and the return
            // value both carry it.
            account.setUserId(new SequenceGen(getDbAccess(), "USERS").getNextKey());
            // For the insert, slot 9 is USERNAME and slot 10 is USERID, matching the insert's
            // column list.
            values[9] = account.getUsername();
            values[10] = new Integer(account.getUserId());
            sql().update("insert into USERS (FIRSTNAME, LASTNAME, STATUS, EXT_USER, EMAIL, CUSTOM1, CUSTOM2, CUSTOM3, "
                + "ROLEID, USERNAME, USERID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        }
        else
        {
            // For the update, slot 9 is the USERID of the where clause, and copyOf trims the array
            // to 10 values to match its ten placeholders; USERNAME is never changed by an update.
            values[9] = new Integer(account.getUserId());
            sql().update("update USERS set FIRSTNAME = ?, LASTNAME = ?, STATUS = ?, EXT_USER = ?, EMAIL = ?, "
                + "CUSTOM1 = ?, CUSTOM2 = ?, CUSTOM3 = ?, ROLEID = ?, DATE_UPDATED = CURRENT_TIMESTAMP "
                + "where USERID = ?", Arrays.copyOf(values, 10));
        }
        return account.getUserId();
    }

    public void deleteAccount(Account caller, Account account) throws SQLException
    {
        // The ACCOUNT_PROPERTIES and MAP_US_GR rows go before the USERS row, so none of them is
        // left behind for a removed user id.
        Object[] id = new Object[] { new Integer(account.getUserId()) };
        sql().update("delete from ACCOUNT_PROPERTIES where USERID = ?", id);
        sql().update("delete from MAP_US_GR where USERID = ?", id);
        sql().update("delete from USERS where USERID = ?", id);
    }

    public ArrayList findAccountList() throws SQLException
    {
        return findAccountList("USERNAME");
    }

    /**
     * @param sortcolumn an order-by clause such as "username asc"
     */
    public ArrayList findAccountList(String sortcolumn) throws SQLException
    {
        // sortcolumn is pasted into the statement text instead of being bound, so it must be a
        // valid order-by expression for USERS.
        return sql().list(Account.class, "select * from USERS order by " + sortcolumn, new Object[0]);
    }

    public ArrayList findAccountListByGroupId(int groupId) throws SQLException
    {
        // The default sort is qualified with u because the query below gives USERS the alias u.
        return findAccountListByGroupId(groupId, "u.USERNAME");
    }

    public ArrayList findAccountListByGroupId(int groupId, String sortcolumn) throws SQLException
    {
        // A join through MAP_US_GR, so the result holds only accounts mapped to groupId.
        return sql().list(Account.class,
            "select u.* from USERS u, MAP_US_GR m where m.USERID = u.USERID and m.GROUPID = ? "
            + "order by " + sortcolumn, new Object[] { new Integer(groupId) });
    }

    public ArrayList findAccountListByRoleId(int roleId) throws SQLException
    {
        return sql().list(Account.class, "select * from USERS where ROLEID = ? order by USERNAME",
            new Object[] { new Integer(roleId) });
    }

    public int saveRole(Account caller, Role role) throws SQLException
    {
        return saveRole(caller, role, false);
    }

    /**
     * Inserts the role when it has no id yet, else renames it (unless only its functions are to
     * be written), then grants it the functions of its function table.
     * @return the role id
     */
    public int saveRole(Account caller, Role role, boolean bFunctionWriteOnly) throws SQLException
    {
        // Role id 0 marks a new role; its id is drawn from the ROLES sequence and written back
        // into the role.
        if (role.getRoleId() == 0)
        {
            role.setRoleId(new SequenceGen(getDbAccess(), "ROLES").getNextKey());
            sql().update("insert into ROLES (ROLEID, ROLE) values (?, ?)",
                new Object[] { new Integer(role.getRoleId()), role.getRole() });
        }
        else if (!bFunctionWriteOnly)
        {
            // A rename happens only when more than the functions is to be written; with
            // bFunctionWriteOnly the ROLE name stays as it is.
            sql().update("update ROLES set ROLE = ? where ROLEID = ?",
                new Object[] { role.getRole(), new Integer(role.getRoleId()) });
        }
        // The function table's keys are function ids as text, and assignFunctionsToRole replaces
        // every grant, so a role with an empty table ends with no functions; a non-numeric key
        // throws NumberFormatException.
        assignFunctionsToRole(caller, String.valueOf(role.getRoleId()),
            (String[]) role.getFunctionTable().keySet().toArray(new String[0]));
        return role.getRoleId();
    }

    /** Deletes a custom role and its grants; the built-in roles stay. */
    public void deleteRole(Account caller, Role role) throws SQLException
    {
        // Roles that are not custom roles return here with nothing changed.
        if (!role.isCustomRole())
            return;
        Object[] id = new Object[] { new Integer(role.getRoleId()) };
        // The role's grants in MAP_RO_FU are removed before its ROLES row.
        sql().update("delete from MAP_RO_FU where ROLEID = ?", id);
        sql().update("delete from ROLES where ROLEID = ?", id);
    }

    /** A new role with the given name and the functions of the role roleId. */
    public void duplicateRole(Account caller, int roleId, String roleName) throws SQLException
    {
        // The copy gets a fresh id from the ROLES sequence; the new name is stored as given.
        Integer newId = new Integer(new SequenceGen(getDbAccess(), "ROLES").getNextKey());
        sql().update("insert into ROLES (ROLEID, ROLE) values (?, ?)", new Object[] { newId, roleName });
        // Insert-select copying each grant of roleId onto the new id: if role 3 grants functions 1
        // and 5, the new role grants 1 and 5. When roleId has no grants, the new role has none.
        sql().update("insert into MAP_RO_FU (ROLEID, FUNCTIONID) select ?, FUNCTIONID from MAP_RO_FU where ROLEID = ?",
            new Object[] { newId, new Integer(roleId) });
    }

    public Role findRoleByRoleId(int id) throws SQLException
    {
        return (Role) first(sql().list(Role.class, "select * from ROLES where ROLEID = ?",
            new Object[] { new Integer(id) }));
    }

    public Role findRoleByRoleName(String roleName) throws SQLException
    {
        return (Role) first(sql().list(Role.class, "select * from ROLES where ROLE = ?", new Object[] { roleName }));
    }

    public ArrayList findRoleList() throws SQLException
    {
        return sql().list(Role.class, "select * from ROLES order by ROLEID", new Object[0]);
    }

    /**
     * Sets the page the account starts on, with the group, server and portal server it shows
     * (null for none, kept as "").
     * @return 0
     */
    public int saveDefaultPage(Account account, String page, String groupId, String serverId, String portalId)
        throws SQLException
    {
        // A null group, server or portal id is stored as ""; the page is stored as given.
        sql().update("update USERS set DEFAULTPAGE = ?, GROUPID = ?, SERVERID = ?, PORTALID = ? where USERID = ?",
            new Object[] { page, groupId == null ? "" : groupId, serverId == null ? "" : serverId,
                portalId == null ? "" : portalId, new Integer(account.getUserId()) });
        return 0;
    }

    /** @return 0 */
    public int saveCurrentLocale(Account account, String value) throws SQLException
    {
        sql().update("update USERS set CURRENTLOCALE = ? where USERID = ?",
            new Object[] { value, new Integer(account.getUserId()) });
        return 0;
    }

    /** The functions the role of the account grants. */
    public ArrayList findFunctionListByAccount(Account account) throws SQLException
    {
        // Only the account's role id is read: the grants of that role are joined to FUNCTIONS and
        // ordered by function id.
        return sql().list(Function.class, "select " + FUNCTION_COLUMNS + " from FUNCTIONS f, MAP_RO_FU m "
            + "where m.FUNCTIONID = f.FUNCTIONID and m.ROLEID = ? order by f.FUNCTIONID",
            new Object[] { new Integer(account.getRoleId()) });
    }

    public ArrayList findFunctionListByFGroupId(int fGroupId) throws SQLException
    {
        return sql().list(Function.class, "select " + FUNCTION_COLUMNS + " from FUNCTIONS f where f.FGROUPID = ? "
            + "order by f.FUNCTIONID", new Object[] { new Integer(fGroupId) });
    }

    public ArrayList findFunctionList() throws SQLException
    {
        return sql().list(Function.class, "select " + FUNCTION_COLUMNS + " from FUNCTIONS f order by f.FUNCTIONID",
            new Object[0]);
    }

    /** The functions a role grants, keyed by their id as text. */
    public Hashtable findFunctionTableByRoleId(int roleId) throws SQLException
    {
        // A temporary Account that carries only the role id, so findFunctionListByAccount can run
        // the query.
        Account account = new Account();
        account.setRoleId(roleId);
        Hashtable table = new Hashtable();
        ArrayList list = findFunctionListByAccount(account);
        for (int i = 0; i < list.size(); i++)
        {
            Function function = (Function) list.get(i);
            // Keyed by the id as text, so function 7 sits under "7".
            table.put(String.valueOf(function.getFunctionId()), function);
        }
        return table;
    }

    /** The ids, as text, of the functions a role grants. */
    public ArrayList findFunctionIdByRoleId(int roleId) throws SQLException
    {
        // The order follows the Hashtable's keys, not the function ids.
        return new ArrayList(findFunctionTableByRoleId(roleId).keySet());
    }

    /** The function groups, each with its functions. */
    public ArrayList findFGroupList() throws SQLException
    {
        ArrayList groups = new ArrayList();
        ArrayList ids = new ArrayList();
        // Group names and ids are read first; ids sits at the same index as its group in groups.
        DbPreparedStatement pstmt = getDbAccess().prepareStatement(
            "select FGROUPID, FGROUPNAME from FGROUPS order by FGROUPID");
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                FGroup group = new FGroup();
                group.setFGroupName(rs.getString("FGROUPNAME"));
                groups.add(group);
                ids.add(new Integer(rs.getInt("FGROUPID")));
            }
        }
        finally
        {
            // Closed in finally, so the statement is released even when the query fails.
            pstmt.close();
        }
        // The function lists are queried only after the FGROUPS statement is closed, one query per
        // group.
        for (int i = 0; i < groups.size(); i++)
            ((FGroup) groups.get(i)).setFunctionList(findFunctionListByFGroupId(((Integer) ids.get(i)).intValue()));
        return groups;
    }

    /** The active account with this user name and password; null when there is none. */
    public Account checkLocalUser(String username, String password) throws SQLException
    {
        // The database hashes the given password, taking its UTF-8 bytes through SHA-256 to a hex
        // string, and compares that with PASSWORD; only accounts with STATUS_ACTIVE match.
        return (Account) first(sql().list(Account.class, "select * from USERS where USERNAME = ? "
            + "and PASSWORD = encode(sha256(convert_to(?, 'UTF8')), 'hex') and STATUS = ?",
            new Object[] { username, password, Account.STATUS_ACTIVE }));
    }

    /** The account of a user whom the directory server authenticates; null when it does not. */
    public Account authenticateUser(String username, String ldapPassword, String ldapUrl) throws SQLException
    {
        // The account is looked up only after the directory accepts the password; a user the
        // directory accepts who has no USERS row still gets null.
        return new LdapLogin().ldapAuthenticate(username, ldapPassword) ? findAccountByUsername(username) : null;
    }

    public boolean hasAdminRole(Account account)
    {
        return account.getRoleId() == Role.ROLE_ADMINISTRATOR;
    }

    /** The administrator may use every function; other roles those granted to them. */
    public boolean hasAccessToFunction(Account account, String function)
    {
        try
        {
            // The administrator returns true without running a query; other roles need a grant
            // whose function name, not id, matches.
            return hasAdminRole(account) || sql().count("select count(*) from FUNCTIONS f, MAP_RO_FU m "
                + "where m.FUNCTIONID = f.FUNCTIONID and m.ROLEID = ? and f.FUNCTION = ?",
                new Object[] { new Integer(account.getRoleId()), function }) > 0;
        }
        catch (SQLException e)
        {
            // SQLException is wrapped because this method declares no checked exceptions.
            throw new EJBException(e);
        }
    }

    /**
     * The administrator may see every server; other accounts the servers of their groups.
     * @param serverId a server id, or a server clone id "serverId.pid"
     */
    public boolean hasAccessToServer(Account account, String serverId)
    {
        // For a clone id, only the part before the first dot is used: "12.4711" checks server 12.
        int dot = serverId.indexOf('.');
        try
        {
            // The server id must be numeric; otherwise Integer.valueOf throws
            // NumberFormatException, which the catch below does not take.
            return hasAdminRole(account) || sql().count("select count(*) from MAP_US_GR u, MAP_GR_SE s "
                + "where u.GROUPID = s.GROUPID and u.USERID = ? and s.SERVERID = ?",
                new Object[] { new Integer(account.getUserId()),
                    Integer.valueOf(dot < 0 ? serverId : serverId.substring(0, dot)) }) > 0;
        }
        catch (SQLException e)
        {
            throw new EJBException(e);
        }
    }

    /** Grants the account exactly the given server groups. */
    public void assignGroupsToAccount(Account caller, Account account, String[] groups) throws SQLException
    {
        // With a null or empty groups array the account ends with no groups, since the delete
        // still runs.
        replaceRows("delete from MAP_US_GR where USERID = ?",
            "insert into MAP_US_GR (USERID, GROUPID) values (?, ?)", new Integer(account.getUserId()), groups);
    }

    /** Grants the role exactly the given functions. */
    public void assignFunctionsToRole(Account caller, String role, String[] functions) throws SQLException
    {
        // The role id arrives as text and is parsed here; each function id is parsed in
        // replaceRows.
        replaceRows("delete from MAP_RO_FU where ROLEID = ?",
            "insert into MAP_RO_FU (ROLEID, FUNCTIONID) values (?, ?)", Integer.valueOf(role), functions);
    }

    /** The system properties: their defaults, overlaid with those saved. */
    public SystemProperties getSystemProperties() throws SQLException
    {
        // Later putAll calls win: built-in defaults first, then the portal defaults, then the
        // values saved under node "system".
        Properties values = SystemProperties.getSystemProperties();
        values.putAll(SystemProperties.getPortalSystemProperties());
        values.putAll(getPropertiesByKey(SYSTEM_NODE));
        SystemProperties systemProperties = new SystemProperties();
        try
        {
            PropertyDescriptor[] descriptors = systemPropertyDescriptors();
            for (Enumeration keys = values.propertyNames(); keys.hasMoreElements();)
            {
                String key = (String) keys.nextElement();
                // Keys with no writable bean property are skipped.
                PropertyDescriptor pd = findSystemProperty(descriptors, key);
                if (pd != null)
                {
                    String value = values.getProperty(key);
                    // The text is parsed as a Long when the property is a long and as an Integer
                    // for any other type; a non-numeric value throws and goes to throwException.
                    pd.getWriteMethod().invoke(systemProperties, new Object[] {
                        pd.getPropertyType() == long.class ? (Object) Long.valueOf(value) : Integer.valueOf(value) });
                }
            }
        }
        catch (Exception e)
        {
            // Every reflection or parse failure in the loop is passed to throwException.
            throwException(e);
        }
        return systemProperties;
    }

    public void saveSystemProperties(SystemProperties values) throws SQLException
    {
        // Only keys present in the defaults are written, each holding the bean's current value as
        // text; savePropertiesByKey deletes the node's rows first, so other saved keys are
        // dropped.
        Properties properties = SystemProperties.getSystemProperties();
        properties.putAll(SystemProperties.getPortalSystemProperties());
        try
        {
            PropertyDescriptor[] descriptors = systemPropertyDescriptors();
            for (Enumeration keys = properties.propertyNames(); keys.hasMoreElements();)
            {
                String key = (String) keys.nextElement();
                PropertyDescriptor pd = findSystemProperty(descriptors, key);
                if (pd != null)
                    properties.setProperty(key, String.valueOf(pd.getReadMethod().invoke(values, new Object[0])));
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        savePropertiesByKey(SYSTEM_NODE, properties);
    }

    /** The properties of an account: their defaults, overlaid with those saved. */
    public Properties getAccountProperties(Account account) throws SQLException
    {
        // The account's saved rows override the defaults key by key.
        Properties properties = AccountProperties.getDefaultProperties();
        properties.putAll(properties("select NAME, PVALUE from ACCOUNT_PROPERTIES where USERID = ?",
            new Integer(account.getUserId())));
        return properties;
    }

    public void saveAccountProperties(Account account, Properties properties) throws SQLException
    {
        // Replaces all of the account's rows with every key the properties list, including those
        // from its defaults chain.
        saveProperties("delete from ACCOUNT_PROPERTIES where USERID = ?",
            "insert into ACCOUNT_PROPERTIES (USERID, NAME, PVALUE) values (?, ?, ?)",
            new Integer(account.getUserId()), properties);
    }

    public Properties getPropertiesByKey(String nodeName) throws SQLException
    {
        return properties("select NAME, PVALUE from NODE_PROPERTIES where NODENAME = ?", nodeName);
    }

    public void savePropertiesByKey(String nodeName, Properties properties) throws SQLException
    {
        saveProperties("delete from NODE_PROPERTIES where NODENAME = ?",
            "insert into NODE_PROPERTIES (NODENAME, NAME, PVALUE) values (?, ?, ?)", nodeName, properties);
    }

    public void deletePropertiesByKey(String nodeName) throws SQLException
    {
        // Removes every property of the node at once.
        sql().update("delete from NODE_PROPERTIES where NODENAME = ?", new Object[] { nodeName });
    }

    /** The user name of the account of an external (directory) user; null when there is none. */
    public String findUserNameByExtUser(String extUser) throws SQLException
    {
        // With several accounts for one external user, the first row returned is used.
        Account account = (Account) first(sql().list(Account.class, "select * from USERS where EXT_USER = ?",
            new Object[] { extUser }));
        return account == null ? null : account.getUsername();
    }

    //--------------------------------------------------------------------------------------------

    private static Object first(ArrayList list)
    {
        // Null for an empty list, so the find methods return null when no row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the rows of an owner, then inserts one (owner, value) row for each value. */
    private void replaceRows(String delete, String insert, Object owner, String[] values) throws SQLException
    {
        // The delete runs first, so the owner ends with exactly the given values; a non-numeric
        // value throws only after the delete has run.
        sql().update(delete, new Object[] { owner });
        for (int i = 0; values != null && i < values.length; i++)
            sql().update(insert, new Object[] { owner, Integer.valueOf(values[i]) });
    }

    private Properties properties(String sql, Object owner) throws SQLException
    {
        Properties properties = new Properties();
        // The owner is bound as the only parameter, and the statement is closed in finally.
        DbPreparedStatement pstmt = sql().prepare(sql, new Object[] { owner });
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
                properties.setProperty(rs.getString("NAME"), rs.getString("PVALUE"));
        }
        finally
        {
            pstmt.close();
        }
        return properties;
    }

    private void saveProperties(String delete, String insert, Object owner, Properties properties)
        throws SQLException
    {
        sql().update(delete, new Object[] { owner });
        // propertyNames also lists keys that come only from the defaults chain, so those are
        // stored as rows too.
        for (Enumeration keys = properties.propertyNames(); keys.hasMoreElements();)
        {
            String key = (String) keys.nextElement();
            sql().update(insert, new Object[] { owner, key, properties.getProperty(key) });
        }
    }

    private static PropertyDescriptor[] systemPropertyDescriptors() throws Exception
    {
        // Object is the stop class, so getClass is not reported as a property.
        BeanInfo info = Introspector.getBeanInfo(SystemProperties.class, Object.class);
        return info.getPropertyDescriptors();
    }

    /** The bean property of a system property key, such as threshold1 for landing_threshold1. */
    private static PropertyDescriptor findSystemProperty(PropertyDescriptor[] descriptors, String key)
    {
        // Drops the first "landing_".length() characters and every underscore:
        // "landing_threshold_1" gives "threshold1".
        String name = key.substring("landing_".length()).replaceAll("_", "");
        // Four keys get fixed names instead: "landing_baseline_rt" maps to baselineResponseTime
        // rather than "baselinert".
        for (int i = 0; i < SYSTEM_PROPERTY_NAMES.length; i++)
            if (SYSTEM_PROPERTY_NAMES[i][0].equals(key))
                name = SYSTEM_PROPERTY_NAMES[i][1];
        for (int i = 0; i < descriptors.length; i++)
            if (descriptors[i].getName().equalsIgnoreCase(name) && descriptors[i].getWriteMethod() != null)
                return descriptors[i];
        return null;
    }
}
