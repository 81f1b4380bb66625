/*
 * Home interface whose single create method returns a GroupManager remote reference to the caller.
 */
package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface GroupManagerHome extends EJBHome
{
    GroupManager create() throws CreateException, RemoteException, NamingException ;
}
