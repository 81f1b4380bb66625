package com.welnomex.ve.sra;

/**
 * SRATable is a table of server resource data: its rows, and the table of its five worst rows.
 */
public class SRATable {

    private SRARowList rowList = new SRARowList();
    private SRATable worst5;

    public SRARowList getRowList() {
        return rowList;
    }

    public void setWorst5(SRATable table) {
        worst5 = table;
    }
}
