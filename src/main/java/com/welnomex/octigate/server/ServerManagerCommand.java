/*
 * Obtains a ServerManager remote bean by looking up its home interface under the name
 * "ServerManagerHome" through the EJBFinder singleton and calling create on that home.
 */
package com.welnomex.octigate.server;

import com.welnomex.octigate.common.EJBFinder;

/**
 * Command class to instantiate a new ServerManager bean....
 *
 */

public class ServerManagerCommand
{
    // ---------------------------------------------------------
    private static final String copyright =
        "(c) 2002 Sample Software Ltd.\n" +
        "All Rights Reserved\n" ;
    // ---------------------------------------------------------

    public static ServerManager getServerManager() throws Exception
    {
        EJBFinder eJBFinder = EJBFinder.getInstance();

        ServerManagerHome serverManagerHome = (ServerManagerHome) 
            eJBFinder.findEJBHome("ServerManagerHome",ServerManagerHome.class);
        
        // Each call performs a fresh lookup and create, and any failure propagates to the caller
        // as Exception.
        return serverManagerHome.create();
    } 

} // end ServerManagerCommand class
