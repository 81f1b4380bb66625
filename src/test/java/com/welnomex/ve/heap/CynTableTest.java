package com.welnomex.ve.heap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * What a CynTable shows: the rows of the page chosen, sorted by the column chosen.
 */
public class CynTableTest
{
    private static CynTable table(String pageSize, String pageSelect, String sortBy, String sortOrder)
    {
        CynTable table = new CynTable("t", null);
        table.getColumns().add(new CellData("name"));
        table.getColumns().add(new CellData("count"));
        String[] names = { "b", "e", "a", "d", "c" };
        for (int i = 0; i < names.length; i++)
        {
            ArrayList cells = new ArrayList();
            cells.add(new CellData(names[i]));
            cells.add(new CellData(new Long(10 - 2 * i)));
            table.getRows().add(new RowData(cells));
        }
        table.initProperites(pageSize, pageSelect, sortBy, sortOrder, "", "", new Integer(0));
        return table;
    }

    private static String names(List rows)
    {
        String names = "";
        for (int i = 0; i < rows.size(); i++)
            names += ((RowData) rows.get(i)).getCells().get(0);
        return names;
    }

    @Test
    public void rowsAreSortedByTheColumnInTheOrderChosen()
    {
        assertEquals("abcde", names(table("-1", "1", "0", CynTable.ASCENDING).getPageRows()));
        assertEquals("edcba", names(table("-1", "1", "0", CynTable.DESCENDING).getPageRows()));
        assertEquals("beadc", names(table("-1", "1", "1", CynTable.DESCENDING).getPageRows()));
        assertEquals("beadc", names(table("-1", "1", "", CynTable.ASCENDING).getPageRows()));
    }

    @Test
    public void pagesHoldPageSizeRowsAndTheLastPageTheRest()
    {
        CynTable table = table("2", "2", "0", CynTable.ASCENDING);
        assertEquals(3, table.getPageCount());
        assertEquals("cd", names(table.getPageRows()));
        table.setProperty(CynTable.PAGE_SELECT, "3");
        assertEquals("e", names(table.getPageRows()));
        table.setProperty(CynTable.PAGE_SELECT, "9");
        assertEquals("e", names(table.getPageRows()));
        table.setProperty(CynTable.PAGE_SIZE, "-1");
        assertEquals(1, table.getPageCount());
        assertEquals(5, table.getPageRows().size());
    }
}
