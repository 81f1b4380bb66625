/*
 * Holds the data the server group overview JSP reads. That includes the sort field codes and
 * direction strings shared with GroupOverviewComparator and GroupOverviewMainAction, plus three
 * lists set through plain setters. GroupOverviewMainAction fills groupOverviewDataList, and the
 * constructor ignores its request argument.
 */
package com.welnomex.ve.overview.servergroup;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * This class contains all data for Server Group Overview Main Page.
 *
 */
public class GroupOverviewMainPage implements Serializable {
    /***************************************************************************
     * Constant definition
     **************************************************************************/
    public static final int ORDER_BY_NAME = 1;
    /**
     * Codes 1 to 3 match the cases in GroupOverviewComparator. Any code without a case there
     * leaves rows in their existing order.
     */
    public static final int ORDER_BY_STATUS = 2;
    public static final int ORDER_BY_TOTAL_VOLUME = 3;
    /**
     * Throughput (4) and response time (5) have no case in GroupOverviewComparator, so choosing
     * them leaves the list unsorted.
     */
    public static final int ORDER_BY_THROUGHPUT = 4;
    public static final int ORDER_BY_RESPONSE_TIME = 5;
    /**
     * GroupOverviewComparator tests the direction against the literal "asc", which equals
     * SORT_ASC. Any other string sorts descending.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";
    /***************************************************************************
     * Data member
     **************************************************************************/
    private ArrayList serversList; // List of servers that the group db contains

    private ArrayList serverClonesList; // List of serverClones from ve db

    /**
     * GroupOverviewData rows, already sorted by the requested field and direction when
     * GroupOverviewMainAction sets them.
     */
    private ArrayList groupOverviewDataList;

    /***************************************************************************
     * Constructors
     **************************************************************************/
    /**
     * Constructor.
     */
    public GroupOverviewMainPage(HttpServletRequest request) {

    
    }

    /***************************************************************************
     * Property
     **************************************************************************/

    public ArrayList getServersList() {
        return serversList;
    }

    public void setServersList(ArrayList value) {
        serversList = value;
    }

    public ArrayList getServerClonesList() {
        return serverClonesList;
    }

    public void setServerClonesList(ArrayList value) {
        serverClonesList = value;
    }

    public ArrayList getGroupOverviewDataList() {
        return groupOverviewDataList;
    }

    public void setGroupOverviewDataList(ArrayList value) {
        groupOverviewDataList = value;
    }
}
