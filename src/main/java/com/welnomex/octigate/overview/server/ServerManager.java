/*
 * Remote interface through which clients fetch the last hour of chart samples for a probe ID
 * prefix.
 */
package com.welnomex.octigate.overview.server;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

public interface ServerManager extends EJBObject
{
    ServerChartData getResponseTime( String probeId ) throws RemoteException, SQLException;
    ServerChartData getThruoghput( String probeId ) throws RemoteException, SQLException;
}
