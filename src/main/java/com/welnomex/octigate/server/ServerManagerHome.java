package com.welnomex.octigate.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Interface declaration of the ServerManagerHome bean.
 *
 */
public interface ServerManagerHome extends EJBHome 
{
    // ---------------------------------------------------------
    // Interface methods
    // ---------------------------------------------------------

    /**
     * Create a ServerManager EJB 
     *
     * @throws RemoteException
     * @throws CreateException
     */
	ServerManager create() throws CreateException, RemoteException, NamingException;

}
