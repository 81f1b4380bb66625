/*
 * Ordered, serializable list of AVMServerGroup objects with its own cursor for walking them,
 * group-wide all-available and all-unavailable flags set by callers, and in-place sorting through
 * AVMServerGroupComparator.
 */
package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class AVMServerGroupList implements Serializable
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings\n\n\n(C) Copyright Acme Holdings Inc. 2005 All " +
		"Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA" +
		" ADP Schedule Contract with Acme Holdings Inc.\n\n@(#)85   1.2   octigate.ejb/src/java/com/welnomex/octigate/avm/AVMServerGroupList.java," +
		" am_octigate.ejb, itcam61_refresh, 20071106122007 3/21/05 19:42:09\n";
	private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

	protected ArrayList avmServerGroupList;
    private boolean allAvail = true;
    private boolean allUnavail = true;
	private int index = 0;

    public boolean getAllAvail()
    {
        return allAvail;
    }

    public void setAllAvail(boolean allAvail)
    {
        this.allAvail = allAvail;
    }

    public boolean getAllUnavail()
    {
        return allUnavail;
    }

    public void setAllUnavail(boolean allUnavail)
    {
        this.allUnavail = allUnavail;
    }

	public AVMServerGroupList()
	{
		avmServerGroupList = new ArrayList();
		first();
	}

	public boolean hasNext()
	{
		return (index < avmServerGroupList.size()) ? true : false;
	}

	public void first()
	{
		index = 0;
	}

	public int size()
	{
		return avmServerGroupList.size();
	}

	/**
	 * Unlike AVMServerGroup.next, returns null at the end instead of throwing, and leaves the
	 * cursor where it is.
	 */
	public AVMServerGroup next()
	{
		AVMServerGroup dataObject = null;
		if (index < avmServerGroupList.size())
		{
			dataObject = (AVMServerGroup)avmServerGroupList.get(index);
			index++;
		}
		return dataObject;
	}

	public void add(AVMServerGroup data)
	{
		avmServerGroupList.add(data);
	}

	/**
	 * An index at or beyond the size is ignored, leaving the cursor unchanged; for example with 3
	 * groups setIndex(3) does nothing.
	 */
	public void setIndex(int idx)
	{
		if (idx < avmServerGroupList.size()) {
			index = idx;
		}
	}

	/**
	 * Reorders the backing list in place without resetting the cursor, so call first before
	 * walking the sorted result.
	 */
	public void sort( AVMServerGroupComparator c )
	{
		Collections.sort( avmServerGroupList, c );
	}
}
