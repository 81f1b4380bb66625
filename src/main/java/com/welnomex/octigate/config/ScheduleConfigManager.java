package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for the Schedule Configuration Manager EJB.
 */
public interface ScheduleConfigManager extends EJBObject {

    /**
    * Get the ConfiguredSchedule with the specified schedule id.
    * @param scheduleID Schedule id.
    * @return ConfiguredSchedule the schedule configuration, or null if it does not exist.
    */
    public ConfiguredSchedule getScheduleConfiguration(String scheduleID) throws RemoteException;

    /**
    * Get ALL ConfiguredSchedule currently DEFINED
    * @return ConfiguredScheduleList containing all ConfiguredSchedule. An empty list is returned if no scheduleconfig is found
    */
    public ConfiguredScheduleList getAllScheduleConfigurations() throws RemoteException;

    /**
    * Create a new schedule configuration.
    * @param config ConfiguredSchedule describes the schedule id and detail
    * @return int Result of the operation
    */
    public int createScheduleConfiguration(ConfiguredSchedule config) throws RemoteException;

    /**
    * Update the specified schedule configuration.
    * @param config ConfiguredSchedule describes the schedule configuration
    * @return int Result of the operation
    */
    public int updateScheduleConfiguration(ConfiguredSchedule config) throws RemoteException;

    /**
    * Delete the specified schedule configuration.
    * @param config ConfiguredSchedule describes the schedule configuration
    * @return int Result of the operation
    */
    public int deleteScheduleConfiguration(ConfiguredSchedule config) throws RemoteException;

    /**
     * The bean returns true when a schedule with a different id already has this display name. It
     * also returns true if the lookup fails. A schedule matching its own id never counts as a
     * clash.
     */
    public boolean exists(String scheduleName, String scheduleID) throws RemoteException;
}
