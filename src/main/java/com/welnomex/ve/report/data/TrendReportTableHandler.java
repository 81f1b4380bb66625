/*
 * Converts a trend report's columns and rows into a CynTable, leaving source columns 2, 3 and 4
 * out of the header. Each header cell links back to the reportTrend page with a sort order and the
 * column's source index. Column 0 of each row becomes a linked cell whose URL comes from column
 * 0's linker applied to the whole row. The other shown columns become numeric or text cells
 * according to their value type.
 */
package com.welnomex.ve.report.data;

import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.TrendReport;
import com.welnomex.ve.report.sql.Counter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrendReportTableHandler
{
    public static CynTable getTrendReportTable(TrendReport trendReport, String contextPath)
    {
        ColumnList cList = trendReport.getData().getColumnList();
        RowList rList = trendReport.getData().getRowList();

        CynTable trendReportTable = new CynTable("TREND REPORT TABLE", trendReport.getSessionInfo());

        populateTrendReportColumnList(trendReportTable, cList, contextPath, CynTable.DESCENDING);

        for (int i = 0; i < rList.size(); i++)
        {
            Row row = rList.get(i);
            populateTrendReportRowList(trendReportTable, cList, row);
        }

        trendReportTable.initProperites("20", "1", "0", CynTable.ASCENDING, "", "", new Integer(0));

        return trendReportTable;
    }

    public static void populateTrendReportColumnList(CynTable trendReportTable, ColumnList cList, String contextPath, String sortOrder)
    {
        ArrayList colList = trendReportTable.getColumns();

        // Clearing first makes a repeated call replace the header instead of appending to it.
        colList.clear();

        String url = "";

        for (int i = 0; i < cList.size(); i++)
        {
            // sortBy keeps the source index, not the displayed position. With contextPath "/app",
            // column 5 links to "/app/reportTrend?sortOrder=" plus the order plus "&sortBy=5",
            // although it is the third header cell.
            url = contextPath + "/reportTrend?sortOrder=" + sortOrder + "&sortBy=" + i;

            if (i != 2 && i != 3 && i != 4)
            {
                colList.add(new CellData(cList.get(i).getName(), url));
            }
        }
    }

    /**
     * Adds the cells of one data row to the table.
     *
     * @param trendReportTable the table the row is added to
     * @param cList the report columns
     * @param row the source data row
     * @return the table's rows
     */
    private static ArrayList populateTrendReportRowList(CynTable trendReportTable, ColumnList cList, Row row)
    {
        ArrayList rows = trendReportTable.getRows();
        // The capacity is three less than the row length because three columns are dropped; it
        // only sizes the list.
        ArrayList cellList = new ArrayList(row.size() - 3);

        String url = "";

        for (int j = 0; j < row.size(); j++)
        {
            // The null check runs before the index checks. A null value becomes an empty text
            // cell, and its index is printed to standard output.
            if (row.get(j) == null)
            {
                System.out.println(" The row " + j + " is NULL ");
                String emptyStr = "";
                cellList.add(new CellData(emptyStr));
            }
            else if (j == 0)
            {
                url = cList.get(0).getLinker().getLink(row);

                if (row.get(j) instanceof Integer)
                    cellList.add(new CellData((Integer) row.get(j), url));
                else if (row.get(j) instanceof String)
                {
                    // parseInt serves as a test. "42" becomes a linked Integer cell of 42, while
                    // "abc" or " 42" throws and takes the text path below.
                    try
                    {
                        Integer.parseInt((String) row.get(j));
                        cellList.add(new CellData(new Integer((String) row.get(j)), url));
                    }
                    catch (NumberFormatException nfe)
                    {
                        CellData cell = new CellData((String) row.get(j), url);
                        // A text cell also gets a Counter built from column 2's value, which must
                        // then be a String.
                        cell.setCounter(new Counter((String) row.get(2)));
                        cellList.add(cell);
                    }
                }
            }
            else if (j != 2 && j != 3 && j != 4) // columns 2 to 4 are not shown
            {
                if (row.get(j) instanceof Integer)
                {
                    // Integer values are widened to Long cells, so 7 becomes 7L; BigDecimal values
                    // keep their type.
                    cellList.add(new CellData(new Long(((Integer) row.get(j)).longValue())));
                }
                else if (row.get(j) instanceof BigDecimal)
                {
                    cellList.add(new CellData((BigDecimal) row.get(j)));
                }
                else if (row.get(j) instanceof String)
                {
                    cellList.add(new CellData((String) row.get(j)));
                }
                else
                {
                    cellList.add(new CellData(row.get(j).toString()));
                }
            }
        }

        rows.add(new RowData(cellList));
        return rows;
    }
}
