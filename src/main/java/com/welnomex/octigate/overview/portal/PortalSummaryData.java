/*
 * Serializable holder for a list of summary rows together with a sort column number and a sort
 * order string. It only stores these values and does no sorting, and the list stays null until it
 * is set.
 */
package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.ArrayList;

public class PortalSummaryData implements Serializable{

    private static final String copyright =
            "(c) 2004 Acme Software Ltd." +
            "\nAll Rights Reserved\n";

    private ArrayList dataObjList;
    private int sortby;
    private String sortOrder;

	public PortalSummaryData() {

	}

    public void setDataObjList(ArrayList dataObjList) {
        this.dataObjList = dataObjList;
    }

    public ArrayList getDataObjList() {
        return dataObjList;
    }

    public void setSortby(int sortby) {
        this.sortby = sortby;
    }

    public int getSortby() {
        return sortby;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }


}
