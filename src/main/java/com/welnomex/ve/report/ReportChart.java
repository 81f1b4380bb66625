package com.welnomex.ve.report;

import com.welnomex.ve.report.data.DataSet;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

import javachart.servlet.lineApp;

/**
 * The chart image (PNG) of a report, drawn by KavaChart.
 */
public class ReportChart implements Serializable
{
    private final byte[] _image;

    /** A chart of one numeric column of the data, one point per row. */
    public ReportChart(DataSet data, int column)
    {
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < data.getRowList().size(); i++)
            values.append(i == 0 ? "" : ",").append(data.getRowList().get(i).get(column));
        lineApp chart = new lineApp();
        chart.setProperty("imageType", "j_png");
        chart.setProperty("byteStream", "true");
        chart.setProperty("width", "500");
        chart.setProperty("height", "250");
        chart.setProperty("dataset0yValues", values.toString());
        _image = chart.getImageBytes();
    }

    /** A chart of the given KavaChart properties (data sets, style). */
    public ReportChart(Properties chart)
    {
        lineApp app = new lineApp();
        for (Enumeration e = chart.propertyNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            app.setProperty(name, chart.getProperty(name));
        }
        _image = app.getImageBytes();
    }

    public byte[] getImage()
    {
        return _image;
    }
}
