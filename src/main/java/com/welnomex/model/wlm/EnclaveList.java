package com.welnomex.model.wlm;

import java.io.Serializable;
import java.util.ArrayList;

/** The enclaves (Enclave) of a z/OS server when it was asked (ms). */
public class EnclaveList implements Serializable
{
    private final long snapshotTime;
    private final ArrayList enclaves;

    public EnclaveList(long snapshotTime, ArrayList enclaves)
    {
        this.snapshotTime = snapshotTime;
        this.enclaves = enclaves;
    }

    public long getSnapshotTime()
    {
        return snapshotTime;
    }

    public ArrayList getEnclaves()
    {
        return enclaves;
    }
}
