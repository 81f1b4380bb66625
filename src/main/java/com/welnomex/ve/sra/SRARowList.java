package com.welnomex.ve.sra;

/**
 * SRARowList is a collection of SRARow objects
 */
public class SRARowList extends ObjectList {

    public SRARow next() {
        return (SRARow) super.doNext();
    }

    public void add(SRARow row) {
        super.doAdd(row);
    }
}
