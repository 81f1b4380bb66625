package com.welnomex.octigate.server;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Session bean for server and server clone lookups over SERVERS and MAP_GR_SE. Group-based lookups
 * are delegated to the ServerGroupManager EJB.
 */
public class ServerManagerBean implements SessionBean
{
	private static final String copyright = "(c) 2002-2003 Example Systems Corp.\nAll Rights Reserved\n";	
			  
	//EJB prob logger message IDs			 
	public static final String JLOG_ERROR_GET_SERVERLIST_BY_GROUPID = "CYNVE1200E";
	/**
	 * Message ids for the EJB problem logger. They are passed to message() together with the class
	 * and method names.
	 */
	public static final String JLOG_ERROR_SQL = "CYNVE1201E";
	public static final String JLOG_ERROR_RETRIEVE_PID = "CYNVE1202E";
	public static final String JLOG_ERROR_GET_CLONE_SERVERS = "CYNVE1203E";
	
	public static final String CLASS = ServerManagerBean.class.getName();	
	private SessionContext _context = null;
	private DbAccess _dba = null;
	
	/**
	 * Creates the database access object.
   * @exception NamingException When a naming exception occurs.
   * @exception EJBException When an EJB exception occurs.
   */ 
  public void ejbCreate() throws NamingException, EJBException
  {
  	// One DbAccess is created per bean instance, and every query method uses it.
  	_dba = new DbAccessContainer();
  }
   
  /**
   * Activate ServerManagerBean.
   *	@exception EJBException When an EJB exception occurs.
   */    
  public void ejbActivate() throws EJBException
  {
  }
    
  /**
   * Passivate ServerManagerBean.
   *	@exception EJBException When an EJB exception occurs.
   */  
  public void ejbPassivate() throws EJBException
  {
  }
    
  /**
   * Remove ServerManagerBean.
   *	@exception EJBException When an EJB exception occurs.
   */  
  public void ejbRemove() throws EJBException
  {
  }

	/**
	 *
	 *	@param ctx SessionContext
	 *	@exception EJBException When an EJB exception occurs.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException
	{
    this._context = ctx;
	}
	
  /**
   * Finds server by probe id.
   *
   * @param probeId ProbeID.
   * @return Server. Null if not found.
   * @throws SQLException on an exception.
   */
  public Server findServerByProbeId(String probeId) throws SQLException
  {
  	String sql = "select * from SERVERS where PROBEID = ? and isconfigured = 1";
  	
  	DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  	pstmt.setString(1, probeId);
  	
  	// perform select
  	ResultSet rs = pstmt.executeQuery();
  	
  	// retrieve item
  	Server server = null;
  	// Only configured servers are found, and only the first matching row is used.
  	if(rs.next()) server = new Server(rs);
  	
  	rs.close();
  	pstmt.close();
  	
  	return server;
  }

  /**
   * Finds server by controller id.
   *
   * @param controllerId Controller ID.
   * @return Server. Null if not found.
   * @throws SQLException on an exception.
   */
  public Server findServerByControllerId(String controllerId) throws SQLException
  {
  	String sql = "select * from SERVERS where CONTROLLERID = ? and isconfigured = 1";
  	
  	DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  	pstmt.setString(1, controllerId);
  	
  	// perform select
  	ResultSet rs = pstmt.executeQuery();
  	
  	// retrieve item
  	Server server = null;
  	// Only configured servers are found, and only the first matching row is used.
  	if(rs.next()) server = new Server(rs);
  	
  	rs.close();
  	pstmt.close();
  	
  	return server;
  }

  /**
   * Finds server by serverId.
   *
   * @param serverId Server ID.
   * @return Server. Null if not found.
   * @throws SQLException on an exception.
   */
  public Server findServerByServerId(int serverId) throws SQLException
  {
  	String sql = "select * from SERVERS where SERVERID = ? and isconfigured = 1";
  	
  	DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  	pstmt.setInt(1, serverId);
  	
  	// perform select
  	ResultSet rs = pstmt.executeQuery();
  	
  	// retrieve item
  	Server server = null;
  	// Only configured servers are found, and only the first matching row is used.
  	if(rs.next()) server = new Server(rs);
  	
  	rs.close();
  	pstmt.close();
  	
  	return server;
  }
  
  /**
   * Saves a new or existing server to the database.
   * 
   * @param server Server to be saved.
   * @return ID of the saved item.
   * @throws SQLException on an exception.
   */
  public int saveServer(Server server) throws SQLException
  {
  	String sql = null;
  	
  	// new or old?
  	if(server.getServerId() == 0)
  	{
  		// new item
  		SequenceGen gen = new SequenceGen(_dba, "SERVERS");
  		// A server id of 0 marks a new server. The key is taken from the SERVERS sequence before
  		// the insert, so the caller's object and the return value both carry the new id.
  		server.setServerId(gen.getNextKey());
  		
  		// generate SQL
  		sql = "insert into SERVERS (";
  		sql += "PROBEID,";
  		sql += "CONTROLLERID,";
  		sql += "ADMIN_SERVER,";
  		sql += "APP_SERVER,";
  		sql += "PORT_NUMBER,";
  		sql += "PLATFORM,";
  		sql += "IP_ADDRESS,";
  		sql += "APPS_PLATFORM,";
  		sql += "APPS_VERSION,";
  		sql += "MAX_HEAP_SIZE,";
  		sql += "MIN_HEAP_SIZE,";
  		sql += "ISPORTAL,";
  		sql += "SERVERID";
  		sql += ") values (";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?,";
  		sql += "?";
  		sql += ")";
  	}
  	else
  	{
  		// old item
  		sql = "update SERVERS set ";
  		sql += "PROBEID = ?,";
  		sql += "CONTROLLERID = ?,";
  		sql += "ADMIN_SERVER = ?,";
  		sql += "APP_SERVER = ?,";
  		sql += "PORT_NUMBER = ?,";
  		sql += "PLATFORM = ?, ";
  		sql += "IP_ADDRESS = ?, ";
  		sql += "APPS_PLATFORM = ?, ";
  		sql += "APPS_VERSION = ?, ";
  		sql += "MAX_HEAP_SIZE = ?, ";
  		sql += "MIN_HEAP_SIZE = ?,";
  		sql += "ISPORTAL = ?";
  		sql += "where SERVERID = ?";
  	}
  
  	// prepared statement
  	DbPreparedStatement pstmt = _dba.prepareStatement(sql);

  	// set parameters for statement
  	int i = 1;
  	pstmt.setString(i++, server.getProbeId());
  	pstmt.setString(i++, server.getControllerId());
  	pstmt.setString(i++, server.getAdminServer());
  	pstmt.setString(i++, server.getAppServer());
  	pstmt.setString(i++, server.getPortNumber());
  	pstmt.setString(i++, server.getPlatform());
  	pstmt.setString(i++, server.getIpAddress());
  	pstmt.setString(i++, server.getAppServerPlatform());
  	pstmt.setString(i++, server.getAppServerVersion());
  	pstmt.setInt(i++, server.getMaxHeapSize());
  	pstmt.setInt(i++, server.getMinHeapSize());
  	pstmt.setInt(i++, server.getIsPortal());
  	// SERVERID is bound last so that one binding sequence serves both statements. It is the last
  	// insert column and the parameter of the update's where clause, so the 13 setters must stay in
  	// this order.
  	pstmt.setInt(i++, server.getServerId());
  	
  	// execute
  	pstmt.executeUpdate();

  	// cleanup
  	pstmt.close();
  	
  	return server.getServerId();
  }
  
  /**
   * Deletes server from the database.
   *
   * @param server Server.
   * @throws SQLException on an exception.
   */
  public void deleteServer(Server server) throws SQLException
  {
  	String sql = null;
  	
  	// delete map_gr_se
  	sql = "delete from MAP_GR_SE where SERVERID = " + server.getServerId();
  	// Mapping rows are removed before the server row, so no MAP_GR_SE entry is left pointing at a
  	// deleted server. The id is concatenated as an int, so no quoting is involved.
  	_dba.executeUpdate(sql);
  	
  	// delete servers
  	sql = "delete from SERVERS where SERVERID = " + server.getServerId();
  	_dba.executeUpdate(sql);	
  }
  
  /**
   * Finds the list of configured servers. 
   *
   * @return ArrayList of servers
   * @throws SQLException on an exception.
   */
  public ArrayList findServerList() throws SQLException
  {
  	return findServerList("");
  }
  
  /**
   * Finds the list of configured servers. Caller
   * can specify how to order results, or pass in empty string
   * to use default order.
   * 
   * @param orderByClause Order by clause without the ORDER BY keyword.
   * @return ArrayList of servers
   * @throws SQLException on an exception.
   */
  public ArrayList findServerList(String orderByClause) throws SQLException
  {
  	// create sql
  	String sql = "select * from SERVERS where isconfigured = 1";
  	// The clause is appended as given. An empty string means no ORDER BY, and a null argument
  	// throws NullPointerException.
  	if(!orderByClause.equals("")) sql += " ORDER BY " + orderByClause;
  	
  	// prepared statement
  	DbPreparedStatement pstmt = _dba.prepareStatement(sql);

  	// execute
  	ResultSet rs = pstmt.executeQuery();

  	// retrieve all servers
  	ArrayList list = new ArrayList();
  	while(rs.next())
  	{
  		list.add(new Server(rs));
  	}
  			
  	// cleanup
  	rs.close();
  	pstmt.close();	
  	
  	return list;
  }
  
  /**
   * Finds servers linked to a group specified by groupId.
   * 
   * @param groupId Group ID
   * @param locale Locale
   * @return List of servers.
   * @throws SQLException On an exception.
   */
  public ArrayList findServerListByGroupId(int groupId, String locale)
  	throws SQLException
  {
  	final String METHOD = "findServerListByGroupId";
  	
  	// Every failure here is collapsed into a message-less SQLException, so the cause is only
  	// visible in the trace log. Only the first group of the result is used. An unknown group id
  	// gives an empty list.
  	try
  	{
  		// get a handle to the server group manager EJB
  		ServerGroupManagerHome home = (ServerGroupManagerHome) 
  			EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
  		ServerGroupManager serverGroupManager = home.create();
  		
  		// retrieve the servers linked to selected groupId
  		ArrayList serverList = null;
  		ServerGroupList groups = serverGroupManager.findServerGroupByGroupID(groupId, locale);
  		if(groups.size() > 0)
  		{
  			// note: single item in list
  			ServerGroup group = groups.next();
  			serverList = group.getLinkedServers();
  		}
  		else
  		{
  			// groupId not found, create empty list
  			serverList = new ArrayList();
  		}
  		
  		return serverList;	
  	}
  	catch(Exception e)
  	{
  		// log error and throw a default SQLException
  		if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
  			UIConstants.EJBPROB_LOGGER.message(
  				LogLevel.ERROR, 
  				CLASS, 
  				METHOD, 
  				JLOG_ERROR_GET_SERVERLIST_BY_GROUPID,
  				"" + groupId);
  		UIConstants.EJBPROB_TRC_LOGGER.exception(
  			LogLevel.ERROR,this,METHOD,e);
  		throw new SQLException();
  	} 
  }
  
  //only portal servers
  public ArrayList findPortalServerListByGroupId(int groupId, String locale)
			throws SQLException
			{
		final String METHOD = "findPortalServerListByGroupId";
		// The error handling is the same as in findServerListByGroupId, including reuse of the
		// same message id.
		try
		{
			// get a handle to the server group manager EJB
			ServerGroupManagerHome home = (ServerGroupManagerHome) 
				EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);
			ServerGroupManager serverGroupManager = home.create();
			
			// retrieve the servers linked to selected groupId
			ArrayList serverList = null;
			ServerGroupList groups = serverGroupManager.findServerGroupByGroupID(groupId, locale);
			if(groups.size() > 0)
			{
				// note: single item in list
				ServerGroup group = groups.next();
				serverList = group.getLinkedServers();
			}
			else
			{
				serverList = new ArrayList();
			}
			
			//Now keep only portal servers in the list
			for(int i=serverList.size()-1; i>=0; i--) {
				// The list is walked from the end so that removing an element never shifts one
				// that has not yet been checked.
				Server s = (Server)serverList.get(i);
				if( s.getIsPortal() == 0){
					//not a portal server...delete it. 
					serverList.remove(i);
				}
			}
			return serverList;	
		}
		catch(Exception e)
		{
			// log error and throw a default SQLException
			if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.EJBPROB_LOGGER.message(
					LogLevel.ERROR, 
					CLASS, 
					METHOD, 
					JLOG_ERROR_GET_SERVERLIST_BY_GROUPID,
					"" + groupId);
			UIConstants.EJBPROB_TRC_LOGGER.exception(
				LogLevel.ERROR,this,METHOD,e);
			throw new SQLException();
		}
			}
  
  /**
   * Checks to see if the specified server is in the specified group.
   *
   * @param server Server.
   * @param groupId GroupId.
   * @return True if server is assigned to group, false if not or
   *			if an exception occurs.
   */
  public boolean isServerInGroup(Server server, int groupId)
  {
  	final String METHOD = "isServerInGroup";

		boolean retVal;
		
		// validate parms
  	if(server == null)
  	{
  		retVal = false;
  	}
  	else
  	{
  		try
  		{
  			// A group id of 0 asks the opposite question. The answer is true only when the server
  			// has no MAP_GR_SE row at all.
  			if(groupId == 0)
  			{
  				// looking for servers not attached to a group
  				String sql = "select count(*) from map_gr_se where serverid=?";
  				DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  				pstmt.setInt(1, server.getServerId());
  				int count = getCount(pstmt);
  				pstmt.close();
  				
  				if(count == 0)
  					retVal = true;
  				else
  					retVal = false;
  			}
  			else
  			{
  				// create sql
  				String sql = "select count(*) from MAP_GR_SE where ";
  				sql += "GROUPID = ? and SERVERID = ?";

  				// compile sql
  				DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  				pstmt.setInt(1, groupId);
  				pstmt.setInt(2, server.getServerId());
  			
  				// execute
  				int count = getCount(pstmt);
  				pstmt.close();
  			
  				if(count > 0)
  					retVal = true;
  				else
  					retVal = false;
  			}
  			
  		}
  		catch(SQLException e)
  		{
  			// log error and return false
  			if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
  				UIConstants.EJBPROB_LOGGER.message(
  					LogLevel.ERROR, 
  					CLASS, 
  					METHOD, 
  					JLOG_ERROR_SQL,
  					StringUtil.getExceptionSubstring(e),
  					"MAP_GR_SE");
  			UIConstants.EJBPROB_TRC_LOGGER.exception(
  				LogLevel.ERROR,this,METHOD,e);
  			retVal = false;
  		} 
  	}
  	
  	return retVal;
  }
  
  /**
   * Replaces the group assignments of a server in the database.
   *
   * @param server Server.
   * @param groupIds Group IDs to assign, may be null.
	 * @throws SQLException on an exception.
   */
  public void assignGroupsToServer(Server server, String[] groupIds)
  	throws SQLException
  {
  	 // cleanup first: delete any existing values
  	int serverId = server.getServerId();
  	// This is a full replace. Existing assignments are always removed first, so null or empty
  	// groupIds leave the server in no group.
  	String sql = "delete from MAP_GR_SE where SERVERID = " + serverId;
  	_dba.executeUpdate(sql);
  	 
  	// was group specified?
  	if(groupIds != null)
  	{
  		sql = "insert into MAP_GR_SE (GROUPID, SERVERID) ";
  		sql += "values (?, " + serverId + ")";
  		DbPreparedStatement pstmt = _dba.prepareStatement(sql);
  		
  		// process specified groups, one-at-a-time
  		for(int i = 0; i < groupIds.length; i++)
  		{
  			// A non-numeric id throws NumberFormatException after the delete and after any earlier
  			// inserts have run. A duplicate id is inserted once per occurrence. The statement is
  			// prepared once and reused for every group.
  			int groupId = Integer.parseInt(groupIds[i]);
  			pstmt.setInt(1, groupId);
  			pstmt.executeUpdate();
  		} 
  		 
  		pstmt.close();
  	}
  }
  
  /**
   * Executes a query on the database that returns a SQL count from the
   *	first column. The result set is closed when complete.
   * 
   * @param pstmt Prepared statement that has already been filled in.
   * @return Count
   * @exception SQLException On an exception
   */
  private int getCount(DbPreparedStatement pstmt)
  	throws SQLException
  {
  	int count;
  	ResultSet rs = pstmt.executeQuery();
	
  	// A count(*) query always yields exactly one row, so next() is not checked. Only the result
  	// set is closed here; the caller still owns and closes the statement.
  	rs.next();
  	count = rs.getInt(1);
  	
  	// cleanup
  	rs.close();

  	return count;
  }

	/**
	 * Finds the clones on a server.
	 *
	 * @param server Server to get clones for.
	 * @return Array list of ServerClone.
	 */
	public ArrayList findServerCloneListByServer(Server server)
	{
		final String METHOD = "findServerCloneListByServer";
		
		String genericId = "";
		if(server != null)
			genericId = server.getProbeId();
		
		// create result array
		ArrayList serverCloneList = new ArrayList();
		
		ArrayList pidList;
		try
		{
			LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
			// A null server is looked up with an empty generic id.
			pidList = lookupAgent.getAllClonesID(genericId);
		}
		catch(KernelException e)
		{
			if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.EJBPROB_LOGGER.message(
					LogLevel.ERROR, 
					CLASS, 
					METHOD, 
					JLOG_ERROR_RETRIEVE_PID,
					genericId);
			UIConstants.EJBPROB_TRC_LOGGER.exception(
				LogLevel.ERROR,this,METHOD,e);
			pidList = new ArrayList();
		}
		
		// A failed lookup and an empty or null result are handled alike. For a known server this
		// yields one entry with pid "--". For a null server the list stays empty.
		if(pidList == null || pidList.size() <= 0)
		{
			// clones not present, so add one pseudo entry with pid = --
			if(server != null)
			{
				ServerClone serverClone = new ServerClone(server, "--");
				serverCloneList.add(serverClone);
			}
		}
		else
		{
			// clones present: parse and add
			for(int i = 0; i < pidList.size(); i++)
			{
				String fullpid = (String)pidList.get(i);
				// Clone ids have the form "<id>.<pid>", and the pid is everything after the first
				// dot. An id without a dot gives pid "".
				String pid = parsePostDelimiter(fullpid);
				
				ServerClone serverClone = new ServerClone(server, pid);
				serverCloneList.add(serverClone);
			}
		}
		
		return serverCloneList;
	}
	
	/**
	 * Finds server clones for all servers in supplied list.
	 *
	 * @param serverList Server list.
	 * @return Array list of ServerClone.
	 */
	public ArrayList findServerCloneListByServerList(ArrayList serverList)
	{
		final String METHOD = "findServerCloneListByServerList";
				
		ArrayList serverCloneList = null;
		try
		{
			// get a handle to the group manager EJB
			ServerGroupManagerHome home = (ServerGroupManagerHome) 
				EJBFinder.getInstance().findEJBHome(
				"ServerGroupManagerHome", ServerGroupManagerHome.class);
			ServerGroupManager serverGroupManager = home.create();
			
			// get a map of server clones
			Hashtable cloneMap = serverGroupManager.getServerCloneMap();
			
			// get the clones from the hashtable for server in the list
			serverCloneList = serverGroupManager.findServerCloneListFromMap(
				cloneMap, serverList);
		}
		catch(Exception e)
		{
			if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.EJBPROB_LOGGER.message(
					LogLevel.ERROR, 
					CLASS, 
					METHOD, 
					JLOG_ERROR_GET_CLONE_SERVERS);
			UIConstants.EJBPROB_TRC_LOGGER.exception(
				LogLevel.ERROR,this,METHOD,e);
			// Any failure yields an empty list instead of an exception.
			serverCloneList = new ArrayList();
		}	
		
		return serverCloneList;
	}
	
	/**
	 * Parses a "." delimited string and gets the value
	 *	preceding the delimiter.
	 *
	 * @param text Value to parse.
	 * @return Parsed value, or the whole text if there is no delimiter.
	 */
	private String parsePreDelimiter(String text)
	{
		int pos = -1;
		String val="";
		if (text != null)
		{
			pos = text.indexOf("."); 	
		}

		if(pos>=0)
		{
			// Only the first dot splits. "a.b.c" gives "a" here and "b.c" from parsePostDelimiter.
			// A null text is returned as null.
			val = text.substring(0,pos);
		} 
		else
		{
			val=text;
		}
		return val;
	}
			
	/**
	 * Parses a "." delimited string and gets the value
	 *	following the delimiter.
	 *
	 * @param text Value to parse.
	 * @return Parsed value, or empty string if there is no delimiter.
	 */
	private String parsePostDelimiter(String text)
	{
		int pos = -1;   
		String val="";
		if (text != null)
		{
			pos = text.indexOf("."); 	
		}   
   
		if(pos>=0)
		{
			// A null text, or a text without a dot, gives "".
			val = text.substring(pos+1);
		} else
		{
			val="";
		}
		return val;
	}

	/**
	 * Finds a server clone by server ID and PID.
	 *
	 * @param serverCloneId Server clone ID in the format <serverId>.<pid>
	 * @return ServerClone. Null if not found.
	 */
	public ServerClone findServerCloneByServerCloneId(String serverCloneId)
		throws SQLException
	{
		// parse serverCloneId into server ID and PID
		ServerClone serverClone = null;
		try
		{
			// "12.345" gives server id 12 and pid "345". A null, empty or non-numeric prefix makes
			// parseInt throw NumberFormatException, which ends in null.
			String pid = parsePostDelimiter(serverCloneId);
			int serverId = Integer.parseInt(parsePreDelimiter(serverCloneId));
			Server server = findServerByServerId(serverId);
			if(server == null)
			{
				serverClone = null;
			}
			else
			{
				serverClone = new ServerClone(server, pid);
			}
		}
		catch(NumberFormatException e)
		{
			// return null
			serverClone = null;
		}

		return serverClone;
	}

	/**
	 * Finds a server clone by GUID and PID.
	 *
	 * @param fullProbeId Full probeId in the format <guid>.<pid>
	 * @return ServerClone. Null if not found.
	 */
	public ServerClone findServerCloneByFullProbeId(String fullProbeId)
		throws SQLException
	{
		// parse fullProbeId into GUID and PID
		String pid = parsePostDelimiter(fullProbeId);
		// With no dot, the whole string is used as the probe id and the pid is "".
		String genericId = parsePreDelimiter(fullProbeId);

		Server server = findServerByProbeId(genericId);
		if(server == null)
		{
			return null;
		}
		else
		{
			ServerClone serverClone = new ServerClone(server, pid);
			return serverClone;
		}
	}
		
	/**
	 * Finds all servers and server clones.
	 *
	 * @return ArrayList.
	 * @exception SQLException on an exception
	 */
	public ArrayList findServerCloneListAll()
		throws SQLException
	{
		return findServerCloneListByServerList(findServerList());
	}
	
	/**
	 * Finds servers and server clones assigned to a group.
	 *
	 * @param groupId Group ID.
	 * @param locale Locale.
	 * @return ArrayList.
	 * @exception SQLException on an exception
	 */
	public ArrayList findServerCloneListByGroupId(int groupId, String locale)
		throws SQLException
	{
		return findServerCloneListByServerList(findServerListByGroupId(groupId, locale));
	}
	
	/**
	 * Finds servers and server clones matching a generic probe id.
	 *
	 * @param genericProbeId Generic probe id.
	 * @return ArrayList.
	 * @exception SQLException on an exception
	 */
	public ArrayList findServerCloneListByGenericProbeId(String genericProbeId)
		throws SQLException
	{
		return findServerCloneListByServer(findServerByProbeId(genericProbeId));
	}	
	
	/**
	 * Returns Default GroupId for specified user and participating server
	 *
	 * @param userId The userId.
	 * @param serverId Participating serverId.
	 * @return Default GroupId
	 */
	public String findDefaultGroupIdForServerId(String userId, String serverId )
		throws SQLException
	{
		String sql = "select gs.GROUPID from MAP_US_GR ug, MAP_GR_SE gs where ug.GROUPID = gs.GROUPID and ";
		sql +=  "ug.USERID = ? and gs.SERVERID = ?" ;


		// create a prepared statement
		DbPreparedStatement pstmt = _dba.prepareStatement(sql);
		pstmt.setString(1, userId);
		// The server id may arrive as "<serverId>.<pid>", and only the part before the dot is
		// matched. When there are several matching groups, the first row wins. When there are
		// none, "0" is returned.
		pstmt.setString(2, parsePreDelimiter(serverId));
		ResultSet rs = pstmt.executeQuery();
		String groupId ;

		// execute
		if(rs.next())
		{
			int iGroupId = rs.getInt("GROUPID");
			groupId = String.valueOf(iGroupId) ;
		}
		else
		{
			groupId = "0" ;
		}

		// cleanup
		rs.close();
		pstmt.close();

		return groupId;
	}

	/**
	* Get ConfigId for given ControllerId 
	*
	* @param controllerId ControllerID.
	* @return Configid
	*/
	public int getConfigIdByControllerID(String controllerId)
	        throws SQLException
	{
		int configid = 0;
		String sql = "select configid from SERVERS where CONTROLLERID = ? and isconfigured = 1";

		DbPreparedStatement pstmt = _dba.prepareStatement(sql);
		pstmt.setString(1, controllerId);

		// perform select
		ResultSet rs = pstmt.executeQuery();
		// 0 is returned when no configured server has this controller id.
		if (rs.next())
		{
			configid  = rs.getInt("configid");
		}
		rs.close();
		pstmt.close();
		return configid;

	}

	/**
	* Returns the Tema Node Name for the given probeId
	* 
	* @param probeId ProbeId
	* @return TEMA_NODE_NAME
	*/
	public String getTEMANodeName(String probeId) throws SQLException
	{

		String temaNodeName = "";
		String sql = "select TEMA_NODE_NAME from DC_IDENTITY_INFO where probeId = ?"; 

		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try 
		{
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, probeId);
			rs = pstmt.executeQuery();
			// "" is returned when no row exists for the probe id.
			if (rs.next())
			    temaNodeName = rs.getString("TEMA_NODE_NAME");
		}
		catch ( SQLException e)
		{
			throw e;
		}  
		finally
		{ //Clean
			// Errors from close are swallowed so that they cannot replace an SQLException already
			// propagating from the try block.
			try
			{
				if( rs != null)
				{
					rs.close();  //Close the ResultSet
					rs = null; 
				}
				if( pstmt != null )
				{
					pstmt.close(); //Close the Statement
					pstmt = null; 
				}
			}
			catch ( Exception e )
			{
			}
		}
		return temaNodeName;
	}

	/**
	* Returns the probeId for the given Tema Node Name
	* @param temaNodeName temaNodeName
	* @return probeId
	*/
	public String getProbeIdFromTEMANodeName (String  temaNodeName) throws SQLException
	{
		String probeId = "";
		// The join to SERVERS means a node name only resolves if the probe id also has a SERVERS
		// row. There is no isconfigured filter here.
		String sql = "select DII.probeId probeId from DC_IDENTITY_INFO DII,SERVERS where DII.TEMA_NODE_NAME = ? and DII.probeid=SERVERS.probeid"; 

		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try 
		{
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, temaNodeName);
			rs = pstmt.executeQuery();
			if (rs.next())
				probeId = rs.getString("probeId");
		}
		catch ( SQLException e)
		{
			throw e;
		}  
		finally
		{ //Clean
			try
			{
				if( rs != null)
				{
					rs.close();  //Close the ResultSet
					rs = null; 
				}
				if( pstmt != null )
				{
					pstmt.close(); //Close the Statement
					pstmt = null; 
				}
			}
			catch ( Exception e )
			{
			}
		}
		return probeId;
	}

	/**
	 * Finds server ID and probeID by adminServer, appServer, epuuid and pid.
	 * The adminServer is matched with a leading wildcard and the appServer
	 * with a trailing wildcard.
	 * @param adminServer adminServer
	 * @param appServer appServer
	 * @param epuuid epuuid
	 * @param pid pid, may be null or empty
	 * @return Hashtable with serverId, serverIdInt, probeId and optionally isDataValid
	 * @exception SQLException on an exception
	 */
	public Hashtable findServerIdProbeIdForTMTPRequest(String adminServer, String appServer, String epuuid, String pid)
	throws SQLException
	{
		final String METHOD = "findServerIdProbeIdForTMTPRequest";
		Hashtable hs = new Hashtable();

		String sql = "select s.serverid, s.probeid from SERVERS s, MAPTTSERVERS mtt where ";
		sql += "s.serverid = mtt.serverid and s.admin_server like ? and s.app_server like ? and mtt.EPUUID = ?";

		String serverId = "";
		String serverIdInt = "";
		String probeId = "";

		try
		{   
			DbPreparedStatement pstmt = _dba.prepareStatement(sql);
			// The admin server is matched as a suffix and the app server as a prefix. Any % or _
			// in the arguments also acts as a wildcard.
			pstmt.setString(1, "%" + adminServer);  
			pstmt.setString(2, appServer + "%"); 
			pstmt.setString(3, epuuid); 
			ResultSet rs = pstmt.executeQuery();

			if (rs.next())
			{
				serverIdInt = "" + rs.getInt("serverid");
				probeId = rs.getString("probeid");
			}

			rs.close();
			pstmt.close();
		}
		catch ( SQLException ex )
		{
			// SQL errors are logged and not rethrown, so the caller gets the empty-string result.
			if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.EJBPROB_LOGGER.message(
					LogLevel.ERROR, 
					CLASS, 
					METHOD, 
					JLOG_ERROR_SQL,
					StringUtil.getExceptionSubstring(ex),
					"MAPTTSERVERS and SERVERS");
			UIConstants.EJBPROB_TRC_LOGGER.exception(
				LogLevel.ERROR,this,METHOD,ex);	

		} 
		hs.put("serverId", serverId);
		hs.put("serverIdInt", serverIdInt);
		hs.put("probeId", probeId);  

		// The clone lookup runs only when the query above found a row. Otherwise the table holds
		// empty strings for serverId, serverIdInt and probeId.
		if (serverIdInt != "" && probeId != "")
		{
			String fullpid = "";
			ArrayList pidList;
			try
			{
				LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
				pidList = lookupAgent.getAllClonesID(probeId);
			}
			catch(KernelException e)
			{
				if(UIConstants.EJBPROB_LOGGER.isLogging(LogLevel.ERROR))
					UIConstants.EJBPROB_LOGGER.message(
						LogLevel.ERROR, 
						CLASS, 
						METHOD, 
						JLOG_ERROR_RETRIEVE_PID,
						probeId);
				UIConstants.EJBPROB_TRC_LOGGER.exception(
					LogLevel.ERROR,this,METHOD,e);
				pidList = new ArrayList();
			}

			if (pidList != null && pidList.size() > 0)
			{
				// A given pid is matched case-insensitively against the clone pids. If none
				// matches, serverId stays "". For example, serverIdInt "12" and pid "345" give
				// "12.345".
				if (pid != null && pid.length() > 0 )
				{
					// use the incoming pid only if it matches one of the clones

					String isDataValid = "0"; 

					for (int h=0; h < pidList.size(); h++)
					{
						String pidListValue = "" + pidList.get(h); 
						pidListValue = "" + parsePostDelimiter(pidListValue);

						if (pidListValue.compareToIgnoreCase(pid) == 0)
						{
							serverId = serverId = serverIdInt + "." + pid;  
							// This stops the loop after the first match.
							h = pidList.size();
						}
					}
				}
				else
				{
					// With no pid given, the first clone returned by the lookup agent is used.
					fullpid = (String)pidList.get(0);
					pid = parsePostDelimiter(fullpid);
					serverId = serverIdInt + "." + pid;  
				}
			} 
			else
			{
				// When there are no clones, or the lookup failed, the id gets the "--" placeholder
				// pid and isDataValid is set to "3".
				serverId = serverIdInt + "." + "--";
				hs.put("isDataValid", "3");
			}

			hs.put("serverId", serverId);
			return hs;
		}
		return hs; 
	}

	/**
	 * Finds Group IDs by ServerID.
	 * @param serverid ID of the server.
	 * @return GroupId list.
	 * @exception SQLException on an exception
	 */
	public ArrayList findGroupIdByServerId(String serverid) throws SQLException
	{
		String sql = "select g.groupid from groups g, map_gr_se mgs";
		sql += " where g.groupid = mgs.groupid and mgs.serverid = ? order by g.groupname";

		DbPreparedStatement pstmt = _dba.prepareStatement(sql); 
		pstmt.setString(1, serverid); 
		ResultSet rs = pstmt.executeQuery();

		ArrayList list = new ArrayList();
		int i = 0;
		while(rs.next())
		{
			// Group ids are returned as strings, ordered by group name.
			list.add(""+rs.getInt("groupid"));
			i++;
		}
		rs.close();
		pstmt.close();
		return list;
	}
}
