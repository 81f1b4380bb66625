package com.welnomex.pollingagent;

import com.welnomex.kernel.common.WebServerInfo;

/**
 * The polling agent of a web server, found through the kernel (LookupAgent.getPollingAgent).
 */
public interface PollingAgentService
{
    /** The web server as polled now: its id, host, port and state. */
    WebServerInfo getWebServerStats(int serverId);
}
