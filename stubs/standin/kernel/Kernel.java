// Stand-in for the kernel of the product (a server of its own, not part of this program): an
// in-process registry of the services of the monitored servers and of their monitoring levels.
// At start it registers the data collector of this very JVM (standin.collector.LocalCollector),
// under the generic id of the system property standin.collector.id (default "ve-jvm") and the
// real process id. It keeps the list of web servers to watch, each with a polling agent
// (standin.pollingagent.PollingAgent).
package standin.kernel;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.kernel.common.WebServerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.collector.LocalCollector;
import standin.pollingagent.PollingAgent;

public class Kernel implements LookupAgent
{
    public static final String PROBE = "PPEPROBE";
    public static final String PUBLISH = "PPEPUBLISH";
    public static final String CONTROLLER = "PPECONTROLLER";

    /** The MOD level of a collector that nobody changed: L1. */
    public static final int DEFAULT_MOD_LEVEL = 1001;

    private static Kernel instance;

    /** service name -> (component id -> proxy) */
    private final Map services = new LinkedHashMap();
    /** full controller id -> MOD level */
    private final Map modLevels = new LinkedHashMap();
    /** full controller id -> its settings */
    private final Map controllerProperties = new LinkedHashMap();

    public static synchronized Kernel getInstance()
    {
        if (instance == null)
        {
            instance = new Kernel();
            LocalCollector.register(instance);
        }
        return instance;
    }

    /** Registers a service of a monitored JVM. */
    public synchronized void register(String serviceName, String componentId, Object service)
    {
        Map byId = (Map) services.get(serviceName);
        if (byId == null)
            services.put(serviceName, byId = new LinkedHashMap());
        byId.put(componentId, new ServiceProxy(new ServiceAttribute(serviceName, componentId), service));
        if (serviceName.equals(CONTROLLER) && !modLevels.containsKey(componentId))
        {
            modLevels.put(componentId, new Integer(DEFAULT_MOD_LEVEL));
            Properties settings = new Properties();
            settings.setProperty("METHOD_PROFILING_ENABLED", "no");
            settings.setProperty("METHOD_PROFILING_INTERVAL", "60");
            controllerProperties.put(componentId, settings);
        }
    }

    public synchronized ServiceProxy lookup(ServiceAttribute attribute) throws KernelException
    {
        Map byId = (Map) services.get(attribute.getServiceName());
        return byId == null ? null : (ServiceProxy) byId.get(attribute.getComponentID());
    }

    public synchronized ServiceProxyList getAllProxies(String serviceName) throws KernelException
    {
        ServiceProxyList list = new ServiceProxyList();
        Map byId = (Map) services.get(serviceName);
        for (Iterator i = byId == null ? new ArrayList().iterator() : byId.values().iterator(); i.hasNext();)
            list.add((ServiceProxy) i.next());
        return list;
    }

    public synchronized ArrayList getAllClonesID(String genericId) throws KernelException
    {
        return componentIds(PROBE, genericId);
    }

    /** The level of the first live JVM of a probe controller; 0 when none is live. */
    public synchronized int getMODLevelByGenericID(String controllerId) throws KernelException
    {
        ArrayList clones = componentIds(CONTROLLER, controllerId);
        return clones.isEmpty() ? 0 : getMODLevelByControllerID((String) clones.get(0));
    }

    public synchronized int getMODLevelByControllerID(String fullControllerId) throws KernelException
    {
        Integer level = (Integer) modLevels.get(fullControllerId);
        return level == null ? 0 : level.intValue();
    }

    public synchronized Properties getPropertiesByControllerID(String fullControllerId) throws KernelException
    {
        return (Properties) controllerProperties.get(fullControllerId);
    }

    /** The component ids of a kind of service whose generic id is the given one. */
    private ArrayList componentIds(String serviceName, String genericId)
    {
        ArrayList ids = new ArrayList();
        Map byId = (Map) services.get(serviceName);
        for (Iterator i = byId == null ? new ArrayList().iterator() : byId.keySet().iterator(); i.hasNext();)
        {
            String id = (String) i.next();
            if (ServiceAttribute.getGenericID(id).equals(genericId))
                ids.add(id);
        }
        return ids;
    }

    // web servers: WebServerInfo in the order they were added, and the last id given
    private final ArrayList webServers = new ArrayList();
    private int lastWebServerId;

    public synchronized ArrayList getWebServersList() throws KernelException
    {
        return new ArrayList(webServers);
    }

    public synchronized void addWebServer(String host, int port) throws KernelException
    {
        webServers.add(new WebServerInfo(++lastWebServerId, host, port, System.currentTimeMillis()));
    }

    public synchronized void removeWebServer(String host, int port) throws KernelException
    {
        for (Iterator i = webServers.iterator(); i.hasNext();)
        {
            WebServerInfo server = (WebServerInfo) i.next();
            if (server.getIP().equals(host) && server.getPort() == port)
                i.remove();
        }
    }

    public synchronized ServiceProxy getPollingAgent(int serverId) throws KernelException
    {
        for (Iterator i = webServers.iterator(); i.hasNext();)
        {
            WebServerInfo server = (WebServerInfo) i.next();
            if (server.getServerId() == serverId)
                return new ServiceProxy(new ServiceAttribute(PollingAgent.SERVICE, String.valueOf(serverId)),
                    new PollingAgent(server));
        }
        return null;
    }
}
