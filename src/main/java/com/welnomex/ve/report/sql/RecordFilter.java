/*
 * Holds a report's filter criteria as strings plus two id lists, and turns the server and probe id
 * lists into SQL fragments of the form " and column in (...)" that callers append to a where
 * clause. The setters for request name, method, queue manager, queue, and table store null as the
 * empty string, so callers can test for "" instead of null. The other setters store the value as
 * given. An empty id list still yields a valid fragment, "in (-1)", so the query is limited to id
 * -1 rather than left unfiltered.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordFilter implements Serializable
{
  private static final String copyright = "(c) 2002 Sample Vendor Ltd.\n"
    + "All Rights Reserved\n";

  /**
   * String criteria start as the empty string, which RequestDecompProc treats as "no filter" for
   * request name and request type.
   */
  private String            _requestName     = "";
  private String            _requestType     = "";
  private String            _methodName      = "";
  private String            _sqlCall         = "";
  private String            _tableName       = "";
  private String            _mqiCall         = "";
  private String            _queueManager    = "";
  private String            _queueName       = "";
  private String            _portalPageName  = "";
  private String            _portletName     = "";
  /**
   * Both lists start empty, which gives the "in (-1)" fragment and not an absent clause. The
   * setters store the caller's list reference, so later changes to that list show up here.
   */
  private ArrayList         _serverList      = new ArrayList();
  private ArrayList         _probeIdList     = new ArrayList();

  public RecordFilter()
  {
  }

  public String getRequestName()
  {
    return _requestName;
  }

  /**
   * Null becomes "", so the equals("") checks in RequestDecompProc never receive null from this
   * field.
   */
  public void setRequestName(String value)
  {
    if ( value == null )
      _requestName = "";
    else
      _requestName = value;
  }

  public String getRequestType()
  {
    return _requestType;
  }

  public void setRequestType(String value)
  {
    _requestType = value;
  }

  public String getPortalPageName()
  {
    return _portalPageName;
  }

  public void setPortalPageName(String value)
  {
    _portalPageName = value;
  }

  public String getPortletName()
  {
    return _portletName;
  }

  public void setPortletName(String value)
  {
    _portletName = value;
  }

  public String getMethodName()
  {
    return _methodName;
  }

  public void setMethodName(String value)
  {
    if ( value == null )
      _methodName = "";
    else
      _methodName = value;
  }

  public String getSqlCall()
  {
    return _sqlCall;
  }

  public void setSqlCall(String value)
  {
    _sqlCall = value;
  }

  public String getMqiCall()
  {
    return _mqiCall;
  }

  public void setMqiCall( String val )
  {
    _mqiCall = val;
  }

  public String getQueueManager()
  {
    return _queueManager;
  }

  public void setQueueManager( String val )
  {
    if ( val == null )
      _queueManager = "";
    else
      _queueManager = val;
  }

  public String getQueueName()
  {
    return _queueName;
  }

  public void setQueueName( String val )
  {
    if ( val == null )
      _queueName = "";
    else
      _queueName = val;
  }

  public String getTableName()
  {
    return _tableName;
  }

  public void setTableName(String value)
  {
    if ( value == null )
      _tableName = "";
    else
      _tableName = value;
  }

  public ArrayList getServerList()
  {
    return _serverList;
  }

  public void setServerList ( ArrayList value )
  {
    _serverList = value;
  }

  /**
   * The fragment starts with " and " so it can go straight after an existing condition. For
   * example, the column "s.SERVERID" with the list [3, " 7"] gives " and s.SERVERID in (3, 7)".
   */
  public String getServerListWhereClause ( String serverIdColumn )
  {
    String clause = "";

    if ( getServerList().size() > 0 )
    {
      String serverIdList = toIdList ( getServerList() );

      clause = new StringBuffer().append ( " and " )
        .append ( serverIdColumn )
        .append ( " in (" )
        .append ( serverIdList )
        .append ( ")" )
        .toString();
    }
    // No servers selected: match nothing
    else
    {
    	clause = new StringBuffer().append ( " and " )
	      .append ( serverIdColumn )
	      .append ( " in (-1)" )
	      .toString();
    }
    return clause;
  }

  public ArrayList getProbeIdList()
  {
    return _probeIdList;
  }

  public void setProbeIdList ( ArrayList value )
  {
    _probeIdList = value;
  }

  /**
   * Works like the server clause but over the probe id list. An empty list gives " and column in
   * (-1)".
   */
  public String getProbeIdListWhereClause ( String probeIdColumn )
  {
    String clause = "";

    if ( getProbeIdList().size() > 0 )
    {
      String probeIdList = toIdList ( getProbeIdList() );

      clause = new StringBuffer().append ( " and " )
        .append ( probeIdColumn )
        .append ( " in (" )
        .append ( probeIdList )
        .append ( ")" )
        .toString();
    }
    else {
    	clause = new StringBuffer().append ( " and " )
	      .append ( probeIdColumn )
	      .append ( " in (-1)" )
	      .toString();
    }
    return clause;
  }

  /**
   * Each element goes through String.valueOf, is trimmed, and is parsed as a long, so only integer
   * text reaches the SQL. An element that is not numeric or is out of range throws
   * NumberFormatException. Elements are joined with ", ", so [5, 12] becomes "5, 12".
   */
  private static String toIdList ( ArrayList values )
  {
    StringBuffer buf = new StringBuffer();
    for ( int i = 0; i < values.size(); i++ )
    {
      if ( i > 0 )
        buf.append ( ", " );
      buf.append ( Long.parseLong ( String.valueOf ( values.get ( i ) ).trim() ) );
    }
    return buf.toString();
  }
}
