package com.welnomex.ve.report;

import java.io.Serializable;

/**
 * A saved report definition (a REPORTDEF row).
 */
public class ReportDef implements Serializable
{
    private int id;
    private String name = "";

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
