/*
 * Serializable holder of the strings shown on the IMS method trace page. The constructor copies
 * the threadId, groupId and serverId request parameters. ImsMethodTraceAction then fills in the
 * server name, transaction, message type, start time and resident time from the matched request
 * record, and places the object in the request as "methodTracePage".
 */
package com.welnomex.ve.sad;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 *  ImsMethodTracePage utility class.
 */
public class ImsMethodTracePage implements Serializable
{

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
                                         "5724-L62\n\n\n" +
                                         "(C) Copyright Example Corp. 2005 All Rights Reserved.\n\n" +
                                         "US Government Users Restricted Rights - Use, duplication or\n" +
                                         "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n" +
                                         "@(#)99   1.3   octigate.web/src/java/com/welnomex/ve/sad/ims/ImsMethodTracePage.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:24:15\n";


    /**
     * ImsMethodTraceAction sets this to the admin server and app server names joined by a dot.
     */
    private String _serverName;
    private String _transaction;
    /**
     * Holds already formatted text: a medium date and a medium time in the session locale.
     */
    private String _startTime;
    /**
     * Holds the localized message looked up from the request record's thread type.
     */
    private String _messageType;
    /**
     * Holds the resident time divided by 1000 with integer division, so 2500 is stored as "2".
     */
    private String _residentTime;
    private String _serverId;
    private String _groupId;
    private String _threadId;

    public String getServerName()
    {
      return _serverName;
    }

    public void setServerName(String val)
    {
       _serverName = val;
    }

    public String getTransaction()
    {
      return _transaction;
    }

    public void setTransaction(String val)
    {
       _transaction = val;
    }

    public String getStartTime()
    {
      return _startTime;
    }

    public void setStartTime(String val)
    {
       _startTime = val;
    }

    public String getMessageType()
    {
      return _messageType;
    }

    public void setMessageType(String val)
    {
       _messageType = val;
    }

    public String getResidentTime()
    {
      return _residentTime;
    }

    public void setResidentTime(String val)
    {
       _residentTime = val;
    }

    public String getServerId()
    {
      return _serverId;
    }
    
    public void setServerId(String val)
    {
       _serverId = val;
    }

    public String getGroupId()
    {
      return _groupId;
    }
    
    public void setGroupId(String val)
    {
       _groupId = val;
    }

    public String getThreadId()
    {
      return _threadId;
    }
    
    public void setThreadId(String val)
    {
       _threadId = val;
    }



    public ImsMethodTracePage(HttpServletRequest request)
    {
    	// A missing parameter becomes an empty string, so these three getters do not return null
    	// after construction, while the other fields stay null until they are set.
    	setThreadId(request.getParameter("threadId") == null ? "" : request.getParameter("threadId"));
    	setGroupId(request.getParameter("groupId") == null ? "" : request.getParameter("groupId"));
    	setServerId(request.getParameter("serverId") == null ? "" : request.getParameter("serverId"));
	}
}
