package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Home interface for the TrapManager session bean.
 */
public interface TrapManagerHome extends EJBHome {

	public TrapManager create() throws CreateException, NamingException, RemoteException;

}
