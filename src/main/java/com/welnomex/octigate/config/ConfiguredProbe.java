package com.welnomex.octigate.config;

import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A configured data collector: its SERVERS row, the name of its configuration, and what the
 * kernel holds for it (MOD level, and the detail of its probe configuration, which the MOD
 * settings below read and write). The application id is the generic controller id.
 */
public class ConfiguredProbe implements Serializable
{
    String probeComponentID;
    String controllerComponentID;
    private String adminServerName;
    private String appServerName;
    private String platform;
    private String asPlatform;
    private String version;
    private int configId;
    private String configName;
    private int modLevel;
    Properties detail = new Properties();

    /** A row of SERVERS joined with the CONFIG_NAME of its configuration. */
    public ConfiguredProbe(ResultSet rs) throws SQLException
    {
        probeComponentID = rs.getString("PROBEID");
        controllerComponentID = rs.getString("CONTROLLERID");
        adminServerName = rs.getString("ADMIN_SERVER");
        appServerName = rs.getString("APP_SERVER");
        platform = rs.getString("PLATFORM");
        asPlatform = rs.getString("APPS_PLATFORM");
        version = rs.getString("APPS_VERSION");
        configId = rs.getInt("CONFIGID");
        configName = rs.getString("CONFIG_NAME") == null ? "" : rs.getString("CONFIG_NAME");
    }

    public String getAppID()                  { return ServiceAttribute.getGenericID(controllerComponentID); }
    public String getProbeComponentID()       { return probeComponentID; }
    public String getControllerComponentID()  { return controllerComponentID; }
    public String getAdminServerName()        { return adminServerName; }
    public String getAppServerName()          { return appServerName; }
    public String getPlatform()               { return platform; }
    public String getAppServerPlatform()      { return asPlatform; }
    public void   setAppServerPlatform(String value) { asPlatform = value; }
    public String getVersion()                { return version; }
    public String getConfigName()             { return configName; }
    public void   setConfigName(String value) { configName = value; }
    public int    getMODLevel()               { return modLevel; }
    public void   setMODLevel(int value)      { modLevel = value; }
    public Properties getDetail()             { return detail; }

    public boolean isDefaultConfig()
    {
        return configId >= Config.DEFAULT1_CONFIG_ID && configId <= Config.DEFAULT11_CONFIG_ID;
    }

    /** False once the collector is disabled (EnableDataCollectorAction). */
    public boolean isEnabled()                { return !"false".equals(detail.getProperty("ENABLED")); }

    /** The MOD schedule of the collector, "" when it has none. */
    public String getScheduleID()             { return detail.getProperty("SCHEDULE_ID", ""); }

    /** The CPU monitoring level set for the collector; -1 when it follows the system's. */
    public int    getCurrentCPULevel()        { return Integer.parseInt(detail.getProperty("CPUMON_LEVEL", "-1")); }

    // The settings of the collector that override the system's; null when not set.
    public String isDefaultSamplingRateUsed()            { return detail.getProperty("DEFAULT_SAMPLING_RATE"); }
    public void   setIsDefaultSamplingRateUsed(String v) { detail.setProperty("DEFAULT_SAMPLING_RATE", v); }
    public String getOverriddenCPULevel()                { return detail.getProperty("CPUMON_LEVEL"); }
    public void   setOverriddenCPULevel(String v)        { detail.setProperty("CPUMON_LEVEL", v); }
    public String getLevelOneSamplingRate()              { return detail.getProperty("REQ_SAMPLING_RATE_L1"); }
    public void   setLevelOneSamplingRate(String v)      { detail.setProperty("REQ_SAMPLING_RATE_L1", v); }
    public String getLevelTwoSamplingRate()              { return detail.getProperty("REQ_SAMPLING_RATE_L2"); }
    public void   setLevelTwoSamplingRate(String v)      { detail.setProperty("REQ_SAMPLING_RATE_L2", v); }
    public String getLevelThreeSamplingRate()            { return detail.getProperty("REQ_SAMPLING_RATE_L3"); }
    public void   setLevelThreeSamplingRate(String v)    { detail.setProperty("REQ_SAMPLING_RATE_L3", v); }
    public void   setOverriddenMODLevel(String v)        { detail.setProperty("MOD_LEVEL", v); }
    public void   setOverridenMethodProfileEnabled(boolean v) { detail.setProperty("METHOD_PROFILING_ENABLED", v ? "yes" : "no"); }
    public void   setOverridenMethodProfileInterval(int v)    { detail.setProperty("METHOD_PROFILING_INTERVAL", String.valueOf(v)); }
    public void   setProbeProcessId(String v)            { detail.setProperty("PROBE_PROCESS_ID", v); }
}
