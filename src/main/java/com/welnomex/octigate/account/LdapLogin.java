package com.welnomex.octigate.account;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.Serializable;

/**
 * No method here contacts a directory. Every check returns false whatever the input, so callers
 * always see a failed login, no connection and an unknown user.
 */
public class LdapLogin implements Serializable {
  public final static String TRACE_LOGGER = "CYN.trc.ve.adminejb";
  private static final IExtendedLogger traceLogger = LogUtil.getTraceLogger(TRACE_LOGGER);
  public static final String COPYRIGHT =
  "Licensed Materials - Property of IBM\n" +
  "\n"+
  "\n"+
  "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n" +
  "\n"+
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
  "\n";

  public static boolean debug = false;

  String dn = "";
  int rt = 0;

  /**
   * Default constructor
   */
  public LdapLogin() {
  }

  /**
   * Performs no directory lookup; always reports a failed authentication.
   * @param userName the user name
   * @param password the password
   * @return always false
   */
  public boolean ldapAuthenticate(String userName, String password) {

	final String method = "ldapAuthenticate(String userName, String password)";
	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  // the password is masked so it never reaches the trace log
	  traceLogger.entry(LogLevel.DEBUG_MID, this, method, new Object[]{userName, "********"});
	}

	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  // The exit trace records the same constant false that is returned.
	  traceLogger.exit(LogLevel.DEBUG_MID, this, method, false);	
	}
	return false;
  }

  /**
   * Always reports that no connection exists.
   */
  public boolean connectionExists() {
	final String method = "connectionExists()";
	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  traceLogger.entry(LogLevel.DEBUG_MID, this, method);	
	}
    // The value is fixed at false and is never computed.
    boolean connExists = false;

	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  traceLogger.exit(LogLevel.DEBUG_MID, this, method, connExists);	
	}
	return connExists;
  }

  /**
   * Performs no directory lookup; always reports that the user does not exist.
   */
  public boolean userExists(String user) {
	final String method = "userExists(String user)";
	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  traceLogger.entry(LogLevel.DEBUG_MID, this, method, new Object[]{user});	
	}
    boolean exists = false;

	if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
	  traceLogger.exit(LogLevel.DEBUG_MID, this, method, exists);	
	}
	return exists;
  }

}
