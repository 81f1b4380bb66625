package com.welnomex.ve.heap;

import com.welnomex.ve.report.sql.Counter;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A cell of a CynTable: a text or number, maybe linked. Cells sort by their counter (a time
 * slot) when they have one, by number when both are numbers, else by text without regard to case.
 */
public class CellData implements Serializable, Comparable
{
    private final Object _value;
    private final String _url;
    private Counter _counter;

    public CellData(String value)
    {
        this(value, null);
    }

    public CellData(String value, String url)
    {
        _value = value;
        _url = url;
    }

    public CellData(Integer value)
    {
        this(value, null);
    }

    public CellData(Integer value, String url)
    {
        _value = value;
        _url = url;
    }

    public CellData(Long value)
    {
        this(value, null);
    }

    public CellData(BigDecimal value)
    {
        this(value, null);
    }

    public CellData(Double value)
    {
        this(value, null);
    }

    private CellData(Number value, String url)
    {
        _value = value;
        _url = url;
    }

    /** The text of the cell (not escaped). */
    public String getHTMLName()
    {
        return String.valueOf(_value);
    }

    public String toString()
    {
        return getHTMLName();
    }

    /** The link of the cell, or null. */
    public String getUrl()
    {
        return _url;
    }

    /** The time slot the cell stands for, which orders it. */
    public void setCounter(Counter counter)
    {
        _counter = counter;
    }

    public int compareTo(Object o)
    {
        CellData other = (CellData) o;
        if (_counter != null && other._counter != null)
            return _counter.compareTo(other._counter);
        if (_value instanceof Number && other._value instanceof Number)
            return Double.compare(((Number) _value).doubleValue(), ((Number) other._value).doubleValue());
        return getHTMLName().compareToIgnoreCase(other.getHTMLName());
    }
}
