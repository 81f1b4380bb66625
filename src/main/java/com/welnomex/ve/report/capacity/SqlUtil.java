/*
 * Builds the filters and lookups that capacity reports query with, from a report definition's
 * properties and its server or group selection. getRecordFilter maps the stored request type,
 * method, SQL call and table settings onto a RecordFilter. It then resolves the chosen servers
 * through getServerList and turns them into probe IDs through convertServerListToProbeIdList.
 * getDateFilter does the same for the unselected hour, day and month values. The other static
 * helpers open database access, escape quotes, and look up request type labels, server names and
 * whether a report name is in use.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.octigate.report.capacity.RecordFilter;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.sql.UnknownDefinitionException;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;

public class SqlUtil
{
  public static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)90   1.8   octigate.web/src/java/com/welnomex/ve/report/capacity/SqlUtil.java, am_octigate.web, itcam61_refresh, 20071106122007 3/27/06 15:34:39\n";
  private static final String copyright =
       "(c) 2002 Welnomex Systems Corp.\n" +
       "All Rights Reserved\n";

  /**
   * Lazily filled cache of the server group manager home interface Class, loaded by classForName
   * on first use in getServerList and reused after that.
   */
  static Class serverGroupManagerHomeClass;

  /**
   * Each filter setting is applied only when its property is present, so absent ones keep the
   * filter's own defaults. Throws UnknownDefinitionException for a request type it cannot map, and
   * NumberFormatException propagates if requestType or sqlCall is not a number.
   */
  static public RecordFilter getRecordFilter(ReportDef reportDef)
    throws UnknownDefinitionException, SQLException
  {
	  // The stored request type is compared against PAR request IDs, but the filter is given
	  // inflight request type IDs, so both request tables are needed to translate between them.
	  InflightRequest inReq = GenericRequest.getInflightRequest();
	  PARRequest parReq = GenericRequest.getPARRequest();
    RecordFilter recordFilter = new RecordFilter();
    Properties properties = reportDef.getProperties();

    String requestName = properties.getProperty("requestName");
    if(requestName != null)
      recordFilter.setRequestName(requestName);

    String requestType = properties.getProperty("requestType");
    if(requestType != null)
    {
      int requestTypeId = Integer.parseInt(requestType);

      // Each branch matches the stored ID against one PAR type and stores the matching inflight
      // type. Servlet maps to the HTTP inflight type, CICS maps to the CICS transaction type, and
      // ANY stores an empty string. The four message types match but set nothing, so the request
      // type stays unset.
      if(parReq.getRequestIdByType("REQUEST_TYPE_EJB") == requestTypeId)
        recordFilter.setRequestType(inReq.getRequestTypeIdByType("REQUEST_TYPE_EJB"));
      else if(parReq.getRequestIdByType("REQUEST_TYPE_JSP") == requestTypeId)
        recordFilter.setRequestType(inReq.getRequestTypeIdByType("REQUEST_TYPE_JSP"));
      else if(parReq.getRequestIdByType("REQUEST_TYPE_SERVLET") == requestTypeId)
        recordFilter.setRequestType(inReq.getRequestTypeIdByType("REQUEST_TYPE_HTTP"));
      else if(parReq.getRequestIdByType("REQUEST_TYPE_ANY") == requestTypeId)
        recordFilter.setRequestType("");
      else if(parReq.getRequestIdByType("REQUEST_TYPE_CICS") == requestTypeId)
        recordFilter.setRequestType(inReq.getRequestTypeIdByType("REQUEST_TYPE_CICS_TRANSACTION"));
      else if(parReq.getRequestIdByType("REQUEST_TYPE_PORTAL_PAGE") == requestTypeId)
        recordFilter.setRequestType(inReq.getRequestTypeIdByType("REQUEST_TYPE_PORTAL_PAGE"));
      else if(parReq.getRequestIdByType("MESSAGE_TYPE_OTMA") == requestTypeId
              || parReq.getRequestIdByType("MESSAGE_TYPE_BTAM") == requestTypeId
              || parReq.getRequestIdByType("MESSAGE_TYPE_VTAM") == requestTypeId
              || parReq.getRequestIdByType("MESSAGE_TYPE_APPC") == requestTypeId)
        ;
      else
        throw new UnknownDefinitionException("Unknown RequestType");
    }

    String methodName = properties.getProperty("methodName");
    if(methodName != null)
      recordFilter.setMethodName(methodName);

    String sqlCall = properties.getProperty("sqlCall");
    if(sqlCall != null)
    {
      // Any value other than 10 is stored as the original property string, not as the parsed
      // number.
      int sqlCallId = Integer.parseInt(sqlCall);
      // 10 selects any SQL call
      if(10 == sqlCallId)
      {
        recordFilter.setSqlCall("");
      }
      else
        recordFilter.setSqlCall(sqlCall);
    }

    String tableName = properties.getProperty("tableName");
    // The table name is upper-cased before it is stored, so orders filters as ORDERS.
    if(tableName != null)
      recordFilter.setTableName(tableName.toUpperCase());

    // Server IDs are kept as strings; the same list goes into the filter and drives the probe
    // lookup, so probe IDs follow its order.
    ArrayList serverList = getServerList(reportDef);
    recordFilter.setServerList(serverList);
    recordFilter.setProbeIdList(SqlUtil.convertServerListToProbeIdList(serverList));

    return recordFilter;
  }

  /**
   * Resolves the selection to server ID strings, checking in this order. A chosen server yields
   * just that ID, e.g. serverId 42 gives ["42"]. Otherwise a chosen group is queried, and group 0
   * means servers that belong to no group. With neither chosen, the servers visible to the report
   * owner come from the server group manager EJB.
   */
  static public ArrayList getServerList(ReportDef reportDef)
      throws SQLException
  {
    int groupId = reportDef.getGroupId();
    int serverId = reportDef.getServerId();

    ArrayList serverList = new ArrayList();

    // -9999 means no server or group was chosen
    if(serverId != -9999)
    {
      // Specific server selected.
      serverList.add(String.valueOf(serverId));
    }
    else if(groupId != -9999)
    {
      DbAccess dba = getDbAccess();
      String sql = "";

      if(groupId == 0)
      {
        // Servers not in any group.
        sql = "select SERVERID from SERVERS where SERVERID not in (select SERVERID from MAP_GR_SE)";
      }
      else
      {
        // Specific group selected.
        sql = "select SERVERID from MAP_GR_SE where GROUPID = ?";
      }

      DbPreparedStatement pstmt = dba.prepareStatement(sql);
      // Only the group query has a placeholder, so the parameter is bound only for a non-zero
      // group.
      if (groupId != 0)
      {
        pstmt.setInt(1, groupId);
      }

      ResultSet rs = pstmt.executeQuery();

      while (rs.next())
      {
        serverList.add(rs.getString("SERVERID"));
      }

      rs.close();
      pstmt.close();
    }
    else
    {
      // Get the list of servers the user can view
      try
      {
          // The home Class is loaded once and cached in serverGroupManagerHomeClass for later
          // calls.
          ServerGroupManagerHome serverGroupManagerHome =
               (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome",
                     serverGroupManagerHomeClass == null ? 
                     (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")) : 
                       serverGroupManagerHomeClass);
        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();

        int userId = reportDef.getOwnerId();
        ArrayList serverObjectList = serverGroupManager.findServerListByUserId(userId);
        for(int i = 0; i < serverObjectList.size(); ++i)
        {
          Server server = (Server)serverObjectList.get(i);
          serverList.add(String.valueOf(server.getServerId()));
        }
      }
      catch(Exception e)
      {
        // Any lookup, create or finder failure is rethrown as SQLException carrying only the
        // original message, so callers handle a single exception type.
        throw new SQLException(e.getMessage());
      }
    }

    return serverList;
  }

  /**
   * Looks up the PROBES ID for each server ID string, reusing one prepared statement and rebinding
   * it for each server. A server can add zero or several IDs, and duplicates are kept. An empty
   * list returns an empty result without touching the database. A non-numeric entry throws
   * NumberFormatException.
   */
  static public ArrayList convertServerListToProbeIdList(ArrayList serverList)
    throws SQLException
  {
    ArrayList probeIdList = new ArrayList();

    if (serverList.size() > 0)
    {
      DbAccess dba = getDbAccess();
      String sql = "";

      sql = "select p.ID from PROBES p, SERVERS s where p.PROBEID = s.PROBEID and s.SERVERID = ?";

      DbPreparedStatement pstmt = dba.prepareStatement(sql);

      for (int i = 0; i < serverList.size(); ++i)
      {
        int serverId = Integer.parseInt((String)serverList.get(i));
        pstmt.setInt(1, serverId);

        ResultSet rs = pstmt.executeQuery();

        while(rs.next())
        {
          probeIdList.add(rs.getString("ID"));
        }

        rs.close();
      }

      pstmt.close();
    }

    return probeIdList;
  }

  /**
   * Collects the hour, day-of-week, day-of-month and month-of-year values the user left
   * unselected. A missing property becomes an empty string, so DateFilter always receives four
   * non-null strings.
   */
  static public DateFilter getDateFilter(ReportDef reportDef)
      throws UnknownDefinitionException
  {
    Properties properties = reportDef.getProperties();
    String hourOfDay = properties.getProperty("hourUnselected");
    String dayOfWeek = properties.getProperty("dowUnselected");
    String dayOfMonth = properties.getProperty("domUnselected");
    String monthOfYear = properties.getProperty("moyUnselected");

    if(hourOfDay == null) hourOfDay = "";
    if(dayOfWeek == null) dayOfWeek = "";
    if(dayOfMonth == null) dayOfMonth = "";
    if(monthOfYear == null) monthOfYear = "";

    return new DateFilter(hourOfDay, dayOfWeek, dayOfMonth, monthOfYear);
  }

  /**
   * Any failure while creating the container is rethrown as SQLException with just its message,
   * matching the exception type the SQL helpers here declare.
   */
  static public DbAccess getDbAccess()
      throws SQLException
  {
    DbAccess dba = null;
    try
    {
      dba = new DbAccessContainer();
    }
    catch(Exception e)
    {
      throw new SQLException(e.getMessage());
    }
    return dba;
  }

  /**
   * Doubles each single quote for use inside a SQL string literal, e.g. it's becomes it''s.
   */
  static public String quotify(String text)
  {
    return StringUtil.replace(text, "'", "''");
  }

  /**
   * Builds the message key from the fixed prefix plus the numeric ID. When no such message exists,
   * the ID itself is returned as text, e.g. 7 becomes "7".
   */
  static public String getRequestType(int typeId, SessionInfo sessionInfo)
  {
    String text;
    try
    {
      text = sessionInfo.getMessage(
          new StringBuffer()
          .append("com.welnomex.model.RequestTypes.")
          .append(typeId)
          .toString());
    }
    catch(MissingResourceException ignore)
    {
      text = String.valueOf(typeId);
    }
    return text;
  }

  /**
   * Maps each server ID, as an Integer, to its admin server and app server names joined by a dot,
   * e.g. row (3, nodeA, srv1) gives 3 -> nodeA.srv1. A null name part is appended as the text
   * null. Any failure stops the scan and returns the entries read so far, possibly none.
   */
  public static Hashtable getServerNames()
  {
    Hashtable serverNameLookup = new Hashtable();
    DbAccess dba = null;
    DbPreparedStatement pstmt = null;

    String sql = "select serverid, admin_server, app_server from servers";

    try
    {
      dba = new DbAccessContainer();
      pstmt = dba.prepareStatement(sql);
      ResultSet rs = pstmt.executeQuery();
      while(rs.next())
      {
        int serverId = rs.getInt(1);
        String adminServer = rs.getString(2);
        String appServer = rs.getString(3);
        serverNameLookup.put(new Integer(serverId), new StringBuffer().append(adminServer).append(".").append(appServer).toString());
      }
      pstmt.close();
    }
    catch(Exception e)
    {
      try
      {
        pstmt.close();
      }
      catch(Exception ee)
      {
      }
    }

    return serverNameLookup;
  }

  /**
   * Counts report definitions whose name matches exactly. On any failure the count is set to 1, so
   * the name is treated as already taken.
   */
  public static boolean reportNameUsed(String reportName)
  {
    DbAccess dba = null;
    DbPreparedStatement pstmt = null;

    String sql = "select count(*) from ReportDef where name = ? ";

    int count;
    try
    {
      dba = new DbAccessContainer();
      pstmt = dba.prepareStatement(sql);
      pstmt.setString(1, reportName);
      ResultSet rs = pstmt.executeQuery();
      rs.next();
      count = rs.getInt(1);
      pstmt.close();
    }
    catch(Exception e)
    {
      count = 1;
      try
      {
        pstmt.close();
      }
      catch(Exception ee)
      {
      }
    }
    return count > 0;
  }

  /**
   * Rethrows a missing class as the unchecked NoClassDefFoundError with the same message, so
   * callers need no checked-exception handling.
   */
  static Class classForName(String className)
  { try
    { return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    { throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
