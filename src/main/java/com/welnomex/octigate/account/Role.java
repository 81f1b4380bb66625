package com.welnomex.octigate.account;

import com.welnomex.common.util.FileUtil;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <p>Title: Role</p>
 * <p>Description: This class represents a role and the set of functions assigned to it.</p>
 */


public class Role implements Serializable
{
  public final static String TRACE_LOGGER = "CYN.trc.ve.adminejb";
  /**
   * This logger is an instance field, so every Role obtains its own reference when it is
   * constructed.
   */
  private final IExtendedLogger traceLogger = LogUtil.getTraceLogger(TRACE_LOGGER);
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
     * Ids 1 to 3 are the built-in roles. Any other id, including the default 0, counts as custom
     * in isCustomRole.
     */
    public static final int ROLE_ADMINISTRATOR = 1;
    public static final int ROLE_OPERATOR      = 2;
    public static final int ROLE_REGULAR       = 3;

    private int   _roleId   = 0;
    private String _role     = "";
    /**
     * Keys are function ids as decimal strings and values are Function objects, as hasFunctionId
     * expects.
     */
    private Hashtable _functionTable = new Hashtable();
    private boolean secure = false;

    public int  getRoleId()                  { return _roleId;        }
    public void setRoleId(int value)        { _roleId = value;       }
    public String getRole()                  { return _role;          }
    public void setRole(String value)       { _role = value;         }
    public Hashtable getFunctionTable()    { return _functionTable; }
    public void setFunctionTable(Hashtable value) { _functionTable = value; }

    /**
	 * Returns the value of the secure property.
	 * @return boolean
	 */
	public boolean isSecure()
	{
		return this.secure;

	}

    /**
	 * Sets the value of the secure property.
	 * @param _secure the new value of the property
	 */
	public void setSecure(boolean _secure)
	{
		this.secure = _secure;
	}

    /**
     * Tells whether the function table of this role contains the given function.
     * @param functionId int function id
     * @return boolean true if the function is assigned to this role
     */
    public boolean hasFunctionId(int functionId)
    {
    final String method = "hasFunctionId(int functionId) ";
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.entry(LogLevel.DEBUG_MID, this, method, new Object[]{new Integer(functionId)});	
    }
      // Function 12 is looked up under the key "12". An entry stored under the Integer 12 would
      // never match.
      String key = String.valueOf(functionId);
      // A value that is not a Function throws ClassCastException here.
      Function function = (Function) _functionTable.get(key);
      if (function == null) {
        if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.exit(LogLevel.DEBUG_MID, this, method, false);	
    }
        return false;
      } else {
        if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.exit(LogLevel.DEBUG_MID, this, method, true);	
    }
        return true;
      }
    }

  /**
   * A role is custom exactly when its id is not one of the three built-in constants.
   */
  public boolean isCustomRole() {
    final String method = "isCustomRole() ";
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.entry(LogLevel.DEBUG_MID, this, method);	
    }
    boolean val;
    if ((getRoleId() == ROLE_ADMINISTRATOR) ||
        (getRoleId() == ROLE_OPERATOR) ||
        (getRoleId() == ROLE_REGULAR)) {
      val = false;
    } else {
      val = true;
    }
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.exit(LogLevel.DEBUG_MID, this, method, val);	
    }
    return val;
  }

    /**
     * Instantiates an empty Role.
     */
    public Role()
    {
    }

    /**
     * Instantiates a Role from a result set.
     * @param rs ResultSet
     * @throws SQLException an error in the SQL execution.
     */
    public Role(ResultSet rs) throws SQLException
    {
    final String method = "Role(ResultSet rs) throws SQLException ";
    if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
      traceLogger.entry(LogLevel.DEBUG_MID, this, method, new Object[]{rs});	
    }
      // Columns are read by name, so the query must select ROLEID and ROLE.
      setRoleId(rs.getInt("ROLEID"));
      setRole(rs.getString("ROLE"));
      Properties properties = null;
      try
      {
        properties = FileUtil.getProperties();
      }
      catch (IOException ioe)
      {
          // An IOException is rethrown as SQLException so the constructor keeps a single checked
          // exception type.
          throw new SQLException(ioe.toString());
      }
      // Requires a non-null ROLE. If secure.role.name is missing, the comparison is false and the
      // role is not secure.
      String secureName = properties.getProperty("secure.role.name");
      if (getRole().equalsIgnoreCase(secureName))
      {
                        setSecure(true);
      }
      else
      {
        setSecure(false);
      }

	  if(traceLogger.isLogging(LogLevel.DEBUG_MID)) {
		// The exit trace records the result set rather than the role that was built.
		traceLogger.exit(LogLevel.DEBUG_MID, this, method, rs);	
      }
    }
}
