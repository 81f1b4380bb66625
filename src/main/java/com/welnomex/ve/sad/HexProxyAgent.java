/*
 * Finds a server clone's command agent by service name and probe id, and obtains server and server
 * group manager EJBs through homes looked up in JNDI. The homes and the Class objects used to
 * narrow them are kept in static fields and created on first use, so every caller in the JVM
 * shares them. Each manager getter uses the cached home; on any failure it drops the home and
 * tries once more with a fresh lookup, then gives up with a ServletException.
 */
package com.welnomex.ve.sad;

import com.welnomex.command.ZOScai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;

/**
 * HexProxyAgent - looks up the command agent of a server clone and
 * the server (group) manager EJBs.
 * 
 */
public class HexProxyAgent
{
    private static final String copyright = "(c) 2003 Widget Labs.\n" +
                            "All Rights Reserved\n";

    /**
     * Cached homes shared by all callers; set back to null whenever create fails, so the next
     * attempt looks the home up again.
     */
    private static ServerManagerHome serverMgrHome = null;
    private static ServerGroupManagerHome serverGrpMgrHome = null;
	
    public static ZOScai getCommandAgent(ServerClone clone) throws ProbeException
    {
        ZOScai commandAgent = null;
		
        try 
        {
            // The clone's full probe id is paired with the fixed service name to find that clone's
            // own agent.
            String ocid = clone.getFullProbeId();
            LookupAgent lookupAgent = LookupAgentFactory.getInstance() 
                                       .getLookupAgent();
            String serviceName = "PPEPROBE"; 
            ServiceAttribute serviceAttribute = new ServiceAttribute(serviceName,ocid);
		
            ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
	 
            // A missing proxy is not treated as an error: the method returns null and callers must
            // check for it.
            if(serviceProxy == null) System.out.println("Cannot find command agent proxy.");
            else commandAgent = (ZOScai)serviceProxy.getService();
        }
        catch(Exception e)
        {
            e.printStackTrace(); 

            // Any failure, including a null clone, is rethrown as ProbeException carrying only the
            // message, so the original type and stack survive only in the printed trace.
            throw new ProbeException(e.getMessage());
		}	
        return commandAgent;
    }
	
    /**
     * getServerCloneByServerCloneID() - get Server Clone by ID
     * 
     * @param id - the server clone ID
     * @return a ServerClone object
     * @throws ServletException
     */
    public static ServerClone getServerCloneByServerCloneID(String id) throws ServletException
    {
        ServerClone clone = null;
        try
        {
            // Each call creates a new ServerManager through getServerManager, and any failure in
            // the lookup or the finder comes back wrapped in a ServletException.
            clone = getServerManager().findServerCloneByServerCloneId(id);
        }	
        catch(Exception e)
        {
            throw new ServletException(e);
        }
        return clone;
    }
		
    private static ServerManagerHome getServerManagerHome() throws javax.naming.NamingException
    {
	    Object obj = new javax.naming.InitialContext().lookup("ServerManagerHome");
        // Narrowing needs the home's Class; it is loaded by name once and stored in
        // serverManagerHomeClass by the assignment inside the conditional.
        return (ServerManagerHome ) javax.rmi.PortableRemoteObject.narrow(
            obj,serverManagerHomeClass == null ? 
	        (serverManagerHomeClass = classForName("com.welnomex.octigate.server.ServerManagerHome")) 
	        : serverManagerHomeClass); 
    }
	
    /**
     * getServerGroupManagerHome() - Get the Server group manager home
     * 
     * @return a Server Group Manager Home object.
     * @throws javax.naming.NamingException
     */
    private static ServerGroupManagerHome getServerGroupManagerHome() throws NamingException
    {
       javax.naming.Context context = new javax.naming.InitialContext();
       Object ref = context.lookup("ServerGroupManagerHome");
       return (ServerGroupManagerHome)
            (javax.rmi.PortableRemoteObject.narrow(
                ref, serverGroupManagerHomeClass == null ? 
	            (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")) 
	            : serverGroupManagerHomeClass));
    }
	
    /**
     * This method returns a reference to ServerManager 
     * for performing Server Management operations.
     *
     * @return ServerManager object
     */
    public static ServerManager getServerManager() throws ServletException
    {
        try {
            if(serverMgrHome == null)
            {
                serverMgrHome = getServerManagerHome();
            }
            return serverMgrHome.create();	
        }
        catch(Exception e)
        {
            // First failure: discard the cached home so the retry below repeats the JNDI lookup
            // instead of reusing it.
            serverMgrHome = null;
            try {		      		
                if(serverMgrHome == null)
                {
                    serverMgrHome = getServerManagerHome();
                }
                return serverMgrHome.create();	
            }
            catch(Exception ee)
            {
                // Second failure: clear the cache again so a later call starts with a new lookup,
                // then report both the message and the exception text.
                serverMgrHome = null;
				
                throw new ServletException (
                    " Failed to create ServerManager EJB: Msg: " + ee.getMessage () + 
                        " Exception: " + ee);
            }
        }
    }
    
    /**
     * This method returns a reference to ServerGroupManager 
     * for performing Server Group Management operations.
     *
     * @return ServerGroupManager object
     */
    public static ServerGroupManager getServerGroupManager() throws javax.servlet.ServletException
    {
        try
        {
            if(serverGrpMgrHome == null)
            {
                serverGrpMgrHome = getServerGroupManagerHome();
            }
            return serverGrpMgrHome.create();
        }
        catch(Exception e)
        {
            // Same single retry as getServerManager, applied to the group manager home.
            serverGrpMgrHome = null;			
            try 
            {		      		
                if(serverGrpMgrHome == null)
                {
                    serverGrpMgrHome = getServerGroupManagerHome();
                }
				
                return serverGrpMgrHome.create();
            }
            catch(Exception ee)
            {
                serverGrpMgrHome = null;
                throw new ServletException (
                    " Failed to create ServerGroupManager EJB: Msg: " + ee.getMessage () + 
                        " Exception: " + ee);
            }	
        }
    }

    /**
     * Filled lazily by the conditional expressions in the two home lookups and null until then.
     */
    static Class serverManagerHomeClass;
    
    static Class serverGroupManagerHomeClass;

    /**
     * classForName() - Gets a class for a String
     * 
     * @param className = String used to retrieve a Class
     * @return a class
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException x)
        {
            // Turns the checked ClassNotFoundException into an Error; being an Error, it is not
            // caught by the catch (Exception) handlers in the manager getters.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
