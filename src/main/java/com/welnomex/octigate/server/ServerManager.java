package com.welnomex.octigate.server;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 * Interface declaration of the ServerManager bean.
 *
 */
public interface ServerManager extends EJBObject 
{
    // ---------------------------------------------------------
    // Interface methods
    // ---------------------------------------------------------

    Server findServerByProbeId(String probeId) throws RemoteException, SQLException;

    /**
     * ServerClone appends "." plus the pid to the controller id to form its full controller id, so
     * know which form the caller holds.
     */
    Server findServerByControllerId(String controllerId) throws RemoteException, SQLException;

    /**
     *
     * @param serverId
     */
    Server findServerByServerId(int serverId) throws RemoteException, SQLException;

    /**
     *
     * @param server
     */
    int saveServer(Server server) throws RemoteException, SQLException;

    /**
     *
     * @param server
     */
    void deleteServer(Server server) throws RemoteException, SQLException;

    /**
     * Every call is remote and may throw RemoteException. Servers passed in or returned are
     * copies, so edits to a returned Server reach the bean only by passing it back, for example to
     * saveServer.
     */
    ArrayList findServerList() throws RemoteException, SQLException;

    /**
     *
     * @param filter
     */
    ArrayList findServerList(String filter) throws RemoteException, SQLException;

    /**
     *
     * @param groupId
     */
    ArrayList findServerListByGroupId(int groupId, String whoCalleInfo) throws RemoteException, SQLException;

    /**
     *
     * @param groupId
     */
    ArrayList findPortalServerListByGroupId(int groupId, String whoCalleInfo) throws RemoteException, SQLException;

    /**
     *
     * @param server
     * @param groupId
     */
    boolean isServerInGroup(Server server, int groupId) throws RemoteException;

    /**
     *
     * @param server
     * @param groupIds
     */
    void assignGroupsToServer(Server server, String[] groupIds) throws RemoteException, SQLException;

    /**
     *
     * @param server
     */
    ArrayList findServerCloneListByServer(Server server) throws RemoteException;

    /**
     *
     * @param serverList
     */
    ArrayList findServerCloneListByServerList(ArrayList serverList) throws RemoteException;

    /**
     *
     * @param serverCloneId
     */
    ServerClone findServerCloneByServerCloneId(String serverCloneId) throws RemoteException, SQLException;

    /**
     *
     * @param fullProbeId
     */
    ServerClone findServerCloneByFullProbeId(String fullProbeId) throws RemoteException, SQLException;

    /**
     * ServerClone equality depends only on the clone id, so entries from these lists can be
     * matched with equals or contains.
     */
    ArrayList findServerCloneListAll() throws RemoteException, SQLException;

    /**
     *
     * @param groupId
     */
    ArrayList findServerCloneListByGroupId(int groupId, String whoCalleInfo) throws RemoteException, SQLException;

    /**
     * ServerClone keeps the probe id without the pid in getProbeId and with it in getFullProbeId,
     * for example "P1" and "P1.4567".
     */
    ArrayList findServerCloneListByGenericProbeId(String genericProbeId) throws RemoteException, SQLException;
    
    /**
     * 
     * @param probeId
     * @throws RemoteException
     * @throws SQLException
     */
    public String findDefaultGroupIdForServerId(String serverId, String probeId) 
    	throws RemoteException, SQLException;
    
    /**
     * 
     * @param controllerId
     * @throws RemoteException
     * @throws SQLException
     */
    public int getConfigIdByControllerID(String controllerId) 
	throws RemoteException, SQLException;
    
    /**
     * Returns the TEMA node name assigned to the given controller id.
     * @param controllerId
     * 	The id of the probe
     * @return The Tivoli Eneterprise Management Agent node name
     */
    public String getTEMANodeName(String controllerId)
		throws RemoteException, SQLException;
    
    /**
     * This is the reverse direction of getTEMANodeName, but it yields a probe id rather than a
     * controller id.
     */
    public String getProbeIdFromTEMANodeName(String temaNodeName)
	throws RemoteException, SQLException;
    
    // Looks up the server id and probe id for a TMTP request
    public Hashtable findServerIdProbeIdForTMTPRequest(String serverName,
    					   String nodeName, String machineName, String platform) 
    	throws RemoteException, SQLException;
    
    /**
     * The server id is a string here, the form ServerClone.getServerId returns, while
     * findServerByServerId takes an int.
     */
    public ArrayList findGroupIdByServerId(String serverId) 
    	throws RemoteException, SQLException;
}
