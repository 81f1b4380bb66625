package com.welnomex.ve.recent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A server group as the recent-activity and memory pages list it: its id, name and RAServer list.
 */
public class RAGroup implements Serializable
{
    private int id;
    private String name;
    private ArrayList serverList = new ArrayList();

    public int getId()
    {
        return id;
    }

    public void setId(int val)
    {
        id = val;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String val)
    {
        name = val;
    }

    public ArrayList getServerList()
    {
        return serverList;
    }

    public void setServerList(ArrayList val)
    {
        serverList = val;
    }
}
