/*
 * A list of ServiceProxy with a cursor: first rewinds it, and size bounds how often next may be
 * called.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;

/**
 * A list of services found through the kernel.
 */
public class ServiceProxyList
{
    private final ArrayList list = new ArrayList();
    private int index;

    public void add(ServiceProxy proxy)
    {
        list.add(proxy);
    }

    public void first()
    {
        index = 0;
    }

    public int size()
    {
        return list.size();
    }

    public ServiceProxy next()
    {
        // No hasNext here, so callers count against size(); stepping past it throws
        // IndexOutOfBoundsException.
        return (ServiceProxy) list.get(index++);
    }
}
