package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the System Configuration Manager EJB.
 */
public interface SystemConfigManagerHome extends EJBHome {

    /**
     * Creates an instance of SystemConfigManager EJB
	 * @return SystemConfigManager convenience object for accessing SystemConfigManager EJB
     */
	public SystemConfigManager create() throws CreateException, RemoteException;
}
