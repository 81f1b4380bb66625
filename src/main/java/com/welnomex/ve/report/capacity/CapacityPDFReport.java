/*
 * Renders a capacity report as PDF bytes. The base class opens the document and writes the banner
 * and title; this class then adds the subtitles, the chart title as a legend, the chart image when
 * set, and a three-column table with one row per data point. The x and y column headings are the
 * page's metric names, and times use the locale's short date-time format.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.pdf.PDFReport;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The PDF of a capacity report: banner, title, subtitles, the chart under its title, then the
 * table of the points (x value, y value, time), its heading on every page.
 */
public class CapacityPDFReport extends PDFReport
{
    private final ASDataSet _dataSet;
    private final DisplayReportPage _page;

    public CapacityPDFReport(ASDataSet dataSet, DisplayReportPage page, SessionInfo sessionInfo)
    {
        super(sessionInfo);
        _dataSet = dataSet;
        _page = page;
    }

    /**
     * getLegend prints this text, or an empty line when it is null.
     */
    public void setChartTitle(String title)
    {
        chartTitle = title;
    }

    public byte[] generatePDF() throws Exception
    {
        prepareDocument();
        Font font = getFont(10, Font.NORMAL, _locale);
        for (int i = 0; i < _subtitle.size(); i++)
            document.add(new Paragraph(_subtitle.get(i).toString(), font));
        document.add(getLegend());
        if (_chart != null)
            document.add(Image.getInstance(_chart));
        PdfPTable table = new PdfPTable(3);
        // The first row, the bold headings, repeats at the top of each page the table spans.
        table.setHeaderRows(1);
        table.addCell(new Phrase(_page.getXMetric(), getFont(10, Font.BOLD, _locale)));
        table.addCell(new Phrase(_page.getYMetric(), getFont(10, Font.BOLD, _locale)));
        table.addCell(new Phrase(_sessionInfo.getMessage("report.capacity.CapacityReportUtilServlet.TIME"),
            getFont(10, Font.BOLD, _locale)));
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, _locale);
        // Rows follow the data set's list order; an empty list leaves only the heading row.
        ArrayList data = _dataSet.getData();
        for (int i = 0; i < data.size(); i++)
        {
            ASData d = (ASData) data.get(i);
            table.addCell(new Phrase(String.valueOf(d.getXAxisValue()), font));
            table.addCell(new Phrase(String.valueOf(d.getYAxisValue()), font));
            table.addCell(new Phrase(format.format(d.getCurrentTime()), font));
        }
        document.add(table);
        // Closing flushes the document into baos, so reading the bytes before this would give an
        // incomplete PDF.
        document.close();
        return baos.toByteArray();
    }
}
