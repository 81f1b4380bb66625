/*
 * Holds the criteria a capacity report filters records by: request name and type, method name, SQL
 * call, table name, and lists of server and probe ids. The string fields are plain bean
 * properties. The two id lists can also be turned into SQL "in" fragments that start with " and ",
 * for appending to a query's WHERE clause.
 */
package com.welnomex.octigate.report.capacity;

import com.welnomex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordFilter implements Serializable
{
    private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";
    
    /**
     * The setters for request name, method name and table name map null to an empty string. The
     * setters for request type and SQL call store the value as given.
     */
    private String _requestName = "";
    private String _requestType = "";
    private String _methodName = "";
    private String _sqlCall = "";
    private String _tableName = "";
    /**
     * Both lists start empty, so the where-clause methods fall back to "(-1)" until a list is set.
     */
    private ArrayList _serverList = new ArrayList();
    private ArrayList _probeIdList = new ArrayList();
    
    public String getRequestName()
    {
        return _requestName;
    }
    
    public void setRequestName(String value)
    {
        if (value == null)
        {
            _requestName = "";
        }
        else
        {
            _requestName = value;
        }
    }
    
    public String getRequestType()
    {
        return _requestType;
    }
    
    public void setRequestType(String value)
    {
        _requestType = value;
    }
    
    public String getMethodName()
    {
        return _methodName;
    }
    
    public void setMethodName(String value)
    {
        if (value == null)
        {
            _methodName = "";
        }
        else
        {
            _methodName = value;
        }
    }
    
    public String getSqlCall()
    {
        return _sqlCall;
    }
    
    public void setSqlCall(String value)
    {
        _sqlCall = value;
    }
    
    public String getTableName()
    {
        return _tableName;
    }
    
    public void setTableName(String value)
    {
        if (value == null)
        {
            _tableName = "";
        }
        else
        {
            _tableName = value;
        }
    }
    
    public ArrayList getServerList()
    {
        return _serverList;
    }
    
    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * up in the clause.
     */
    public void setServerList(ArrayList value)
    {
        _serverList = value;
    }
    
    /**
     * Builds the fragment from the list's toString form. For example, ids 3 and 7 print as "[3,
     * 7]"; the brackets are replaced with empty strings through StringUtil.replace, and with
     * serverIdColumn SERVERID this gives " and SERVERID in (3, 7)". An empty list gives "in (-1)"
     * instead of "in ()".
     */
    public String getServerListWhereClause(String serverIdColumn)
    {
        String serverIdList;
        String clause = "";
        
        if (getServerList().size() > 0)
        {
            serverIdList = getServerList().toString();
            serverIdList = StringUtil.replace(serverIdList, "[", "");
            serverIdList = StringUtil.replace(serverIdList, "]", "");
            clause = " and " + serverIdColumn + " in " + "(" + serverIdList + ")";
        }
        else
        {
            clause = " and " + serverIdColumn + " in " + "(-1)";
        }
        
        return clause;
    }
    
    public ArrayList getProbeIdList()
    {
        return _probeIdList;
    }
    
    public void setProbeIdList(ArrayList value)
    {
        _probeIdList = value;
    }
    
    /**
     * Builds its fragment the same way as getServerListWhereClause, but over the probe ids.
     */
    public String getProbeIdListWhereClause(String probeIdColumn)
    {
        String probeIdList;
        String clause = "";
        
        if (getProbeIdList().size() > 0)
        {
            probeIdList = getProbeIdList().toString();
            probeIdList = StringUtil.replace(probeIdList, "[", "");
            probeIdList = StringUtil.replace(probeIdList, "]", "");
            clause = " and " + probeIdColumn + " in " + "(" + probeIdList + ")";
        }
        else
        {
            clause = " and " + probeIdColumn + " in " + "(-1)";
        }
        
        return clause;
    }
}
