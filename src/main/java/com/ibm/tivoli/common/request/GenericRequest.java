package com.ibm.tivoli.common.request;

/**
 * The request-type registries: the ids of the report store (PAR) and of the in-flight
 * request records (REQUEST.REQUEST_TYPE).
 */
public class GenericRequest
{
    private static final PARRequest PAR = new PARRequest();
    private static final InflightRequest INFLIGHT = new InflightRequest();

    public static PARRequest getPARRequest()
    {
        return PAR;
    }

    public static InflightRequest getInflightRequest()
    {
        return INFLIGHT;
    }
}
