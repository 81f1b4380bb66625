package com.welnomex.ve.sra;

import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders SRARows by one column: as numbers formatted for the locale when both cells are numbers,
 * otherwise by the collation of the locale; "dec" orders downwards, anything else upwards.
 */
public class SRAComparator implements Comparator {

    private final int column;
    private final boolean down;
    private final Locale locale;

    public SRAComparator(int column, String sortOrder, Locale locale) {
        this.column = column;
        this.down = "dec".equals(sortOrder);
        this.locale = locale;
    }

    public int compare(Object o1, Object o2) {
        String s1 = ((SRARow) o1).get(column), s2 = ((SRARow) o2).get(column);
        Number n1 = number(s1), n2 = number(s2);
        int result = n1 != null && n2 != null ? Double.compare(n1.doubleValue(), n2.doubleValue())
            : Collator.getInstance(locale).compare(s1, s2);
        return down ? -result : result;
    }

    /** The number a whole cell holds, or null. */
    private Number number(String cell) {
        ParsePosition position = new ParsePosition(0);
        Number n = NumberFormat.getInstance(locale).parse(cell.trim(), position);
        return position.getIndex() == cell.trim().length() ? n : null;
    }
}
