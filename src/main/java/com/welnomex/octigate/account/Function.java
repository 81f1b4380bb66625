/*
 * Serializable holder for one function's id, name and description. It is built either empty
 * through the setters or from the current row of a JDBC result set, which reads the FUNCTIONID,
 * FUNCTION and DESCRIPTION columns. Entry and exit of that constructor are traced at DEBUG_MID.
 */
package com.welnomex.octigate.account;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: Function</p>
 * <p>Description: This class represents a function with its id,
 *    name and description.</p>
 */


public class Function implements Serializable
{
  public final static String TRACE_LOGGER = "CYN.trc.ve.adminejb";
  /**
   * Static, so one trace logger is shared by all instances, under the same logger name that the
   * other account classes use.
   */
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
  private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" +
                                          "All Rights Reserved\n";

  /**
   * With the no-argument constructor the id stays 0 and the strings stay empty until they are set.
   */
  private int     _functionId   = 0;
  private String  _function     = "";
  private String  _description  = "";

  public int    getFunctionId()                { return _functionId;   }
  public void   setFunctionId(int value)      { _functionId = value;  }
  public String getFunction()                  { return _function;     }
  public void   setFunction(String value)     { _function = value;    }
  public String getDescription()               { return _description;  }
  public void   setDescription(String value)  { _description = value; }

    /**
     * Instantiates an empty Function.
     */
    public Function()
    {
    }

    /**
     * Instantiates a Function from a result set.
     * @param rs ResultSet
     */
    public Function(ResultSet rs) throws SQLException
    {
    final String method = "Function(ResultSet rs) throws SQLException ";
    // Checking isLogging first avoids building the argument array when tracing is off.
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.entry(LogLevel.DEBUG_MID, this, method, new Object[]{rs});	
    }
      // getInt yields 0 for a NULL id; getString may return null and so overwrite the empty-string
      // defaults.
      setFunctionId(rs.getInt("FUNCTIONID"));
      setFunction(rs.getString("FUNCTION"));
      setDescription(rs.getString("DESCRIPTION"));
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.exit(LogLevel.DEBUG_MID, this, method);	
    }
    }

}
