/*
 * Describes one thread for display: its name, priority, context class loader text, alive, daemon
 * and interrupted flags, and its stack trace list. The flags are stored as text. Each boolean
 * setter looks up the localized word for yes or no through the SessionInfo given to the
 * constructor, and the getter of the same name returns that text.
 */
package com.welnomex.ve.jtd;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ThreadBean implements Serializable
{
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";


	private String _threadName = "";
	private int _threadPriority = 0;
	private String _contextClassLoader ="";
	private String _isAlive = "";
	private String _isDaemon = "";
	private String _isInterrupted = "";
	private ArrayList _stackTraceBeanList = new ArrayList();
	/**
	 * Used only by the three boolean flag setters; if it is null, calling any of them throws
	 * NullPointerException.
	 */
	private SessionInfo sessionInfo;
	


public ThreadBean(SessionInfo info)
{
	this.sessionInfo = info;
}

public String getThreadName() 
{
	return _threadName;
} //-- getThreadName

public int getThreadPriority() 
{
	return _threadPriority;
} //-- getThreadPriority

public String getContextClassLoader() 
{
	return _contextClassLoader;
} //-- getContextClassLoader

/**
 * Returns the stored yes/no text, or an empty string if isAlive(boolean) was never called; it
 * shares its name with that setter, which differs only by taking a boolean.
 */
public String isAlive() 
{
	return _isAlive;
} //-- isAlive

public String isDaemon() 
{
	return _isDaemon;
} //-- isDaemon

public String isInterrupted() 
{
	return _isInterrupted;
} //-- isInterrupted

public void setThreadName(String value) 
{
	_threadName = value;
} //-- setThreadName

public void setThreadPriority(int value) 
{
	_threadPriority = value;
} //-- setThreadPriority

public void setContextClassLoader(String value)
{
	_contextClassLoader = value;
} //-- setContextClassLoader

/**
 * Stores the flag as localized yes/no text.
 */
public void isAlive(boolean isAlive) 
{
	if(isAlive)
	{
		_isAlive = sessionInfo.getMessage("jtd.yes");	
	}
	else
	{
		_isAlive = sessionInfo.getMessage("jtd.no");
	}
} //-- isAlive


/**
 * Stores the flag as localized yes/no text.
 */
public void isDaemon(boolean isDaemon) 
{
	if(isDaemon)
	{
		_isDaemon = sessionInfo.getMessage("jtd.yes");
	}
	else
	{
		_isDaemon = sessionInfo.getMessage("jtd.no");
	}
} //-- isDaemon


/**
 * Stores the flag as localized yes/no text.
 */
public void isInterrupted(boolean isInterrupted) 
{
	if(isInterrupted)
	{
		_isInterrupted = sessionInfo.getMessage("jtd.yes");
	}
	else
	{
		_isInterrupted = sessionInfo.getMessage("jtd.no");
	}
} //-- isInterrupted

public ArrayList getStackTraceBeanList() 
{
	return 	_stackTraceBeanList;
} //-- getStackTraceBeanList

public void setStackTraceBeanList(ArrayList value) 
{
	_stackTraceBeanList = value;
} //-- setStackTraceBeanList

}
