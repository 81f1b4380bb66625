package com.welnomex.command;

import com.welnomex.model.hexdump.HexDumpData;
import com.welnomex.model.wlm.EnclaveList;
import com.welnomex.model.wlm.ServiceClassInfo;
import com.welnomex.model.wlm.ServiceClassPeriodInfo;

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

    /** A WLM service class of the server by name, the one of the server's own work for null; null when there is none. */
    ServiceClassInfo getServiceClassInfo(String serviceClassId) throws RemoteException;

    /** Period num of a service class (null: the server's own); null when there is none. */
    ServiceClassPeriodInfo getServiceClassPeriodInfo(int num, String serviceClassId) throws RemoteException;

    /** The WLM enclaves of the server now; null when it has none to tell. */
    EnclaveList getEnclaveList() throws RemoteException;
}
