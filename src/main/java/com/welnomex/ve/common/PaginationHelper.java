package com.welnomex.ve.common;

import java.io.Serializable;

/**
 * Splits a list into pages: the page shown and the number of pages.
 */
public class PaginationHelper implements Serializable
{
    private int numPerPage;
    private int currentPage;
    private int totalPages;

    public PaginationHelper(SessionInfo sessionInfo)
    {
    }

    /**
     * @param totalRecords the length of the list
     * @param numPerPage rows on a page; 0 puts the whole list on one page
     * @param currentPage the page shown, from 1
     */
    public void preparePagination(int totalRecords, int numPerPage, int currentPage)
    {
        this.numPerPage = numPerPage;
        this.currentPage = currentPage;
        if (totalRecords <= 0)
            totalPages = 0;
        else if (numPerPage <= 0)
            totalPages = 1;
        else
            totalPages = (totalRecords + numPerPage - 1) / numPerPage;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public int getNumPerPage()
    {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage)
    {
        this.numPerPage = numPerPage;
    }
}
