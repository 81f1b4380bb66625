package com.welnomex.ve.overview.servergroup;

import com.welnomex.octigate.avm.AVMServerGroupList;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * This class contains all data for server group overview page. TODO: this is a
 * scratch yet.
 * 
 * 
 */
public class GroupOverviewPage implements Serializable {
    /***************************************************************************
     * Data member
     **************************************************************************/
    private AVMServerGroupList groupList;

    /***************************************************************************
     * Constructors
     **************************************************************************/
    /**
     * Constructor.
     */
    public GroupOverviewPage(HttpServletRequest request) {


    }

    /**
     * Returns null until setGroupList has been called; the constructor sets nothing.
     */
    public AVMServerGroupList getGroupList() {
        return groupList;
    }

    /**
     * Keeps the passed reference, so later changes to that list show through this page.
     */
    public void setGroupList(AVMServerGroupList value) {
        groupList = value;
    }

}
