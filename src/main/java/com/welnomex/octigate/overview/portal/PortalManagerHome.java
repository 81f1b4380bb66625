package com.welnomex.octigate.overview.portal;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Home interface. create() returns a new PortalManager reference and can fail with
 * CreateException, NamingException or RemoteException.
 */
public interface PortalManagerHome extends EJBHome 
{        
   /**
	Factory method for producing an instance of the session bean
	@return remote interface of type PortalManager
    */
   public PortalManager create() 
       throws CreateException, NamingException, RemoteException;
}
