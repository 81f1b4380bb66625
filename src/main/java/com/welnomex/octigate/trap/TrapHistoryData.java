/*
 * Holds one trap-history record as plain mutable fields. Each field is read or written through a
 * getter and setter pair. Each accessor wraps that single field access in DEBUG_MID entry and exit
 * tracing on EJBPROB_TRC_LOGGER. Each trace call is guarded by isLogging, so the logger calls are
 * skipped when that level is off. No setter validates, converts or copies its argument, and the
 * setters may be called in any order. Four of the String fields start as null while the other
 * String fields start empty, and every numeric field starts at zero.
 */
package com.welnomex.octigate.trap;

import com.welnomex.common.util.UIConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Data holder for a single trap history entry.
 */
public class TrapHistoryData implements Serializable, TrapUiConstants {
	/**
	 * Passed as the class argument to every entry and exit trace call below, so all trace output
	 * from this class reports this one static value.
	 */
	public static final String className = "";
	/**
	 * Backs getId and setId; the accessor names differ from the field name, so search for both
	 * when following its use.
	 */
	private int trapHistoryId = 0;
	/**
	 * Starts null, so getActionTime returns null until setActionTime is called; callers that
	 * format the time must handle that case.
	 */
	private Timestamp actionTime = null;
	/**
	 * trapName, trapId, serverName and appServerName start as null, unlike the later String
	 * fields, which start empty; only these four need a null check before use.
	 */
	private String trapName = null;
	private String trapId = null;
	/**
	 * Numeric fields default to zero, so an unset serverId, severity or action reads as 0 and
	 * cannot be told apart from an explicit zero.
	 */
	private int serverId = 0;
	private String serverName = null;
	private String appServerName = null;
	private int severity = 0;
	private int action = 0;
	private long cpuTime = 0;
	private long resTime = 0;
	/**
	 * The following fields have package access, so other classes in this package can read or write
	 * them directly without going through the traced accessors.
	 */
	int methodCount = 0;
	/**
	 * Stored as a String rather than a boolean; whatever text the caller passes in is returned
	 * unchanged by getSuppressed.
	 */
	String suppressed = "";
	/**
	 * offValue and offContent back getOffendingValue, getOffendingContent and their setters; the
	 * field names are shorter than the accessor names.
	 */
	String offValue = "";
	String offContent = "";
	/**
	 * Private, although it sits among the package-access fields, so it is reachable only through
	 * getNumHits and setNumHits.
	 */
	private int numHits =0;
	/**
	 * Kept separately from the numeric action field; setting one never updates the other.
	 */
	private String actionName = "";
	String probeInstId = "";
	String displayingServerName = "";

	/**
	 * Leaves every field at its declared default; the record is then filled through the setters,
	 * in any order.
	 */
	public TrapHistoryData() {
	}

	/**
	 * Method getCpuTime
	 *
	 *
	 * @return long
	 *
	 */
	public long getCpuTime() {
		// Getter labels end in "()" in the trace, while most setter labels do not, which matters
		// when filtering trace output by method name.
		String method = "getCpuTime()";
		// When DEBUG_MID tracing is off, this check means the entry call is skipped; the method
		// label is still assigned on every call.
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Entry and exit are traced back to back before the return, so the exit trace carries no
		// returned value; the level is checked again here rather than reusing the first result.
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the stored value with no computation; a value that was never set reads as 0.
		return cpuTime;
	}

	/**
	 * Method setCpuTime
	 *
	 *
	 * @param time
	 *
	 */
	public void setCpuTime(long time) {
		String method = "setCpuTime";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Stores the argument with no range check, so a negative time is kept as given.
		this.cpuTime = time;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getResTime
	 *
	 *
	 * @return long
	 *
	 */
	public long getResTime() {
		String method = "getResTime()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		return resTime;
	}

	/**
	 * Method setResTime
	 *
	 *
	 * @param time
	 *
	 */
	public void setResTime(long time) {
		String method = "setResTime";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// As in setCpuTime, the value is not validated and is held until it is overwritten.
		this.resTime = time;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getId
	 *
	 *
	 * @return int
	 *
	 */
	public int getId() {
		// The trace label names the accessor getId, not the field trapHistoryId that it reads.
		String method = "getId()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		return trapHistoryId;
	}

	/**
	 * Method setId
	 *
	 *
	 * @param id
	 *
	 */
	public void setId(int id) {
		String method = "setId";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Any int is accepted, including 0, which is also the value of a record whose id was never
		// set.
		this.trapHistoryId = id;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getActionTime
	 *
	 *
	 * @return Timestamp
	 *
	 */
	public Timestamp getActionTime() {
		String method = "getActionTime()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the same Timestamp object that was passed to setActionTime; Timestamp is
		// mutable, so a change made through either reference shows through the other.
		return actionTime;
	}

	/**
	 * Method setActionTime
	 *
	 *
	 * @param time
	 *
	 */
	public void setActionTime(Timestamp time) {
		String method = "setActionTime";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Stores the reference, not a copy; passing null returns the field to its initial state.
		this.actionTime = time;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getTrapName
	 *
	 *
	 * @return String
	 *
	 */
	public String getTrapName() {
		String method = "getTrapName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns null if setTrapName was never called, since the field starts null.
		return trapName;
	}

	/**
	 * Method setTrapName
	 *
	 *
	 * @param name
	 *
	 */
	public void setTrapName(String name) {
		String method = "setTrapName";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Null or empty names are stored unchanged.
		this.trapName = name;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getTrapId
	 *
	 *
	 * @return String
	 *
	 */
	public String getTrapId() {
		String method = "getTrapId()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the String trap id, which is a different field from the int returned by getId.
		return trapId;
	}

	/**
	 * Method setTrapId
	 *
	 *
	 * @param id
	 *
	 */
	public void setTrapId(String id) {
		String method = "setTrapId";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		this.trapId = id;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getServerName
	 *
	 *
	 * @return String
	 *
	 */
	public String getServerName() {
		String method = "getServerName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		return serverName;
	}

	/**
	 * Method setServerName
	 *
	 *
	 * @param name
	 *
	 */
	public void setServerName(String name) {
		String method = "setServerName";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Sets only serverName; appServerName stays null until its own setter is called.
		this.serverName = name;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}
	
	
	/**
	 * Method getAppServerName
	 *
	 *
	 * @return String
	 *
	 */
	public String getAppServerName() {
		String method = "getAppServerName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns null until setAppServerName is called.
		return appServerName;
	}
	
	
	/**
	 * Method setAppServerName
	 *
	 *
	 * @param name
	 *
	 */
	public void setAppServerName(String name) {
		String method = "setAppServerName";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		this.appServerName = name;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getServerId
	 *
	 *
	 * @return int
	 *
	 */
	public int getServerId() {
		String method = "getServerId()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// serverId is independent of serverName, and nothing here keeps the two consistent.
		return serverId;
	}

	/**
	 * Method setServerId
	 *
	 *
	 * @param id
	 *
	 */
	public void setServerId(int id) {
		String method = "setServerId";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		this.serverId = id;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getSeverity
	 *
	 *
	 * @return int
	 *
	 */
	public int getSeverity() {
		String method = "getSeverity()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the raw int that was stored; no mapping to a level name happens in this class.
		return severity;
	}

	/**
	 * Method setSeverity
	 *
	 *
	 * @param level
	 *
	 */
	public void setSeverity(int level) {
		String method = "setSeverity";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// No bounds are enforced, so any int level is kept.
		this.severity = level;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getAction
	 *
	 *
	 * @return int
	 *
	 */
	public int getAction() {
		String method = "getAction()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the numeric action code; getActionName returns the separate text field.
		return action;
	}

	/**
	 * Method setAction
	 *
	 *
	 * @param action
	 *
	 */
	public void setAction(int action) {
		String method = "setAction";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// The parameter shadows the field, so the this qualifier is what makes the assignment
		// write the field rather than the parameter.
		this.action = action;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getActionName
	 *
	 *
	 * @return String
	 *
	 */
	public String getActionName() {
		String method = "getActionName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		return actionName;
	}

	/**
	 * Sets the text name of the action without touching the numeric action field; unlike most
	 * setters, its trace label ends in "()".
	 */
	public void setActionName(String _actionName) {
		String method = "setActionName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// No this qualifier is needed here, because the parameter name differs from the field
		// name.
		actionName = _actionName;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getMethodCount
	 *
	 *
	 * @return int
	 *
	 */
	public int getMethodCount() {
		String method = "getMethodCount()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns the package-access field, which other classes in this package may also have
		// written directly.
		return methodCount;
	}

	/**
	 * Method setMethodCount
	 *
	 *
	 * @param count
	 *
	 */
	public void setMethodCount(int count) {
		String method = "setMethodCount";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Negative counts are not rejected.
		this.methodCount = count;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getSuppressed
	 *
	 *
	 * @return String
	 *
	 */
	public String getSuppressed() {
		String method = "getSuppressed()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// The field starts as an empty string, so an unset record returns that rather than null.
		return suppressed;
	}

	/**
	 * Method setSuppressed
	 *
	 *
	 * @param value
	 *
	 */
	public void setSuppressed(String value) {
		String method = "setSuppressed";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		this.suppressed = value;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getOffendingValue
	 *
	 *
	 * @return String
	 *
	 */
	public String getOffendingValue() {
		String method = "getOffendingValue()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns offValue, the field behind the offending-value accessors.
		return offValue;
	}

	/**
	 * Method setOffendingValue
	 *
	 *
	 * @param value
	 *
	 */
	public void setOffendingValue(String value) {
		String method = "setOffendingValue";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Null is accepted even though the field starts empty, so after a null is set the getter
		// returns null.
		this.offValue = value;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getOffendingContent
	 *
	 *
	 * @return String
	 *
	 */
	public String getOffendingContent() {
		String method = "getOffendingContent()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns offContent, the field behind the offending-content accessors; it reads as empty
		// until set.
		return offContent;
	}

	/**
	 * Method setOffendingContent
	 *
	 *
	 * @param value
	 *
	 */
	public void setOffendingContent(String value) {
		String method = "setOffendingContent";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Like setOffendingValue, this stores the argument unchanged, including null.
		this.offContent = value;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * Method getNumHits
	 *
	 *
	 * @return int
	 *
	 */
	public int getNumHits() {
		String method = "getNumHits()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Starts at 0 and changes only through setNumHits, because the field is private.
		return numHits;
	}

	/**
	 * Method setNumHits
	 *
	 *
	 * @param value
	 *
	 */
	public void setNumHits(int value) {
		String method = "setNumHits";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// Any int is stored, including negative values.
		this.numHits = value;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * @return String
	 */
	public String getProbeInstId() {
		String method = "getProbeInstId()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// The field has package access, so the value returned here may also come from a direct
		// write elsewhere in this package.
		return probeInstId;
	}

	/**
	 * @param probeInstId
	 */
	public void setProbeInstId(String probeInstId) {
		String method = "setProbeInstId";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// The parameter shadows the field, so without the this qualifier the field would stay
		// unchanged.
		this.probeInstId = probeInstId;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

	/**
	 * @return String
	 */
	public String getDisplayingServerName() {
		String method = "getDisplayingServerName()";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
		// Returns displayingServerName, which is kept separately from serverName and
		// appServerName; nothing here derives one from another.
		return displayingServerName;
	}

	/**
	 * @param displayingServerName
	 */
	public void setDisplayingServerName(String displayingServerName) {
		String method = "setDisplayingServerName";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID,className,method);
		}
		// The same shadowing applies as in setProbeInstId, so the this qualifier is required for
		// the field to be written.
		this.displayingServerName = displayingServerName;
		if( UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID )) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID,className,method);
		}
	}

}
