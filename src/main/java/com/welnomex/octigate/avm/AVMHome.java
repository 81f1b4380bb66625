/*
 * EJB home interface whose create call hands back a remote AVM session.
 */
package com.welnomex.octigate.avm;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AVMHome extends EJBHome
{
	public AVM create() throws CreateException, RemoteException;
}
