/*
 * Represents one monitored application server as a bean, filled either through its setters or from
 * the current row of a ResultSet. The row constructor copies the columns through the setters, then
 * asks the kernel lookup agent for the monitor level keyed by the controller id. Derived views
 * build on the stored fields. getName and getDisplayName format the admin and app server names
 * with the level label, the is* checks test platform strings, isMDD4J reads a flag from the XML
 * properties, and isDcVersion61 parses _dcVersion. Equality and hashing use only the server id.
 */
package com.welnomex.octigate.server;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.ibm.tivoli.octigate.common.PropertiesUtil;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <code>Server.java</code> represents a monitored application server record
 */

public class Server implements Serializable
{
    private static final String copyright = "(c) 2002 Example Software Inc.\nAll Rights Reserved\n";

    private int _serverId = 0;
    private String _probeId = "";
    private String _controllerId = "";
    private String _adminServer = "";
    private String _appServer = "";
    private String _portNumber = "";
    private String _platform = "";
    /**
     * Stays -1 unless the lookup in the ResultSet constructor succeeds. getMonitorLevelName gives
     * a label only for 1000 to 1003.
     */
    private int _monitorLevel = -1;
    private String _ipAddress = "";
    private String _appServerPlatform = "";
    private String _appServerVersion = "";
    private int _maxHeapSize = 0;
    private int _minHeapSize = 0;
    private int _portal = 0;
    private String _dcVersion = "";
    /**
     * Holds XML text that isMDD4J converts to Properties. It is empty unless set.
     */
    private String _properties = "";


    public int getServerId()
    {
        return _serverId;
    }
    public void setServerId(int value)
    {
        _serverId = value;
    }

    public String getProbeId()
    {
        return _probeId;
    }
    public void setProbeId(String value)
    {
        _probeId = value;
    }

    public String getControllerId()
    {
        return _controllerId;
    }
    public void setControllerId(String value)
    {
        _controllerId = value;
    }

    public String getAdminServer()
    {
        return _adminServer;
    }
    public void setAdminServer(String value)
    {
        _adminServer = value;
    }

    public String getAppServer()
    {
        return _appServer;
    }
    public void setAppServer(String value)
    {
        _appServer = value;
    }

    public String getPortNumber()
    {
        return _portNumber;
    }
    public void setPortNumber(String value)
    {
        _portNumber = value;
    }
    
    public int getMonitorLevel()
    {
        return _monitorLevel;
    }
    /**
     * Maps 1000, 1001, 1002 and 1003 to "L0" through "L3". Any other level, including the default
     * -1, yields an empty string.
     */
    public String getMonitorLevelName()
    {
        if (this.getMonitorLevel() == 1000)
            return "L0";
        else if (this.getMonitorLevel() == 1001)
            return "L1";
        else if (this.getMonitorLevel() == 1002)
            return "L2";
        else if (this.getMonitorLevel() == 1003)
            return "L3";
        else
            return "";
    }

    public String getName()
    {
        String name = this.getAdminServer() + "." + this.getAppServer();
        return name;
    }
    /**
     * Adds the level label only when there is one. Admin server "a", app server "b" and level 1002
     * give "a.b (L2)", while level -1 gives just "a.b".
     */
    public String getDisplayName()
    {
        return this.getMonitorLevelName().equals("") ?
                 this.getName() : this.getName() + " (" + this.getMonitorLevelName() + ")";
    }

    public String getPlatform()
    {
        return _platform;
    }
    public void setPlatform(String value)
    {
        _platform = value;
    }

    public String getIpAddress()
    {
        return _ipAddress;
    }
    public void setIpAddress(String value)
    {
        _ipAddress = value;
    }

    public String getAppServerPlatform()
    {
        return _appServerPlatform;
    }
    public void setAppServerPlatform(String value)
    {
        _appServerPlatform = value;
    }

    public String getAppServerVersion()
    {
        return _appServerVersion;
    }
    public void setAppServerVersion(String value)
    {
        _appServerVersion = value;
    }

    public int getMaxHeapSize()
    {
        return _maxHeapSize;
    }
    public void setMaxHeapSize(int value)
    {
        _maxHeapSize = value;
    }

    public int getMinHeapSize()
    {
        return _minHeapSize;
    }
    public void setMinHeapSize(int value)
    {
        _minHeapSize = value;
    }
    
    public int getIsPortal()
    {
        return _portal;
    }
    
    public void setIsPortal(int portal)
    {
        _portal = portal;
    }

    public String getDcVersion()
    {
        return _dcVersion;
    }
    /**
     * A null value is ignored, so _dcVersion stays a non-null string and isDcVersion61 can trim
     * it.
     */
    public void setDcVersion(String value)
    {
        if (value != null)
            _dcVersion = value;
    }
    
    public String getProperties()
    {
        return _properties;
    }
    public void setProperties(String properties)
    {
        _properties = properties;
    }

    public Server()
    {
    }

    /**
     * Copies the row's columns through the setters. A null dcversion column therefore keeps the
     * empty default, while a null string column passed to another setter is stored as null.
     * Failures are printed rather than thrown, so an exception partway through leaves the later
     * fields at their defaults.
     */
    public Server(ResultSet rs) throws SQLException
    {
        try
        {
            this.setServerId(rs.getInt("SERVERID"));
            this.setProbeId(rs.getString("PROBEID"));
            this.setControllerId(rs.getString("CONTROLLERID"));
            this.setAdminServer(rs.getString("ADMIN_SERVER"));
            this.setAppServer(rs.getString("APP_SERVER"));
            this.setPortNumber(rs.getString("PORT_NUMBER"));
            this.setPlatform(rs.getString("PLATFORM"));
            this.setIpAddress(rs.getString("IP_ADDRESS"));
            this.setAppServerPlatform(rs.getString("APPS_PLATFORM"));
            this.setAppServerVersion(rs.getString("APPS_VERSION"));
            this.setMaxHeapSize(rs.getInt("MAX_HEAP_SIZE"));
            this.setMinHeapSize(rs.getInt("MIN_HEAP_SIZE"));
            this.setIsPortal(rs.getInt("ISPORTAL"));
            this.setDcVersion(rs.getString("dcversion"));
            // PROPERTIES is read in its own try block. A result set without that column, or any
            // error reading it, leaves _properties empty while the rest of the row still loads.
            try 
            {
                this.setProperties(rs.getString("PROPERTIES"));
            }
            catch (Exception ignore) {}

            // The monitor level comes from the lookup agent, not from the row. A KernelException
            // is printed and leaves the level at -1.
            try
            {
                LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
                _monitorLevel = lookupAgent.getMODLevelByGenericID(this.getControllerId());
            }
            catch (KernelException e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Object equality via the server id
     */
    public boolean equals(Object o)
    {
        // Only the class and _serverId are compared, so two records with the same id but different
        // names are equal. hashCode uses the same field, which keeps the two consistent.
        if (this == o) 
            return true;
        if ((o == null) || (o.getClass() != this.getClass())) 
            return false;

        Server rhs = (Server) o;
        return _serverId == rhs.getServerId();
    }
    
    /**
     * Create a hash code for this object
     * @return hash code for this object
     */
    public int hashCode()
    {
        // With the fixed seed the result is 217 plus the server id; for example, id 5 gives 222.
        // Equal ids therefore always hash equally.
        int result = 7;  // some initial value
        result = 31 * result + this._serverId;
        return result;
    }

    /**
     * Convert the object to a usable name
     * @return a name for the Server object
     */
    public String toString()
    {
        return this.getName();
    }

    public boolean isCICS()
    {
        return "CICS".equals(getAppServerPlatform());
    }
    public boolean isZOS() 
    {
        // Both the "ZOS" and the "OS390" platform values make this return true.
        return "ZOS".equals(getPlatform()) || "OS390".equals(getPlatform());
    }
    public boolean isWL() 
    {
        return "WL".equals(getAppServerPlatform());
    }
    public boolean isWBI() 
    {
        return "WBI".equals(getAppServerPlatform());
    }
    public boolean isIMS() 
    {
        return "IMS".equals(getAppServerPlatform());
    }
    
    public boolean isMDD4J()
    {
        boolean result = false;
        
        // Returns true only when the properties contain the key ISMDD4J with the exact value "1".
        // Any other value, or a missing key, gives false.
        Properties props = PropertiesUtil.convertXMLtoProps(getProperties());
        if (props.keySet().contains("ISMDD4J"))
        {
            String value = props.getProperty("ISMDD4J");
            if ("1".equals(value))
                result = true;
        }
        
        return result;
    }
    
    /**
     * Builds a number from the leading digits and the first digit after them,
     * and checks it against 61
     */
    public boolean isDcVersion61()
    {
        int version = 0;
        int i;
        
        // Trims first so surrounding spaces do not stop the digit scan. An empty or blank version
        // returns false.
        String v = _dcVersion.trim();
        if (v.length() == 0)
          return false;
       
        // The first loop folds the leading run of digits into version, which is then multiplied by
        // ten. The second loop adds the first digit found after that run and stops. For "6.1" this
        // gives 6, then 60, then 61, so the result is true. "5.9" gives 59 and false, and "7" with
        // nothing after it gives 70 and true.
        for(i = 0; i < v.length() && Character.isDigit(v.charAt(i)); i++) 
            version += (version * 10) + Character.digit(v.charAt(i), 10);

        version *= 10;
        
        for(; i < v.length(); i++) 
        {
            if (Character.isDigit(v.charAt(i)))
            {
                version += Character.digit(v.charAt(i), 10);
                break;
            }
        }
        
        return version >= 61;
    }
}
