/*
 * Renders a trend report as PDF bytes: optional subtitles, then either the chart (with a legend or
 * a title) or a bold notice that the graph is left out, an average-metric line for report type 0,
 * and last the data rows in tables split across pages. generatePDF drives the whole sequence and
 * calls getHeaderTable for each page. getHeaderTable builds the column titles into tableTitles on
 * first use and reuses them afterwards. Column range, chart, legend colour, report type and titles
 * come from inherited state that must be set before generatePDF, and showGraph chooses between the
 * chart and the notice.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TrendPDFReport extends PDFReport
{
    public static final String COPYRIGHT = 
	"Licensed Materials - Property of Example Vendor\n\n" +
	"\n" +
	"(C) Copyright Example Vendor Inc. 2005,2007 All Rights Reserved.\n" +
	"\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
	"\n" +
	"@(#)09   1.7   octigate.web/src/java/com/welnomex/ve/report/pdf/TrendPDFReport.java, am_octigate.web, itcam6, 20060720184510 6/16/05 00:46:17\n";
    
    private static final String copyright = "(c) 2004 Sample Works Ltd.\n" 
	+ "All Rights Reserved\n";

	SessionInfo _sessionInfo;
	/**
	 * Defaults to true; when false, generatePDF skips the chart and prints the two no-graph
	 * messages instead.
	 */
	private boolean showGraph = true;

	public TrendPDFReport(SessionInfo sesinfo)
	{
		super(sesinfo);
		_sessionInfo = sesinfo;
		_locale = sesinfo.getLocale();
	}

    public boolean isShowGraph()
    {
        return showGraph;
    }
    public void setShowGraph(boolean showGraph)
    {
        this.showGraph = showGraph;
    }
	
	public byte[] generatePDF() throws Exception 
	{
		prepareDocument();
		
                    // Embedded Helvetica with WinAnsi encoding replaces PDFReport.getFont only for
                    // the es_ES and it locales; the same choice is repeated for subtitles, the
                    // chart title and the average metric.
                    BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, true);
                    com.lowagie.text.Font font = new com.lowagie.text.Font(bf,10,Font.NORMAL);  
                    String localeStr = _locale.toString();

		if (_subtitle != null) {
				for (int ii = 0; ii < _subtitle.size(); ii++)
				{
                                        if(localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")){
					    document.add(new Paragraph(new Chunk(_subtitle.get(ii).toString(),font)));	
                                        }else{
					    document.add(new Paragraph(new Chunk(_subtitle.get(ii).toString(),PDFReport.getFont(10, Font.NORMAL,_locale))));	
                                        }
				}
		}
			
		if (_chart != null && isShowGraph()){
			document.newPage();
		
			// A legend replaces the title block when a current colour is set; otherwise the title
			// is indented 70 units between two small blank lines.
			if (currentColor != null){
				document.add(getLegend());
			}else if (chartTitle != null) {
				document.add(new Paragraph(" ", PDFReport.getFont(6, Font.NORMAL,_locale))); // this is just to put a blank line.
				Paragraph p = null;
				if(localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")){
					p = new Paragraph(new Chunk(chartTitle,font));
				}else{
					p = new Paragraph(new Chunk(chartTitle,PDFReport.getFont(10, Font.NORMAL,_locale)));
				}
				p.setIndentationLeft(70);
				document.add(p);
				document.add(new Paragraph(" ", PDFReport.getFont(6, Font.NORMAL,_locale))); // this is just to put another blank line.
			}
			Image chartImage = com.lowagie.text.Image.getInstance(_chart);
			chartImage.setAlignment(com.lowagie.text.Image.ALIGN_CENTER);
			document.add(chartImage);
		}

        // The table starts on a new page after a chart unless a legend was drawn; this also
        // happens when showGraph is false but a chart exists.
        if (_chart != null && currentColor == null){
            document.newPage();
        }

        if (!isShowGraph())
        {
            String noGraph = "";
            noGraph = noGraph+_sessionInfo.getMessage("report.report_trend.nograph");
            String useTable = "";
            useTable = useTable+_sessionInfo.getMessage("report.report_trend.usetable");
            // A message that starts with "-" is treated as missing and replaced by built-in
            // English text.
            if((noGraph == null) || noGraph.startsWith("-"))
            noGraph = "This report does not include a graph because it contains more than 61 data points.";
            if((useTable == null) || useTable.startsWith("-"))
            useTable = "Use the Trend Report Data Table below to view the complete set of data.";
            document.add(new Paragraph(new Chunk(noGraph,PDFReport.getFont(10, Font.BOLD,_locale))));
            document.add(new Paragraph(new Chunk(useTable,PDFReport.getFont(10, Font.BOLD,_locale))));
        }

		if (getReportType() == 0 && _avgMetric != "" && _avgMetric != null){
                        if(localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")){
			    document.add(new Paragraph(new Chunk(_avgMetric,font)));
			}else{
			    document.add(new Paragraph(new Chunk(_avgMetric, PDFReport.getFont(10, Font.NORMAL,_locale))));
			}
    	}
		
		

		RowList rowList = _data.getRowList();
	    // Template cell in 9-point normal font; each data cell is a clone of it carrying the row's
	    // text.
	    WelnomexCell cc = new WelnomexCell(new WelnomexChunk("temp",PDFReport.getFont(9, Font.NORMAL,_locale)));
    	int rowsCountCurrentPage=0;
    	int pageCount=0;
	    Table datatable = getHeaderTable();
	    
	    for (int i = 0; i < rowList.size(); i++)
    	{
    	    Row row = rowList.get(i);
    	    for (int j = startingCol; j < endingCol; j++)
    	    {   
    	    	if (getReportType() == 0)
    	    		{
    	    		// For report type 0, column 1 becomes two cells: the column 1 value, or the
    	    		// not-available message when the sample count in column 5 is zero, followed by
    	    		// that count. With startingCol 0 and endingCol 3, a row yields cells for j=0,
    	    		// j=1 twice and j=2, four in all, which is why getHeaderTable gives type 0
    	    		// endingCol+1 columns.
    	    		if (j == 1)
    	    		     {
    	    			 String field = row.get(1).toString();
    	    			 String count = row.get(5).toString();
    	    		     if (((BigDecimal)row.get(5)).intValue() == 0) {
    	    		    	 field = _sessionInfo.getMessage("report.pdfreport.na");
    	    		     }
		    	    	 datatable.addCell(cc.clone(field));
		    	    	 datatable.addCell(cc.clone(count));
    	    		     }
	    	    	    else
	    	    		datatable.addCell(cc.clone(row.get(j).toString()));
    	    		}
    	    	else
    	    		datatable.addCell(cc.clone(row.get(j).toString()));
    	    }
    	    rowsCountCurrentPage++;
    	    // If the table with the new row no longer fits the page with a margin of 40, the row
    	    // is removed and i is stepped back so it is retried. When the page already holds rows
    	    // and the table fits, one more row is removed and i is rewound again, the table is
    	    // written out, and a new page with a fresh header begins with that row.
    	    if (!pdf.fitsPage(datatable,40))
    	    {
    	    	datatable.deleteLastRow();
    	        i--;
    	        rowsCountCurrentPage--;
    	    	if ((rowsCountCurrentPage > 0) && pdf.fitsPage(datatable))
    	    	{
    		    	datatable.deleteLastRow();
    	    		
    		        i--;
    		        pageCount++;
    	    		rowsCountCurrentPage=0;
    	    		document.add(datatable);
    	    		document.newPage();
    	    		datatable=getHeaderTable();
    	    	}
    	    	else if (i==-1)
    	    	{
    	    		// Reached when the very first row does not fit: a new page and header start
    	    		// without anything being written.
    	    		pageCount++;
    	    		rowsCountCurrentPage=0;
    	    		document.newPage();
    	    		datatable=getHeaderTable();
    	    	}
    	    		
    	    }
    	}
	    
	    // Writes the rows left after the last page break; the PDF is complete only after close, so
	    // close must come before reading baos.
	    document.add(datatable);
	    document.close();
	    
	    return baos.toByteArray();
	}

     /**
      * Builds a fresh full-width header table for each page; titles come from tableTitles, which
      * is filled only while it is null and then reused.
      */
     public Table getHeaderTable() throws Exception
     {
     	Table header = new Table(1);

     	
     	// Type 0 needs one column more than endingCol to hold the extra sample-count cell of each
     	// data row.
     	if (getReportType() == 0) {
     		header = new Table(endingCol + 1);
     	} else {
     		header = new Table(endingCol);
     	}
     	header.setWidth(100f);

     	header.setCellsFitPage(true);
    	header.setBorderWidth(1);
    	header.setPadding(2);
    	header.setSpacing(1);

    	ColumnList cols;

    	if (tableTitles == null)
    	{
    		cols = _data.getColumnList();
    		Font font = null;
        	BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, true);
        	com.lowagie.text.Font currFont = new com.lowagie.text.Font(bf,8,Font.BOLD);  
    		String localeStr = _locale.toString();

		if((localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it"))){
	    		font = currFont;
		}
		else{
				font = PDFReport.getFont(8, Font.BOLD, _locale);
		}
   		// White bold text on a blue cell background is the title style.
   		font.setColor(new Color(255,255,255));

	    	WelnomexCell cell = new WelnomexCell(new WelnomexChunk("temp",font));
    		cell.setBackgroundColor(new Color(0,0,255));

    		tableTitles = new ArrayList();
    		for (int i = 0; i < cols.size(); i++)
    		{
				// Type 0 keeps only the first two column names and then appends a sample-count
				// title; other types use every column name.
				if(i <= 1 || getReportType() != 0)
				tableTitles.add(cell.clone(cols.get(i).getName()));
		}
		
		if (getReportType() == 0) {
			WelnomexCell cell1 = new WelnomexCell(new WelnomexChunk("temp",font));
    			cell1.setBackgroundColor(new Color(0,0,255));
			tableTitles.add(cell1.clone(_sessionInfo.getMessage("report.pdfreport.numofsamples")));
		}

    	}

    	// Adds columnNum+1 title cells, indexes 0 through columnNum, so tableTitles must hold at
    	// least that many entries.
    	for (int i = 0; i <= columnNum; i++)
	    {
	    	header.addCell((WelnomexCell) tableTitles.get(i));
	    }
    	return header;
     }

}
