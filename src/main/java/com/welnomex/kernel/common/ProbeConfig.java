package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

/**
 * The configuration the kernel keeps for a data collector, by its generic controller id: the
 * settings in its detail, such as the exclude lists of its configuration, ENABLED, SCHEDULE_ID,
 * MOD_LEVEL and security.enable.
 */
public class ProbeConfig implements Serializable
{
    private final String controllerID;
    private final Properties detail;

    public ProbeConfig(String controllerID, Properties detail)
    {
        this.controllerID = controllerID;
        this.detail = detail;
    }

    public String getControllerID()
    {
        return controllerID;
    }

    /** The settings; a caller changes them here, then calls ProbeConfigAgent.updateProbeConfig. */
    public Properties getDetail()
    {
        return detail;
    }
}
