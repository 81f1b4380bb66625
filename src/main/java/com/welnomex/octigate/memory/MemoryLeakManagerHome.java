/*
 * Home interface whose create() gives clients a MemoryLeakManager, causing the bean's ejbCreate to
 * run.
 */
package com.welnomex.octigate.memory;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface MemoryLeakManagerHome extends EJBHome {
  MemoryLeakManager create() throws CreateException, RemoteException, NamingException;
}
