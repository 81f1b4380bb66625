package com.ibm.tivoli.common.request;

import java.util.HashMap;

/**
 * A table of request-type names and their ids.
 */
abstract class RequestTypeTable
{
    private final HashMap ids = new HashMap();

    void put(String type, int id)
    {
        ids.put(type, new Integer(id));
    }

    /** The id of a type name such as "REQUEST_TYPE_EJB"; -1 for an unknown name. */
    public int getRequestIdByType(String type)
    {
        Integer id = (Integer) ids.get(type);
        return id == null ? -1 : id.intValue();
    }

    /** The id of a type name as text, as the record filters take it. */
    public String getRequestTypeIdByType(String type)
    {
        return String.valueOf(getRequestIdByType(type));
    }
}
