/*
 * Builds server overview data from a publish agent looked up by component ID. getAdminInfo reads
 * the admin server host and listen port from the agent's server runtime. getPortal turns entry 0
 * of the agent's overview PMI data, a set of JDBC connection pools, into comma-separated current,
 * maximum and name lists, stored as Properties under "dbpool". Both methods log a warning and
 * throw when no publish agent is found.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.common.util.UIConstants;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.BaseSRHandler;
import com.welnomex.weblogic.monitoring.JDBCConnectionPool;
import com.welnomex.weblogic.monitoring.ServerRuntime;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class WLPMIHandler extends BaseSRHandler {
    public static final String KEY1 = "CYNVE1164W";
    public static final String KEY2 = "CYNVE1165W";
    public static final String KEY3 = "CYNVE3023I";
    public static final String METHOD1 = "getPortal";
    static Class cachedClass;  
    /**
     * Fully qualified name of this class, passed as the source class with each log message;
     * cachedClass is filled through classForName when this initialiser runs.
     */
    public static final String CLASS = (cachedClass == null ? (cachedClass = classForName("com.welnomex.ve.overview.server.WLPMIHandler")) : cachedClass).
 getName();

    /**
     * Returns a table with keys adminServerName and adminServerPort, the port held as a decimal
     * string. The table is empty when the agent reports no server runtime for componentID.
     */
    public static Hashtable getAdminInfo(String componentID) throws Exception{

        Hashtable adminServerInfo = new Hashtable();
        psi publishAgent = getPublishAgent(componentID);
        if (publishAgent == null) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY1);
            }
            // The thrown Exception carries no message, so the warning logged just above is the
            // only record of the cause.
            throw new Exception();  
        }
        
        ServerRuntime serverRuntime = (ServerRuntime)publishAgent.getServerRuntime(componentID);
        
        if (serverRuntime == null) {
            return adminServerInfo;
        }
        
        String adminServerName = serverRuntime.getAdminServerHost();
        int adminServerPort = serverRuntime.getAdminServerListenPort();
        String adminPort = String.valueOf(adminServerPort);
        
        adminServerInfo.put("adminServerName", adminServerName);
        adminServerInfo.put("adminServerPort", adminPort);                
                
      
        return adminServerInfo;
  
    }    
    
    public static Hashtable getPortal(String componentID, SessionInfo sessionInfo) throws Exception{
        
        psi publishAgent = getPublishAgent(componentID);
        if (publishAgent == null) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY1);
            }
            throw new Exception();  
        }
        
        ArrayList srData = null;
        
        try {
            // A failed or empty fetch is only logged here, so execution continues with srData
            // possibly null. The srData.get(0) below then throws, and the outer catch stores an
            // empty dbpool entry.
            srData = publishAgent.getPMIDataForServerOverview(
                componentID);
            if (srData == null || srData.size() == 0) {
                throw new Exception();
            } 
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY2);
            }
            e.printStackTrace();
        }   
                
        Hashtable wlPortalData = new Hashtable();
        
        try {
        
            // Index 0 of the overview data is expected to be a Set of JDBCConnectionPool objects;
            // any other type fails the cast and ends in the outer catch.
            Set poolList = (Set) srData.get(0);
            String maxValues = "";
            String currentValues = "";
            String subtitles = "";  
            
            // counts the pools written so far, so no separator follows the last one
            int j = 0;
            Iterator i = poolList.iterator();
            while (i.hasNext()) {
                JDBCConnectionPool connPoolInfo = (JDBCConnectionPool) i.next();

                // A pool whose getters throw is left out of all three lists and does not advance
                // j, while the other pools are still written.
                try {
                    String name = connPoolInfo.getName();
                    int max = connPoolInfo.getMaxCapacity();
                    int size = connPoolInfo.getActiveConnectionsCurrentCount();
                    currentValues += String.valueOf(size);
                    maxValues += String.valueOf(max);
                    subtitles += name;
                    if (j < poolList.size()-1)
                    {
                        maxValues += ",";
                        currentValues += ",";
                        subtitles += ",";
                    }
                    j++;
                    
                }catch (Exception e) {
                    e.printStackTrace();
                    if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                        UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY3, componentID);
                    }
                }
            }
                               
            // Example: pools A (3 active of max capacity 10) and B (5 of 20), iterated in that
            // order, give currentvalue 3,5, maxvalue 10,20 and subtitle A,B.
            Properties props = new Properties();

            props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
            props.setProperty("subtitle", subtitles);
    
            wlPortalData.put("dbpool", props);
        } catch (Exception e) {
            e.printStackTrace();
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY3, componentID);
            }
            // Storing an empty Properties keeps the dbpool key in the returned table even when no
            // pool data could be read.
            wlPortalData.put("dbpool", new Properties());
        }
        
        return wlPortalData;
    }
      
    // loads a class by name; used to initialise CLASS
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Converts the checked exception into an Error, so classForName can be called from the
            // static initialiser of CLASS, which cannot throw checked exceptions.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
