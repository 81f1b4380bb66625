/*
 * Home interface whose create method gives clients a RecentActivityManager remote reference,
 * failing with CreateException, NamingException or RemoteException.
 */
package com.welnomex.octigate.recent;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface RecentActivityManagerHome extends EJBHome {
    public RecentActivityManager create() throws CreateException, NamingException, RemoteException;
}
