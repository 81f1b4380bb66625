package com.welnomex.ve.report.pdf;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The PDF of a report: banner, title and subtitles, chart, then the data table the subclass writes.
 */
public abstract class PDFReport
{
    protected SessionInfo _sessionInfo;
    protected Locale _locale;
    protected ArrayList _subtitle = new ArrayList();
    protected Document document;
    protected PdfWriter pdf;
    protected ByteArrayOutputStream baos;
    protected byte[] _chart;
    /** The colour of a compared data set in the chart; none is drawn, so the chart title shows instead of a legend. */
    protected Color currentColor;
    protected String chartTitle;
    protected DataSet _data;
    protected int startingCol;
    protected int endingCol;
    protected int columnNum;
    protected ArrayList tableTitles;
    protected String _avgMetric;
    private String _banner;
    private String _reportTitle = "";
    private int _reportType;
    private int _reportTypeDef;

    public PDFReport(SessionInfo sessionInfo)
    {
        _sessionInfo = sessionInfo;
        _locale = sessionInfo.getLocale();
    }

    public abstract byte[] generatePDF() throws Exception;

    /** Opens the document and writes the banner (when there is one) and the title. */
    protected void prepareDocument() throws Exception
    {
        baos = new ByteArrayOutputStream();
        document = new Document(PageSize.A4.rotate());
        pdf = PdfWriter.getInstance(document, baos);
        document.open();
        if (_banner != null)
            document.add(Image.getInstance(new URL(_banner)));
        document.add(new Paragraph(_reportTitle, getFont(14, Font.BOLD, _locale)));
    }

    public static Font getFont(int size, int style, Locale locale)
    {
        return FontFactory.getFont(FontFactory.HELVETICA, size, style);
    }

    /** Helvetica with the Windows character set, embedded: for the accented texts of some locales. */
    protected Font getTrueFont() throws Exception
    {
        return new Font(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, true), 10, Font.NORMAL);
    }

    protected Element getLegend()
    {
        return new Paragraph(chartTitle == null ? "" : chartTitle, getFont(10, Font.NORMAL, _locale));
    }

    /** 0 trend, 1 decomposition, 2 detail. */
    public int getReportType()
    {
        return _reportType;
    }

    public void setReportType(int reportType)
    {
        _reportType = reportType;
    }

    /** The type of the report definition (ReportDefConstants.TYPE_*). */
    public int getReportTypeDef()
    {
        return _reportTypeDef;
    }

    public void setReportTypeDef(int reportTypeDef)
    {
        _reportTypeDef = reportTypeDef;
    }

    public void setData(DataSet data)
    {
        _data = data;
    }

    public void setSubTitles(ArrayList subTitles)
    {
        _subtitle = subTitles;
    }

    public void setChart(byte[] chart)
    {
        _chart = chart;
    }

    /** The URL of the banner image. */
    public void setBanner(String banner)
    {
        _banner = banner;
    }

    public void setReportTitle(String title)
    {
        _reportTitle = title;
    }

    public void setStartingCol(int col)
    {
        startingCol = col;
    }

    public void setEndingCol(int col)
    {
        endingCol = col;
    }

    public void setColumnNum(int num)
    {
        columnNum = num;
    }

    public void setAvgMetric(String avgMetric)
    {
        _avgMetric = avgMetric;
    }
}
