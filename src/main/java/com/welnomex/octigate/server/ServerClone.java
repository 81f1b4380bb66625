/*
 * Builds a serializable, display-ready snapshot of one server instance from a Server and a process
 * id string. The two-argument constructor copies the server's fields and appends "." plus the pid
 * to the clone, probe and controller ids and to the display name. It then asks a LookupAgent for
 * the monitor level and, only when isDcVersion61 is true, for method-profiling settings, both
 * keyed by the pid-suffixed controller id. Equality and hashing rest only on the clone id. The
 * other methods are getters and platform checks over the copied strings.
 */
package com.welnomex.octigate.server;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.ibm.tivoli.logging.jflt.LogLevel;
import com.ibm.tivoli.octigate.common.PropertiesUtil;

import java.io.Serializable;
import java.util.Properties;

public class ServerClone implements Serializable
{
    // ---------------------------------------------------------
    // Constant definitions
    // ---------------------------------------------------------

    private static final String copyright =
        "(c) 2002-2003 Sample Software Ltd.\n" +
        "All Rights Reserved\n";

    // ---------------------------------------------------------
    // Member variables
    // ---------------------------------------------------------

    public static final String CLASSNAME = ServerClone.class.getName();

    /**
     * Joins a base id to the pid; for example, server id 12 and pid "4711" give the clone id
     * "12.4711".
     */
    public static final String PID_DELIMITER = ".";

    /**
     * Starts as the server id and gains ".pid" when a pid is given; equals and hashCode use only
     * this field.
     */
    private String _serverCloneId = "";
    private String _serverId = "";
    private String _adminServer = "";
    private String _appServer = "";
    private String _portNumber = "";
    private String _displayName = "";
    private String _probeId = "";
    private String _fullProbeId = "";
    private String _fullControllerId = "";
    /**
     * Stays -1 unless the lookup sets it; only the values 1000 to 1003 map to a short level name.
     */
    private int _monitorLevel = -1;
    private boolean _methodProfileEnabled = false;
    /**
     * Kept at 60 unless the controller properties hold a METHOD_PROFILING_INTERVAL that parses as
     * an int.
     */
    private int _methodProfileDuration = 60;
    private String _platform = "";
    private String _pid = "";
    private String _ipAddress = "";
    private String _appServerPlatform = "";
    private String _appServerVersion = "";
    private int _maxHeapSize = 0;
    private int _minHeapSize = 0;
    /**
     * The two-argument constructor sets this false only for the pid "--"; the no-argument
     * constructor leaves it false.
     */
    private boolean _available;
    private int _portal;
    private String _dcVersion = "";
    private boolean _isDcVersion61 = false;
    /**
     * Holds properties as an XML string, which isMDD4J turns back into a Properties object.
     */
    private String _properties = "";

    // ---------------------------------------------------------
    // Member methods
    // ---------------------------------------------------------

    public String getServerCloneId()
    {
        return _serverCloneId;
    }

    public String getServerId()
    {
        return _serverId;
    }

    public String getAdminServer()
    {
        return _adminServer;
    }

    public String getAppServer()
    {
        return _appServer;
    }

    public String getPortNumber()
    {
        return _portNumber;
    }

    public String getProbeId()
    {
        return _probeId;
    }

    /**
     *
     * @param probeId
     */
    public void setProbeId(String probeId)
    {
        _probeId = probeId;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public String getFullProbeId()
    {
        return _fullProbeId;
    }

    public String getFullControllerId()
    {
        return _fullControllerId;
    }

    public int getMonitorLevel()
    {
        return this._monitorLevel;
    }

    /**
     * Maps the monitor level to its short name, or "" if unknown.
     */
    public String getMonitorLevelName()
    {
        // For example, level 1002 returns "L2", while -1 (lookup failed or never run) falls
        // through to "".
        if (getMonitorLevel() == 1000) return "L0";
        if (getMonitorLevel() == 1001) return "L1";
        if (getMonitorLevel() == 1002) return "L2";
        if (getMonitorLevel() == 1003) return "L3";

        return "";
    }
    
    public boolean getMethodProfileEnabled()
    {
        return this._methodProfileEnabled;
    }
    
    public int getMethodProfileDuration()
    {
        return this._methodProfileDuration;
    }

    public String getPid()
    {
        return _pid;
    }

    public String getPlatform()
    {
        return _platform;
    }

    public String getIpAddress()
    {
        return _ipAddress;
    }

    public String getAppServerPlatform()
    {
        return _appServerPlatform;
    }

    public String getAppServerVersion()
    {
        return _appServerVersion;
    }

    public int getMaxHeapSize()
    {
        return _maxHeapSize;
    }

    public int getMinHeapSize()
    {
        return _minHeapSize;
    }

    public boolean isAvailable()
    {
        return _available;
    }

    public int getIsPortal()
    {
        return _portal;
    }

    public String getDcVersion()
    {
        return _dcVersion;
    }

    public boolean isDcVersion61()
    {
        return _isDcVersion61;
    }

    public String getProperties()
    {
        return _properties;
    }

    public void setProperties(String properties)
    {
        _properties = properties;
    }
    // ---------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------

    public ServerClone()
    {
        // No body required...
    }

    /**
     *
     * @param server
     * @param pid
     */
    public ServerClone(Server server, String pid)
    {
        // The server and clone ids start equal; only the clone id gets the pid suffix below.
        this._serverId = String.valueOf(server.getServerId());
        this._serverCloneId = String.valueOf(server.getServerId());
        this._adminServer = server.getAdminServer();
        this._appServer = server.getAppServer();
        this._portNumber = server.getPortNumber();
        this._displayName = server.getName();
        // Both the full and the plain probe id start as the server's probe id; only the full one
        // gets the pid suffix.
        this._fullProbeId = server.getProbeId();
        this._fullControllerId = server.getControllerId();
        this._platform = server.getPlatform();
        this._pid = pid;
        this._ipAddress = server.getIpAddress();
        this._appServerPlatform = server.getAppServerPlatform();
        this._appServerVersion = server.getAppServerVersion();
        this._maxHeapSize = server.getMaxHeapSize();
        this._minHeapSize = server.getMinHeapSize();
        this._portal = server.getIsPortal();
        this._dcVersion = server.getDcVersion();
        this._isDcVersion61 = server.isDcVersion61();
        this._probeId = server.getProbeId();
        
        // Any exception while reading or storing properties is swallowed, which leaves _properties
        // as "".
        try {
            setProperties(server.getProperties());
        }
        catch (Exception ignore){}

        // "--" marks an unavailable instance; any other pid, including "", counts as available.
        if ("--".equals(pid)) {
            _available = false;
        }
        else
        {
            _available = true;
        }

        // The pid must not be null here. "--" is non-empty, so it is appended too, for example
        // "12.--".
        if (!pid.equals(""))
        {
            _serverCloneId = _serverCloneId + PID_DELIMITER + pid;
            _fullProbeId = _fullProbeId + PID_DELIMITER + pid;
            _fullControllerId = _fullControllerId + PID_DELIMITER + pid;

            // z/OS pids are shown in hex
            if ((_platform.equals("ZOS") && _available) ||
                (_platform.equals("OS390") && _available)) {
                // Needs a decimal pid; for example, "255" is shown as "ff". "--" never reaches
                // this branch because _available is then false.
                _displayName = _displayName + PID_DELIMITER + Integer.toHexString(Integer.parseInt(pid));
            }
            else { 
            	_displayName = _displayName + PID_DELIMITER + pid;
            }
        }
        
        try {
            // The controller id passed below already carries the pid suffix, so the lookups are
            // made per instance.
            LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
            // If this throws KernelException, the rest of the block is skipped and the level stays
            // -1 with profiling at its defaults.
            this._monitorLevel = lookupAgent.getMODLevelByControllerID(getFullControllerId());
            
            if (UIConstants.ADMIN_EJB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN))
            {
	            UIConstants.ADMIN_EJB_TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASSNAME, CLASSNAME + ".ServerClone(Server server, String pid)",
	            		    "dc version: " + this._dcVersion);
            }
            
            // When this is false, profiling stays disabled and the duration stays 60.
            if(isDcVersion61()) {
                Properties props = lookupAgent.getPropertiesByControllerID(getFullControllerId());
                if (props != null)
                {
                    String methodProfileEnabledStr = props.getProperty("METHOD_PROFILING_ENABLED");
                    
                    if (UIConstants.ADMIN_EJB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN))
                    {
            	            UIConstants.ADMIN_EJB_TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASSNAME, CLASSNAME + ".ServerClone(Server server, String pid)",
            			    "Method Profile Enabled: " + methodProfileEnabledStr);
                    }
                    
                    // Only the exact string "yes" enables profiling; "YES" or "true" leave it
                    // false.
                    this._methodProfileEnabled = (methodProfileEnabledStr != null) 
                                        && ("yes".equals(methodProfileEnabledStr));
                    
                    String methodProfileIntervalStr = props.getProperty("METHOD_PROFILING_INTERVAL");
                    if (UIConstants.ADMIN_EJB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN))
                    {
            	            UIConstants.ADMIN_EJB_TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASSNAME, CLASSNAME + ".ServerClone(Server server, String pid)",
            			    "Method Profile Interval: " + methodProfileIntervalStr);
                    }

                    // Keep the default of 60 if not set or not a number.
                    try {
                        if ( methodProfileIntervalStr != null ) {
                            // For example, "120" sets 120, while "abc" throws
                            // NumberFormatException, which is caught and keeps 60.
                            this._methodProfileDuration = Integer.parseInt( methodProfileIntervalStr );
                        }
                    }
                    catch ( Exception ignore ) {}
                }
            } // end-if
            
        } catch (KernelException ignore) {
            // The exception is printed, not rethrown, so construction still completes.
            ignore.printStackTrace();
        }

        // Runs after the lookup so the level is known; for example, "srv.4711" with level 1001
        // becomes "srv.4711 (L1)".
        if (!getMonitorLevelName().equals(""))
         {
            _displayName = _displayName + " (" + getMonitorLevelName() + ")";
         }

    } // end ServerClone constructor

    /**
     *
     * @param o
     */
    public boolean equals(Object o) {

        if (this == o)
           return true;

        // Needs an exact class match, so an instance of a subclass never equals a plain
        // ServerClone.
        if ((o==null) || (o.getClass() != this.getClass())) {
          return false;
          }

        ServerClone c = (ServerClone) o;

        // Only the clone ids are compared, so clones whose other fields differ still count as
        // equal.
        if (_serverCloneId == c.getServerCloneId() || (_serverCloneId != null &&
          _serverCloneId.equals(c.getServerCloneId())) ) {
            return true;
           }

        return false;
    } // end equals method
 
    public int hashCode() {
        int hash = 7;
        // Hashes the same single field that equals compares: 31 * 7 + id.hashCode(), that is 217 +
        // id.hashCode(), or 217 for a null id.
        hash = 31 * hash + (null == _serverCloneId ? 0 : _serverCloneId.hashCode());
        return hash;
    } // end hashCode method

    // ---------------------------------------------------------
    // toString methods
    // ---------------------------------------------------------

    public String toString()
    {
        // The display name already carries the pid and any level suffix added in the constructor.
        return getDisplayName();
    }

    // ---------------------------------------------------------
    // Convenience methods
    // ---------------------------------------------------------

    public boolean isCICS()
    {
        return "CICS".equals(getAppServerPlatform());
    }

    public boolean isZOS()
    {
        // Both "ZOS" and "OS390" count, the same pair for which the constructor shows the pid in
        // hex.
        return "ZOS".equals(getPlatform()) || "OS390".equals(getPlatform());
    }

    public boolean isWBI()
    {
        return "WBI".equals(getAppServerPlatform());
    }

    public boolean isIMS()
    {
        return "IMS".equals(getAppServerPlatform());
    }
    
    /**
     * Determine if this is a MDD4J server
     *
     */
    public boolean isMDD4J() 
    {
    	boolean result = false;
    	
		// Parses the XML string again on each call; nothing is cached.
		Properties props = PropertiesUtil.convertXMLtoProps(getProperties());
        if (props.keySet().contains("ISMDD4J")) {   // check the existance of the property 
            String value = props.getProperty("ISMDD4J");
            // Only the exact value "1" returns true; if the key is present with any other value,
            // the result is false.
            if ("1".equals(value))
			{
				result = true;
	        }
        }
        
        return result;
    }    
}
