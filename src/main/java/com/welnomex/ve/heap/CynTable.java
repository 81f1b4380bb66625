package com.welnomex.ve.heap;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A table of a page, kept in the session: header cells (CellData, with the link that sorts by the
 * column), rows (RowData), and the properties that choose what the page shows: page size ("-1":
 * all rows) and page (from 1), sort column (from 0) and order.
 */
public class CynTable implements Serializable
{
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_SELECT = "pageSelect";
    public static final String SORT_BY = "sortBy";
    public static final String SORT_ORDER = "sortOrder";
    public static final String ASCENDING = "ASC";
    public static final String DESCENDING = "DSC";

    private final String title;
    private final ArrayList columns = new ArrayList();
    private final ArrayList rows = new ArrayList();
    private final HashMap properties = new HashMap();

    public CynTable(String title, SessionInfo sessionInfo)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public ArrayList getColumns()
    {
        return columns;
    }

    public ArrayList getRows()
    {
        return rows;
    }

    public void setProperty(String name, Object value)
    {
        properties.put(name, value);
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    /** Sets page size, page, sort column and sort order; the last three arguments are not used. */
    public void initProperites(String pageSize, String pageSelect, String sortBy, String sortOrder,
        String filterBy, String filterValue, Integer start)
    {
        setProperty(PAGE_SIZE, pageSize);
        setProperty(PAGE_SELECT, pageSelect);
        setProperty(SORT_BY, sortBy);
        setProperty(SORT_ORDER, sortOrder);
    }

    public static Double roundTo(double value, int places)
    {
        return new Double(new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /** An integer property; the default when it is not set or not a number. */
    private int intProperty(String name, int defaultValue)
    {
        try
        {
            return Integer.parseInt((String) getProperty(name));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public int getPageCount()
    {
        int size = intProperty(PAGE_SIZE, -1);
        return size <= 0 || rows.isEmpty() ? 1 : (rows.size() + size - 1) / size;
    }

    /** The rows of the page chosen, sorted by the column chosen. */
    public ArrayList getPageRows()
    {
        final int column = intProperty(SORT_BY, -1);
        final int order = DESCENDING.equalsIgnoreCase((String) getProperty(SORT_ORDER)) ? -1 : 1;
        if (column >= 0 && column < columns.size())
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b)
                {
                    return order * ((CellData) ((RowData) a).getCells().get(column))
                        .compareTo(((RowData) b).getCells().get(column));
                }
            });
        int size = intProperty(PAGE_SIZE, -1);
        if (size <= 0)
            return new ArrayList(rows);
        int page = Math.min(Math.max(intProperty(PAGE_SELECT, 1), 1), getPageCount());
        return new ArrayList(rows.subList((page - 1) * size, Math.min(page * size, rows.size())));
    }
}
