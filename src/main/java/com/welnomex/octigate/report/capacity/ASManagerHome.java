/*
 * Home interface whose create method gives clients an ASManager remote reference for running the
 * application sizing report.
 */
package com.welnomex.octigate.report.capacity;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Home interface for the application sizing reports.
 */
public interface ASManagerHome extends EJBHome {

  public ASManager create() 
    throws CreateException, NamingException,
    RemoteException;
}
