package com.welnomex.octigate.report.capacity;

import java.util.Comparator;

/**
 * Compare utility for sorting ASData objects by x value, y value or time
 */

public class CapacityComparator implements Comparator, ASConstants
{
    private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";
    /**
     * Any value other than 0 reverses the result by multiplying it by -1. Equal values return 0
     * before that, so ties stay ties in either order.
     */
    private int sortOrder = 0; // 0 = ascending, otherwise descending
    /**
     * Any value other than 0 or 1 sorts by getCurrentTime, so the default of 2 sorts by time.
     */
    private int sortField = 2; // 0 = x value, 1 = y value, otherwise current time

    /**
     * Default constructor for the CapacityComparator
     */
    public CapacityComparator()
    {
    }

    public CapacityComparator(int field)
    {
        sortField = field;
    }
    public CapacityComparator(int field, int order)
    {
        sortField = field;
        sortOrder = order;
    }

    /**
     * Compares the two ASData objects (in order) as part of the sort
     *
     * @param o1 first ASData object
     * @param o2 second ASData object
     * @return negative, 0, or positive depending on if o1 sorts before or after o2
     */
    public int compare(Object o1, Object o2)
    {
        // Both arguments must be ASData; anything else throws ClassCastException here.
        ASData data1 = (ASData) o1;
        ASData data2 = (ASData) o2;

        if (sortField == 0)
        {
            if (data1.getXAxisValue() == data2.getXAxisValue()) return 0;
            else
                return (data1.getXAxisValue() < data2.getXAxisValue() ? -1 : 1) *
                          (sortOrder == 0 ? 1 : -1);
        }
        else if (sortField == 1)
        {
            if (data1.getYAxisValue() == data2.getYAxisValue())
                return 0;
            else
                return (data1.getYAxisValue() < data2.getYAxisValue() ? -1 : 1) *
                        (sortOrder == 0 ? 1 : -1);
        }
        else
            return (data1.getCurrentTime().compareTo(data2.getCurrentTime()) * (sortOrder == 0 ? 1: -1));
    }
}
