package com.welnomex.octigate.config;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.common.SqlSessionBean;
import com.welnomex.probe.ProbeControllerIntf;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * The data collectors. The kernel knows the collectors that run (their probe controllers); a
 * configured one has a SERVERS row with ISCONFIGURED = 1 and the id of its configuration (CONFIG).
 * For each configured collector the kernel keeps a probe configuration, by the generic controller
 * id (the application id): CONFIG_ID and the exclude lists of its configuration, ENABLED,
 * SCHEDULE_ID, PRODUCT_MODE and the MOD settings.
 */
public class ProbeConfigManagerBean extends SqlSessionBean
{
    private static final String CONFIGURED = "select s.*, c.CONFIG_NAME from SERVERS s left outer join CONFIG c "
        + "on s.CONFIGID = c.CONFIG_ID where s.ISCONFIGURED = 1";

    private static final String SERVER_COLUMNS = "PROBEID = ?, ADMIN_SERVER = ?, APP_SERVER = ?, PORT_NUMBER = ?, "
        + "PLATFORM = ?, IP_ADDRESS = ?, APPS_PLATFORM = ?, APPS_VERSION = ?, MAX_HEAP_SIZE = ?, MIN_HEAP_SIZE = ?, "
        + "DCVERSION = ?, CONFIGID = ?, ISCONFIGURED = 1";

    /** The collectors that run and are not configured, with what each knows of its server. */
    public UnconfiguredProbeList getAllUnconfiguredProbe()
    {
        UnconfiguredProbeList list = new UnconfiguredProbeList();
        try
        {
            for (Iterator i = controllers().values().iterator(); i.hasNext();)
            {
                ServiceProxy proxy = (ServiceProxy) i.next();
                String id = proxy.getServiceAttribute().getComponentID();
                if (isConfigured(ServiceAttribute.getGenericID(id)))
                    continue;
                Properties info = ((ProbeControllerIntf) proxy.getService()).getProbeInfo();
                UnconfiguredProbe probe = new UnconfiguredProbe();
                probe.setControllerComponentID(id);
                probe.setProbeComponentID(info.getProperty("PROBEID"));
                probe.setAdminServerName(info.getProperty("ADMIN_SERVER"));
                probe.setAppServerName(info.getProperty("APP_SERVER"));
                probe.setPort(info.getProperty("PORT_NUMBER"));
                probe.setPlatform(info.getProperty("PLATFORM"));
                probe.setIPAddr(info.getProperty("IP_ADDRESS"));
                probe.setAppServerPlatform(info.getProperty("APPS_PLATFORM"));
                probe.setVersion(info.getProperty("APPS_VERSION"));
                probe.setMaxHeap(Long.parseLong(info.getProperty("MAX_HEAP_SIZE")));
                probe.setMinHeap(Long.parseLong(info.getProperty("MIN_HEAP_SIZE")));
                probe.setMODLevel(lookup().getMODLevelByControllerID(id));
                list.add(probe);
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
        return list;
    }

    /** One entry per configured collector. */
    public ConfiguredProbeList getAllConfiguredProbe()
    {
        return configured(false);
    }

    /** One entry per running JVM of the configured collectors, with the JVM's component ids. */
    public ConfiguredProbeList getAllConfiguredProbeForMOD()
    {
        return configured(true);
    }

    public ConfiguredProbeList getAllConfiguredProbeForMODLite()
    {
        return configured(true);
    }

    /** The collector of a generic controller id, or the JVM of a controller id "genericId.pid"; null if none. */
    public ConfiguredProbe getConfiguredProbeByControllerID(String controllerID)
    {
        ConfiguredProbeList list = configured(controllerID.indexOf('.') >= 0);
        while (list.hasNext())
        {
            ConfiguredProbe probe = list.next();
            if (probe.getControllerComponentID().equals(controllerID))
                return probe;
        }
        return null;
    }

    /** The generic controller ids of the collectors configured with a configuration. */
    public ArrayList getControllerIDListByConfigID(String configId)
    {
        ArrayList ids = new ArrayList();
        try
        {
            DbPreparedStatement pstmt = sql().prepare("select CONTROLLERID from SERVERS where CONFIGID = ? "
                + "and ISCONFIGURED = 1", new Object[] { Integer.valueOf(configId) });
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                    ids.add(rs.getString(1));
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
        return ids;
    }

    /** Enables (true) or disables a configured collector, by its application id. */
    public void configureProbe(String controllerId, boolean enable)
    {
        set(controllerId, new String[] { "ENABLED", String.valueOf(enable) });
    }

    /**
     * Configures running collectors, by their generic controller ids, with a configuration: their
     * SERVERS rows (the row of a collector configured before, or a new one) from what each
     * collector knows of its server, then their probe configurations. The callers pass the
     * product mode (ITCAMFULL, ITCAMBASIC) as the last argument.
     */
    public void configureProbe(String configId, ArrayList controllerIds, boolean sampleBaseData, String productMode)
    {
        try
        {
            Hashtable controllers = controllers();
            Config config = configManager().getConfig(Integer.parseInt(configId));
            for (int i = 0; i < controllerIds.size(); i++)
            {
                String id = (String) controllerIds.get(i);
                ServiceProxy proxy = (ServiceProxy) controllers.get(id);
                if (proxy == null)
                    continue;
                Properties info = ((ProbeControllerIntf) proxy.getService()).getProbeInfo();
                Object[] key = new Object[] { id };
                int serverId = sql().count("select coalesce(min(SERVERID), 0) from SERVERS where CONTROLLERID = ?", key);
                if (serverId == 0)
                {
                    serverId = getNextKey("SERVERS");
                    sql().update("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID) values (?, ?, ?)",
                        new Object[] { new Integer(serverId), "", id });
                }
                sql().update("update SERVERS set " + SERVER_COLUMNS + " where SERVERID = ?", new Object[] {
                    ServiceAttribute.getGenericID(info.getProperty("PROBEID")), info.getProperty("ADMIN_SERVER"),
                    info.getProperty("APP_SERVER"), info.getProperty("PORT_NUMBER"), info.getProperty("PLATFORM"),
                    info.getProperty("IP_ADDRESS"), info.getProperty("APPS_PLATFORM"),
                    info.getProperty("APPS_VERSION"), Integer.valueOf(info.getProperty("MAX_HEAP_SIZE")),
                    Integer.valueOf(info.getProperty("MIN_HEAP_SIZE")), info.getProperty("DCVERSION"),
                    new Integer(config.getId()), new Integer(serverId) });
                ProbeConfig probeConfig = new ProbeConfig(id, new Properties());
                set(probeConfig, configValues(config));
                set(probeConfig, new String[] { "ENABLED", "true", "SAMPLE_BASE_DATA", String.valueOf(sampleBaseData),
                    "PRODUCT_MODE", productMode });
            }
        }
        catch (Exception e)
        {
            throwException(e);
        }
    }

    /** Unconfigures a collector, by its application id: its server row stays, unconfigured. */
    public void unconfigureProbeByAppID(String applId)
    {
        try
        {
            sql().update("update SERVERS set ISCONFIGURED = 0 where CONTROLLERID = ?", new Object[] { applId });
            new ProbeConfigAgent().removeProbeConfig(new ProbeConfig(applId, null));
        }
        catch (Exception e)
        {
            throwException(e);
        }
    }

    public void unconfigureProbeByConfigID(String configId)
    {
        ArrayList ids = getControllerIDListByConfigID(configId);
        for (int i = 0; i < ids.size(); i++)
            unconfigureProbeByAppID((String) ids.get(i));
    }

    /** Gives the collectors of a configuration its exclude lists as they are now. */
    public void broadcastConfig(String configId)
    {
        try
        {
            String[] values = configValues(configManager().getConfig(Integer.parseInt(configId)));
            ArrayList ids = getControllerIDListByConfigID(configId);
            for (int i = 0; i < ids.size(); i++)
                set((String) ids.get(i), values);
        }
        catch (Exception e)
        {
            throwException(e);
        }
    }

    public void setProbeSchedule(String controllerId, String scheduleConfigId)
    {
        set(controllerId, new String[] { "SCHEDULE_ID", scheduleConfigId });
    }

    public void setProbeMOD(String controllerId, String moreLevel, String method, String filterString,
        String methodHost, String methodPort, String methodUser, String methodPassword)
    {
        set(controllerId, new String[] { "MOD_LEVEL", moreLevel, "METHOD", method, "FILTER", filterString,
            "METHOD_HOST", methodHost, "METHOD_PORT", methodPort, "METHOD_USER", methodUser,
            "METHOD_PASSWORD", methodPassword });
    }

    /** Writes the MOD settings of a collector (those changed on it) to its probe configuration. */
    public void setProbeMOD(ConfiguredProbe probe)
    {
        set(new ProbeConfig(probe.getAppID(), probe.getDetail()), new String[0]);
    }

    /** The configured collectors, one entry per collector or one per running JVM. */
    private ConfiguredProbeList configured(boolean perJVM)
    {
        ConfiguredProbeList list = new ConfiguredProbeList();
        try
        {
            DbPreparedStatement pstmt = sql().prepare(CONFIGURED, new Object[0]);
            try
            {
                ResultSet rs = pstmt.executeQuery();
                while (rs.next())
                {
                    String controller = rs.getString("CONTROLLERID");
                    ArrayList clones = perJVM ? lookup().getAllClonesID(rs.getString("PROBEID")) : null;
                    for (int i = 0; i < (perJVM ? clones.size() : 1); i++)
                    {
                        ConfiguredProbe probe = new ConfiguredProbe(rs);
                        probe.detail = probeConfig(controller).getDetail();
                        if (perJVM)
                        {
                            probe.probeComponentID = (String) clones.get(i);
                            probe.controllerComponentID = controller
                                + probe.probeComponentID.substring(probe.probeComponentID.indexOf('.'));
                        }
                        probe.setMODLevel(perJVM ? lookup().getMODLevelByControllerID(probe.controllerComponentID)
                            : lookup().getMODLevelByGenericID(controller));
                        list.add(probe);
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
        return list;
    }

    /** The probe controllers of the kernel by generic id, one (the first JVM) per collector. */
    private Hashtable controllers() throws KernelException
    {
        Hashtable controllers = new Hashtable();
        ServiceProxyList proxies = lookup().getAllProxies("PPECONTROLLER");
        proxies.first();
        for (int i = 0; i < proxies.size(); i++)
        {
            ServiceProxy proxy = proxies.next();
            String id = ServiceAttribute.getGenericID(proxy.getServiceAttribute().getComponentID());
            if (!controllers.containsKey(id))
                controllers.put(id, proxy);
        }
        return controllers;
    }

    private boolean isConfigured(String controllerId) throws Exception
    {
        return sql().count("select count(*) from SERVERS where CONTROLLERID = ? and ISCONFIGURED = 1",
            new Object[] { controllerId }) > 0;
    }

    private static String[] configValues(Config config)
    {
        return new String[] { "CONFIG_ID", String.valueOf(config.getId()), "EXCLUDE", config.getExclude(),
            "EXCLUDE_OVERRIDE", config.getExcludeOverride(), "MQ_ENABLED", String.valueOf(config.isMQEnabled()),
            "MQ_EXCLUDE", config.getMQExclude(), "MQ_EXCLUDE_OVERRIDE", config.getMQExcludeOverride() };
    }

    /** The kernel's probe configuration of a collector; an empty one when the kernel has none. */
    private static ProbeConfig probeConfig(String controllerId)
    {
        try
        {
            return new ProbeConfigAgent().getProbeConfigByControllerID(controllerId);
        }
        catch (KernelException e)
        {
            return new ProbeConfig(controllerId, new Properties());
        }
    }

    /** Sets settings (name, value, name, value...) in the probe configuration of a collector. */
    private void set(String controllerId, String[] values)
    {
        set(probeConfig(controllerId), values);
    }

    private void set(ProbeConfig config, String[] values)
    {
        for (int i = 0; i < values.length; i += 2)
            config.getDetail().setProperty(values[i], values[i + 1]);
        try
        {
            new ProbeConfigAgent().newProbeConfig(config);
        }
        catch (KernelException e)
        {
            throwException(e);
        }
    }

    private static LookupAgent lookup() throws KernelException
    {
        return LookupAgentFactory.getInstance().getLookupAgent();
    }

    private static ConfigManager configManager() throws Exception
    {
        return ((ConfigManagerHome) EJBFinder.getInstance().findEJBHome("ConfigManagerHome", ConfigManagerHome.class))
            .create();
    }

}
