/*
 * Converts a detail report's DataSet into a CynTable with one header per column and one row of
 * cells per data row. The report type ID is stored on the table as the report_type_def property.
 * The row builder reads it back to decide whether column 5 gets an (L...) suffix taken from column
 * 7. Column 1 becomes a link built by that column's own linker.
 */
package com.welnomex.ve.report.data;

import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.DetailReport;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DetailReportTableHandler
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)97   1.7   octigate.web/src/java/com/welnomex/ve/report/data/DetailReportTableHandler.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 00:46:37\n";
	private static final String copyright =
		"(c) 2004 Welnomex Systems Corp.\n"
			+ "All Rights Reserved\n";

	public static CynTable getDetailReportTable(
		DetailReport report,
		String contextPath)
	{
		ColumnList cList = report.getData().getColumnList();
		RowList rList = report.getData().getRowList();
    
    CynTable table =
			new CynTable("DETAIL REPORT TABLE", report.getSessionInfo());

		populateDetailReportColumnList(
			table,
			cList,
			contextPath,
			CynTable.DESCENDING);

		// Stored as a string property because populateDetailReportRowList reads it back from the
		// table with Integer.parseInt, so it must be set before any row is added.
		int rTypeDef = report.getReportTypeDef();
		String typeStr = (new Integer(rTypeDef)).toString();
		if (table != null)
			(table).setProperty("report_type_def", typeStr);

		for (int i = 0; i < rList.size(); i++)
		{
			Row row = (Row) rList.get(i);
			populateDetailReportRowList(table, cList, row);
		}

		table.initProperites(
			"20",
			"1",
			"0",
			CynTable.ASCENDING,
			"",
			"",
			new Integer(0));

		return table;
	}
	/**
	 * Clears the table's header cells and rebuilds them from the column names, in column order.
	 */
	public static void populateDetailReportColumnList(
		CynTable table,
		ColumnList cList,
		String contextPath,
		String sortOrder)
	{
		ArrayList colList = table.getColumns();
		colList.clear();
		for (int i = 0; i < cList.size(); i++)
		{
			colList.add(new CellData(((Column) cList.get(i)).getName()));
		}
	}

	/**
	 * Maps each value to a cell: a null becomes an empty cell, and index 1 becomes a linked
	 * Integer or String cell. Other values become typed cells, with Integer widened to Long and
	 * any other type shown through toString.
	 */
	private static ArrayList populateDetailReportRowList(
		CynTable table,
		ColumnList cList,
		Row row)
	{
		ArrayList rows = table.getRows();

		ArrayList cellList = new ArrayList(row.size());
		String url = "";
		int rType = 0;
		rType =
			Integer.parseInt((String) table.getProperty("report_type_def"));
		for (int j = 0; j < row.size(); j++)
		{
			
			if (row.get(j) == null)
			{
				String emptyStr = "";
				cellList.add(new CellData(emptyStr));
			}
			// Link the second Column ..It is Name
			else if (j == 1)
			{
				// The link comes from the column's linker rather than fixed values
				url = ((Column) cList.get(1)).getLinker().getLink(row);
				if (row.get(j) instanceof Integer) {
					cellList.add(new CellData( (Integer)row.get(j), url));
				} else if (row.get(j) instanceof String) {
					cellList.add(new CellData( (String)row.get(j), url));
				}
			}
			else if (j == 5 && rType == 0)
			{ // Append the value two columns further on as "(L...)"
				// For report type 0, column 5 must be a String and the row must reach index 7;
				// e.g. dbQuery with column 7 equal to 2 gives dbQuery(L2).
				cellList.add(new CellData( (String) row.get(j)
					+ "("
					+ "L"
					+ row.get(j + 2).toString()
					+ ")"));
			}
			else if (row.get(j) instanceof Integer) {
				cellList.add(new CellData(new Long(((Integer)row.get(j)).longValue())));
			} else if (row.get(j) instanceof BigDecimal) {
				cellList.add(new CellData( (BigDecimal) row.get(j)));
			} else if (row.get(j) instanceof String) {
				cellList.add(new CellData( (String) row.get(j)));
			} else{
				cellList.add(new CellData((row.get(j)).toString()));
			}
		}

		// Appends to the table's own row list, so table rows keep the data order.
		rows.add(new RowData(cellList));

		return rows;
	}
}
