/*
 * Gives clients one static call that looks up the ServerManager home through EJBFinder under the
 * name ServerManagerHome and creates a bean from it.
 */
package com.welnomex.octigate.overview.server;

import com.welnomex.octigate.common.EJBFinder;

public class ServerManagerCommand {
	
	    private static final String copyright = "(c) 2003 Welnomex Systems Corp.\nAll Rights Reserved\n";
	    /**
	     * Caches the ServerManagerHome Class object; it is filled on the first call and passed to
	     * findEJBHome together with the name.
	     */
	    static Class class$com$welnomex$octigate$overview$server$ServerManagerHome;
	    
	    /**
	     * Looks up the ServerManager home and creates a session bean instance.
	     *
	     * @exception    Exception           Any exception that occurs in the creation of the bean.
	     */
	    public static ServerManager getServerManager()
	    throws Exception
	    {
	        ServerManagerHome home = 
	            (ServerManagerHome) EJBFinder.getInstance() .findEJBHome(
	                                                      "ServerManagerHome",
	                                                      (class$com$welnomex$octigate$overview$server$ServerManagerHome == null ? 
	                                                      		(class$com$welnomex$octigate$overview$server$ServerManagerHome = class$("com.welnomex.octigate.overview.server.ServerManagerHome" )) : 
	                                                      			class$com$welnomex$octigate$overview$server$ServerManagerHome));	
	        // Every call creates a new bean; lookup and create failures reach the caller as
	        // Exception.
	        return  home.create();
	    }
	    
	    /**
	     * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError.
	     */
	    static Class class$(String className)
	   {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	   }
}
