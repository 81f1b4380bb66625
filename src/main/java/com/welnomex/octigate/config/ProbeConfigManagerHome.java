package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the Probe Configuration Manager EJB.
 */
public interface ProbeConfigManagerHome extends EJBHome {

    /**
     * Creates an instance of ProbeConfigManager EJB
	 * @return ProbeConfigManager convenience object for accessing ProbeConfigManager EJB
     */
	public ProbeConfigManager create() throws CreateException, RemoteException;
}
