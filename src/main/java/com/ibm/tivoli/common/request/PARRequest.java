package com.ibm.tivoli.common.request;

/**
 * The request types a report filters on. The ids of the single types are those of the
 * in-flight records; the IMS message types lie together just below the portal page
 * (id - 4 = REQUEST.IMSMESSAGETYPE); "any" (0) is no filter at all.
 */
public class PARRequest extends RequestTypeTable
{
    PARRequest()
    {
        put("REQUEST_TYPE_ANY", 0);
        put("REQUEST_TYPE_SERVLET", 1);
        put("REQUEST_TYPE_EJB", 2);
        put("REQUEST_TYPE_JSP", 3);
        put("MESSAGE_TYPE_OTMA", 6);
        put("MESSAGE_TYPE_BTAM", 7);
        put("MESSAGE_TYPE_VTAM", 8);
        put("MESSAGE_TYPE_APPC", 9);
        put("REQUEST_TYPE_PORTAL_PAGE", 10);
        put("REQUEST_TYPE_WEB_SERVICE", 13);
        put("REQUEST_TYPE_CICS", 18);
        put("REQUEST_TYPE_IIOP_ALL", 24);
    }
}
