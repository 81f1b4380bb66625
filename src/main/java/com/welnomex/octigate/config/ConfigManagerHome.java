/*
 * Home interface that clients use to create ConfigManager beans; create() may fail with
 * CreateException, RemoteException or NamingException.
 */
package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * ConfigManagerBean EJB Home interface.
 */
public interface ConfigManagerHome extends EJBHome {
    ConfigManager create() throws CreateException, RemoteException, NamingException;
}
