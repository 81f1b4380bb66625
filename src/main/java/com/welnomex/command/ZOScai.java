package com.welnomex.command;

import com.welnomex.model.hexdump.HexDumpData;

import java.rmi.RemoteException;

/**
 * The command agent of a data collector on z/OS (CICS, IMS): the commands of cai and those only
 * z/OS has.
 */
public interface ZOScai extends cai
{
    /**
     * The bytes of a work area (COMMAREA, CWA, TCTUA, EIB, TWA, DSA) of the task of a thread; null
     * when the collector holds no such data.
     */
    HexDumpData getHexDumpData(int threadId, String workArea) throws RemoteException;

    /** The CPU use of the platform, in percent. */
    double getPlatformCPUUtilization() throws RemoteException;
}
