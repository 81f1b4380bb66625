package com.welnomex.octigate.report.capacity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Bean use to hold the results of the application sizing SQL statements
 */
public class ASData implements Serializable {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Northwind Labs\n"
        + "\n\n"
        + "(C) Copyright Northwind Labs 2005 All Rights Reserved.\n"
        + "\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n"
        + "\n"
        + "@(#)57   1.2   octigate.ejb/src/java/com/welnomex/octigate/report/capacity/ASData.java, am_octigate.ejb, itcam61_refresh, 20071106122007 3/17/05 19:25:44\n";

    private static final String copyright = "(c) 2004 Bluefin Software Ltd.\n" +
        "All Rights Reserved\n";

    // Instance variables
    private Timestamp currentTime;
    /**
     * ASManagerBean fills this with getLong only for THROUGHPUT. For every other metric the value
     * comes from an int read and is widened to long.
     */
    private long xAxisValue;
    /**
     * ASManagerBean always fills this from an int read, so the value stays within int range even
     * though it is stored as a long.
     */
    private long yAxisValue;

    /**
     * Gets the current time
     */
    public Timestamp getCurrentTime() {
        return currentTime;
    }

    /**
     * Sets the current time
     */
    public void setCurrentTime( Timestamp currTime ) {
        currentTime = currTime;
    }

    /**
     * Gets the value of the x axis metric data point
     */
    public long getXAxisValue() {
        return xAxisValue;
    }

    /**
     * Sets the value of the x axis metric data point
     */
    public void setXAxisValue( long xValue ) {
        xAxisValue = xValue;
    }

    /**
     * Gets the value of the y axis metric data point
     */
    public long getYAxisValue() {
        return yAxisValue;
    }

    /**
     * Sets the value of the y axis metric data point
     */
    public void setYAxisValue( long yValue ) {
        yAxisValue = yValue;
    }
}
