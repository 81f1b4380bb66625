/*
 * Converts a top report's columns and rows into a CynTable for display. getTopReportTable fills
 * the header from the column names, appends one RowData for each source row, and then sets the
 * table's properties. Each row's cells are typed by position: column 0 as an Integer, column 2 as
 * a number chosen by the report type, and every other column as text.
 */
package com.welnomex.ve.report.data;

import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.TopReport;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TopReportTableHandler
{

    public static CynTable getTopReportTable(TopReport topReport, String contextPath)
    {
        ColumnList cList = topReport.getData().getColumnList();
        RowList rList = topReport.getData().getRowList();

        int topType = topReport.getReportType();

        CynTable topReportTable = new CynTable("TOP REPORT TABLE", topReport.getSessionInfo());

        populateTopReportColumnList(topReportTable, cList, contextPath, CynTable.DESCENDING);

        for (int i = 0; i < rList.size(); i++)
        {
            Row row = rList.get(i);
            populateTopReportRowList(topReportTable, row, topType);
        }

        topReportTable.initProperites("20", "1", "0", CynTable.ASCENDING, "", "", new Integer(0));

        return topReportTable;
    }

    public static void populateTopReportColumnList(CynTable topReportTable, ColumnList cList, String contextPath, String sortOrder)
    {
        ArrayList colList = topReportTable.getColumns();

        // Clearing first means a repeated call replaces the table's header instead of appending to
        // it.
        colList.clear();

        for (int i = 0; i < cList.size(); i++)
        {
            colList.add(new CellData(cList.get(i).getName()));
        }

    }

    private static ArrayList populateTopReportRowList(CynTable topReportTable, Row row, int topType)
    {
        // Cells go into a new RowData that is appended to the table's own row list, so each call
        // grows the table by one row.
        ArrayList rowData = topReportTable.getRows();
        ArrayList cellList = new ArrayList(row.size());

        for (int j = 0; j < row.size(); j++)
        {
            if (j == 0)
            {
                // Column 0 must hold an Integer, or the cast throws ClassCastException.
                cellList.add(new CellData((Integer) row.get(j)));
            }
            else if (j == 2)
            {
                {
                    // For report types 4 and 5, column 2 must be a BigDecimal. For other types, an
                    // Integer or a BigDecimal gives a numeric cell and any other value is shown as
                    // its toString text.
                    if (topType == 4 || topType == 5)
                    {
                        cellList.add(new CellData((BigDecimal) row.get(j)));
                    }
                    else
                    {
                        if (row.get(j) instanceof Integer)
                        {
                            cellList.add(new CellData((Integer) row.get(j)));
                        }
                        else if (row.get(j) instanceof BigDecimal)
                        {
                            cellList.add(new CellData((BigDecimal) row.get(j)));
                        }
                        else
                        {
                            cellList.add(new CellData(row.get(j).toString()));
                        }
                    }
                }
            }
            else
            {
                // A null value in any text column throws NullPointerException from toString.
                cellList.add(new CellData(row.get(j).toString()));
            }
        }

        rowData.add(new RowData(cellList));

        return rowData;
    }
}
