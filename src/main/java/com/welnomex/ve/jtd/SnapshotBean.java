/*
 * Holds one snapshot of a monitored server: date and time text, server name and IP address, and
 * three untyped lists for thread groups, threads and processed thread groups. StackTraceAction
 * gets an instance from JtdManager.getSnapshotBean and hands it to StackTracePage for display.
 * Every string starts as an empty string and every list as an empty ArrayList, so a bean that was
 * never filled can still be shown without null checks; the setters store whatever they are given,
 * null included.
 */
package com.welnomex.ve.jtd;

import java.io.Serializable;
import java.util.ArrayList;

public class SnapshotBean implements Serializable
{
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";


	private String _snapshotDate = "";
	private String _snapshotTime = "";

	private String _appServerName = "";
	private String _appServerIpAddress = "";
	/**
	 * The getters return these lists themselves, so a caller that adds to a returned list changes
	 * this bean.
	 */
	private ArrayList _threadGroupBeanList = new ArrayList();
	private ArrayList _threadBeanList = new ArrayList();

	private ArrayList _processedThreadGroupBeanList = new ArrayList();
	

public String getSnapshotDate() 
{
	return _snapshotDate;
} //-- getSnapshotDate()

public String getSnapshotTime() 
{
	return _snapshotTime;
} //-- getSnapshotTime()

public void setSnapshotDate(String value) 
{
	_snapshotDate = value;
} //-- setSnapshotDate

public void setSnapshotTime(String value) 
{
	_snapshotTime = value;
} //-- setSnapshotTime()

public String getAppServerName() 
{
	return _appServerName;
} //-- getAppServerName

public String getAppServerIpAddress() 
{
	return _appServerIpAddress;
} //-- getAppServerIpAddress

public void setAppServerName(String value) 
{
	_appServerName = value;
} //-- setAppServerName

public void setAppServerIpAddress(String value) 
{
	_appServerIpAddress = value;
} //-- setAppServerIpAddress

public ArrayList getThreadBeanList() 
{
	return _threadBeanList;
} //-- getThreadBeanList

public void setThreadBeanList(ArrayList value) 
{
	_threadBeanList = value;
} //-- setThreadBeanList

public ArrayList getThreadGroupBeanList() 
{
	return _threadGroupBeanList;
} //-- getThreadGroupBeanList

/**
 * Replaces the list that getThreadGroupBeanList returns, although the word order in its name
 * differs.
 */
public void setThreadBeanGroupList(ArrayList value) 
{
	_threadGroupBeanList = value;
} //-- setThreadBeanGroupList

public ArrayList getProcessedThreadGroupBeanList() 
{
	return _processedThreadGroupBeanList;
} //-- getProcessedThreadGroupBeanList

public void setProcessedThreadGroupBeanList(ArrayList value) 
{
	_processedThreadGroupBeanList = value;
} //-- setProcessedThreadGroupBeanList

}
