package com.welnomex.command;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.TrapDefinition;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The command agent of a data collector: the commands the VE sends to a monitored JVM.
 */
public interface cai
{
    /** Asks the data collector to write a trace record, which shows that it answers. */
    void issueTraceRequest() throws RemoteException;

    /** Arms a trap in the data collector for the time and the number of alerts of its activation. */
    void activateTrap(TrapDefinition trap, ActivationRecord activation) throws RemoteException;

    /** Disarms the activation of a trap. */
    void deactivateTrap(String activationId) throws RemoteException;
    /** The availability data of the JVM, measured now. */
    AVMData getAVMData() throws RemoteException;

    /**
     * The folders of the installed binaries of the server (the application server's and the
     * applications'), each a com.welnomex.command.runtime.RemoteFile listed depth folders deep.
     */
    ArrayList getRootBinaries(int depth) throws RemoteException;

    /** The component id of the publish server that serves this data collector (service PPEPUBLISH). */
    String getPSComponentId() throws RemoteException;
}
