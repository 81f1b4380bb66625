package com.welnomex.octigate.servergroup;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This session bean provides methods for managing server groups
 * in the Octigate database.
 * 
 * @see ServerGroup
 */
public interface ServerGroupManager
    extends javax.ejb.EJBObject 
{

    /**
     * Every result crosses a remote call by value. Changing a returned list or group has no effect
     * on stored data until it is sent back through createGroup or modifyGroup.
     */
    public ServerGroupList findServerGroupList()
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;

    /**
     * Returns a raw ArrayList. The element type is not declared here.
     */
    public ArrayList findServerListByUserId(int userID)
		    throws javax.ejb.EJBException,
            java.rmi.RemoteException;
    
	/**
	 * Returns a list of ServerGroups. Each ServerGroup object has all of the
	 * configuration data relating to the group and includes the groups authorized
	 * accounts and assigned servers.
	 */
    public ServerGroupList findServerGroupListByUserID(int userID)
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;


	/**
	 * Returns a list of ServerGroups suitable for display in the portal
	 * where all of the authorized accounts are pulled in except for the
	 * portal server groups that have authorized accounts. If a portal
	 * server has authorized accounts, then those authorized accounts
	 * are used, so they don't appear twice in the list.
	 */
    public ServerGroupList findPortalServerGroupListByUserID(int userID)
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;

	/**
	 * Returns a list of ServerGroups. Each ServerGroup object has all of the
	 * configuration data relating to the group but does not include the groups
	 * authorized accounts nor assigned servers.
	 */
    public ServerGroupList findServerGroupListByUserIDLite(int userID)
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;

	/**
	 * Finds server groups for the given user ID. The parameters <CODE>loadAccounts</CODE>
	 * and <CODE>loadServers</CODE> indicate whether or not to load the accounts and
	 * servers, respectively, for each group and include them in their corresponding
	 * List.
	 */
    public ServerGroupList findServerGroupListByUserID(int userID, boolean loadAccounts, boolean loadServers)
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;

	/**
	 * Finds a specific server group for the given group ID. The parameters <CODE>loadAccounts</CODE>
	 * and <CODE>loadServers</CODE> indicate whether or not to load the accounts and
	 * servers, respectively, for each group and include them in their corresponding
	 * List.
	 */
    public ServerGroupList findServerGroupByGroupID(int userID, boolean loadAccounts, boolean loadServers, String serverGroupID)
        throws javax.ejb.EJBException, 
            java.rmi.RemoteException;
    
    /**
     * Declares only RemoteException. EJBException, named by the longer overload, is unchecked in
     * any case. The group ID is a String here, while deleteGroup and duplicateGroup take an int.
     */
    public ServerGroupList findServerGroupByGroupID(int userID, String serverGroupID)
        throws java.rmi.RemoteException;
    
    /**
     * Creates a group in the database if the group name is not a duplicate.
     */
    public void createGroup(ServerGroup objServerGroup)
    	throws java.rmi.RemoteException, DuplicateNameException;

    /**
     * Modifies a group in the database if the group name is not a duplicate.
     */
    public void modifyGroup(ServerGroup objServerGroup)
    	throws java.rmi.RemoteException, DuplicateNameException;
    
	/**
	 * Same argument and checked exceptions as modifyGroup, so a caller can only choose between the
	 * two by name.
	 */
	public void modifyGroupMOD(ServerGroup objServerGroup)
		throws java.rmi.RemoteException, DuplicateNameException;

	/**
	 * Deletes a group from the database where the given <CODE>id</CODE> is the 
	 * ID number of the group to be deleted.
	 */
	public void deleteGroup(int id)
    	throws RemoteException;
    
    /**
     * Declares DuplicateNameException, so the new name must not already be used by another group.
     */
    public void duplicateGroup(int groupID, String name, String description)
    	throws RemoteException, DuplicateNameException;
    
    /**
     * Takes a group ID, unlike the finders above, which are keyed by user ID.
     */
    public ArrayList findAuthorizedAccountsByGroupID(int groupID)
        throws RemoteException;

    /**
     * Takes a user ID, so the count is limited to that user's groups.
     */
    public int getNonEmptyGroupCount(int userID)
        throws RemoteException;

	/**
	 * Returns a Hashtable mapping servers to servers that have the
	 * same serverId. Clones can belong in multiple groups so this map
	 * is used to pull in servers for server groups from other server
	 * groups.
	 */
	public Hashtable getServerCloneMap() throws RemoteException;
    
	/**
	 * Returns a list of ServerIds for cloned servers. These servers
	 * need to be added to the given list of servers if the list of servers
	 * is not empty and if any of the servers belongs to any of the
	 * servers in the clone list. The Hashtable of clones should have
	 * keys that are servers and values that are arrays of servers that
	 * have that server's ID.
	 */
	public ArrayList findServerCloneListFromMap( Hashtable cloneMap, ArrayList servers )
			throws RemoteException;

}
