/*
 * Remote interface whose two lookups return one web server's recent chart samples, found either by
 * server id or by host and port.
 */
package com.welnomex.octigate.overview;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

public interface WSManager extends EJBObject
{
    public WSChartData findWSByServerId(int id)
        throws RemoteException,SQLException;

    public WSChartData findWSByIpPort(String ip,int port)
        throws RemoteException,SQLException;

}
