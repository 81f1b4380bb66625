package com.welnomex.command;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The command agent of a data collector: the commands the VE sends to a monitored JVM.
 */
public interface cai
{
    /** Asks the data collector to write a trace record, which shows that it answers. */
    void issueTraceRequest() throws RemoteException;

    /**
     * The folders of the installed binaries of the server (the application server's and the
     * applications'), each a com.welnomex.command.runtime.RemoteFile listed depth folders deep.
     */
    ArrayList getRootBinaries(int depth) throws RemoteException;
}
