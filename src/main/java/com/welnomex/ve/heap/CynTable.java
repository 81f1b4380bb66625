package com.welnomex.ve.heap;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A table shown a page at a time, sorted by a column: heading cells, rows of cells, and the
 * properties that say how it shows (page size and page, sort column and order, and others).
 */
public class CynTable implements Serializable
{
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_SELECT = "pageSelect";
    public static final String SORT_BY = "sortBy";
    public static final String SORT_ORDER = "sortOrder";
    public static final String ASCENDING = "ASC";
    public static final String DESCENDING = "DSC";

    private final ArrayList _columns = new ArrayList();
    private final ArrayList _rows = new ArrayList();
    private final HashMap _properties = new HashMap();

    public CynTable(String name, SessionInfo sessionInfo)
    {
    }

    public void setProperty(String key, String value)
    {
        _properties.put(key, value);
    }

    public Object getProperty(String key)
    {
        return _properties.get(key);
    }

    /** The heading cells (CellData). */
    public ArrayList getColumns()
    {
        return _columns;
    }

    /** The rows (RowData). */
    public ArrayList getRows()
    {
        return _rows;
    }

    /** Sets the page size and page (from 1), the sort column and order. */
    public void initProperites(String pageSize, String pageSelect, String sortBy, String sortOrder, String filter,
        String filterColumn, Integer selected)
    {
        setProperty(PAGE_SIZE, pageSize);
        setProperty(PAGE_SELECT, pageSelect);
        setProperty(SORT_BY, sortBy);
        setProperty(SORT_ORDER, sortOrder);
    }

    public int getPageCount()
    {
        int size = Integer.parseInt((String) getProperty(PAGE_SIZE));
        return Math.max(1, (_rows.size() + size - 1) / size);
    }

    /** The rows of the selected page, in the sort order. */
    public ArrayList getPageRows()
    {
        final int column = Integer.parseInt((String) getProperty(SORT_BY));
        final boolean descending = DESCENDING.equals(getProperty(SORT_ORDER));
        ArrayList rows = new ArrayList(_rows);
        Collections.sort(rows, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                int c = cell(o1).compareTo(cell(o2));
                return descending ? -c : c;
            }

            private CellData cell(Object row)
            {
                return (CellData) ((RowData) row).getCells().get(column);
            }
        });
        int size = Integer.parseInt((String) getProperty(PAGE_SIZE));
        int page = Math.min(Math.max(1, Integer.parseInt((String) getProperty(PAGE_SELECT))), getPageCount());
        return new ArrayList(rows.subList((page - 1) * size, Math.min(rows.size(), page * size)));
    }
}
