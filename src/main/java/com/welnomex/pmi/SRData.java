package com.welnomex.pmi;

import java.io.Serializable;

/** A value of a server resource: its name ("<module>.<statistic>") and its text as shown. */
public class SRData implements Serializable
{
    private final String name;
    private final String value;

    public SRData(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getString() { return value; }
}
