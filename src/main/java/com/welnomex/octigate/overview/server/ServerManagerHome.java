/*
 * Home interface whose single create method returns a ServerManager remote reference.
 */
package com.welnomex.octigate.overview.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface ServerManagerHome extends EJBHome
{
    ServerManager create() throws CreateException, RemoteException, NamingException ;
}
