/*
 * Carries the inputs and results of the stack trace page between StackTraceAction and the JSP. The
 * constructor reads threadGroupName, threadName, groupid and serverid from the request and starts
 * with an empty SnapshotBean. StackTraceAction then uses getServerId to find the server and
 * getThreadName to fetch the data. It fills in the snapshot and the stack trace list and stores
 * the page as the request attribute stackTracePage.
 */
package com.welnomex.ve.jtd;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class StackTracePage implements Serializable
{
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";


	private SnapshotBean _snapshotBean;
	private ThreadBean _threadBean;
	/**
	 * Stays null until setStackTraceBeanList runs; StackTraceAction calls it only when the server
	 * is found and the lookups before it succeed.
	 */
	private ArrayList _stackTraceBeanList;
	private String _threadName;
	private String _threadGroupName;
	private String _groupId;
	private String _serverId;



	public SnapshotBean getSnapshotBean() 
{
	return _snapshotBean;
} //-- getSnapshotBean

public void setSnapshotBean(SnapshotBean value) 
{
	_snapshotBean = value;
} //-- setSnapshotBean

public ThreadBean getThreadBean() 
{
	return _threadBean;
} //-- getThreadBean

public void setThreadBean(ThreadBean value) 
{
	_threadBean = value;
} //-- setThreadBean


public ArrayList getStackTraceBeanList() 
{
	return _stackTraceBeanList;
} //-- getStackTraceBeanList

public void setStackTraceBeanList(ArrayList value) 
{
	_stackTraceBeanList = value;
} //-- setStackTraceBeanList

public String getThreadName() 
{
	return _threadName;
} //-- getThreadName


public void setThreadName(String value) 
{
	_threadName = value;
} //-- setThreadName


public String getThreadGroupName() 
{
	return _threadGroupName;
} //-- getThreadGroupName


public void setThreadGroupName(String value) 
{
	_threadGroupName = value;
} //-- setThreadGroupName


public String getGroupId() 
{
	return _groupId;
} //-- getGroupId

public void setGroupId(String value) 
{
	_groupId = value;
} //-- setGroupId

public String getServerId() 
{
	return _serverId;
} //-- getServerId

public void setServerId(String value) 
{
	_serverId = value;
} //-- setServerId


/**
 * Reads the page parameters from the request; missing ones become empty strings.
 */
public StackTracePage(HttpServletRequest request)
{
	// Starts with an empty snapshot so the page has one even when StackTraceAction never replaces
	// it, for example when the serverid matches no server.
	setSnapshotBean(new SnapshotBean());
	setThreadGroupName(request.getParameter("threadGroupName") == null ? "" : request.getParameter("threadGroupName"));
	setThreadName(request.getParameter("threadName") == null ? "" : request.getParameter("threadName"));
	setGroupId(request.getParameter("groupid") == null ? "" : request.getParameter("groupid"));
	setServerId(request.getParameter("serverid") == null ? "" : request.getParameter("serverid"));
}

}
