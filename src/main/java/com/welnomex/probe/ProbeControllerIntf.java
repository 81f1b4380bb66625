package com.welnomex.probe;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The probe controller of a data collector (kernel service PPECONTROLLER): controls the
 * collector of a monitored JVM.
 */
public interface ProbeControllerIntf
{
    /**
     * What the collector knows of its server, under the names of the SERVERS columns: PROBEID
     * (its probe component id), ADMIN_SERVER, APP_SERVER, PORT_NUMBER, PLATFORM, IP_ADDRESS,
     * APPS_PLATFORM, APPS_VERSION, MAX_HEAP_SIZE and MIN_HEAP_SIZE (MB), DCVERSION.
     */
    Properties getProbeInfo() throws RemoteException;

    /** Sets the MOD level of the collector's JVM (1000 to 1003 for L0 to L3), which the kernel then reports. */
    void setMonitoringLevel(int level) throws RemoteException;
}
