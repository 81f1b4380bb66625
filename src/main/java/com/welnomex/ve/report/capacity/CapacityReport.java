package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportChart;
import com.welnomex.ve.report.ReportDef;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * A run of a capacity report (session capReport): its data points (the y metric against the x
 * metric, a point per sample time), the page of its table, and its charts: the points scattered,
 * with or without their least-squares trend line, sized for the page or (pdf.width, pdf.height of
 * the chart style) for the PDF.
 */
public class CapacityReport
{
    private DisplayReportPage _reportPage;
    private ASDataSet _dataSet;
    private Properties _chartProperties;
    private String _bannerPath;

    /** A run of the given definition; the page and the data set hold what it shows. */
    public CapacityReport(ReportDef reportDef, SessionInfo sessionInfo)
    {
    }

    public DisplayReportPage getReportPage()
    {
        return _reportPage;
    }

    public void setReportPage(DisplayReportPage reportPage)
    {
        _reportPage = reportPage;
    }

    public ASDataSet getDataSet()
    {
        return _dataSet;
    }

    public void setDataSet(ASDataSet dataSet)
    {
        _dataSet = dataSet;
    }

    /** The charts keep the style the action read from the skin (setChartProperties); nothing else of the skin is needed. */
    public void setSkinPath(HttpServletRequest request)
    {
    }

    /** The chart style (KavaChart properties). */
    public void setChartProperties(Properties chartProperties)
    {
        _chartProperties = chartProperties;
    }

    /** The URL of the PDF banner image. */
    public String getBannerPath()
    {
        return _bannerPath;
    }

    public void setBannerPath(String bannerPath)
    {
        _bannerPath = bannerPath;
    }

    public ReportChart generateChart()
    {
        return chart(false, false);
    }

    public ReportChart generateTrendChart()
    {
        return chart(true, false);
    }

    public ReportChart generateChartPdf()
    {
        return chart(false, true);
    }

    public ReportChart generateTrendChartPdf()
    {
        return chart(true, true);
    }

    /** Data set 0: the points; data set 1: the trend line y = a + b x across the x values (two points or more). */
    private ReportChart chart(boolean trend, boolean pdf)
    {
        Properties p = new Properties();
        p.putAll(_chartProperties);
        if (pdf)
        {
            p.setProperty("width", _chartProperties.getProperty("pdf.width"));
            p.setProperty("height", _chartProperties.getProperty("pdf.height"));
        }
        ArrayList data = _dataSet.getData();
        StringBuffer xs = new StringBuffer();
        StringBuffer ys = new StringBuffer();
        double n = data.size(), sx = 0, sy = 0, sxx = 0, sxy = 0;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        for (int i = 0; i < data.size(); i++)
        {
            ASData d = (ASData) data.get(i);
            double x = d.getXAxisValue(), y = d.getYAxisValue();
            xs.append(i == 0 ? "" : ",").append(d.getXAxisValue());
            ys.append(i == 0 ? "" : ",").append(d.getYAxisValue());
            sx += x;
            sy += y;
            sxx += x * x;
            sxy += x * y;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        p.setProperty("dataset0xValues", xs.toString());
        p.setProperty("dataset0yValues", ys.toString());
        if (_dataSet.getYAxisMax() > 0)
            p.setProperty("yAxisEnd", String.valueOf(_dataSet.getYAxisMax()));
        double d = n * sxx - sx * sx;
        if (trend && d != 0)
        {
            double b = (n * sxy - sx * sy) / d, a = (sy - b * sx) / n;
            p.setProperty("dataset1xValues", minX + "," + maxX);
            p.setProperty("dataset1yValues", (a + b * minX) + "," + (a + b * maxX));
        }
        return new ReportChart(p);
    }
}
