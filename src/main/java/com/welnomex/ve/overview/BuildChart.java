/*
 * Builds a line chart bean showing one web server's recent traffic history. buildChart copies
 * display settings from a Properties object onto a new lineApp and picks size and layout keys by
 * page. It picks the data series and y-axis scale by type. It then fetches the server's chart data
 * through a WSManager bean found by EJBFinder and writes the chosen series as comma-separated x
 * and y value strings. The WSManagerHome class is loaded once and kept in a static field shared by
 * all instances, while testX11 separately reports whether the chart library can render an image at
 * all.
 */
package com.welnomex.ve.overview;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.WSChartData;
import com.welnomex.octigate.overview.WSManager;
import com.welnomex.octigate.overview.WSManagerHome;
import com.welnomex.ve.common.SessionInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.Bean;
import javachart.servlet.lineApp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class BuildChart {

	/**
	 * Public constant holding the legal notice text; nothing in these files reads it.
	 */
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp.\n"
+"5724-L62\n"
+"\n"
+"\n"
+"(C) Copyright Example Corp. 2005 All Rights Reserved.\n"
+"\n"
+"US Government Users Restricted Rights - Use, duplication or\n"
+"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
+"\n"
+"@(#)90   1.1.1.5   octigate.web/src/java/com/welnomex/ve/overview/BuildChart.java, am_octigate.web, itcam61_refresh, 20071106122007 3/2/05 10:57:51\n";

    /**
     * Returns a chart bean for server id. Page 1 selects the wsoverview layout keys and any other
     * page the wsdetail ones, while type 1, 2 or 3 selects the requests per second, bytes per
     * second or bytes per request series. When the bean, its data or the time stamps are missing,
     * the chart is still returned with empty value strings; exceptions from the bean lookup or
     * creation propagate to the caller.
     */
    public lineApp buildChart(HttpServletRequest request, int id, int type, int page, Properties p)
                  throws Exception
            {
        Timestamp stamp = null;
        HttpSession session = request.getSession();
        SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
        // A fresh bean per call, so no chart settings carry over between requests.
        lineApp chart = new lineApp();

                // Settings are copied under the same key name; Properties.getProperty returns null
                // for an absent key and that null is passed to the chart unchanged.
                chart.setProperty("byteStream", p.getProperty("byteStream"));
                chart.setProperty("imageType", p.getProperty("imageType"));
                chart.setProperty("useCache", p.getProperty("useCache"));
                chart.setProperty("labelsOn", p.getProperty("labelsOn"));
                chart.setProperty("lineOff", p.getProperty("lineOff"));

                chart.setProperty("dataset0MarkerStyle", p.getProperty("dataset0MarkerStyle"));
                chart.setProperty("dataset0LabelFont", p.getProperty("dataset0LabelFont"));
                chart.setProperty("dataset0LabelColor", p.getProperty("dataset0LabelColor"));

                chart.setProperty("titleFont", p.getProperty("titleFont"));
                chart.setProperty("titleColor", p.getProperty("titleColor"));
                chart.setProperty("titleX", p.getProperty("titleX"));
                chart.setProperty("titleY", p.getProperty("titleY"));

                chart.setProperty("backgroundColor", p.getProperty("backgroundColor"));
                chart.setProperty("outlineBackground", p.getProperty("outlineBackground"));
                chart.setProperty("plotAreaColor", p.getProperty("plotAreaColor"));
                chart.setProperty("outlinePlotArea", p.getProperty("outlinePlotArea"));
                chart.setProperty("plotAreaOutlineColor", p.getProperty("plotAreaOutlineColor"));

                chart.setProperty("xAxisTitleFont", p.getProperty("xAxisTitleFont"));
                chart.setProperty("xAxisTitleColor", p.getProperty("xAxisTitleColor"));
                chart.setProperty("xAxisLineColor", p.getProperty("xAxisLineColor"));

                chart.setProperty("xAxisGridColor", p.getProperty("xAxisGridColor"));
                chart.setProperty("xAxisGridWidth", p.getProperty("xAxisGridWidth"));
                chart.setProperty("xAxisLabelColor", p.getProperty("xAxisLabelColor"));
                chart.setProperty("xAxisLabelFont", p.getProperty("xAxisLabelFont"));
                chart.setProperty("xAxisStart", p.getProperty("xAxisStart"));
                chart.setProperty("xAxisEnd", p.getProperty("xAxisEnd"));

                chart.setProperty("xAxisTickColor", p.getProperty("xAxisTickColor"));
                chart.setProperty("xAxisOptions", p.getProperty("xAxisOptions"));

                chart.setProperty("yAxisTitleFont", p.getProperty("yAxisTitleFont"));
                chart.setProperty("yAxisTitleColor", p.getProperty("yAxisTitleColor"));
                chart.setProperty("yAxisLineColor", p.getProperty("yAxisLineColor"));
                chart.setProperty("yAxisLabelColor", p.getProperty("yAxisLabelColor"));
                chart.setProperty("yAxisLabelFont", p.getProperty("yAxisLabelFont"));
                chart.setProperty("yAxisGridColor", p.getProperty("yAxisGridColor"));
                chart.setProperty("yAxisGridWidth", p.getProperty("yAxisGridWidth"));
                chart.setProperty("yAxisTickCount", p.getProperty("yAxisTickCount"));
                chart.setProperty("yAxisGridCount", p.getProperty("yAxisGridCount"));

                chart.setProperty("yAxisTickColor", p.getProperty("yAxisTickColor"));
                chart.setProperty("yAxisLabelCount", p.getProperty("yAxisLabelCount"));
                // The request-rate chart (type 1) reads its own y-axis options key, while every
                // other type shares the plain key.
                String propName = "";
                if(type == 1) {
                    propName = "wsoverview.yAxisOptions";
                } else {
                    propName = "yAxisOptions";
                }
                chart.setProperty("yAxisOptions", p.getProperty(propName));

                chart.setProperty("3D", p.getProperty("3D"));
                chart.setProperty("antialiasOn", p.getProperty("antialiasOn"));

                chart.setProperty("dwellUseDatasetName", p.getProperty("dwellUseDatasetName"));

                chart.setProperty("dwellUseLabelString", p.getProperty("dwellUseLabelString"));

                chart.setProperty("dwellUseXValue", p.getProperty("dwellUseXValue"));

                chart.setProperty("dwellUseYValue", p.getProperty("dwellUseYValue"));

                chart.setProperty("dwellXString", p.getProperty("dwellXString"));


                chart.setProperty("dwellYString", p.getProperty("dwellYString"));


        StringBuffer yData = new StringBuffer("");
        StringBuffer xData = new StringBuffer("");
        
    		// The home is found under the name WSManagerHome; its Class object is loaded on the
    		// first call and then reused from the static field.
    		WSManagerHome wshome = (WSManagerHome)EJBFinder.getInstance().findEJBHome("WSManagerHome", (wsManagerHomeClass == null ? (wsManagerHomeClass = loadClass("com.welnomex.octigate.overview.WSManagerHome")) : wsManagerHomeClass));
        WSManager wsmanager = wshome.create();
        if(wsmanager != null)
        {
            // Chart data for the server id; its series lists and its time stamp list are read by
            // matching index below.
            WSChartData chartdata = wsmanager.findWSByServerId(id);

            if(chartdata != null)
            {
                ArrayList reqPerSec = chartdata.getReqPerSec();
                ArrayList bytesPerSec = chartdata.getBytesPerSec();
                ArrayList bytesPerReq = chartdata.getBytesPerReq();
                ArrayList timeStamps = chartdata.getTimeStamp();
                ArrayList currentData = null;
                // Page 1 sets no plotAreaBottom, so the chart keeps whatever value it already has
                // for that setting; every other page sets all four plot area edges from wsdetail
                // keys.
                if(page == 1)
                {

                	chart.setProperty("width", p.getProperty("wsoverview.width"));
                	chart.setProperty("height", p.getProperty("wsoverview.height"));

                	chart.setProperty("xAxisTickCount", p.getProperty("wsoverview.xAxisTickCount"));
                	chart.setProperty("xAxisGridCount", p.getProperty("wsoverview.xAxisGridCount"));
                	chart.setProperty("xAxisLabelCount", p.getProperty("wsoverview.xAxisLabelCount"));

                	chart.setProperty("plotAreaTop", p.getProperty("wsoverview.plotAreaTop"));
                	chart.setProperty("plotAreaLeft", p.getProperty("wsoverview.plotAreaLeft"));
                	chart.setProperty("plotAreaRight", p.getProperty("wsoverview.plotAreaRight"));

                }else
                {
                	chart.setProperty("width", p.getProperty("wsdetail.width"));
                	chart.setProperty("height", p.getProperty("wsdetail.height"));

                	chart.setProperty("xAxisTickCount", p.getProperty("wsdetail.xAxisTickCount"));
                	chart.setProperty("xAxisGridCount", p.getProperty("wsdetail.xAxisGridCount"));
                	chart.setProperty("xAxisLabelCount", p.getProperty("wsdetail.xAxisLabelCount"));

                	chart.setProperty("plotAreaTop", p.getProperty("wsdetail.plotAreaTop"));
                	chart.setProperty("plotAreaLeft", p.getProperty("wsdetail.plotAreaLeft"));
                	chart.setProperty("plotAreaRight", p.getProperty("wsdetail.plotAreaRight"));
                	chart.setProperty("plotAreaBottom", p.getProperty("wsdetail.plotAreaBottom"));

                }
                // Only 1, 2 and 3 choose a series and its colour; for any other type currentData
                // stays null.
                if(type == 1) {
                    currentData = reqPerSec;
                    chart.setProperty("dataset0Color", p.getProperty("reqPerSec.dataset0Color"));
                }
                if(type == 2) {
                    currentData = bytesPerSec;
                    chart.setProperty("dataset0Color", p.getProperty("bytesPerSec.dataset0Color"));
                }
                if(type == 3) {
                    currentData = bytesPerReq;
                    chart.setProperty("dataset0Color", p.getProperty("bytesPerReq.dataset0Color"));
                }

                // For request rate the y axis starts at the configured overview value, and a
                // configured end is applied only when the series maximum is zero or less;
                // otherwise no end is set here.
                if(type == 1)
                {
                    chart.setProperty("yAxisStart", p.getProperty("wsoverview.yAxisStart"));
                    if(chartdata.getMax(currentData) <= 0)
                        chart.setProperty("yAxisEnd", p.getProperty("wsoverview.yAxisEnd"));
                } else
                {
                    chartdata.getMin(currentData);
                    chartdata.getMax(currentData);
                    // y axis ends 10% above the maximum, but never below 100
                    double maxValue = 1.10000000000000009D * chartdata.getMax(currentData);
                    // The test uses the raw maximum, not maxValue: a maximum of 95 gives maxValue
                    // 100, while a maximum of 250 gives about 275.
                    if(chartdata.getMax(currentData) < 100)
                        maxValue = 100D;
                    chart.setProperty("yAxisEnd", (new StringBuffer()).append("").append(maxValue).toString());
                    double minValue = chartdata.getMin(currentData);
                    double divisions = 4D;
                    double increment = (maxValue - minValue) / divisions;

                    // When the minimum is 0 and the end came out as 100 (as with any maximum below
                    // 100), both axis ends come from the generic configured keys, replacing the
                    // end set above. Otherwise the start is configured, the end is maxValue and a
                    // configured label precision applies.
                    if(minValue == 0.0D && maxValue == 100D)
                    {
                        chart.setProperty("yAxisStart", p.getProperty("yAxisStart"));
                        chart.setProperty("yAxisEnd", p.getProperty("yAxisEnd"));
                    } else
                    {
                        chart.setProperty("yAxisStart", p.getProperty("yAxisStart"));
                        chart.setProperty("yAxisEnd", Double.toString(maxValue));

                        chart.setProperty("yAxisLabelPrecision", p.getProperty("yAxisLabelPrecision"));
                    }
                }
                // Time values are measured in milliseconds from the data's start stamp.
                long startTime = (chartdata.getStartStamp()).getTime();
                long tDiff = 0L;
                // prevDiff starts at -1, so the first sample is kept unless its own x value is
                // also -1.
                long prevDiff = -1L;
                stamp = null;
                if(timeStamps != null)
                {
                    for(int i = 0; i < timeStamps.size(); i++)
                    {
                        stamp = (Timestamp)timeStamps.get(i);
                        // x value is 60 minus the minutes elapsed since the start stamp; repeated minutes are skipped
                        tDiff = 60L - (stamp.getTime() - startTime) / 60000L;
                        // With integer division, a stamp 5 minutes 30 seconds after the start
                        // gives 330000 / 60000 = 5 and x = 55. A second stamp in that same minute
                        // gives 55 again and is dropped.
                        if(prevDiff != tDiff)
                        {
                            prevDiff = tDiff;
                            xData.append(tDiff);
                            // The y value is taken at the same index as the stamp, so currentData
                            // must have at least as many entries as timeStamps.
                            yData.append(currentData.get(i));
                            // A separator follows every kept point except one taken from the final
                            // index.
                            if(i < timeStamps.size() - 1)
                            {
                                xData.append(",");
                                yData.append(",");
                            }
                        }
                    }

                }
            }
        }
        // Set on every path; when no data was found, both value lists are empty strings.
        chart.setProperty("dataset0yValues", yData.toString());
        chart.setProperty("dataset0xValues", xData.toString());

        return chart;
    }

    // renders a small test image; only errors that are not Exceptions mark the check as failed
    public static boolean testX11()
    {
        boolean result = true;
        try
        {
            // A 220 by 92 PNG line chart streamed to bytes; the bytes are discarded, since only
            // whether rendering returns matters.
            Bean bean = new lineApp();
            bean.setProperty("imageType", "j_png");
            bean.setProperty("height", "92");
            bean.setProperty("width", "220");
            bean.setProperty("chartType", "line");
            bean.setProperty("useCache", "false");
            bean.setProperty("byteStream", "true");
            byte imageBytes[] = bean.getImageBytes();
        }
        catch(Exception exception) { }
        catch(Throwable throwable)
        {
            // Java requires the narrower Exception handler to come before this one; with the order
            // swapped, the Exception clause would not compile.
            result = false;
        }
        return result;
    }

	/**
	 * Cache for the WSManagerHome Class, filled lazily by buildChart and shared by every instance.
	 */
	static Class wsManagerHomeClass;

	/**
	 * Wraps Class.forName so the checked ClassNotFoundException becomes a NoClassDefFoundError
	 * carrying the same message, which callers need not declare.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
