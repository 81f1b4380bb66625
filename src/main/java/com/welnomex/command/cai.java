package com.welnomex.command;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.model.thread.ThreadGroupData;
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

    // thread dumps, heap and memory leaks
    /** The name of the application server of the JVM. */
    String getAppServerName() throws RemoteException;

    /** The IP address of the host of the JVM. */
    String getIpAddress() throws RemoteException;

    /** A thread group of the JVM by name, with its threads; the root group when the name is null or unknown. */
    ThreadGroupData getThreadGroup(String groupName) throws RemoteException;

    /** The stack of a thread of a group, innermost frame first. */
    StackTraceElement[] getStackTrace(String groupName, String threadName) throws RemoteException;

    void setThreadPriority(String groupName, String threadName, int priority) throws RemoteException;

    /** Interrupts a thread of a group. */
    void interruptThread(String groupName, String threadName) throws RemoteException;

    /** The stacks of all the threads, as text; a failure whose message ends in THREAD_DUMP_XRS_FAIL when the JVM cannot give them. */
    byte[] getThreadDump() throws RemoteException;

    /** The live objects of the heap, class by class. */
    HeapSnapShot getHeapSnapShot() throws RemoteException;

    /**
     * The live classes whose objects refer to objects of a class through a field or as an array:
     * a ClassHeapInfo of each; null when the class has no live object.
     */
    ArrayList getHeapReferences(String className) throws RemoteException;

    /** The component id of the publish server that serves this data collector (service PPEPUBLISH). */
    String getPSComponentId() throws RemoteException;
}
