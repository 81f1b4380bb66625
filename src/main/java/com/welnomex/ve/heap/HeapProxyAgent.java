/*
 * Gives the heap web pages static access to backend services: a probe command agent found through
 * the lookup service by a clone's full probe id, database row sets through a lazily created access
 * container, and server, server group and config manager beans reached by JNDI lookup and
 * narrowing. Each manager home is kept in a static field after its first lookup, and a failed
 * create clears it and retries once with a fresh lookup before failing with a ServletException.
 * The exclude and include lists are read by resolving a controller id to a config id through the
 * server manager, then loading that config through the config manager.
 */
package com.welnomex.ve.heap;

import com.welnomex.command.cai;
import com.welnomex.common.database.DbRowSet;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.config.Config;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.sra.SystemUnavailableException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;

public class HeapProxyAgent 
{
    public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme\n" +
		"5724-L62\n" +
		"\n\n" +
		"(C) Copyright Acme Inc. 2005 All Rights Reserved.\n" +
		"\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n" +
		"\n" +
		"@(#)92   1.3   octigate.web/src/java/com/welnomex/ve/heap/HeapProxyAgent.java, am_octigate.web, itcam61_refresh, 20071106122007 9/29/05 19:54:32\n";  

    private static final String copyright = "(c) 2003-2004 Example Software Ltd.\n" + "All Rights Reserved\n";  
    
    /**
     * Shared by every caller of getDBData; it stays null until the first query and is then reused.
     */
    private static DbAccessContainer dbAgent_ = null;
    /**
     * Cached home interfaces: null means the next getXManager call performs a fresh JNDI lookup,
     * and each is reset to null whenever its create fails.
     */
    private static ServerManagerHome serverMgrHome = null;
    private static ConfigManagerHome configMgrHome = null;
    private static ServerGroupManagerHome serverGrpMgrHome = null;
    
    /**
     * Class objects passed to PortableRemoteObject.narrow, loaded by loadClass on the first home
     * lookup and reused afterwards.
     */
    static Class serverManagerHomeClass; 
    static Class serverGroupManagerHomeClass; 
    static Class configManagerHomeClass; 

  /**
   * This method creates Probe Agent communication proxy.
   *
   * @param clone Server Clone.
   * @return Probe Command Agent proxy.
   * @throws SystemUnavailableException When unable to create Probe Agent Proxy
   */  
	public static cai getCommandAgent(ServerClone clone) throws SystemUnavailableException
	{
		cai commandAgent = null;
		try
    {
	    	// The clone's full probe id becomes the instance part of the service attribute, so the
	    	// lookup resolves the probe for this particular clone.
	    	String ocid = clone.getFullProbeId();
	      	LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
	      	
		String serviceName = "PPEPROBE";
	      	ServiceAttribute serviceAttribute = new ServiceAttribute(serviceName, ocid);
	      	ServiceProxy serviceProxy = lookupAgent.lookup(serviceAttribute);
	      	// A missing proxy is turned into an exception so it takes the same path as lookup
	      	// failures and reaches the caller as a SystemUnavailableException.
	      	if (serviceProxy == null) 
	      	{
	          	System.out.println("Cannot find command agent proxy.");
	          	throw new Exception("Cannot find command agent proxy.");
	      	}
	      	// A service object of another type raises ClassCastException here, which the catch
	      	// below also wraps.
	      	commandAgent = ((cai) serviceProxy.getService());
	      	
	      	return commandAgent;
    }
 		catch (Exception e)
    {
      	e.printStackTrace();
      	throw new SystemUnavailableException(e);
    }
  }  // getCommandAgent

	/**
	 * Runs a SQL query through the shared access container, creating it on first use. A
	 * NamingException from creation is rethrown as an SQLException with only its message, so
	 * callers handle one checked type; the field stays null and the next call tries again.
	 */
	public static DbRowSet getDBData(String sql) throws SQLException
	{
	    if (dbAgent_ == null)
	    {
	        try
	        {
	            dbAgent_ = getDBAgent();
	        }
	        catch (NamingException e)
	        {
	            throw new SQLException(e.getMessage());
	        }
	    }
	    DbRowSet result =  dbAgent_.getRowSet(sql);
	    return result;
	}

	/**
	 * Builds a new container on every call; the caching lives in getDBData, so direct callers get
	 * a fresh instance each time.
	 */
	public static DbAccessContainer getDBAgent() throws NamingException
	{
	 	return new DbAccessContainer();
	}

	/**
	 * Each call creates a new ServerManager bean through getServerManager; any failure, including
	 * failure to obtain the manager, is wrapped in a ServletException.
	 */
	public static Server getServerByServerID(int serverID) throws javax.servlet.ServletException
	{
		Server server = null;
		try
	        {
			server = getServerManager().findServerByServerId(serverID);
	        }
		catch(Exception e)
		{
			throw new javax.servlet.ServletException(e);
		}

	 	return server;
	}

	/**
	 * Same pattern as getServerByServerID, keyed by probe id string.
	 */
	public static Server getServerByProbeID(String ID) throws javax.servlet.ServletException
	{
		Server server = null;
		try
	        {
			server = getServerManager().findServerByProbeId(ID);
	        }
		catch(Exception e)
		{
			throw new javax.servlet.ServletException(e);
		}

	 	return server;
	}

  	/**
  	 * Same pattern again, keyed by server clone id.
  	 */
  	public static ServerClone getServerCloneByServerCloneID(String ID) throws javax.servlet.ServletException
        {
                ServerClone clone = null;
                try
                {
                        clone = getServerManager().findServerCloneByServerCloneId(ID);
                }
                catch(Exception e)
                {
                        throw new javax.servlet.ServletException(e);
                }

                return clone;
        
   	}

  /**
   * This method returns the ServerMangerHome interface.
   *
   * @return Server Manager Home interface.
   * @throws NamingException When unable to load ServerManagerHome.
   * @retrun ServerManagerHome.
   */
	private static ServerManagerHome getServerManagerHome() throws NamingException
	{
		// A new InitialContext is made on every call; the returned home is cached by
		// getServerManager, not here.
		Object obj = new InitialContext().lookup("ServerManagerHome");
		// The ternary loads and stores the Class only while the field is null; later calls reuse
		// the stored Class.
		return (ServerManagerHome) PortableRemoteObject.narrow(obj, serverManagerHomeClass == null ? serverManagerHomeClass = loadClass("com.welnomex.octigate.server.ServerManagerHome") : serverManagerHomeClass);
	}


  /**
   * This method returns the ServerGroupMangerHome interface.
   *
   * @return Server Group Manager Home interface.
   * @throws NamingException When unable to load ServerGroupManagerHome.
   * @return ServerGroupManagerHome.
   */
	private static ServerGroupManagerHome getServerGroupManagerHome() throws NamingException
	{
		Object obj = new InitialContext().lookup("ServerGroupManagerHome");
		return (ServerGroupManagerHome) PortableRemoteObject.narrow(obj, serverGroupManagerHomeClass == null ? serverGroupManagerHomeClass = loadClass("com.welnomex.octigate.servergroup.ServerGroupManagerHome") : serverGroupManagerHomeClass);
	}


  /**
   * This method returns the ConfigMangerHome interface.
   *
   * @return Config Manager Home interface.
   * @throws NamingException When unable to load ConfigManagerHome.
   * @return ConfigManagerHome.
   */
	private static ConfigManagerHome getConfigManagerHome() throws NamingException
	{
		Object obj = new InitialContext().lookup("ConfigManagerHome");
		return (ConfigManagerHome) PortableRemoteObject.narrow(obj, configManagerHomeClass == null ? configManagerHomeClass = loadClass("com.welnomex.octigate.config.ConfigManagerHome") : configManagerHomeClass);
	}


  /**
   * This method returns the ServerManger interface.
   *
   * @return Server Manager interface.
   * @throws ServletException When unable to create ServerManagerEJB.
   * @return reference to Server Managre interface.
   */
  public static ServerManager getServerManager() throws javax.servlet.ServletException
  {
        try
        {
            // The home is looked up only when nothing is cached, so normally a call costs just one
            // create.
            if( serverMgrHome == null )
                serverMgrHome = getServerManagerHome();

            return serverMgrHome.create();
        }
        catch(Exception e)
        {
            // A cached home that no longer works is discarded, so the retry always performs a new
            // lookup (the null check below is then true); a second failure clears it again so the
            // next call also starts from a lookup.
            serverMgrHome = null;
            try
            {
                if( serverMgrHome == null )
                    serverMgrHome = getServerManagerHome();

                return serverMgrHome.create();
            }
            catch(Exception e1)
            {
                serverMgrHome = null;
                throw new javax.servlet.ServletException(" Failed to create ServerManager EJB:" +
                                              " Msg: " + e1.getMessage() +
                                              " Exception: " + e1
                                              );
            }
        }
  }

  /**
   * This method returns Server Group Manger interface.
   *
   * @return Server Group Manager interface.
   * @throws ServletException When unable to create ServerGroupManagerEJB.
   * @return reference to Server Group Managre interface.
   */
  public static ServerGroupManager getServerGroupManager() throws javax.servlet.ServletException
  {
        try
        {
            // Same lookup, create and single-retry pattern as getServerManager, using the server
            // group home.
            if( serverGrpMgrHome == null )
                serverGrpMgrHome = getServerGroupManagerHome();

            return serverGrpMgrHome.create();
        }
        catch(Exception e)
        {
            serverGrpMgrHome = null;
            try
            {
                if( serverGrpMgrHome == null )
                    serverGrpMgrHome = getServerGroupManagerHome();

                return serverGrpMgrHome.create();
            }
            catch(Exception e1)
            {
                serverGrpMgrHome = null;
                throw new javax.servlet.ServletException(" Failed to create ServerGroupManager EJB:" +
                                              " Msg: " + e1.getMessage() +
                                              " Exception: " + e1
                                              );
            }
        }
  }

  /**
   * This method returns Config Manger interface.
   *
   * @return Config Manager interface.
   * @throws ServletException When unable to create ConfigManagerEJB.
   * @return reference to Config Managre interface.
   */
  public static ConfigManager getConfigManager() throws javax.servlet.ServletException
  {
        try
        {
            // Same lookup, create and single-retry pattern as getServerManager, using the config
            // home.
            if( configMgrHome == null )
                configMgrHome = getConfigManagerHome();

            return configMgrHome.create();
        }
        catch(Exception e)
        {
            configMgrHome = null;
            try
            {
                if( configMgrHome == null )
                    configMgrHome = getConfigManagerHome();

                return configMgrHome.create();
            }
            catch(Exception e1)
            {
                configMgrHome = null;
                throw new javax.servlet.ServletException(" Failed to create ConfigManager EJB:" +
                                              " Msg: " + e1.getMessage() +
                                              " Exception: " + e1
                                              );
            }
        }
  }

	private static Config getConfig(String controllerID) throws ServletException, RemoteException, SQLException
	{
            try
            {    
                // Only the part before the first dot is used, e.g. "ctl7.2" becomes "ctl7"; an id
                // without a dot passes unchanged, and a null id raises NullPointerException, which
                // the catch turns into a ServletException.
                if( controllerID.indexOf(".") != -1 )
                    controllerID = controllerID.substring(0, controllerID.indexOf("."));

	   		// Two beans are needed: the server manager maps the controller id to a config id, then
	   		// the config manager loads that config.
	   		ServerManager serverMgr = getServerManager();
                int configID = serverMgr.getConfigIdByControllerID(controllerID);
                
                ConfigManager cfgMgr = getConfigManager();
                Config cfg = cfgMgr.getConfig(configID);

                return cfg;
            }
            catch(Exception e)
            {
                // Every failure, remote and SQL ones included, is printed and rethrown as a
                // ServletException carrying only the message, so the body itself never lets
                // RemoteException or SQLException out.
                e.printStackTrace();
                throw new ServletException(e.getMessage());
            }
	}

  /**
   * Returns the config's exclude string as stored; any lookup failure arrives as a
   * ServletException from getConfig.
   */
  public static String getExcludeList(String controllerID) throws ServletException, RemoteException, SQLException 
  {
      	Config cfg = getConfig(controllerID);
      	String excludeStr = cfg.getExclude();
      	
    return excludeStr;
  }


	/**
	 * The include list is read from the config's exclude override value rather than from a
	 * separate include field.
	 */
	public static String getIncludeList(String controllerID) throws ServletException, RemoteException, SQLException
	{
      	Config cfg = getConfig(controllerID);
      	String includeStr = cfg.getExcludeOverride();

    return includeStr;
	}


	/**
	 * The empty list created first is replaced by the manager's result; the locale passed to the
	 * find is fixed at en_US, and a failure to obtain the manager arrives as a ServletException.
	 */
	public static ArrayList getClones(int grpID) throws ServletException, RemoteException, SQLException
	{
		ArrayList clones = new ArrayList();
		ServerManager serverMngr = getServerManager();

		clones = serverMngr.findServerCloneListByGroupId(grpID, "en_US");
		
		return clones;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error rather than an Exception,
	 * so the catch blocks in the getXManager methods do not catch it and it propagates to their
	 * callers.
	 */
	static Class loadClass(String className) 
	{ 
		try 
		{
            		return Class.forName(className); 
        	} 
        	catch (ClassNotFoundException cnfe) 
        	{
            		throw new NoClassDefFoundError(cnfe.getMessage()); 
        	}
  	}

}
