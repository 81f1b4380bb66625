/*
 * Renders a report as a PDF. It writes the subtitle lines, then either a chart or, above 20 rows,
 * two notices, then a data table split across pages. Table rows take columns startingCol to
 * endingCol from each data row; unless ISBARCHART is set, the last position holds the row's share
 * of the column 3 total. Header titles are built once and cached in tableTitles, so ISTHROUGHPUT
 * must be settled before the first getHeaderTable call. Pagination adds a row, asks the writer
 * whether the table still fits, and if not takes rows back and retries them on a new page.
 */
package com.welnomex.ve.report.pdf;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.WelnomexCell;
import com.welnomex.ve.report.WelnomexChunk;
import com.welnomex.ve.report.ReportHelper;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;

import java.awt.Color;
import java.util.ArrayList;

public class DecompPDFReport extends PDFReport
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n\n\n" + //$NON-NLS-1$
    "(C) Copyright Sample Vendor Inc. 2005 All Rights Reserved.\n\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n" + //$NON-NLS-1$
    "@(#)04   1.8   octigate.web/src/java/com/welnomex/ve/report/pdf/DecompPDFReport.java, am_octigate.web, itcam6, 20060720184510 6/16/05 00:46:26\n"; //$NON-NLS-1$
    
    private static final String copyright = "(c) 2004 Example Software Ltd.\n" + "All Rights Reserved\n";
    /**
     * generatePDF sets this to true when endingCol is 5. It decides whether a column 4 named as
     * the projected count keeps its header title.
     */
    public boolean ISTHROUGHPUT = false;
    /**
     * Nothing in this class sets this flag. When it is true, no percentage is computed or titled
     * and the header is one column narrower.
     */
    public boolean ISBARCHART = false;
    
    public DecompPDFReport(SessionInfo sessionInfo){
    	super(sessionInfo);
    	_sessionInfo = sessionInfo;
    	_locale = sessionInfo.getLocale();
    }
    
    public byte[] generatePDF() throws Exception {        
        this.prepareDocument();
        String localeStr = _locale.toString();
        for (int ii = 0; ii < _subtitle.size(); ++ii)
        {
            // The es_ES and it locales use the font from getTrueFont; every other locale gets a
            // 10-point normal font.
            if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { //$NON-NLS-1$ //$NON-NLS-2$
                document.add(new Paragraph(new Chunk(
                        _subtitle.get(ii).toString(), getTrueFont())));
            } else {
                document.add(new Paragraph(new Chunk(
                        _subtitle.get(ii).toString(), getFont(10, Font.NORMAL,
                                _locale))));
            }

        }       
        if (_chart != null)
        {
        	// Do not print the chart if its row count is above 20
            String noGraph = "";
            String useTable = "";
			// Above 20 rows the chart is replaced by two bold localized messages; exactly 20 rows
			// still draws it.
			if(_data.getRowList().size()> 20)
			{
				noGraph += _sessionInfo.getMessage("report.report_decomp.nograph");
                useTable += _sessionInfo.getMessage("report.report_decomp.usetable"); 
				document.add(new Paragraph(new Chunk(noGraph, getFont(10, Font.BOLD, _locale))));
				document.add(new Paragraph(new Chunk(useTable, getFont(10, Font.BOLD, _locale))));
			}
			else
			{
				// With a legend color, the legend is drawn and the table follows on the same page.
				// Otherwise an optional indented title is shown, and a page break follows the
				// chart.
				if (currentColor != null)
				{
					document.add(getLegend());
				}
				else if (chartTitle != null)
				{
					document.add(new Paragraph(" ", getFont(6, Font.NORMAL, _locale)));
                    Paragraph p = null;
                    if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { //$NON-NLS-1$ //$NON-NLS-2$
                        p = new Paragraph(new Chunk(chartTitle, getTrueFont()));
                    } else {
                        p = new Paragraph(new Chunk(chartTitle, getFont(10, Font.NORMAL, _locale)));
                    }
					p.setIndentationLeft(70);
					document.add(p);
					document.add(new Paragraph(" ", getFont(6, Font.NORMAL, _locale)));
				}
				Image chartImage = Image.getInstance(_chart);
				chartImage.setAlignment(Image.MIDDLE);
				document.add(chartImage);
				if (currentColor == null)
				{
					document.newPage();
				}		
			}
        }
        // This flag is set before the first getHeaderTable call because the cached titles read it
        // only once.
        if(endingCol == 5)
            ISTHROUGHPUT = true;
 
		RowList rows = _data.getRowList();                
        {
            Table datatable;
            WelnomexCell cell = new WelnomexCell(new WelnomexChunk("temp", getFont(9, Font.NORMAL, _locale)));  //$NON-NLS-1$
            int totalCount =0;            
            
            if (this.getReportType() == 1){
            	if(endingCol == 5)
                    ISTHROUGHPUT = true;
            	
            	if(!ISBARCHART){ 		          	
                    for(int i = 0; i < rows.size(); i++)
                    {
			            Row row = (Row) rows.get(i);	
                        // Column 3 must hold an Integer in every row. Example: values 30 and 70
                        // give a total of 100. For report types other than 1, totalCount stays 0.
                        totalCount += ((Integer)row.get(3)).intValue();
                    }
            	}          	
            }         
            datatable = getHeaderTable();
            // freshPage stays true after the first page break. That lets a row that overflows a
            // page on its own be kept there instead of being taken back.
            int rowsCountCurrentPage = 0;
            int pageCount = 0;
            boolean freshPage = false;
            for (int i = 0; i < rows.size(); i++) 
			{
             	Row row = (Row) rows.get(i);
				// The bound is inclusive. Columns startingCol to endingCol - 1 come from the row,
				// and position endingCol holds the percentage or, for bar charts, no cell.
				for (int j = startingCol; j<=endingCol; j++) {
					if ( j == (endingCol)  ){
						
						if (!ISBARCHART){						
							Double percentDbl3 = new Double(row.get(3).toString());								
							// Example: with column 3 at 30 and a total of 100, 30 / 100 * 100 =
							// 30.0 is passed to roundTo with 4.
							String percentage = ReportHelper.roundTo(((percentDbl3.doubleValue()/totalCount) * 100),4);						
							datatable.addCell(cell.clone(percentage));
						}						
					}
					else 
						datatable.addCell(cell.clone(row.get(j ).toString()));	
				}
                rowsCountCurrentPage++;
               
                // The check uses fitsPage with 40 as given. It is skipped for the only row on a
                // page that was started by a page break.
                if (!pdf.fitsPage(datatable, 40) && !(freshPage && rowsCountCurrentPage == 1))
                {	
                    // remove the last added row
                    datatable.deleteLastRow(); 
                  	i--;                  
                    --rowsCountCurrentPage;
                    // When the earlier rows fit without the overflowing row, one more row is taken
                    // back so that both move to the new page. Example: rows 0 to 10 with row 10
                    // overflowing: i drops from 10 to 8, the loop raises it to 9, and the new page
                    // starts with rows 9 and 10.
                    if(rowsCountCurrentPage>0 && pdf.fitsPage(datatable)){
                        datatable.deleteLastRow(); 
                        i--;    
                        pageCount++;
                        rowsCountCurrentPage= 0;
                        document.add(datatable);
                        document.newPage();                            
                        freshPage = true;
                        datatable = getHeaderTable();                        
                    }                        
                    else if (i == -1){ // prevent duplicate headers at the top of the page
                        // This branch runs only when row 0 overflowed the first page: a new page
                        // with a fresh header is started, and the loop retries row 0.
                        rowsCountCurrentPage= 0;                        
                        document.newPage();
                        freshPage = true;
                        datatable = getHeaderTable();                                                              
                    }                                                   
                }                                   
			}  
            
            // This adds the table holding the rows left for the last page.
            document.add(datatable);
        }                
        // Closing the document finishes writing into baos before its bytes are returned.
        document.close();
        return baos.toByteArray();       
    }
    
    /**
     * Builds a new empty table with the cached column titles, one for each page. Its column count
     * must match the number of cells added per row.
     */
    public Table getHeaderTable() throws Exception {
        Table header = new Table(1);
        if (this.getReportType() == 1){
        	// Bar charts drop the percentage column, giving endingCol - 1 columns; other report
        	// type 1 tables get endingCol columns, and any other type gets one.
        	if(ISBARCHART) {
        		header = new Table(endingCol-1);        	
        	}
        	else{
        		header = new Table(endingCol);        	
        	}        	
        }  
        header.setWidth(100);
        header.setCellsFitPage(true);
        header.setBorderWidth(1);
        header.setPadding(2);
        header.setSpacing(1);
        // Titles are built on the first call only and reused for every later page.
        if (tableTitles == null) {
            ColumnList cols = _data.getColumnList();

            String localeStr = _locale.toString();
            Font headerFont = null;
            if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { //$NON-NLS-1$ //$NON-NLS-2$
                headerFont = getTrueFont();
            } else {
                headerFont = getFont(8, Font.BOLD, _locale);                
            }
            headerFont.setColor(new Color(255, 255, 255));
            WelnomexCell headerCell = new WelnomexCell(new WelnomexChunk("temp", headerFont));  //$NON-NLS-1$
            headerCell.setBackgroundColor(new Color(0, 0, 255));
            tableTitles = new ArrayList();
            for (int i = 0; i < cols.size(); i++) {                
            	// Column 0 never gets a title, and bar charts keep only columns 1 to 4. Column 4
            	// is left out when its name equals the projected count message, unless
            	// ISTHROUGHPUT is set.
            	if (i != 0 && (!ISBARCHART || i <= 4)){ //Display only to percentage
            		if(ISTHROUGHPUT || (i!= 4 || !cols.get(i).getName().equalsIgnoreCase(_sessionInfo.getMessage("report.sql.sqlutil.column.PROJECTED_COUNT"))))           		            		            
                        tableTitles.add(headerCell.clone(cols.get(i).getName()));
                }                            
            }
            if(!ISBARCHART){            	
                WelnomexCell newCell = new WelnomexCell(new WelnomexChunk("temp", headerFont));
                newCell.setBackgroundColor(new Color(0,0,255));
                // The percentage title goes last, matching the computed value placed at position
                // endingCol.
                tableTitles.add(newCell.clone(_sessionInfo.getMessage("report.pdfreport.percentage")));                    
            }                                    
        }
        for (int i = 0; i < tableTitles.size(); i++) {
            header.addCell((WelnomexCell) tableTitles.get(i));
        }
        return header;
    }

}
