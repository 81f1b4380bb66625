/*
 * Declares the remote operations clients call on the probe configuration session bean: listing
 * unconfigured and configured probes, looking up controller IDs and a single probe, configuring
 * and unconfiguring probes, broadcasting a configuration, and setting a probe's schedule and MOD
 * values. Every method throws RemoteException because each call crosses the EJB remote boundary,
 * and a reference comes from ProbeConfigManagerHome.create.
 */
package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote interface for the Probe Configuration Manager EJB.
 */
public interface ProbeConfigManager extends EJBObject {

	public UnconfiguredProbeList getAllUnconfiguredProbe() throws RemoteException;

	public ConfiguredProbeList getAllConfiguredProbe() throws RemoteException;

    public ConfiguredProbeList getAllConfiguredProbeForMOD() throws RemoteException;
    
	public ConfiguredProbeList getAllConfiguredProbeForMODLite() throws RemoteException;

  public ArrayList getControllerIDListByConfigID(String configId) throws RemoteException;

	public ConfiguredProbe getConfiguredProbeByControllerID(String controllerID) throws RemoteException;

	public void configureProbe(String controllerId, boolean sampleBaseData) throws RemoteException;

	public void unconfigureProbeByAppID(String applId) throws RemoteException;

	public void unconfigureProbeByConfigID(String configId) throws RemoteException;
	
  /**
   * Bulk form of configureProbe: takes a configuration ID, a list of controller IDs and a schedule
   * configuration name, where the single form takes one controller ID and the sampling flag.
   */
  public void configureProbe(String configId, ArrayList controllerIds, boolean sampleBaseData,
                                 String scheduleConfigName) throws RemoteException;
  
	public void broadcastConfig(String configId) throws RemoteException;

  public void setProbeSchedule(String controllerId, String scheduleConfigId) throws RemoteException;
  
  public void setProbeMOD(String controllerId, String moreLevel, String method, String
 filterString, String methodHost, String methodPort, String methodUser, String methodPassword) throws RemoteException;
  
  public void setProbeMOD(ConfiguredProbe probe) throws RemoteException;

}
