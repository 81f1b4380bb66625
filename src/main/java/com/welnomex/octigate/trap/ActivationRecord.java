package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Date;

/**
 * a representaion of a trap activation st for a particular trap definition for
 * a particular server
 * 
 */
public class ActivationRecord implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings" + "\n" + "5724-L62" + "\n"
			+ "\n" + "\n" + "(C) Copyright Acme Holdings 2005, 2006 All Rights Reserved." + "\n" + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings." + "\n" + "\n"
			+ "@(#)04   1.8   octigate.ejb/src/java/com/welnomex/octigate/trap/ActivationRecord.java, am_octigate.ejb, itcam61_refresh, 20071106122007 6/21/06 05:36:23"
			+ "\n";
	private static final String className = "ActivationRecord.class";
	/** ID of the activation record */
	private String activationID;
	/** the ID of the server */
	private int serverID;
	/** the ID of the group */
	private int groupID;
	/** the name of the server */
	private String serverName;
	/** the ID of the user setting the trap */
	private int userID;
	/** the user setting the trap */
	private String userName;
	/** the time the trap was set */
	private Date timeSet;
	/** the duration in milliseconds of the trap */
	private long duration;
	/** the number of iterations of the trap since activation time */
	private int iterations;
	/** true if user stops the trap */
	private boolean stopComplete;
	/** trap reset time */
	private int suppressionTime;
	/** if the trap was activated by default */
	private boolean defaultSet;

	public String getActivationID() {
		return activationID;
	}

	public void setActivationID(String value) {
		activationID = value;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int value) {
		serverID = value;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int value) {
		groupID = value;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String value) {
		serverName = value;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int value) {
		userID = value;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		userName = value;
	}

	public Date getTimeSet() {
		return timeSet;
	}

	public void setTimeSet(Date value) {
		timeSet = value;
	}

	/**
	 * The duration is in milliseconds and is added to timeSet's epoch milliseconds by the minute
	 * calculations below.
	 */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long value) {
		duration = value;
	}

	public int getIterations() {
		return iterations;
	}

	public void setIterations(int value) {
		iterations = value;
	}

	public int getSuppressionTime() {
		return suppressionTime;
	}

	public void setSuppressionTime(int value) {
		suppressionTime = value;
	}

	/**
	 * return the number of minutes left before this activation record is
	 * considered to be complete
	 */
	public long getTimeLeft() {
		// Whole minutes until timeSet plus duration. Integer division truncates toward zero, and
		// the result turns negative once expired. Example: set 90,000 ms ago with a duration of
		// 600,000 ms gives 510,000 / 60000 = 8. A null timeSet throws NullPointerException.
		return ((getTimeSet().getTime() + getDuration()) - System.currentTimeMillis()) / 60000;
	}

	/**
	 * return the number of minutes past the time this activation record should
	 * have expired
	 */
	public long getTimeLeftMinutes() {
		// The negation of getTimeLeft: positive minutes past expiry and negative before it. With
		// the numbers above it gives -8. It needs a non-null timeSet.
		return (System.currentTimeMillis() - (getTimeSet().getTime() + getDuration())) / 60000;
	}

	public boolean isDefaultSet() {
		return defaultSet;
	}

	public void setDefaultSet(boolean defaultSet) {
		this.defaultSet = defaultSet;
	}
}
