package com.welnomex.ve.sra;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.overview.BuildChart;

import java.util.Enumeration;
import java.util.Properties;

import javachart.servlet.lineApp;

/** Builds the activity trend chart of a server resource: a line of its values, one an interval. */
public class SRBuildChart {

    /** Whether the charts can be drawn here. */
    public static boolean testX11() {
        return BuildChart.testX11();
    }

    /** A line chart styled by the chart properties, of the activity values (a comma list). */
    public lineApp buildChart(Properties chartProps, String activitydata, SessionInfo sessionInfo) {
        lineApp chart = new lineApp();
        for (Enumeration e = chartProps.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            chart.setProperty(name, chartProps.getProperty(name));
        }
        chart.setProperty("dataset0yValues", activitydata);
        return chart;
    }
}
