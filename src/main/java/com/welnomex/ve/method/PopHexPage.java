package com.welnomex.ve.method;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * This class represents a single instance of a HexDump object
 * 
 */
public class PopHexPage implements Serializable {

    private String _title;
    private int _charSet;
    private int _currentPage;
    private int _numPerPage;
    private int _currentRecord;
    private ArrayList _hexRows;
    private SessionInfo _sessionInfo;

    /**
     * 0 is the value PopHexAction uses when no charSet parameter is sent.
     */
    public static final int CHARSET_EBCDIC = 0;
    public static final int CHARSET_ASCII  = 1;

    /**
     * _title Getter Method
     * 
     * @see {@link #_title}
     */
    public String getTitle() { return _title; }

    /**
     * _title Setter Method
     * 
     * @param val the object to be assigned to _title
     * @see {@link #_title}
     */
    public void setTitle(String val) { _title = val; }

    /**
     * _charSet Getter Method
     * 
     * @see {@link #_charSet}
     */
    public int getCharSet() { return _charSet; }

    /**
     * _charSet Setter Method
     * 
     * @param val the object to be assigned to _charSet
     * @see {@link #_charSet}
     */
    public void setCharSet(int val) { _charSet = val; }

    /**
     * _currentPage Getter Method
     *
     * @see {@link #_currentPage}
     */
    public int getCurrentPage() { return _currentPage; }

    /**
     * _currentPage Setter Method
     * Side Effects:
     * <ul>
     * <li> _currentRecord will be calculated
     * </ul>
     *
     * @param val the object to be assigned to _currentPage
     * @see {@link #_currentPage}
     */
    public void setCurrentPage(int val) {
        _currentPage   = val;
        // Pages are 1-based, so the first record index is (page - 1) * perPage. Page 3 at 10 per
        // page gives 20, and page 0 gives a negative index.
        _currentRecord = _currentPage * _numPerPage - _numPerPage;
    }

    /**
     * _numPerPage Getter Method
     *
     * @see {@link #_numPerPage}
     */
    public int getNumPerPage() { return _numPerPage; }

    /**
     * _numPerPage Setter Method
     * Side Effects:
     * <ul>
     * <li> _currentRecord will be REcalculated
     * <li> _currentPage will be RECALCULATED
     * </ul>
     *
     * @param val the object to be assigned to _numPerPage
     * @see {@link #_numPerPage}
     */
    public void setNumPerPage(int val) {
        if (val > 0) {
            _numPerPage    = val;
            // Snaps to the page holding the current first record, then realigns that record to the
            // page start. Record 25 at 10 per page gives page 3 and record 20.
            _currentPage   = _currentRecord / _numPerPage + 1;  // integer division
            _currentRecord = _currentPage * _numPerPage - _numPerPage;
        } else {
            // a non-positive value resets paging
            _numPerPage    = 0;
            // With all three at 0, getNumPages returns 0 and neither hasNext nor hasPrevious is
            // true.
            _currentPage   = 0;
            _currentRecord = 0;
        }
    }

    /**
     * _currentRecord Getter Method
     *
     * @see {@link #_currentRecord}
     */
    public int getFirstRecordOnPage() { return _currentRecord; }

    /**
     * set the current record for the first record on the current page
     * @param val - assigned to _currentRecord
     */
    public void setFirstRecordOnPage(int val) { _currentRecord = val; }

    /**
     * get the total number of hex rows
     *
     * @return the number of hex rows
     */
    public int getRecordCount() { return _hexRows.size(); }

    /**
     * Get the arrayList of hex Rows, in the format that they will be displayed
     * @return the array of hex rows
     */
    public ArrayList getHexRows() { return _hexRows; }

    /**
     * set the hex rows
     */
    public void setHexRows(ArrayList val) { _hexRows = val; }

    /**
     * Provides this page with the user information
     * @param sessionInfo - the user info for this session
     */
    public void setSessionInfo(SessionInfo sessionInfo) {
        _sessionInfo = sessionInfo;
    }

    /**
     * Has Previous on this Hex Dump
     *
     * @return true if there are previous pages, false if not
     */
    public boolean hasPrevious() {
        return this.getCurrentPage() > 1;
    }

    /**
     * Has Next Page on this Hex Dump
     *
     * @return true if there are more pages
     */
    public boolean hasNext() {
        return this.getCurrentPage() < this.getNumPages();
    }

    /**
     * Get the number of pages in this Hex Dump
     *
     * @return the number of the last page of this Hex Dump
     */
    public int getNumPages() {
        // Zero rows or a non-positive page size yields no pages, which also keeps the divisions
        // below from dividing by zero.
        if (this.getRecordCount() == 0 || this.getNumPerPage() <= 0) {
            return 0;
        }

        // This is ceiling division. 25 rows at 10 per page gives 2 < 2.5, so 3 pages; 20 rows
        // gives exactly 2.
        if (this.getRecordCount()/this.getNumPerPage() < (float)this.getRecordCount()/this.getNumPerPage()) {
            return this.getRecordCount()/this.getNumPerPage() + 1;
        } else {
            return this.getRecordCount() / this.getNumPerPage();
        }
    }

    /**
     * Get the last record on this page
     * @return the number of the last record on this page
     */
    public int getLastRecordOnPage() {
        // Returns the exclusive end index of the page, clipped to the row count, which is also the
        // 1-based number of the last row shown. Record 20, 10 per page and 25 rows give 25.
        return this._currentRecord + this._numPerPage > this.getRecordCount() ? this.getRecordCount() : this._currentRecord + this._numPerPage;
    }

    /**
     * Get the first page displayed on this set of links
     * @return the first page
     */
    public int getFirstLinkPage() {
        // Links run from up to 4 pages before the current one to 5 after, clamped to 1 and to
        // getNumPages. Page 2 of 20 shows links 1 to 7.
        return (this._currentPage - 4) < 1 ? 1 : this._currentPage - 4;
    }

    /**
     * Get the last page displayed on this set of links
     * @return the last page
     */
    public int getLastLinkPage() {
        return (this._currentPage + 5) > this.getNumPages() ? this.getNumPages() : this._currentPage + 5;
    }

    public String getPaginationHeader() throws Exception {
        if (this.getRecordCount()==0) {
            return  "";
        }

        String pageHTML = "";
        // The first row is shown 1-based, hence + 1. The last needs no adjustment, since
        // getLastRecordOnPage is already an exclusive index.
        Object[] params = {String.valueOf(this.getFirstRecordOnPage() + 1),
                           String.valueOf(this.getLastRecordOnPage()),
                           String.valueOf(this.getRecordCount())};
        // Needs setSessionInfo to have been called. An empty dump returns before reaching this.
        pageHTML += MessageFormat.format(_sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage"), params);
        return pageHTML;
    }
}
