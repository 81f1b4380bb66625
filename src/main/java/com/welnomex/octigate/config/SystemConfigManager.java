package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for the System Configuration Manager EJB.
 */
public interface SystemConfigManager extends EJBObject {

    /**
     * Returns null when the kernel holds no system configuration.
     */
    public SystemConfigurationBean getSystemConfig() throws RemoteException;

    public int updateSystemConfig(SystemConfigurationBean config) throws RemoteException;

}
