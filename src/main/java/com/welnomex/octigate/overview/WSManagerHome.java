package com.welnomex.octigate.overview;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Home interface. create() returns a new WSManager remote reference.
 */
public interface WSManagerHome extends EJBHome 
{        
    /**
      Factory method for producing an instance of the session bean
      @return remote interface of type WSManager
     */
    public WSManager create()
        throws RemoteException,CreateException,NamingException;
}
