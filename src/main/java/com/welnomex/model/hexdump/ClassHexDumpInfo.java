package com.welnomex.model.hexdump;

import java.io.Serializable;

/** A row of a hex dump: its address and offset, up to 4 words of 8 hex digits, and their text. */
public class ClassHexDumpInfo implements Serializable
{
    private final String address;
    private final String offset;
    private final String[] hexvalues;
    private final String textvalue;

    public ClassHexDumpInfo(String address, String offset, String[] hexvalues, String textvalue)
    {
        this.address = address;
        this.offset = offset;
        this.hexvalues = hexvalues;
        this.textvalue = textvalue;
    }

    public String getAddress()
    {
        return address;
    }

    public String getOffset()
    {
        return offset;
    }

    public String[] getHexvalues()
    {
        return hexvalues;
    }

    public String getTextvalue()
    {
        return textvalue;
    }
}
