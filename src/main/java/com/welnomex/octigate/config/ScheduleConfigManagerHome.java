package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the Schedule Configuration Manager EJB.
 */
public interface ScheduleConfigManagerHome extends EJBHome {

    /**
     * Creates an instance of ScheduleConfigManager EJB
	 * @return ScheduleConfigManager convenience object for accessing ScheduleConfigManager EJB
     */
	public ScheduleConfigManager create() throws CreateException, RemoteException;
}
