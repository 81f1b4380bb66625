package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * encapsulation of a single action for a particular trap definition
 * 
 */
public class AlertDefinition implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings" + "\n" + "5724-L62" + "\n"
			+ "\n" + "\n" + "(C) Copyright Acme Holdings 2005, 2007 All Rights Reserved." + "\n" + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings." + "\n" + "\n"
			+ "@(#)05   1.4   octigate.ejb/src/java/com/welnomex/octigate/trap/AlertDefinition.java, am_octigate.ejb, itcam61_refresh, 20071106122007 3/7/07 03:56:17"
			+ "\n";
	public static final String className = "AlertDefinition.class";
	/** the ID of the action */
	private int actionID;
	/** the type of the action */
	private int actionType;
	/** how many times the action must be triggered */
	private int alertCount;
	/** the time, in timeIntervalUnit units, before the alert count should be reset */
	private int timeInterval = 0;
	/** units in which timeInterval values are expressed */
	private int timeIntervalUnit = 4;
	/** severity level */
	private int severity;
	/** send to email recipients */
	private String emailRecipients;

	/** action_id */
	public int getActionID() {
		return actionID;
	}

	public void setActionID(int value) {
		actionID = value;
	}

	/** action_type */
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int value) {
		actionType = value;
	}

	/** alert_count */
	public int getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(int value) {
		alertCount = value;
	}

	/** timeinterval */
	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int value) {
		timeInterval = value;
	}

	/** timeintervalunit */
	public int getTimeIntervalUnit() {
		return timeIntervalUnit;
	}

	public void setTimeIntervalUnit(int value) {
		timeIntervalUnit = value;
	}

	/** severity */
	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int value) {
		severity = value;
	}

	/** emailRecipients */
	public String getEmailRecipients() {
		return emailRecipients;
	}

	public void setEmailRecipients(String value) {
		emailRecipients = value;
	}

	/**
	 * Defaults are a timeInterval of 0 and a timeIntervalUnit of 4. The other numbers are 0 and
	 * the recipients are null until set.
	 */
	public AlertDefinition() {
	}

	/**
	 * Reads one action row at rs's current position without advancing it, and the column names
	 * must match the query. getInt gives 0 for SQL NULL, so a null TIMEINTERVALUNIT replaces the
	 * default of 4 with 0. A null EMAILRECIPIENTS stays null.
	 */
	public AlertDefinition(ResultSet rs) throws SQLException {
		setActionID(rs.getInt("ACTIONID"));
		setActionType(rs.getInt("ACTIONTYPE"));
		setAlertCount(rs.getInt("ALERTCOUNT"));
		setTimeInterval(rs.getInt("TIMEINTERVAL"));
		setTimeIntervalUnit(rs.getInt("TIMEINTERVALUNIT"));
		setEmailRecipients(rs.getString("EMAILRECIPIENTS"));
		setSeverity(rs.getInt("SEVERITY"));
	}
}
