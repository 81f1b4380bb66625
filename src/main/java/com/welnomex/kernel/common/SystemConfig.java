package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

/**
 * The monitoring settings of the whole system that the kernel keeps (see SystemConfigurationBean
 * for the keys).
 */
public class SystemConfig implements Serializable
{
    private final Properties detail;

    public SystemConfig(Properties detail)
    {
        this.detail = detail;
    }

    public Properties getDetail()
    {
        return detail;
    }

    public String toString()
    {
        return String.valueOf(detail);
    }
}
