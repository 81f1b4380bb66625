/*
 * EJB home interface; create returns the remote AccountManager used by AccountManagerCommand.
 */
package com.welnomex.octigate.account;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface AccountManagerHome extends EJBHome
{
	public AccountManager create()
		throws CreateException, RemoteException, NamingException;

}
