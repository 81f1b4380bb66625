/*
 * Describes one thread group for display: its name, priority limit, active thread and subgroup
 * counts, daemon and destroyed flags, the names of its threads and subgroups, its thread beans,
 * parent links and whether it is the root. As in ThreadBean, the two boolean flag setters store
 * localized yes or no text taken from the SessionInfo given to the constructor. StackTraceAction
 * keeps one instance in the session under threadGroupBean. It reuses that instance's name when the
 * request has no threadGroupName, and it records the server the group was fetched for with
 * setPrevServerId.
 */
package com.welnomex.ve.jtd;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ThreadGroupBean implements Serializable
{
	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";


	private String _threadGroupName = "";
	private int _maxPriority = 0;
	private int _activeThreadGroupCount = 0;
	private int _activeThreadCount = 0;
	/**
	 * The parent list and the three arrays start as null rather than empty, so code that iterates
	 * them needs a null check until their setters run.
	 */
	private ArrayList _parentThreadGroups = null;
	private String _isDaemonThreadGroup = "";
	private String _isDestroyed = "" ;
	private String[] _threadNames = null;
	private String[] _threadGroupNames = null;
	/**
	 * A new bean counts as the root until isRoot(false) is called.
	 */
	private boolean _isRoot = true;
	private ThreadBean[] _threadBeans = null;
	private SessionInfo sessionInfo;
	
	private String _parentGroupName = "";
	
	/**
	 * StackTraceAction sets this to the serverid of the request whose successful fetch stored the
	 * bean; it stays empty until then.
	 */
	private String _prevServerId = "";
	


public ThreadGroupBean(SessionInfo info)
{
	this.sessionInfo = info;
}

public String getThreadGroupName() 
{
	return _threadGroupName;
} //-- getThreadGroupName

public int getMaxPriority() 
{
	return _maxPriority;
} //-- getMaxPriority

public int getActiveThreadCount() 
{
	return _activeThreadCount;
} //-- getActiveThreadCount

public int getActiveThreadGroupCount() 
{
	return _activeThreadGroupCount;
} //-- getActiveThreadGroupCount

/**
 * Returns the localized yes/no text, or an empty string if the boolean setter of the same name was
 * never called.
 */
public String isDaemonThreadGroup() 
{
	return _isDaemonThreadGroup;
} //-- isDaemonThreadGroup

public String isDestroyed() 
{
	return _isDestroyed;
} //-- isDestroyed

public void setThreadGroupName(String value) 
{
	_threadGroupName = value;
} //-- setThreadGroupName

public void setMaxPriority(int value) 
{
	_maxPriority = value;
} //-- setMaxPriority

public void setActiveThreadCount(int value) 
{
	_activeThreadCount = value;
} //-- setActiveThreadCount

public void setActiveThreadGroupCount(int value) 
{
	_activeThreadGroupCount = value;
} //-- setActiveThreadGroupCount

/**
 * Stores the flag as localized yes/no text.
 */
public void isDaemonThreadGroup(boolean value) 
{
	if(value == true)
	{
		_isDaemonThreadGroup = sessionInfo.getMessage("jtd.yes");
	}
	else
	{
		_isDaemonThreadGroup = sessionInfo.getMessage("jtd.no");
	}

} //-- isDaemonThreadGroup

/**
 * Stores the flag as localized yes/no text.
 */
public void isDestroyed(boolean value) 
{
	if(value == true)
	{
		_isDestroyed = sessionInfo.getMessage("jtd.yes");	}
	else
	{
		_isDestroyed = sessionInfo.getMessage("jtd.no");	
	}
} //-- isDestroyed

public String[] getThreadGroupNames() 
{
	return _threadGroupNames;
} //-- getThreadGroupNames

public void setThreadGroupNames(String[] value) 
{
	_threadGroupNames = value;
} //-- setThreadGroupNames

public ArrayList getParentThreadGroups() 
{
	return _parentThreadGroups;
} //-- getParentThreadGroups

public void setParentThreadGroups(ArrayList parentThreadGroups) 
{
	_parentThreadGroups = parentThreadGroups;
} //-- setParentThreadGroups

public boolean isRoot() 
{
	return _isRoot;
} //-- isRoot

public void isRoot(boolean value) 
{
	_isRoot = value;
} //-- isRoot

public ThreadBean[] getThreadBeans() 
{
	return _threadBeans;
} //-- getThreadBeans

public void setThreadBeans(ThreadBean[] value) 
{
	_threadBeans = value;
} //-- setThreadBeans

public String getParentGroupName() 
{
	return _parentGroupName;
} //-- getParentGroupName

public void setParentGroupName(String value) 
{
	_parentGroupName = value;
} //-- setParentGroupName


public void setPrevServerId(String serverId)
{
	_prevServerId = serverId;
}

public String getPrevServerId()
{
	return _prevServerId;
}

}
