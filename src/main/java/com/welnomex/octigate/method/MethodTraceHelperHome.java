/*
 * EJB home that hands out MethodTraceHelper stubs; create must be called before any query.
 */
package com.welnomex.octigate.method;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface MethodTraceHelperHome extends EJBHome 
{
	MethodTraceHelper create() throws RemoteException, CreateException, NamingException;
}
