package com.welnomex.publish;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The publish server of a data collector (service PPEPUBLISH): the live statistics of the monitored
 * server, by the component id of its data collector.
 */
public interface psi
{
    /**
     * The pools of the server: [0] a Set of com.welnomex.command.monitoring.ConnectionPoolInfo
     * (WebLogic: com.welnomex.weblogic.monitoring.JDBCConnectionPool), [1] a Set of
     * com.welnomex.ws40.monitoring.ExecuteQueue (version 5 and later: ws50's).
     */
    ArrayList getPMIDataForServerOverview(String componentId) throws RemoteException;

    /** Of a WebSphere Business Integration server: [0] a com.welnomex.command.monitoring.PerfSummary. */
    ArrayList getWBIDataForServerOverview(String componentId) throws RemoteException;

    /** The connection pools of the server's data sources: name, maximum size (a String), name, size, ... */
    Object[] getDataSource(String componentId) throws RemoteException;

    /** Of a WebLogic server: its com.welnomex.weblogic.monitoring.ServerRuntime; null for any other. */
    Object getServerRuntime(String componentId) throws RemoteException;

    /** The JNDI lookups of the server: [0] a com.welnomex.model.ResourceStat. */
    ArrayList getJNDIResourceStats(String componentId) throws RemoteException;

    // method traces, SAD
    /** The in-flight requests of the server of a data collector: com.welnomex.model.RequestRecord. */
    ArrayList getRequestRecordList(String componentId) throws RemoteException;

    // server resource analysis
    /**
     * The PMI data of the server: its history, oldest first (a com.welnomex.model.PmiActivityRecord
     * each; of a WBI server, a PmiThroughputRecord), then a com.welnomex.command.monitoring.PerfSnapshot
     * of now. A new list each call.
     */
    ArrayList getPmiData(String componentId) throws RemoteException;
}
