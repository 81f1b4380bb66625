/*
 * Remote interface for group overview data: chart samples for the last hour and a count of
 * Problem_Center rows for a probe prefix and group.
 */
package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

public interface GroupManager extends EJBObject
{
    GroupChartData getResponseTime( String probeId ) throws RemoteException, SQLException;
    GroupChartData getThruoghput( String probeId ) throws RemoteException, SQLException;
    public int getProblems (String fullProbeId, String groupId) throws RemoteException, SQLException;
}
