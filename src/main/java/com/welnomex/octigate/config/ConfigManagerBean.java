/*
 * Stores and reads configurations in the CONFIG table through the DbAccess created in ejbCreate. A
 * configuration can own a second CONFIG row that holds its MQ exclude settings. That row has an
 * empty CONFIG_NAME and is linked from the owner's MQENABLED column, which is -1 when there is no
 * such row. saveConfig, modifyConfig and deleteConfig write or remove both rows together, while
 * getConfigList and getConfig self-join the table so that one Config carries both halves. exists
 * and duplicateConfig build on these reads and writes, and modifyConfig ends by asking a
 * ProbeConfigManager bean to broadcast the change.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * This is a bean class which provides access to config information.
 */
public class ConfigManagerBean implements SessionBean {
    private static final String copyright =
        "(c) 2002-2003 Example Vendor Inc.\nAll Rights Reserved\n";
    private static final int FRAGMENT_SIZE = 3000;

    private static Log log = new Log(ConfigManagerBean.class);

    private SessionContext _context;
    /**
     * Every query and update goes through this handle; it is assigned only in ejbCreate, so
     * business methods depend on the container having called that first.
     */
    private DbAccess _dba;


    /**
     * The container calls this before any business method, which gives the bean the database
     * access that all the data methods share.
     */
    public void ejbCreate() throws NamingException, EJBException {
        _dba = new DbAccessContainer();
    }
 
    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void setSessionContext(SessionContext ctx) throws EJBException {
        _context = ctx;
    }


     /**
      * Does the named configuration already exists in database or not?
      */
    public boolean exists(String configName) throws EJBException {
        // A name counts as taken only if it belongs to a non-default configuration; the match is
        // case-sensitive because it uses equals.
        ArrayList configList = null;

        // If the list cannot be read, the method answers true, so a caller checking before a
        // create or rename treats the name as taken instead of risking a duplicate.
        try {
            configList = getConfigList();
        } catch(Exception e) {
            e.printStackTrace();

            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "exists",
                                                         "CYNVE3151E",
                                                         configName,
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            // Catastrophic. Pretend that the configuration already exists
            return true;
        }

        // For example, with "Prod" stored as a non-default configuration, exists("Prod") returns
        // true, and exists("prod") returns false.
        for (int i=0; i<configList.size(); i++) {
            Config config = (Config)configList.get(i);

            if ( (config.getConfigName()                          != null)      && 
                  config.getConfigName().equals(configName)                   && 
                 !config.isDefaultConfig() ) 
            {
                return true;
            }

        }

        return false;
    }


     /**
      *  During rename, does the named configuration already exists in database or not?
      */
    public boolean exists(String configName, int id) throws EJBException {
        // This variant is meant for renames, so the configuration being renamed is ignored:
        // renaming id 5 to its own current name "Prod" gives false, while another configuration
        // with id 7 named "Prod" gives true.
        ArrayList configList = null;

        try {
            configList = getConfigList();
        } catch(Exception e) {
            Object[] obj = new Object[] { 
                configName, 
                Integer.toString(id),
                e.toString().substring(0, e.toString().length() - 1) 
            };

            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "exists",
                                                         "CYNVE3152E",
                                                         obj);
            }

            // Catastrophic. Pretend that the configuration already exists
            return true;
        }

        for (int i=0; i<configList.size(); i++) {
            Config config = (Config)configList.get(i);

            // Unlike the single-argument version, there is no null check on the name here; the
            // rows come from getConfigList, which drops rows whose name column is null or empty.
            if ( config.getConfigName().equals(configName) && 
                 id != config.getId()                      && 
                !config.isDefaultConfig() )
            {
                return true;
            }

        }

        return false;
    }

    public ArrayList getConfigList() throws SQLException {
        ArrayList list = new ArrayList();

        String sql = "";

        // Both queries outer-join each row c to the companion row cc whose id is c.MQENABLED, so a
        // configuration without MQ settings still appears, with null cc columns. The non-Oracle
        // form uses ANSI LEFT OUTER JOIN syntax and the Oracle form uses (+).
        if (!_dba.usingOracle()) {
            sql = "select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, cc.EXCLUDE_OVERRIDE from CONFIG c LEFT OUTER JOIN CONFIG cc ON c.MQENABLED = cc.CONFIG_ID WHERE c.CONFIG_NAME != '' ORDER BY c.CONFIG_NAME";
        } else {
            sql = "select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, cc.EXCLUDE_OVERRIDE from CONFIG c, CONFIG cc where c.MQENABLED = cc.CONFIG_ID (+) ORDER BY c.CONFIG_NAME";
        }

        // An SQLException from preparing or running the query reaches the caller directly; only
        // errors raised while reading the rows are turned into EJBException below.
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        ResultSet rs = pstmt.executeQuery();
 
        try {
            while (rs.next()) {
                String configName = rs.getString(2);

                // Companion MQ rows are written with an empty name, so this check keeps them out
                // of the list. The Oracle query has no name filter in SQL, so this check is the
                // only one that applies there.
                if (configName != null && configName.length() != 0) {
                    list.add(new Config(rs));
                }
            }
        } catch (Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "getConfigList",
                                                         "CYNVE3153E",
														 e.toString().substring(0, e.toString().length() - 1));
            }
			
            // The failure is logged and then rethrown as an EJBException that carries only the
            // original exception's text.
            throw new EJBException(e.toString());
        }

        rs.close();
        pstmt.close();

        return list;
    }

    /**
     * Runs the same join as getConfigList, restricted to one CONFIG_ID, and returns null when no
     * row matches. On non-Oracle databases the empty-name filter also makes the id of a companion
     * MQ row return null.
     */
    public Config getConfig(int id) throws SQLException {
        Config conf = new Config();

        String sql;

        if (!_dba.usingOracle()) {
            // The int id is appended straight into the SQL text rather than bound as a parameter.
            sql = new StringBuffer().append("select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, cc.EXCLUDE_OVERRIDE from CONFIG c LEFT OUTER JOIN CONFIG cc ON c.MQENABLED = cc.CONFIG_ID WHERE c.CONFIG_NAME != '' AND ").append("c.CONFIG_ID=").append(id).toString();
        } else {
            sql = new StringBuffer().append("select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, cc.EXCLUDE_OVERRIDE from CONFIG c, CONFIG cc where c.MQENABLED = cc.CONFIG_ID (+) AND ").append("c.CONFIG_ID=").append(id).toString();
        }

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        ResultSet rs = pstmt.executeQuery();
 
        try {
            if (rs.next()) {
                conf = new Config(rs);
            } else {
                conf = null;
            }
        } catch (Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "getConfig",
                                                         "CYNVE3154E",
                                                         Integer.toString(id),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        }

        rs.close();
        pstmt.close();

        return conf;
    }

    /**
     * Inserts a new configuration and returns its generated id. When MQ is enabled, it also
     * inserts the companion row in the same batch.
     */
    public int saveConfig(Config conf) throws SQLException {
        String sql = "insert into CONFIG(CONFIG_ID, CONFIG_NAME, EXCLUDE, EXCLUDE_OVERRIDE, MQENABLED) values (?, ?, ?, ?, ?)";
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);

        // Two keys are taken from the generator. The first becomes the configuration's id, and the
        // second becomes the companion row's id if MQ is enabled.
        SequenceGen gen = new SequenceGen(_dba, "CONFIG", 2);
        conf.setId(gen.getNextKey());

        // Example: with keys 40 and 41 and MQ enabled, the batch writes (40, name, exclude,
        // override, 41) and then (41, "", mqExclude, mqOverride, -1). With MQ disabled, it writes
        // only (40, name, exclude, override, -1).
        int mqkey = gen.getNextKey();

        pstmt.setInt(1, conf.getId());
        pstmt.setString(2, conf.getConfigName());
        pstmt.setString(3, conf.getExclude());
        pstmt.setString(4, conf.getExcludeOverride());

        if (conf.isMQEnabled()) {
            pstmt.setInt(5, mqkey);
            // After addBatch, the statement's parameters are overwritten for the next queued row,
            // so the companion row reuses the same insert statement.
            pstmt.addBatch();

            pstmt.setInt(1, mqkey);
            // The empty name is what hides the companion row from getConfigList and the non-Oracle
            // getConfig. Its MQENABLED of -1 means it links to no further row.
            pstmt.setString(2, "");
            pstmt.setString(3, conf.getMQExclude());
            pstmt.setString(4, conf.getMQExcludeOverride());
            pstmt.setInt(5, -1);
            pstmt.addBatch();
        } else {
            pstmt.setInt(5, -1);
            pstmt.addBatch();
        }

        try {
            // Both rows go to the database in one executeBatch call. On failure the batch is
            // cleared and the error is rethrown as EJBException, and the statement is closed on
            // both paths with any close error ignored.
            pstmt.executeBatch();
            pstmt.clearBatch();
        } catch(Exception e) {
            pstmt.clearBatch();

            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "saveConfig",
                                                         "CYNVE3155E",
                                                         conf.getConfigName(),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        } finally {
            try {
                pstmt.close();
            } catch (Exception e2) {}
        }

        // The same id was already stored on conf by setId, so the caller's object and the return
        // value agree.
        return conf.getId(); 
    }

    /**
     * First reads the stored MQENABLED value, because whether a companion row already exists
     * decides which statements follow.
     */
    public void modifyConfig(Config conf) throws SQLException {
        int oldMQEnabled = -1;
        int newKey = -1;

        String sql = new StringBuffer().append("SELECT MQENABLED FROM CONFIG WHERE CONFIG_ID = ").append(conf.getId()).toString();
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        DbPreparedStatement pstmt2 = null;

        try {
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            oldMQEnabled = rs.getInt(1);
        } catch (SQLException e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "modifyConfig",
                                                         "CYNVE3156E",
                                                         conf.getConfigName(),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        } finally {
            try { 
                pstmt.close();
            } catch (Exception e2b) {}
        }

        // There are four cases. MQ on with an existing companion updates both rows in one batch.
        // MQ on without a companion links a new key and inserts a row for it. MQ off with a
        // companion sets the link to -1 and deletes the old row. MQ off without a companion is a
        // single update.
        sql = "update CONFIG set CONFIG_NAME=?,EXCLUDE=?, EXCLUDE_OVERRIDE=?, MQENABLED=? where CONFIG_ID=?";
        pstmt = _dba.prepareStatement(sql);

        pstmt.setString(1, conf.getConfigName());
        pstmt.setString(2, conf.getExclude());
        pstmt.setString(3, conf.getExcludeOverride());

        if (conf.isMQEnabled()) {
            // An existing companion keeps its key, so the owner's link does not change. Otherwise
            // a fresh key is drawn for the row that is inserted below.
            if (oldMQEnabled != -1) {
                pstmt.setInt(4, oldMQEnabled);
            } else {
                SequenceGen gen = new SequenceGen(_dba, "CONFIG");
                newKey = gen.getNextKey();
                pstmt.setInt(4, newKey);
            }

            pstmt.setInt(5, conf.getId());
            pstmt.addBatch();

            // The second queued update rewrites the companion row found through oldMQEnabled,
            // giving it a blank name, the new MQ settings and a link of -1.
            if (oldMQEnabled != -1) {
                pstmt.setString(1, "");
                pstmt.setString(2, conf.getMQExclude());
                pstmt.setString(3, conf.getMQExcludeOverride());
                pstmt.setInt(4, -1);
                pstmt.setInt(5, oldMQEnabled);
                pstmt.addBatch();
            } else {
                // This INSERT has no column list, so the values fill CONFIG's columns in table
                // order. It assumes the order CONFIG_ID, CONFIG_NAME, EXCLUDE, EXCLUDE_OVERRIDE,
                // MQENABLED that saveConfig names explicitly.
                String newSql = "INSERT INTO CONFIG VALUES (?, ?, ?, ?, ?)";
                pstmt2 = _dba.prepareStatement(newSql);
                pstmt2.setInt(1, newKey);
                pstmt2.setString(2, "");
                pstmt2.setString(3, conf.getMQExclude());
                pstmt2.setString(4, conf.getMQExcludeOverride());
                pstmt2.setInt(5, -1);
            }
        } else {
            pstmt.setInt(4, -1);
            pstmt.setInt(5, conf.getId());
            pstmt.addBatch();

            if (oldMQEnabled != -1) {
                // oldMQEnabled is an int read from the database and appended directly into the
                // DELETE text.
                pstmt2 = _dba.prepareStatement(new StringBuffer().append("DELETE FROM CONFIG WHERE CONFIG_ID = ").append(oldMQEnabled).toString());
            }
        }
 
        try {
            // The batch runs before pstmt2. By the time the extra insert or delete executes, the
            // owner row already points to the new key, or already holds -1.
            pstmt.executeBatch(); 
            pstmt.clearBatch();
 
            if (pstmt2 != null) {
                pstmt2.executeUpdate();
            }
        } catch(Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "modifyConfig",
                                                         "CYNVE3157E",
                                                         conf.getConfigName(),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        } finally {
            // Each statement is closed in its own try, so a failure to close pstmt still lets
            // pstmt2 be closed.
            try { 
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e1) {}

            try {
                if (pstmt2 != null) {
                    pstmt2.close();
                }
            } catch (Exception e2) {}

            pstmt = null;
            pstmt2 = null;
        }

        // Now, broadcast configuration changes
        ProbeConfigManager probeConfigMgr = null;

        // The broadcast happens only after the database writes succeed. If it fails, an
        // EJBException is raised even though the changes are already stored.
        try {
            // Call ProbeConfigManager to broadcast config changes
            probeConfigMgr = getProbeConfigManagerEJB();
            // The configuration id is passed as a string.
            probeConfigMgr.broadcastConfig(String.valueOf(conf.getId()));
        } catch(Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "modifyConfig",
                                                         "CYNVE3158E",
                                                         conf.getConfigName(),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        }
    }

    /**
     * Looks up the ProbeConfigManager home through EJBFinder and creates a new bean instance on
     * every call. Any lookup or create failure is logged and rethrown as RemoteException.
     */
    private ProbeConfigManager getProbeConfigManagerEJB() throws RemoteException {
        try {
            ProbeConfigManagerHome home = (ProbeConfigManagerHome)EJBFinder.getInstance().findEJBHome(
                             "ProbeConfigManagerHome", ProbeConfigManagerHome.class );
            return home.create();
        } catch (Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "getProbeConfigManagerEJB",
                                                         "CYNVE3159E",
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new RemoteException(e.toString());
        }
    }

    /**
     * Deletes a configuration together with its companion MQ row, if it has one.
     */
    public void deleteConfig(int id) throws EJBException {
        DbPreparedStatement pstmt = null;
        String sql = "SELECT MQENABLED FROM CONFIG WHERE CONFIG_ID = ?";

        int mqKey = -1;

        // A failure to read the companion key is only logged here. mqKey then stays -1, and only
        // the configuration's own row is deleted.
        try {
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, id);
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            mqKey = rs.getInt(1);
        } catch (SQLException se) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "deleteConfig",
                                                         "CYNVE3160E",
                                                         Integer.toString(id),
                                                         se.toString().substring(0, se.toString().length() - 1));
            }
        } finally {
            try {
                pstmt.close();
            } catch (Exception e1) {}
        }

        sql = "delete from CONFIG where CONFIG_ID=?";

        try {
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, id);
            // Example: id 40 with MQENABLED 41 queues deletes for 40 and 41, and MQENABLED -1
            // queues only the delete for 40.
            pstmt.addBatch();
 
            if (mqKey != -1) {
                pstmt.setInt(1, mqKey);
                pstmt.addBatch();
            }

            pstmt.executeBatch(); 
            pstmt.clearBatch();
        } catch(Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "deleteConfig",
                                                         "CYNVE3161E",
                                                         Integer.toString(id),
                                                          e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        } finally {
            try { 
                pstmt.close();
            } catch (Exception e2) {}

            pstmt = null;
        }
    }

    /**
     * Only the id of the given Config is used.
     */
    public void deleteConfig(Config conf) throws EJBException {
        deleteConfig(conf.getId());
    }

    public void deleteServer(Config conf, String componentid) throws SQLException {
    }

    public void deleteAllServers(Config conf) throws SQLException {
    } 
 
    public void updateConfig(Config conf, String componentid) throws SQLException {
    }

    /**
     * Copies the exclude and MQ settings of configuration id under a new name. The copy has no id,
     * so saveConfig gives it new keys. An MQ-enabled source therefore gets its own new companion
     * row instead of sharing the original one.
     */
    public void duplicateConfig(int id, String newConfigName) throws EJBException {
        Config config = null;

        // find target config
        try {
            // Any failure to read the source is logged and rethrown as EJBException, so nothing is
            // saved.
            config = getConfig(id);
        } catch (Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "duplicateConfig",
                                                         "CYNVE3162E",
                                                         Integer.toString(id),
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        }

        // make new a copy of config object
        Config newConfig = new Config();
        newConfig.setExclude(config.getExclude());
        newConfig.setExcludeOverride(config.getExcludeOverride());
        newConfig.setMQEnabled(config.isMQEnabled());
        newConfig.setMQExclude(config.getMQExclude());
        newConfig.setMQExcludeOverride(config.getMQExcludeOverride());
 
        // supply new config name
        newConfig.setConfigName(newConfigName);
 
        // save it
        try {
            saveConfig(newConfig);
        } catch (Exception e) {
            if (UIConstants.ADMIN_EJB_MSG_LOGGER.isLogging(LogLevel.FATAL)) {
                UIConstants.ADMIN_EJB_MSG_LOGGER.message(LogLevel.FATAL,
                                                         this,
                                                         "duplicateConfig",
                                                         "CYNVE3163E",
                                                         newConfigName,
                                                         e.toString().substring(0, e.toString().length() - 1));
            }

            throw new EJBException(e.toString());
        }
    }

    public void saveServer(Config conf, String componentId) throws SQLException {
    } 

    public ArrayList getServerList(Config conf) throws SQLException {
        ArrayList list = new ArrayList();

        return list;
    }

    /**
     * Sorts the list passed in, in place with Collections.sort, and returns that same list object.
     * The order and locale are handed to ConfigComparator.
     */
    public ArrayList sort(String order, ArrayList configList, Locale locale) {
        ConfigComparator comp = new ConfigComparator(order, locale);
        Collections.sort(configList, comp);

        return configList;
    }
}
