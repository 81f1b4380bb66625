package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 *  Home interface for the TrapHistory session bean. Contains the method to
 * create its remote interface.
 *
 */
public interface TrapHistoryHome extends EJBHome {

	/**
	 * Creates a default instance of Session Bean:TrapHistory
	 *
	 *
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.CreateException
	 * @exception javax.naming.NamingException
	 */
	public TrapHistory create() throws CreateException, NamingException, RemoteException;

}
