package com.welnomex.model.hexdump;

import java.io.Serializable;
import java.util.ArrayList;

/** A hex dump of a work area: when it was taken, and its rows (ClassHexDumpInfo). */
public class HexDumpData implements Serializable
{
    private final String snapShotDate;
    private final long snapShotTime;
    private final ArrayList hexSnapShot;

    /** snapShotTime: the time of the dump in milliseconds; snapShotDate: its date as text. */
    public HexDumpData(String snapShotDate, long snapShotTime, ArrayList hexSnapShot)
    {
        this.snapShotDate = snapShotDate;
        this.snapShotTime = snapShotTime;
        this.hexSnapShot = hexSnapShot;
    }

    public String getSnapShotDate()
    {
        return snapShotDate;
    }

    public long getSnapShotTime()
    {
        return snapShotTime;
    }

    public ArrayList getHexSnapShot()
    {
        return hexSnapShot;
    }
}
