package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * Names a service registered with the kernel: the kind of service (PPEPROBE, the command agent of
 * a data collector; PPEPUBLISH, its publish server; PPECONTROLLER, its probe controller) and the
 * component id "genericId.pid" of the JVM it serves.
 */
public class ServiceAttribute implements Serializable
{
    private final String serviceName;
    private final String componentID;

    public ServiceAttribute(String serviceName, String componentID)
    {
        this.serviceName = serviceName;
        this.componentID = componentID;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getComponentID()
    {
        return componentID;
    }

    /** The generic id of a component id: the text before the first ".". */
    public static String getGenericID(String componentID)
    {
        int dot = componentID.indexOf('.');
        return dot < 0 ? componentID : componentID.substring(0, dot);
    }
}
