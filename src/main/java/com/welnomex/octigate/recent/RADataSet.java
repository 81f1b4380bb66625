package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An object which contains a recent activity data set
 */
public class RADataSet implements Serializable, RAConstants {

    private static final String copyright = "(c) 2002 Bluefin Software Ltd.\n" +
            "All Rights Reserved\n";

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Northwind Labs\n"
                    + "5724-L62\n"
                    + "\n\n"
                    + "(C) Copyright Northwind Labs 2006 All Rights Reserved.\n"
                    + "\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n"
                    + "\n"
                    + "@(#)52   1.4   octigate.ejb/src/java/com/welnomex/octigate/recent/RADataSet.java, am_octigate.ejb, itcam61_refresh, 20071106122007 8/4/06 02:44:00\n";

    private String probeId = "";
    private int duration;
    private int metric1;
    private int metric2;
    private int metric3;
    /**
     * Both dates default to the moment this object is built, until a setter replaces them.
     */
    private Date startDate = new Date();
    private Date stopDate = new Date();
    /**
     * Expected to hold only RAData elements. The aggregate methods cast each element and throw
     * ClassCastException on anything else.
     */
    private ArrayList _data = new ArrayList();
    boolean _hasComparison = false;
    boolean _hasSecondComparison = false;
    private Map chartData = new HashMap();

    public Map getChartData() {
        return chartData;
    }

    public void setChartData(Map chartData) {
        this.chartData = chartData;
    }

    /**
     * Returns the probe id
     *
     * @return The ID of the probe
     */
    public String getProbeId() {
        return probeId;
    }

    /**
     * Sets the probe id
     *
     * @param val The ID Of the probe
     */
    public void setProbeId(String val) {
        probeId = val;
    }

    /**
     * Gets the duration of the data set
     *
     * @return Returns the int showing the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Set the duration of the data set
     *
     * @param val The int representation of the duration
     */
    public void setDuration(int val) {
        duration = val;
    }

    /**
     * Gets the primary metric
     *
     * @return The primary metric (int)
     */
    public int getMetric1() {
        return metric1;
    }

    /**
     * Sets the primary metric
     *
     * @param val The primary metric
     */
    public void setMetric1(int val) {
        metric1 = val;
    }

    /**
     * Gets the secondary metric
     *
     * @return The secondary metric (or zero)
     */
    public int getMetric2() {
        return metric2;
    }

    /**
     * Sets the secondary metric
     *
     * @param val The secondary metric
     */
    public void setMetric2(int val) {
        metric2 = val;
    }

    /**
     * Gets the start date
     *
     * @return The start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the start date
     *
     * @param val The start date
     */
    public void setStartDate(Date val) {
        startDate = val;
    }

    /**
     * Gets the stop date
     *
     * @return The stop date
     */
    public Date getStopDate() {
        return stopDate;
    }

    /**
     * Sets the stop date
     *
     * @param val The stop date
     */
    public void setStopDate(Date val) {
        stopDate = val;
    }

    /**
     * Gets the ArrayList of data
     *
     * @return An ArrayList containing data
     */
    public ArrayList getData() {
        // Returns the live list, so a caller that adds or removes entries changes what the
        // aggregate methods see.
        return _data;
    }

    /**
     * Sets the array list
     *
     * @param arr   An array list of RADataObjects
     */
    public void setData(ArrayList arr) {
        // Stores the reference as given. A null list makes every aggregate method throw
        // NullPointerException.
        _data = arr;
    }

    /**
     * Returns the maximum value of the primary metric
     *
     * @return The max value of the primary metric
     */
    public int getMaxVal() {
        // Collections.max throws NoSuchElementException on an empty list, so data must be present
        // before this is called.
        RAData maxObj = (RAData) Collections.max(_data, new RAComparator(0));
        return maxObj.getPrimaryValue();
    }
    /**
     * Returns the maximum value of the comparison metric.
     *
     * @return The max value of the comparison metric
     */
    public int getCompMaxVal() {
        // Reads comparison values whether or not hasComparison is set. An empty list throws here,
        // as it does in getMaxVal.
        RAData maxObj = (RAData) Collections.max(_data, new RAComparator(1));
        return maxObj.getComparisonValue();
    }

    /**
     * Returns the minimum value of the primary metric
     *
     * @return The min value of the primary metric
     */
    public int getMinVal() {
        // Collections.min throws NoSuchElementException on an empty list, as in getMaxVal.
        RAData minObj = (RAData) Collections.min(_data, new RAComparator(0));
        return minObj.getPrimaryValue();
    }
    /**
     * Gets the minimum value of the comparison metric
     *
     * @return The min value of the comparison metric
     */
    public int getCompMinVal() {
        RAData minObj = (RAData) Collections.min(_data, new RAComparator(1));
        return minObj.getComparisonValue();
    }

    /**
     * Returns the average value of the primary metric
     * For metrics 3 and 8 only non-zero data points are counted.
     *
     * @return The average value of the primary metric
     */
    public int getAvgVal() {
        int total = 0;
        int j = 0;
        // For these metric ids, zero points add nothing to the total and are also left out of the
        // count. For example, values 4, 0 and 8 give 12/2 = 6 here, but 12/3 = 4 in the other
        // branch.
        if (metric1 == 8 || metric1 == 3) {
            for (int i = 0; i < _data.size(); i++) {
                RAData rd = (RAData) _data.get(i);
                total += rd.getPrimaryValue();
                if (rd.getPrimaryValue() != 0) {
                    // count only non-zero data points
                    j++;
                }
            }
        } else {
            for (int i = 0; i < _data.size(); i++) {
                RAData rd = (RAData) _data.get(i);
                total += rd.getPrimaryValue();
            }
            j = _data.size();
        }
        // Returns 0 instead of dividing by zero when the list is empty or, in the first branch,
        // when every value is zero. The division truncates, and the int total wraps once it passes
        // Integer.MAX_VALUE.
        if ( j == 0) return 0;
        return total / j;
    }

    /**
     * Returns the average value of the comparison metric.
     * For metrics 3 and 8 only non-zero data points are counted.
     *
     * @return The average value of the comparison metric
     */
    public int getCompAvgVal() {
        int total = 0;
        int j = 0;
        // This branch is chosen by metric2, not metric1, so each average follows its own metric
        // id.
        if (metric2 == 8 || metric2 == 3) {
            for (int i = 0; i < _data.size(); i++) {
                RAData rd = (RAData) _data.get(i);
                total += rd.getComparisonValue();
                if (rd.getComparisonValue() != 0) {
                    // count only non-zero data points
                    j++;
                }
            }
        } else {
            for (int i = 0; i < _data.size(); i++) {
                RAData rd = (RAData) _data.get(i);
                total += rd.getComparisonValue();
            }
            j = _data.size();
        }
        if ( j == 0) return 0;
        return total / j;
    }

    /**
     * Sets that the data set has a comparison metric
     *
     * @param val True if it has a comparison metric
     */
    public void setHasComparison(boolean val) {
        _hasComparison = val;
    }

    /**
     * Returns true if the data set has a comparison metric
     *
     * @return True if there is a comparison metric
     */
    public boolean hasComparison() {
        return _hasComparison;
    }

    /**
     * Returns the third metric.
     */
    public int getMetric3() {
        return metric3;
    }

    public void setMetric3(int metric3) {
        this.metric3 = metric3;
    }

    /**
     * Tells whether this data set has a second comparison value.
     *
     * @return True if it has a second comparison metric
     */
    public boolean hasSecondComparison() {
        return _hasSecondComparison;
    }

    public void setHasSecondComparison(boolean secondComparison) {
        _hasSecondComparison = secondComparison;
    }
}
