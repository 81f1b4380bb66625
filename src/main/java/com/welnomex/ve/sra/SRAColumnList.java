/*
 * Typed wrapper over ObjectList whose add accepts only SRAColumn objects, and whose next casts the
 * next element back to SRAColumn.
 */
package com.welnomex.ve.sra;

/**
 * SRAColumnList is a collection of SRAColumn objects
 */
public class SRAColumnList extends	ObjectList {

    private static final String copyright = "(c) 2002 Acme Widgets Ltd.\n"
        + "All Rights Reserved\n";

    public SRAColumnList() {
        super();
    }

    public SRAColumn next() {
        return (SRAColumn) super.doNext();
    }

    public void add(SRAColumn column) {
        super.doAdd(column);
    }

}
