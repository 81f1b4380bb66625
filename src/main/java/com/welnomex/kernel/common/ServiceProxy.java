package com.welnomex.kernel.common;

/**
 * A service found through the kernel: its attribute, and the object to call.
 */
public class ServiceProxy
{
    private final ServiceAttribute attribute;
    private final Object service;

    public ServiceProxy(ServiceAttribute attribute, Object service)
    {
        this.attribute = attribute;
        this.service = service;
    }

    public ServiceAttribute getServiceAttribute()
    {
        return attribute;
    }

    public Object getService()
    {
        return service;
    }
}
