package com.welnomex.ve.sad;

import java.io.Serializable;

/**
 * HexDataHeader - Bean class, get & set methods with Header information, 
 * displays on UI, Hex window.
 */
public class HexDataHeader implements Serializable, Cloneable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
           "5724-L62\n" +
           "\n\n" +
           "(C) Copyright Acme Software 2005 All Rights Reserved.\n\n" +
           "US Government Users Restricted Rights - Use, duplication or\n" +
           "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n" +
           "@(#)75   1.3   octigate.web/src/java/com/welnomex/ve/sad/cics/HexDataHeader.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:23:48\n";
	private static final String copyright = "(c) 2004 Widget Labs.\n" +
    "All Rights Reserved\n";

	
	// Date When CICS HEX Table is snapshot
	private String snapShotDate_;
	
	// Time When CICS HEX Table is snapshot
	private long snapShotTime_;
	
	// CPU utilization when CICS HEX Table is snapshot
	private String CPUutil_;
	
	// Application server name
	private String serverName_;
	
	// Server IP Address 
	private String serverIP_;
	
	// Thread ID for which HEX Table is snapshot
	private String threadID_;
	
	// Server Clone ID for which HEX Table is snapshot
	private String serverID_;
	
	// Group ID of the Server Clone for which HEX Table is snapshot
	private String groupID_;

	// Request Start Time of the Thread ID
	private String requestStartDateTime_;
	
	// Monitoring level of the server clone
	private int mLevel_;
	
	/**
	 * Every field keeps its Java default: strings are null, and the snapshot time and the
	 * monitoring level are zero.
	 */
	public HexDataHeader() { }
	
	/**
	 * Sets only the snapshot and server fields. Thread, clone, group, request start time and
	 * monitoring level stay at their defaults until their setters run, as HexResultsAction does
	 * right after construction.
	 */
	public HexDataHeader(String date,long time,String cpu, String name, String ip) {
		snapShotDate_ = date;
		snapShotTime_=time;
		CPUutil_= cpu;
		serverName_ =name;
		serverIP_=ip;
	}
	
	/**
	 * getSnapShotDate() 
	 * @return snapShotDate_
	 */
	public String getSnapShotDate() {
		return snapShotDate_;
	}
	
	/**
	 * getSnapShotTime() 
	 * @return snapShotTime_
	 */
	public long getSnapShotTime() {
		return snapShotTime_;
	}
	
	/**
	 * getCPUutil() 
	 * @return CPUutil_
	 */
	public String getCPUutil() {
		// HexResultsAction passes the platform CPU utilization as the text form of a Double, for
		// example "12.5".
		return CPUutil_;
	}
	
	/**
	 * getServerName() 
	 * @return serverName_ 
	 */
	public String getServerName() {
		return serverName_;
	}
	
	/**
	 * getServerIP() 
	 * @return serverIP_
	 */
	public String getServerIP() {
		return serverIP_;
	}
	
	/**
	 * getThreadID()
	 * @return threadID_
	 */
	public String getThreadID() {
		return threadID_;
	}
	
	/**
	 * getServerID()
	 * @return serverID_
	 */
	public String getServerID() {
		return serverID_;
	}
	
	/**
	 * getGroupID() 
	 * @return groupID_
	 */
	public String getGroupID() {
		return groupID_;
	}

	/**
	 * getRequestStartDateTime()
	 * @return requestStartDateTime_
	 */
	public String getRequestStartDateTime() {
		// HexResultsAction passes the raw "ts" request parameter here, or an empty string when it
		// is absent.
		return requestStartDateTime_;
	}
	
	/**
	 * getmLevel()
	 * @return mLevel_
	 */
	public int getmLevel() {
		// HexResultsAction fills this from the clone's monitor level.
		return mLevel_;
	}

	/**
	 * setThreadID() 
	 * @param val
	 */
	public void setThreadID(String val) {
		threadID_ = val;
	}
	
	/**
	 * setServerID()
	 * @param val
	 */
	public void setServerID(String val) {
		serverID_ = val;
	}
	
	/**
	 * setGroupID()
	 * @param val
	 */
	public void setGroupID(String val) {
		groupID_ = val;
	}
		
	/**
	 * setRequestStartDateTime()
	 * @param val
	 */
	public void setRequestStartDateTime(String val) {
		requestStartDateTime_ = val;
	}
		
	/**
	 *  setmLevel() 
	 * @param val
	 */		
	public void setmLevel(int val) {
		mLevel_ = val;
	}
}
