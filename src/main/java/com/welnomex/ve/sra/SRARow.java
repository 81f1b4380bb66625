package com.welnomex.ve.sra;

/**
 * SRARow is a row of an SRATable: its cells, texts.
 */
public class SRARow extends ObjectList {

    public void add(String cell) {
        super.doAdd(cell);
    }

    public String get(int column) {
        return (String) super.doGet(column);
    }
}
