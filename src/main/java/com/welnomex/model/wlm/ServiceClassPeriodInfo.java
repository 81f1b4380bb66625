package com.welnomex.model.wlm;

import java.io.Serializable;

/**
 * The detail of a period of a WLM service class: its header and the response-time distribution of
 * the work that ended, the count of each of WLM's buckets: ended within BUCKET_LIMITS[i] percent of
 * the goal (and above the limit before), the last one above 400 %.
 */
public class ServiceClassPeriodInfo implements Serializable
{
    public static final int[] BUCKET_LIMITS = { 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 200, 400 };

    private final ServiceClassPeriodHeader header;
    private final long[] buckets;

    public ServiceClassPeriodInfo(ServiceClassPeriodHeader header, long[] buckets)
    {
        this.header = header;
        this.buckets = buckets;
    }

    public ServiceClassPeriodHeader getServiceClassPeriodHeader()
    {
        return header;
    }

    public long[] getBuckets()
    {
        return buckets;
    }
}
