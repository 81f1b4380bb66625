/*
 * Sorts table rows, held as ArrayLists of strings, by the column index given at construction.
 * Column 0 is compared as locale-collated text and every other column as a long. Only the order
 * "asc" sorts ascending; any other order sorts descending. Any exception during comparison is
 * printed and the pair is treated as equal.
 */
package com.welnomex.ve.overview.portal;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders rows (lists of strings) by one column: the first column by locale
 * collation, the other columns numerically.
 */

public class PortalComparator implements Comparator {
    private static final String copyright =
        "(c) 2004 Sample Software Ltd.\n" + "All Rights Reserved\n";

    private int sortField;
    private String sortOrder;
    private Locale locale;

    public int getSortField() {
        return this.sortField;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public int compare(Object o1, Object o2) {
        try {
            String value1 = ((String) ((ArrayList) o1).get(sortField));
            String value2 = ((String) ((ArrayList) o2).get(sortField));

            long val1 = 0;
            long val2 = 0;
            int result = 0;

            // Numeric columns treat a null, non-numeric or out-of-range value as 0, so "12"
            // against "n/a" compares 12 with 0 and gives 1.
            if (sortField > 0) {
                if (isAllDigit(value1)) {
                    try {
                        val1 = Long.parseLong(value1);
                    } catch (Exception e) {
                    }
                }

                if (isAllDigit(value2)) {
                    try {
                        val2 = Long.parseLong(value2);
                    } catch (Exception e) {
                    }
                }

                if ( val1 > val2 ) result = 1;
                else if ( val1 < val2 ) result = -1;
                else result = 0;
            } else {
                // A collator is obtained on every call, and null text sorts as the empty string.
                Collator collator = Collator.getInstance(locale);

                if ( value1 == null ) value1 = "";
                if ( value2 == null ) value2 = "";

                result = collator.compare(value1, value2);
            }

            // Any order but exactly "asc", such as "desc", negates the result; a null sortOrder
            // throws here and the catch returns 0.
            if ( sortOrder.equals("asc") ) return result;
            return 0 - result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Equality and hashCode use only sortField and sortOrder, ignoring the locale, so comparators
     * that differ only in locale are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;

        PortalComparator comparator = (PortalComparator) obj;

        return (this.sortField == comparator.getSortField() &&
            (this.sortOrder == comparator.getSortOrder() || (this.sortOrder != null &&
            this.sortOrder.equals(comparator.getSortOrder()))));
    }

    public int hashCode() {
        int hash = 7;

        // Example: field 2 with a null order gives 31 × 7 + 0 + 2 = 219.
        hash = 31 * hash + (null == this.sortOrder ? 0 : this.sortOrder.hashCode()) + this.sortField;

        return hash;
    }

    public PortalComparator(int sortField, String sortOrder, Locale locale) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.locale = locale;
    }


    /**
     * True when the text parses as an int or a long; every int also parses as a long, so this
     * accepts exactly what Long.parseLong accepts, including a leading minus sign.
     */
    private boolean isAllDigit(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (Exception e) {
        }


        try {
            Long.parseLong(s);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

}
