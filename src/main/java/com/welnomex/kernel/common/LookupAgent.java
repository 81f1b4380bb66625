package com.welnomex.kernel.common;

import java.util.ArrayList;
import java.util.Properties;

/**
 * The kernel's registry of the services of the monitored servers.
 */
public interface LookupAgent
{
    /** The registered service, or null when none is registered under the attribute. */
    ServiceProxy lookup(ServiceAttribute attribute) throws KernelException;

    /** Every registered service of a kind, such as "PPEPROBE". */
    ServiceProxyList getAllProxies(String serviceName) throws KernelException;

    /** The component ids "genericId.pid" of the live JVMs of a data collector. */
    ArrayList getAllClonesID(String genericId) throws KernelException;

    /** The monitoring level (1000..1003 for L0..L3) of a data collector. */
    int getMODLevelByGenericID(String controllerId) throws KernelException;

    /** The monitoring level (1000..1003 for L0..L3) of the JVM of a probe controller "genericId.pid". */
    int getMODLevelByControllerID(String fullControllerId) throws KernelException;

    /** The settings of the JVM of a probe controller, such as METHOD_PROFILING_ENABLED. */
    Properties getPropertiesByControllerID(String fullControllerId) throws KernelException;

    /** The registered web servers (WebServerInfo). */
    ArrayList getWebServersList() throws KernelException;

    /** Registers a web server for its polling agent to watch. */
    void addWebServer(String host, int port) throws KernelException;

    /** Removes a registered web server. */
    void removeWebServer(String host, int port) throws KernelException;

    /** The polling agent (a PollingAgentService) of a registered web server, or null when none is registered. */
    ServiceProxy getPollingAgent(int serverId) throws KernelException;
}
