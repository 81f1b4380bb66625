// Stand-in for the polling agent of the product (a server of its own, not part of this program)
// that watches a web server: it polls the server when asked, by opening a TCP connection to its
// host and port, and tells whether the server accepted it and how long that took.
package standin.pollingagent;

import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.pollingagent.PollingAgentService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PollingAgent implements PollingAgentService
{
    public static final String SERVICE = "PPEPOLLING";

    /** How long a poll waits for the connection, in milliseconds. */
    private static final int TIMEOUT = 2000;

    private final WebServerInfo server;

    public PollingAgent(WebServerInfo server)
    {
        this.server = server;
    }

    public WebServerInfo getWebServerStats(int serverId)
    {
        WebServerInfo stats = new WebServerInfo(serverId, server.getIP(), server.getPort(), server.getDateAdded());
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(server.getIP(), server.getPort()), TIMEOUT);
            stats.setAvailable(true);
        }
        catch (IOException e)
        {
            // not reachable: the server is down
        }
        stats.setResponseTime(System.currentTimeMillis() - start);
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
        return stats;
    }
}
