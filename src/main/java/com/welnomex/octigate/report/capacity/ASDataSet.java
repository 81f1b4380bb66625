package com.welnomex.octigate.report.capacity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Contains the results of the SQL query from the database as well as the the
 * start and end date and metrics specified by the user
 */
public class ASDataSet implements Serializable {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Northwind Labs\n"
        + "\n\n"
        + "(C) Copyright Northwind Labs 2005 All Rights Reserved.\n"
        + "\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n"
        + "\n"
        + "@(#)58   1.2   octigate.ejb/src/java/com/welnomex/octigate/report/capacity/ASDataSet.java, am_octigate.ejb, itcam61_refresh, 20071106122007 3/17/05 19:25:45\n";

    private static final String copyright = "(c) 2004 Bluefin Software Ltd.\n" +
        "All Rights Reserved\n";

    // Instance Variables
    private int xAxisMetric;
    private int yAxisMetric;
    /**
     * ASManagerBean.getDataSet never sets this, so it stays 0 unless a caller sets it.
     */
    private long yAxisMax;
    private String probeId = "";
    /**
     * Both dates default to the moment this object is built, until a setter replaces them.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();
    private ArrayList data = new ArrayList();
    /**
     * Stored separately from data. getDataSet sets it to the number of rows read, but nothing
     * keeps it in step if data is later replaced.
     */
    private int count;

    /**
     * Gets the type of the x axis metric
     */
    public int getXAxisMetric() {
        return xAxisMetric;
    }

    /**
     * Sets the type of the x axis metric
     */
    public void setXAxisMetric( int xAxis ) {
        this.xAxisMetric = xAxis;
    }

    /**
     * Gets the type of the y axis metric
     */
    public int getYAxisMetric() {
        return yAxisMetric;
    }

    /**
     * Sets the type of the y axis metric
     */
    public void setYAxisMetric( int yAxis ) {
        this.yAxisMetric = yAxis;
    }

    public long getYAxisMax() {
    	return yAxisMax;
    }
    
    public void setYAxisMax(long yAxisMax) {
    	this.yAxisMax = yAxisMax;
    }
    
    /**
     * Gets the probeId
     */
    public String getProbeId() {
        return probeId;
    }

    /**
     * Sets the probeId
     */
    public void setProbeId( String probeID ) {
        this.probeId = probeID;
    }

    /**
     * Gets the start date for this data set
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the start date for this data set
     */
    public void setStartDate( Date sDate ) {
        this.startDate = sDate;
    }

    /**
     * Gets the end date for this data set
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Sets the end date for this data set
     */
    public void setEndDate( Date eDate ) {
        this.endDate = eDate;
    }

    /**
     * Gets the data points in this data set
     */
    public ArrayList getData() {
        return data;
    }

    /**
     * Sets the data points in this data set
     */
    public void setData( ArrayList asData ) {
        data = asData;
    }

    /**
     * Gets the number of data points in this data set
     */
    public int getCountDataPoints() {
        return count;
    }

    /**
     * Sets the number of data points in this data set
     */
    public void setCountDataPoints( int dPCount ) {
        count = dPCount;
    }

    /**
     * Returns a boolean signifying whether or not this data set is empty
     *
     * @return True if the data set is emtpy
     */
    public boolean isEmpty() {
        // Checks the list itself, not the stored count. A null list passed to setData makes this
        // throw NullPointerException.
        return ( data.size() == 0 );
    }
}
