package com.welnomex.ve.heap;

import java.io.Serializable;

/**
 * A cell of a CynTable: a value, shown as its text and compared as a value, and an optional link.
 */
public class CellData implements Serializable, Comparable
{
    private final Comparable value;
    private final String url;

    private CellData(Comparable value, String url)
    {
        this.value = value;
        this.url = url;
    }

    public CellData(String value)
    {
        this(value, null);
    }

    public CellData(String value, String url)
    {
        this((Comparable) value, url);
    }

    public CellData(Long value)
    {
        this(value, null);
    }

    public CellData(Double value)
    {
        this(value, null);
    }

    /** The link of the cell; null when it has none. */
    public String getUrl()
    {
        return url;
    }

    public String toString()
    {
        return String.valueOf(value);
    }

    public int compareTo(Object other)
    {
        return value.compareTo(((CellData) other).value);
    }
}
