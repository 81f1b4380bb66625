/*
 * An immutable, serializable pair of the host and listen port of a WebLogic server's
 * administration server, set in the constructor and only read afterwards.
 */
package com.welnomex.weblogic.monitoring;

import java.io.Serializable;

/** The runtime of a WebLogic server: where its administration server listens. */
public class ServerRuntime implements Serializable
{
    private final String adminServerHost;
    private final int adminServerListenPort;

    public ServerRuntime(String adminServerHost, int adminServerListenPort)
    {
        this.adminServerHost = adminServerHost;
        this.adminServerListenPort = adminServerListenPort;
    }

    public String getAdminServerHost() { return adminServerHost; }
    public int getAdminServerListenPort() { return adminServerListenPort; }
}
