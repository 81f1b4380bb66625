package com.ibm.tivoli.common.request;

/**
 * The request types of the in-flight request records (column REQUEST.REQUEST_TYPE).
 * Type 5 (and 21) are SQL records, 12 and 13 other nested calls.
 */
public class InflightRequest extends RequestTypeTable
{
    InflightRequest()
    {
        put("REQUEST_TYPE_HTTP", 1);
        put("REQUEST_TYPE_SERVLET", 1);
        put("REQUEST_TYPE_EJB", 2);
        put("REQUEST_TYPE_JSP", 3);
        put("REQUEST_TYPE_PORTAL_PAGE", 10);
        put("REQUEST_TYPE_CICS_TRANSACTION", 18);
        put("REQUEST_TYPE_IMS_TRANSACTION", 20);
        put("REQUEST_TYPE_IIOP_CLIENT", 22);
        put("REQUEST_TYPE_IIOP_SERVER", 23);
        put("REQUEST_TYPE_WS_CLIENT", 28);
        put("REQUEST_TYPE_GPS_INVOKE", 30);
        put("REQUEST_TYPE_GPS_RECEIVE", 31);
        put("REQUEST_TYPE_GPS_PUT", 32);
        put("REQUEST_TYPE_GPS_GET", 33);
        put("REQUEST_TYPE_WS_PROVIDER", 43);
    }
}
