/*
 * Converts a decomposition report's DataSet into a CynTable: column headers come from the column
 * names, then each data row becomes one row of cells with a linked name cell. Reports of 20 rows
 * or fewer, other than availability and SR reports, gain an extra percentage column. That column
 * gives each row's share of the column-3 total.
 */
package com.welnomex.ve.report.data;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CellData;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.heap.RowData;
import com.welnomex.ve.report.DecompositionReport;
import com.welnomex.ve.report.ReportHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DecompReportTableHandler  
{
	public static CynTable getDecompReportTable(DecompositionReport report,String contextPath,SessionInfo sInfo)
	{
		
		ColumnList cList = report.getData().getColumnList();
		RowList rList = report.getData().getRowList();
		// More than 20 rows, or an availability or SR report, selects bar-chart mode, which leaves
		// out the percentage column.
		boolean isBarChart = (rList.size()> 20)||(report.getIsAvailReport())||(report.getIsSRReport());
		
		// Total of column 3, needed only for the percentage column
		int totalCount = 0;
		// Each row's column 3 is cast to Integer here; e.g. counts 30 and 70 give a total of 100.
		if (!isBarChart) {
			for(int i=0;i<rList.size();i++)
			{
				Row row = (Row)rList.get(i);		   
				totalCount = totalCount+((Integer)row.get(3)).intValue();	
			}
		}
		CynTable table = new CynTable("DECOMPTABLE", sInfo);
		
		// Populate Column List
		populateDecompReportColumnList(table, cList, contextPath,CynTable.DESCENDING, sInfo, isBarChart);
		
		//Populate Row List
		for(int i=0;i<rList.size();i++)
		{
			Row row = (Row)rList.get(i);		   
			populateDecompReportRowList(table, cList, row, isBarChart, totalCount);
		}
	
		table.initProperites("20", "1", "0", CynTable.ASCENDING, "", "", new Integer(0));
	
		return table;
	}
	/**
	 * Replaces the table's headers with one per report column, plus a localized percentage header
	 * when not in bar-chart mode.
	 */
	public static void populateDecompReportColumnList(CynTable table, ColumnList cList, String  contextPath, String sortOrder, SessionInfo info, boolean isBarChart)
	{
		
		ArrayList colList=table.getColumns();
		colList.clear();
		for (int i=0 ; i < cList.size(); i++)
		{
			colList.add(new CellData( ((Column)cList.get(i)).getName()));    
		}
		if (!isBarChart) {
			colList.add(new CellData(info.getMessage("report.decomptable.percentage")));
		}
	}
	
	/**
	 * Builds one cell per value: a null becomes an empty cell, index 1 gets a link, and other
	 * values are typed cells with Integer widened to Long. Outside bar-chart mode it appends cell
	 * 3 as a percentage of count rounded to 4 places, e.g. 30 of 100 gives 30.0.
	 */
	private static ArrayList populateDecompReportRowList(CynTable table, ColumnList cList, Row row, boolean isBarChart, int count)
	{	
		ArrayList rowData = table.getRows();		
				
		ArrayList cellList  = new ArrayList(row.size());
		for(int j=0;j<row.size();j++)
		{
			
			if(row.get(j) == null )
			{
				System.out.println( " The row "+j+" is NULL ");
				String emptyStr = "";
				cellList.add(new CellData(emptyStr));	
			}
			// Link the name column, using the first column's linker
			else if(j==1)
			{		
				String url = ((Column)cList.get(0)).getLinker().getLink(row);
				cellList.add(new CellData((row.get(j)).toString(), url));
			}
			else if (row.get(j) instanceof  String) {			
				cellList.add(new CellData((String)row.get(j)));
			 } else if (row.get(j) instanceof BigDecimal) {			
				cellList.add(new CellData((BigDecimal)row.get(j)));
			 } else if (row.get(j) instanceof Integer) {			
				cellList.add(new CellData(new Long(((Integer)row.get(j)).longValue())));
			 } else {
				cellList.add(new CellData((row.get(j)).toString()));								
			 }
			 			
		}
		if (!isBarChart) {
			// Parses cell 3's HTML name as a double, so a non-numeric value in that cell throws
			// NumberFormatException.
			Double percentDbl3 = new Double(((CellData)cellList.get(3)).getHTMLName());
			String percentage = ReportHelper.roundTo((percentDbl3/ (double)count) * 100, 4);
			cellList.add(new CellData(Double.valueOf(percentage)));
		}
		rowData.add(new RowData(cellList));
				
		return rowData;
	}
	
}
