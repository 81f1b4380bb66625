package com.welnomex.octigate.config;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A serializable value object passed to and from the remote ConfigManager. Equality and hashing
 * use only configName.
 */
public class Config implements Serializable
{

    /*********************************************************************************
     * Constants
     *********************************************************************************/

    private static final String copyright = "(c) 2002-2003 Acme Labs\nAll Rights Reserved\n";

    public static final String ORDER_ASC = "ASC";

    /**
     * Sort order is matched case-insensitively against ORDER_ASC. Any other value, not only this
     * one, sorts descending.
     */
    public static final String ORDER_DES = "DES";
    /**
     * Ids 1 through 11 mark the created default configs, and isDefaultConfig tests for exactly
     * these.
     */
    public static final int DEFAULT1_CONFIG_ID = 1;
    public static final int DEFAULT2_CONFIG_ID = 2;
    public static final int DEFAULT3_CONFIG_ID = 3;
    public static final int DEFAULT4_CONFIG_ID = 4;
    public static final int DEFAULT5_CONFIG_ID = 5;
    public static final int DEFAULT6_CONFIG_ID = 6;
    public static final int DEFAULT7_CONFIG_ID = 7;
    public static final int DEFAULT8_CONFIG_ID = 8;
    public static final int DEFAULT9_CONFIG_ID = 9;
    public static final int DEFAULT10_CONFIG_ID = 10;
    public static final int DEFAULT11_CONFIG_ID = 11;
    public static final String DEFAULT1_KEY_NAME = "default1";
    public static final String DEFAULT2_KEY_NAME = "default2";
    public static final String DEFAULT3_KEY_NAME = "default3";
    public static final String DEFAULT4_KEY_NAME = "default4";
    public static final String DEFAULT5_KEY_NAME = "default5";
    public static final String DEFAULT6_KEY_NAME = "default6";
    public static final String DEFAULT7_KEY_NAME = "default7";
    public static final String DEFAULT8_KEY_NAME = "default8";
    public static final String DEFAULT9_KEY_NAME = "default9";
    public static final String DEFAULT10_KEY_NAME = "default10";
    public static final String DEFAULT11_KEY_NAME = "default11";

    /*********************************************************************************
     * Members
     *********************************************************************************/

    private String exclude = "";
    private String excludeOverride = "";

    /**
     * Stays false unless it is set, and the String-argument constructor never sets it.
     */
    private boolean mQEnabled;
    private String mQExclude = "";
    private String mQExcludeOverride = "";

    private String configName = "";
    private int configId = 0;
    /**
     * Neither non-default constructor fills this list, so it starts empty unless setServerList is
     * called.
     */
    private ArrayList serverList = new ArrayList();

    /*********************************************************************************
     * Methods
     *********************************************************************************/

    public Config()
    {

    }

    /**
     * Tests to see if a config is one of the created default config
     */
    public boolean isDefaultConfig()
    {
        // With the constants above, this holds exactly when 1 <= configId <= 11. For example, 11
        // is true and 12 is false.
        return configId == DEFAULT1_CONFIG_ID || configId == DEFAULT2_CONFIG_ID || configId == DEFAULT3_CONFIG_ID || configId == DEFAULT4_CONFIG_ID
            || configId == DEFAULT5_CONFIG_ID || configId == DEFAULT6_CONFIG_ID || configId == DEFAULT7_CONFIG_ID
            || configId == DEFAULT8_CONFIG_ID || configId == DEFAULT9_CONFIG_ID || configId == DEFAULT10_CONFIG_ID || configId == DEFAULT11_CONFIG_ID;

    }

    /**
     * Get the id of this Config.
     *
     * @return int id.
     */
    public int getId()
    {
        return configId;
    }

    /**
     * Set the id of this Config.
     *
     * @param id The id.
     */
    public void setId(int id)
    {
        configId = id;
    }

    /**
     * Get the exclude of this Config.
     *
     * @return String exclude.
     */
    public String getExclude()
    {
        return exclude;
    }

    /**
     * Set the exclude of this Config.
     *
     * @param value The exclude.
     */
    public void setExclude(String value)
    {
        exclude = value;
    }


    /**
     * Get the excludeOverride of this Config.
     *
     * @return String excludeOverride.
     */
    public String getExcludeOverride()
    {
        return excludeOverride;
    }

    /**
     * Set the excludeOverride of this Config.
     *
     * @param value The excludeOverride.
     */
    public void setExcludeOverride(String value)
    {
        excludeOverride = value;
    }

    /**
     * @return Returns the mQEnabled.
     */
    public boolean isMQEnabled() {
        return mQEnabled;
    }
    /**
     * @param val The MQEnabled to set.
     */
    public void setMQEnabled(boolean val) {
        mQEnabled = val;
    }
    /**
     * @return Returns the MQExclude.
     */
    public String getMQExclude() {
        return mQExclude;
    }
    /**
     * @param val The MQExclude to set.
     */
    public void setMQExclude(String val) {
        mQExclude = val;
    }
    /**
     * @return Returns the MQExcludeOverride.
     */
    public String getMQExcludeOverride() {
        return mQExcludeOverride;
    }
    /**
     * @param val The MQExcludeOverride to set.
     */
    public void setMQExcludeOverride(String val) {
        mQExcludeOverride = val;
    }

    /**
     * Get the configName of this Config.
     *
     * @return String configName.
     */
    public String getConfigName()
    {
        return configName;
    }

    /**
     * Set the configName of this Config.
     *
     * @param value The configName.
     */
    public void setConfigName(String value)
    {
        configName = value;
    }

    /**
     * Get the serverList of this Config.
     *
     * @return ArrayList serverList.
     */
    public ArrayList getServerList()
    {
        // Returns the live list, not a copy. Changes made through it change this Config.
        return serverList;
    }

    /**
     * Set the serverList of this Config.
     *
     * @param value The serverList.
     */
    public void setServerList(ArrayList value)
    {
        serverList = value;
    }

    /**
     * Config constructor
     *
     * @param exclude The exclude string for access control
     * @param excludeOverride The exclude override string for access control
     * @param name The config name
     * @param id The config id
     */
    public Config(String exclude, String excludeOverride
                  , String name, int id)
    {
        setExclude(exclude);
        setExcludeOverride(excludeOverride);
        setConfigName(name);
        // The MQ fields keep their defaults here: disabled, with empty exclude strings.
        setId(id);
    }

    /**
     * Create a Config from a resultSet.
     *
     * @param rs The resultset of data
     */
    public Config(ResultSet rs) throws SQLException
    {
        // Column order the query must supply: 1 id, 2 name, 3 exclude, 4 exclude override, 5 MQ
        // flag, 6 MQ exclude, 7 MQ exclude override.
        String exclude = rs.getString(3);
        String excludeOverride = rs.getString(4);
        String mqexclude = rs.getString(6);
        String mqexcludeoverride = rs.getString(7);

        // A SQL NULL exclude string becomes "", but the name below is stored as read and may be
        // null.
        setExclude(exclude == null?"":exclude);
        setExcludeOverride(excludeOverride == null?"":excludeOverride);
        // Only -1 disables MQ. Any other value enables it, including 0, which is also what getInt
        // returns for SQL NULL.
        setMQEnabled(rs.getInt(5) != -1);
        setMQExclude(mqexclude == null?"":mqexclude);
        setMQExcludeOverride(mqexcludeoverride == null?"":mqexcludeoverride);
        setConfigName(rs.getString(2));
        setId(rs.getInt(1));
    }

    /**
     * Two configs are equal when their names match, whatever their ids. Two null names count as
     * equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != this.getClass()) return false;

        Config c = (Config)o;

        if (this.configName == c.getConfigName() ||
            (this.configName != null && this.configName.equals(c.getConfigName())))
            return true;
        else
            return false;
    }

    /**
     * Hashes the name alone, matching equals. Configs with different ids but the same name collide
     * by design.
     */
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + (null == this.configName ? 0 : this.configName.hashCode());
        return hash;
    }
}
