/*
 * Home interface that clients use to get a WBIManager reference before calling getBOSummary.
 */
package com.welnomex.octigate.sra.wbi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface WBIManagerHome extends EJBHome {
	WBIManager create() throws CreateException,
			NamingException, RemoteException;
}
