package com.welnomex.ve.heap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of a CynTable: its cells (CellData).
 */
public class RowData implements Serializable
{
    private final ArrayList _cells;

    public RowData(ArrayList cells)
    {
        _cells = cells;
    }

    public ArrayList getCells()
    {
        return _cells;
    }
}
