package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * combination of all of the components necessary to set up a particular trap
 * listener
 * 
 */
public class TrapDefinition implements Serializable, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings" + "\n" + "5724-L62" + "\n"
			+ "\n" + "\n" + "(C) Copyright Acme Holdings 2005, 2006 All Rights Reserved." + "\n" + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings." + "\n" + "\n"
			+ "@(#)06   1.3   octigate.ejb/src/java/com/welnomex/octigate/trap/TrapDefinition.java, am_octigate.ejb, itcam61_refresh, 20071106122007 6/21/06 05:36:27"
			+ "\n";

	public static final String className = "TrapDefinition.class";
	/** ID of the triggger definition */
	private int trapDefID;
	/** the ID of the user setting the trap */
	private int userID;
	/** the user setting the trap */
	private String userName;
	/** name of this trap condition */
	private String trapName = "";
	/** trap description */
	private String trapDescription = "";
	/** type of trap */
	private int trapType;
	/** target type */
	private int targetType = -1;
	/** filter the trap is evaluated against: 0 none, 1 method filter, 2 SQL filter */
	private int trapEvalScope;
	/** operator for combining trap def table filters and trap def table conditions */
	private int operator;
	/** trap severity */
	private int severityLevel;
	/** value against which the input from field is compared */
	private String conditionValue = "";
	/** filter input */
	private String requestFilter = "*";
	/** method filter input */
	private String methodFilter = "";
	/** sql filter input */
	private String sqlFilter = "";
	/** exception filter */
	private String exceptionFilter = "";
	/**
	 * arraylist of AlertDefinition records that must be executed when the
	 * trigger goes off
	 */
	private ArrayList actionChain;
	/** list of trap activation periods */
	private ArrayList activationRecords;
	/** trap suppression time */
	private int suppressionTime;

	/** trap_id */
	public int getTrapDefID() {
		return trapDefID;
	}

	public void setTrapDefID(int value) {
		trapDefID = value;
	}

	/** userid */
	public int getUserID() {
		return userID;
	}

	public void setUserID(int value) {
		userID = value;
	}

	/** username */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		userName = value;
	}

	/** trapname */
	public String getTrapName() {
		return trapName;
	}

	public void setTrapName(String value) {
		trapName = value;
	}

	/** trapdescription */
	public String getTrapDescription() {
		return trapDescription;
	}

	public void setTrapDescription(String value) {
		trapDescription = value;
	}

	/** traptype */
	public int getTrapType() {
		return trapType;
	}

	public void setTrapType(int value) {
		trapType = value;
	}

	/** targetType */
	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int value) {
		targetType = value;
	}

	/** trapevalscope */
	public int getTrapEvalScope() {
		return trapEvalScope;
	}

	public void setTrapEvalScope(int value) {
		trapEvalScope = value;
	}

	/** operator */
	public int getOperator() {
		return operator;
	}

	public void setOperator(int value) {
		operator = value;
	}

	/** conditionvalue */
	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String value) {
		conditionValue = value;
	}

	/** requestfilter */
	public String getRequestFilter() {
		return requestFilter;
	}

	public void setRequestFilter(String value) {
		requestFilter = value;
	}

	/** methodfilter */
	public String getMethodFilter() {
		return methodFilter;
	}

	public void setMethodFilter(String value) {
		methodFilter = value;
	}

	/** sqlfilter */
	public String getSQLFilter() {
		return sqlFilter;
	}

	public void setSQLFilter(String value) {
		sqlFilter = value;
	}

	/** exceptionfilter */
	public String getExceptionFilter() {
		return exceptionFilter;
	}

	public void setExceptionFilter(String value) {
		exceptionFilter = value;
	}

	/** action chain */
	public ArrayList getActionChain() {
		return actionChain;
	}

	public void setActionChain(ArrayList arr) {
		actionChain = arr;
	}

	/** activation record list */
	public ArrayList getActivationRecords() {
		return activationRecords;
	}

	public void setActivationRecords(ArrayList arr) {
		activationRecords = arr;
	}

	/** severity level */
	public int getSeverityLevel() {
		return severityLevel;
	}

	public void setSeverityLevel(int level) {
		severityLevel = level;
	}

	public int getSuppressionTime() {
		return suppressionTime;
	}

	public void setSuppressionTime(int value) {
		suppressionTime = value;
	}

	/**
	 * Always reports "L1", whatever the fields hold.
	 */
	public String getRequiredLevel() {
		return "L1";
	}

	/**
	 * Starts with empty action and activation lists, so both getters return non-null lists until a
	 * setter stores null.
	 */
	public TrapDefinition() {
		actionChain = new ArrayList();
		activationRecords = new ArrayList();
	}

	/**
	 * Reads the current row of trapRs without advancing it, then consumes actionRs to its end.
	 * activeList is stored, not copied, and only when it is non-empty. A null or empty list leaves
	 * the fresh empty list, so getActivationRecords is not null after this constructor.
	 */
	public TrapDefinition(ResultSet trapRs, ResultSet actionRs, ArrayList activeList) throws SQLException {
		ArrayList actions = new ArrayList();
		activationRecords = new ArrayList();

		setTrapDefID(trapRs.getInt("TRAPDEFID"));
		setUserID(trapRs.getInt("USERID"));
		setUserName(trapRs.getString("USERNAME"));
		setTrapName(trapRs.getString("TRAPNAME"));
		setTrapDescription(trapRs.getString("TRAPDESCRIPTION"));
		setTrapType(trapRs.getInt("TRAPTYPE"));
		setTargetType(trapRs.getInt("TARGETTYPE"));
		setOperator(trapRs.getInt("OPERATOR"));
		setConditionValue(trapRs.getString("CONDITIONVALUE"));
		// A null string column replaces the field's default (such as "*" for the request filter)
		// with null. The null checks below cover the method and SQL filters.
		setRequestFilter(trapRs.getString("REQUESTFILTER"));
		setMethodFilter(trapRs.getString("METHODFILTER"));
		setSQLFilter(trapRs.getString("SQLFILTER"));
		setExceptionFilter(trapRs.getString("EXCEPTIONFILTER"));
		setSuppressionTime(trapRs.getInt("SUPPRESSIONTIME"));
		// trapEvalScope is derived only for trap type 1 and otherwise stays 0. The precedence is
		// SQL filter (2), then method filter (1), then none (0), and the SQL filter counts only
		// for target types 0 and 2. Example: target type 1 with both filters set gives 1.
		if (getTrapType() == 1) {
			// the SQL filter only applies to target types 0 and 2
			if (getTargetType() == 0 || getTargetType() == 2) {
				if (getSQLFilter() != null && getSQLFilter().length() > 0) {
					setTrapEvalScope(2);
				} else {
					if (getMethodFilter() != null && getMethodFilter().length() > 0) {
						setTrapEvalScope(1);
					} else {
						setTrapEvalScope(0);
					}
				}
			} else {
				if (getMethodFilter() != null && getMethodFilter().length() > 0) {
					setTrapEvalScope(1);
				} else {
					setTrapEvalScope(0);
				}
			}
		}

		// Adds one AlertDefinition per row in result order. Afterwards the caller's cursor is past
		// the last row.
		while (actionRs.next()) {
			AlertDefinition adf = new AlertDefinition(actionRs);
			actions.add(adf);
		}
		setActionChain(actions);
		if (activeList != null && activeList.size() > 0) {
			setActivationRecords(activeList);
		}
	}
}
