/*
 * Orders report rows by the value in one fixed column. Strings are compared case-insensitively by
 * upper-casing both values; other values use their own Comparable ordering.
 */
package com.welnomex.ve.report.data;

public class RowComparator implements java.util.Comparator
{
    private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

    private int _column;

    RowComparator(int column)
    {
        _column = column;
    }

    public int compare(Object o1, Object o2)
    {
        Row row1 = (Row) o1;
        Row row2 = (Row) o2;

        Object object1 = row1.get(_column);
        Object object2 = row2.get(_column);
        if (object1 instanceof String)
        {
            // Example: "apple" and "Banana" become "APPLE" and "BANANA", so apple sorts first.
            // When the first value is a String, the second must be one too, or the cast throws.
            String s1 = ((String) object1).toUpperCase();
            String s2 = ((String) object2).toUpperCase();

            return s1.compareTo(s2);
        }
        else
        {
            return ((Comparable) object1).compareTo(object2);
        }
    }
}
