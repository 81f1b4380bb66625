package com.welnomex.octigate.servergroup;

/**
 * Describes the EJB home for the ServerGroupManager
 * session bean.
 */
public interface ServerGroupManagerHome
    extends javax.ejb.EJBHome 
{
    /**
     * Creates a new ServerGroupManager session bean.
     */
    public ServerGroupManager create()
        throws javax.ejb.CreateException, 
            java.rmi.RemoteException;    
            

}
