package com.welnomex.ve.sra;

/**
 * SRAColumn represents a column in <code>SRATable</code>. A table may contain one or more columns.
 * A column is represented by a column name.
 */

public class SRAColumn {

    private static final String copyright = "(c) 2002 Acme Widgets Ltd.\n"
        + "All Rights Reserved\n";

    public static final String SORT_ASC = "asc";
    /**
     * The descending value is "dec", so compare against this constant rather than a literal.
     */
    public static final String SORT_DES = "dec";

    private String _name; 
    private int _number;
    private String _description;
    private boolean _isSortedBy = false;
    /**
     * New columns default to ascending even when they are not the sort column.
     */
    private String _sortOrder = SORT_ASC;

    /**
     * Sets the column title
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Sets the column number. Identify the column within a sub resource instance.
     */
    public void setColumnNumber(int number) {
        _number = number;
    }

    /**
     * Sets the long description of the column
     */
    public void setDescription(String desc) {
        _description = desc;
    }

    /**
     * Indicates whether the table is sorted by this column. 
     * @param    isSortedBy    True if the table is sorted by this column, false otherwise.
     */
    public void setIsSortedBy(boolean isSortedBy) {
        _isSortedBy = isSortedBy;
    }

    /**
     * Sets the sort order such as ascending or descending. Null sort order means not sorted.
     * @param    sortOrder    One of ascending, descending and null. See SORT_ASC, SORT_DES.
     */
    public void setSortOrder(String sortOrder) {
        // Null is accepted and stored as given.
        _sortOrder = sortOrder;
    }

    /**
     * Gets the column title
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the column number
     */
    public int getColumnNumber() {
        return _number;
    }

    /**
     * Gets the long description of the column
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Checks whether the table is sorted by this column.
     */
    public boolean getIsSortedBy() {
        return _isSortedBy;
    }

    /**
     * Gets the sort order
     */
    public String getSortOrder() {
        return _sortOrder;
    }

}
