package com.welnomex.command;

import com.welnomex.kernel.common.AVMData;

import java.rmi.RemoteException;

/**
 * The command agent of a data collector: the commands the VE sends to a monitored JVM.
 */
public interface cai
{
    /** Asks the data collector to write a trace record, which shows that it answers. */
    void issueTraceRequest() throws RemoteException;

    /** The availability data of the JVM, measured now. */
    AVMData getAVMData() throws RemoteException;
}
