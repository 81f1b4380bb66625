/*
 * Renders a report as a PDF: subtitle lines, an optional chart with its legend or title, and then
 * a data table split across pages. getHeaderTable builds the column titles once and caches them in
 * tableTitles, and while doing so it sets the MLEVCOLUMN, NAACOLUMN, COMPREQUEST and URLNAME flags
 * from the column names. generatePDF calls getHeaderTable before its row loop, and the loop reads
 * those flags to skip the matching columns in each row. Rows take columns from startingCol up to
 * but not including endingCol, and blank values in columns 7 to 11 show a localized placeholder.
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

import java.awt.Color;
import java.util.ArrayList;

public class DetailPDFReport extends PDFReport
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n\n\n" + //$NON-NLS-1$
    "(C) Copyright Sample Vendor Inc. 2005 All Rights Reserved.\n\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n" + //$NON-NLS-1$
    "@(#)05   1.20   octigate.web/src/java/com/welnomex/ve/report/pdf/DetailPDFReport.java, am_octigate.web, itcam61_refresh, 20071106122007 10/1/07 13:57:54\n"; //$NON-NLS-1$
    
    private static final String copyright = "(c) 2004 Example Software Ltd.\n" + "All Rights Reserved\n";

    public static final String ID = "@(#)05   1.20   octigate.web/src/java/com/welnomex/ve/report/pdf/DetailPDFReport.java, am_octigate.web, itcam61_refresh, 20071106122007 10/1/07 13:57:54\n"; //$NON-NLS-1$

    public static final String MAINT = "@(#) PK53828";
    
    /**
     * These four flags start false. They are set only during getHeaderTable's first title build,
     * when column 7, 9 or 10 carries the matching localized name.
     */
    private boolean MLEVCOLUMN = false;
    private boolean NAACOLUMN = false;
    private boolean COMPREQUEST = false;
    private boolean URLNAME = false;
    
    public DetailPDFReport(SessionInfo sessionInfo)
    {
        super(sessionInfo);
        _sessionInfo = sessionInfo;
        _locale = sessionInfo.getLocale();       
    }

    public byte[] generatePDF() throws Exception {
        // typeDef decides which columns are skipped, how column 5 is formatted and which header
        // widths apply.
        int typeDef = this.getReportTypeDef();
        this.prepareDocument();
        String localeStr = _locale.toString();
        for (int ii = 0; ii < _subtitle.size(); ++ii) {
            // The es_ES and it locales use the font from getTrueFont; other locales get a 10-point
            // normal font.
            if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { //$NON-NLS-1$ //$NON-NLS-2$
                document.add(new Paragraph(new Chunk(
                        _subtitle.get(ii).toString(), getTrueFont())));
            } else {
                document.add(new Paragraph(new Chunk(
                        _subtitle.get(ii).toString(), getFont(10, Font.NORMAL,
                                _locale))));
            }
        }


        // The chart is drawn for any row count. A page break follows it only when no legend color
        // is set.
        if (_chart != null) {
            if (currentColor != null) {
                document.add(getLegend());
            } else if (chartTitle != null) {
                document.add(new Paragraph(" ", getFont(6, Font.NORMAL, _locale))); //$NON-NLS-1$
                Paragraph p = null;
                if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { 
                    p = new Paragraph(new Chunk(chartTitle, getTrueFont()));
                } else {
                    p = new Paragraph(new Chunk(chartTitle, getFont(10, Font.NORMAL, _locale)));
                }
                p.setIndentationLeft(70);
                document.add(p);
                document.add(new Paragraph(" ", getFont(6, Font.NORMAL, _locale))); //$NON-NLS-1$
            }
            Image chartImage = Image.getInstance(_chart);
            chartImage.setAlignment(Image.MIDDLE);
            document.add(chartImage);
            if (currentColor == null) {
                document.newPage();
            }
        }
        RowList rows = _data.getRowList();
        {
            Table datatable;
            WelnomexCell cell = new WelnomexCell(new WelnomexChunk("temp", getFont(9, Font.NORMAL, _locale))); //$NON-NLS-1$
            // getHeaderTable must run before the loop because it sets the column flags that the
            // cell filter reads.
            datatable = getHeaderTable();
            int rowsCountCurrentPage = 0;
            int pageCount = 0;
            for (int i = 0; i < rows.size(); i++) {
                Row row = (Row) rows.get(i);               

                // The upper bound is exclusive, so column endingCol itself is never shown.
                for (int j = startingCol; j < (endingCol); j++) {

                    if ((j != 9 || typeDef==8) && // skip 9 (COMPOSITEREQUEST) except when typeDef is 8
                    	(j != 7 || MLEVCOLUMN == false) &&  // skip 7 (MLEV) if the column list contains MLEV
                    	(j != 9 || COMPREQUEST == false) && // skip 9 (COMPOSITEREQUEST) if the column list contains COMPREQUEST
                    	(j != 10 || URLNAME == false) &&    // skip 10 (URLNAME) if the column list contains URLNAME
                    	(j != 7 || NAACOLUMN==false)        // skip 7 (NAA) if the column list contains NAA
                    )
                    {
                        // Columns 7 to 11 show the localized "na" text when the value is null or
                        // only whitespace, so "  " becomes the placeholder; continue then moves on
                        // to the next column.
                        if ((j==11 || j==10 || j==7 || j==8 || j==9)) 
                        {
                            String text1 = row.get(j) == null ? null : row.get(j).toString();
                            if (text1 != null) { // handler the null case
                                text1 = text1.trim(); // trim the string
                            }
                            if((text1==null) || (text1.length() == 0)) { // compare string length
                                String field = _sessionInfo.getMessage("report.pdfreport.na");
                                datatable.addCell(cell.clone(field)); 
                                continue;
                            }                        
                        }
                        // With typeDef 0, column 5 is shown with column 7 appended: values "Foo"
                        // and "3" give "Foo(L3)". Column 7 must then be non-null.
                        if(j== 5 && typeDef==0)
                          datatable.addCell(cell.clone(row.get(j).toString() + "(L" + row.get(j+2).toString() +")"));   
                        else
                          datatable.addCell(cell.clone(row.get(j).toString()));                        
                    }

                }

                rowsCountCurrentPage++;

                // The check uses fitsPage with 40 as given.
                if (!pdf.fitsPage(datatable, 40)) 
                {
                    // A row that overflows a page on its own is written anyway. The table stops
                    // asking cells to fit the page and aligns their content to the top, and the
                    // next row starts a new page with a fresh header.
                    if (rowsCountCurrentPage == 1) 
                    { // if only 1 row fits in the page then
                        datatable.setCellsFitPage(false);
                        datatable.setDefaultVerticalAlignment(Table.ALIGN_TOP); // align cell content to the top
                        if (i+1 <= rows.size()) {
                            document.add(datatable);
                            rowsCountCurrentPage = 0;
                            datatable = getHeaderTable();
                            document.newPage();
                        }
                    } else {
                        
                        // remove the last added row
                        datatable.deleteLastRow(); 
                        i--;                     
                        --rowsCountCurrentPage;
                        // If exactly one row remains, it is written and only the overflowing row
                        // moves. Otherwise the row before it is also taken back. Example: with row
                        // 2 overflowing after rows 0 and 1, two rows remain, so row 1 is removed
                        // too; i falls from 2 to 0 and the loop raises it to 1, so the new page
                        // starts with rows 1 and 2.
                        if(rowsCountCurrentPage>0 && pdf.fitsPage(datatable)){
                            if(rowsCountCurrentPage==1){
                                rowsCountCurrentPage= 0;
                                document.add(datatable);
                                document.newPage();                            
                                datatable = getHeaderTable();                        
                            }else{                           
                                datatable.deleteLastRow(); 
                                i--;                                 
                                pageCount++;
                                rowsCountCurrentPage= 0;
                                document.add(datatable);
                                document.newPage();                            
                                datatable = getHeaderTable();                        
                            }
                        }                        
                        else if (i == -1){ // prevent duplicate headers at the top of the page
                            rowsCountCurrentPage= 0;                            
                            document.newPage();
                            datatable = getHeaderTable();                                                              
                        }                                                   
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
     * Builds an empty table with the cached titles, one for each page. setWidths takes relative
     * widths whose count matches the column count: typeDef 0 with endingCol 12 gives 12 - 4 = 8
     * columns and 8 widths.
     */
    public Table getHeaderTable() throws Exception {
        Table header = new Table(1);
        header.setWidth(100);
        int typeDef = this.getReportTypeDef();
        if(typeDef==0 && endingCol==12){
            header = new Table(endingCol-4);
            float[] widths = {100,60,45,40,70,50,50,35};
            header.setWidths(widths);
        }else if(typeDef==1 && endingCol==9){
            header = new Table(endingCol-2);
            float[] widths = {600,400,400,500,400,300,300};
            header.setWidths(widths);
        }else if(typeDef==2 && endingCol==11){
            header = new Table(endingCol-2);
            float[] widths = {50,40,90,40,70,50,40,40,40};
            header.setWidths(widths);
        }else if(typeDef==7 && endingCol==11){
            header = new Table(endingCol-2);
            float[] widths = {400,100,100,100,300,200,100,100,100};
            header.setWidths(widths);
        }else if (typeDef  == 8 || typeDef  == 9) {            
            header = new Table(endingCol-1);            
            header.setWidth(100);
        } else {
            header = new Table(endingCol);
            header.setWidth(100);
        }
        
        header.setCellsFitPage(true);
        header.setBorderWidth(1);
        header.setPadding(2);
        header.setSpacing(1);

        // Titles and the four column flags are computed on the first call only; later pages reuse
        // them.
        if (tableTitles == null) {
            ColumnList cols = _data.getColumnList();
            Font headerFont = null;
            String localeStr = _locale.toString();

            if (localeStr.equalsIgnoreCase("es_ES") || localeStr.equalsIgnoreCase("it")) { //$NON-NLS-1$ //$NON-NLS-2$
                headerFont = getTrueFont();
            } else {
                headerFont = getFont(8, Font.BOLD, _locale);
            }
            
            headerFont.setColor(new Color(255, 255, 255));
            WelnomexCell headerCell = new WelnomexCell(new WelnomexChunk("temp", headerFont)); //$NON-NLS-1$
            headerCell.setBackgroundColor(new Color(0, 0, 255));
            tableTitles = new ArrayList();
            for (int i = 0; i < cols.size(); i++) {

                // Column 0 never gets a title. Columns 7, 9 and 10 are flagged and left out when
                // their names equal the localized MLEV, NAA, COMPOSITE_REQUEST or URLNAME labels.
                // The checks run in order, so column 7 is tested against MLEV before NAA.
                if (i != 0) 
                {
                    // if the column list contains the MLEV column, set its flag and leave it out
                    if (i == 7 && cols.get(i).getName().equalsIgnoreCase(_sessionInfo.getMessage("report.sql.sqlutil.column.MLEV")))
                    {
                        MLEVCOLUMN = true;
                    }
                    else
                    // if the column list contains the COMPREQUEST column, set its flag and leave it out
                    if (i == 9 && cols.get(i).getName().equalsIgnoreCase(_sessionInfo.getMessage("report.sql.sqlutil.column.COMPOSITE_REQUEST")))
                    {
                        COMPREQUEST = true;
                    }
                    else
                    // if the column list contains the URLNAME column, set its flag and leave it out
                    if (i == 10 && cols.get(i).getName().equalsIgnoreCase(_sessionInfo.getMessage("report.sql.sqlutil.column.URLNAME")))
                    {
                        URLNAME = true;
                    }
                    else
                    if (i == 7 && cols.get(i).getName().equalsIgnoreCase(_sessionInfo.getMessage("report.sql.sqlutil.column.NAA")))
                    {
                        NAACOLUMN = true;
                    } 
                    else
                    // only add column if the column is not the composite request column unless typeDef is 8
                    if (i!=9 || typeDef  == 8)
                    {
                        tableTitles.add(headerCell.clone(cols.get(i).getName()));
                    }
                }

            }
        }

        for (int i = 0; i < tableTitles.size(); i++) {
            header.addCell((WelnomexCell) tableTitles.get(i));
        }
        return header;
    }

}
