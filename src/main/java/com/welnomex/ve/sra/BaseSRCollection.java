/*
 * Holds one named, timestamped node of a collection tree. Child collections and data items sit in
 * two lists, which findCollection and findData search by name. The getters return the lists
 * themselves, so callers fill and read them directly. The locale and session given to the public
 * constructor drive shared helpers that format numbers, times, booleans and SQL kinds for display.
 * populateUnknown is an empty hook that subclasses may override.
 */
package com.welnomex.ve.sra;

import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base class for all SRA PMI Collection related  data.
 */
public class BaseSRCollection
{
    private static final String                 copyright = "(c) 2002-2003 Example Vendor Inc.\nAll Rights Reserved\n";

    // supporting composite collection
    private ArrayList                           _dataList;

    // supporting collection list
    private ArrayList                           _collectionList;

    private java.util.Hashtable                 _childApps;

    private String                              _name;

    private Date                                _date;

    // the session locale and session info
    private Locale                              _locale;

    public SessionInfo                          sessionInfo;

    public DecimalFormat                        df              = null;

    public String                               pattern         = "##.##";

    /**
     * Chains to the Date constructor with the current time, so the lists and the child table exist
     * before the locale, session and number format are set.
     */
    public BaseSRCollection(Locale locale, SessionInfo sessionInfo)
    {
        this(new Date());
        _locale = locale;
        this.sessionInfo = sessionInfo;
        // set up the formatting pattern
        df = (DecimalFormat) NumberFormat.getInstance(locale);
        // With pattern "##.##", df prints at most two fraction digits, so 3.14159 gives "3.14" and
        // 2.0 gives "2", using the locale's decimal separator.
        df.applyPattern(pattern);
    }

    /**
     * Leaves _locale, sessionInfo and df null; formatTime, booleanToString and getSQLType read
     * those fields.
     */
    protected BaseSRCollection(Date date)
    {
        _dataList = new ArrayList();
        _collectionList = new ArrayList();
        _date = date;
        _childApps = new java.util.Hashtable();
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public Date getDate()
    {
        return _date;
    }

    private void setDate(Date date)
    {
        _date = date;
    }

    public ArrayList getDataList()
    {
        return _dataList;
    }

    public ArrayList getCollectionList()
    {
        return _collectionList;
    }

    public java.util.Hashtable getChildApps()
    {
        return _childApps;
    }

    /**
     * Scans the list in order and returns the first child whose name equals key, or null when none
     * matches or the list is empty; a child with a null name throws NullPointerException when
     * reached.
     */
    public BaseSRCollection findCollection(String key)
    {
        BaseSRCollection col = null;

        for (int i = 0; i < getCollectionList().size(); i++)
        {
            col = (BaseSRCollection) getCollectionList().get(i);

            if (col.getName().equals(key))
            {
                return col;
            }
        }

        return null;
    }

    /**
     * Uses the same first-match scan over the data list, casting each element to SRData, so that
     * list may hold only SRData objects.
     */
    public SRData findData(String key)
    {
        SRData data = null;
        for (int i = 0; i < getDataList().size(); i++)
        {
            data = (SRData) getDataList().get(i);

            if (data.getName().equals(key))
            {
                return data;
            }
        }

        return null;
    }

    /**
     * timeValue is milliseconds since the epoch; each call builds a new formatter with SHORT date
     * and SHORT time styles for _locale.
     */
    public String formatTime(long timeValue)
    {
        // format the time string
        java.util.Date aTime = new java.util.Date(timeValue);
        String timeStr = null;
        DateFormat sdf = DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.SHORT,
                _locale);

        timeStr = sdf.format(aTime);

        return timeStr;
    }

    public String booleanToString(boolean bvalue)
    {
        if (bvalue)
        {
            return sessionInfo.getMessage("sra.yes");

        }
        else
        {
            return sessionInfo.getMessage("sra.no");

        }
    }

    public void populateUnknown(
        psi publishAgent,
        String dcId,
        String moduleName)
    {
        // default does nothing
    }

    /**
     * Codes 1 to 5 map to the select, update, insert, delete and sp message keys; any other byte,
     * including 0 or a negative value, gives the unknown text.
     */
    public String getSQLType(byte type)
    {
        switch (type)
        {
            case 1 :
                return sessionInfo.getMessage("sra.sql.select");
            case 2 :
                return sessionInfo.getMessage("sra.sql.update");
            case 3 :
                return sessionInfo.getMessage("sra.sql.insert");
            case 4 :
                return sessionInfo.getMessage("sra.sql.delete");
            case 5 :
                return sessionInfo.getMessage("sra.sql.sp");
            default :
                return sessionInfo.getMessage("sra.sql.unknown");
        }
    }
}
