package com.welnomex.ve.sra;

/**
 * SRATable is a table of server resource data: its columns and rows, the table of its five worst
 * rows, and a table of the snapshot of its module.
 */
public class SRATable {

    private SRAColumnList columnList = new SRAColumnList();
    private SRARowList rowList = new SRARowList();
    private SRATable worst5;
    private SRATable ssTable;

    public SRAColumnList getColumnList() {
        return columnList;
    }

    public SRARowList getRowList() {
        return rowList;
    }

    public SRATable getWorst5() {
        return worst5;
    }

    public void setWorst5(SRATable table) {
        worst5 = table;
    }

    public SRATable getSSTable() {
        return ssTable;
    }

    public void setSSTable(SRATable table) {
        ssTable = table;
    }
}
