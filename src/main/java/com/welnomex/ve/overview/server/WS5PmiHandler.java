/*
 * Builds server overview data from a publish agent looked up by component ID. getPortal starts
 * from the table that getSRInfo builds from the agent's data source, which maps each pool name
 * plus ".size" to its configured size. It then adds "dbpool" and "threadpool" Properties derived
 * from entries 0 and 1 of the agent's overview PMI data. Each entry is handled in its own try
 * block, so one that fails is stored as an empty Properties while the other is still written. A
 * missing publish agent is logged and then thrown as a bare Exception.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.common.util.UIConstants;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.BaseSRHandler;
import com.welnomex.ve.sra.DataUnavailableException;
import com.welnomex.ve.sra.PSUnavailableException;
import com.welnomex.ve.sra.ServerUnavailableException;
import com.welnomex.ve.sra.SystemUnavailableException;
import com.welnomex.ws50.monitoring.ExecuteQueue;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class WS5PmiHandler extends BaseSRHandler {
  public static final String KEY1 = "CYNVE1164W";
  public static final String KEY2 = "CYNVE1165W";
  public static final String KEY3 = "CYNVE3023I";
  public static final String KEY4 = "CYNVE3032I";
  public static final String KEY5 = "CYNVE3024I";

  public static final String METHOD1 = "getPortal";
  static Class cachedClass;
  /**
   * Fully qualified name of this class for log messages, resolved once through cachedClass and
   * classForName.
   */
  public static final String CLASS = (cachedClass == null ? (cachedClass = classForName("com.welnomex.ve.overview.server.WS5PmiHandler")) : cachedClass).
    getName();

  /**
   * Returns the getSRInfo table plus dbpool and threadpool entries; isZOS only changes how the
   * pool named threadPoolModule is measured.
   */
  public static Hashtable getPortal(String componentID, SessionInfo
    sessionInfo, boolean isZOS) throws Exception {
    
    psi publishAgent = getPublishAgent(componentID);
    if (publishAgent == null) {
        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
            UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY1);
        }
        throw new Exception();  
    }
    
    ArrayList srData = null;
    try {
      // A failed or empty fetch is only logged, leaving srData possibly null. Each srData.get
      // below then throws inside its own try block, and that section falls back to an empty
      // Properties.
      srData = publishAgent.getPMIDataForServerOverview(
          componentID);
      if (srData == null || srData.size() == 0) {
          throw new Exception();
      } 
    } catch (Exception e) {
      if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
            UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY2);
      }
    }
        
    // The name.size entries stay in the returned table alongside dbpool and threadpool, and the
    // connection pool loop reads each pool's maximum from them.
    Hashtable ws5PortalData = getSRInfo(componentID);
    
    try {
       
        Set poolList = (Set) srData.get(0);
        String maxValues = "";
        String currentValues = "";
        String subtitles = "";     
        
        // counts the pools written so far, so no separator follows the last one
        int j = 0;
        for (Iterator i = poolList.iterator(); i.hasNext();) {
            ConnectionPoolInfo connPoolInfo = (ConnectionPoolInfo) i.next();

            try {
                String name = connPoolInfo.getName();
                double percent = connPoolInfo.getPercentUsed();
                // If getSRInfo produced no size for this pool name, get returns null and unboxing
                // throws, so the catch below skips the pool and logs KEY4.
                int max = ((Integer) ws5PortalData.get(name + ".size")).intValue();
                // The cast applies to percent * max before the integer division by 100, so the
                // result is truncated: 37.5 percent of 20 gives 750, then 7.
                int size = (int) (percent * max) / 100;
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
                
            } catch (Exception e) {
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY4, componentID);
                }
            }
        }

        Properties props = new Properties();

        props.setProperty("currentvalue", currentValues);
        props.setProperty("maxvalue", maxValues);
        props.setProperty("unitofmeasure", "");
        props.setProperty("subtitle", subtitles);

        ws5PortalData.put("dbpool", props);
     
    } catch (Exception e) {
        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
            UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY4, componentID);
        }
        ws5PortalData.put("dbpool", new Properties());
    }

    try {    

        /*
         *  collect the usage values of the thread pools
         */

        Set threadPools = (Set) srData.get(1);
        String maxValues = "";
        String currentValues = "";
        String subtitles = "";
  
        System.out.println("Thread pool size: " + threadPools.size());
        // counts the pools written so far, so no separator follows the last one
        int j = 0;
        // Entry 1 of the overview data is expected to hold ExecuteQueue objects; each contributes
        // one value to every list, in the set's iteration order.
        for (Iterator i = threadPools.iterator(); i.hasNext();) {
            ExecuteQueue threadPool = (ExecuteQueue) i.next();

            try {
                String name = threadPool.getName();
                System.out.println("Thread Pool Name: " + name);

                long size = 0;
                long max = 0;
                // On zos the threadPoolModule pool is measured by its active
                //  threads against its current pool size
                if("threadPoolModule".equals(name) && isZOS) {                    
                    size = threadPool.getActiveThreads().getCurrent();
                    max = threadPool.getPoolSize().getCurrent();
                }
                else
                {
                    // For other pools, and for every pool when isZOS is false, the current pool
                    // size is compared with the configured maximum pool size.
                    size = threadPool.getPoolSize().getCurrent();
                    max = threadPool.getMaxPoolSize();
                }
                currentValues += String.valueOf(size);
                maxValues += String.valueOf(max);
                subtitles += name;
                if (j < threadPools.size()-1)
                {
                    maxValues += ",";
                    currentValues += ",";
                    subtitles += ",";
                }
                j++;
            } catch (Exception e) {
                // A thread pool that throws is omitted from all three lists without advancing j,
                // and KEY3 is logged here, whereas a failing connection pool logs KEY4.
                e.printStackTrace();
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY3, componentID);
                }
            }
        }

        Properties props = new Properties();

        props.setProperty("currentvalue", currentValues);
        props.setProperty("maxvalue", maxValues);
        props.setProperty("unitofmeasure", "");
        props.setProperty("subtitle", subtitles);

        ws5PortalData.put("threadpool", props);        
    } catch (Exception e) {
        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
            UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY3, componentID);
        }
        // Keeps the threadpool key present even when the thread pool data could not be read.
        ws5PortalData.put("threadpool", new Properties());
    }
    
    return ws5PortalData;  
  
  }
  
  /**
   * Reads the data source for probeID as alternating name and value entries. Example: poolA, 10,
   * poolB, 20 yields poolA.size=10 and poolB.size=20. The i + 1 bound ignores a trailing unpaired
   * element. A value that is not an integer string is logged and its pair skipped. A failure
   * fetching the data source leaves the table empty.
   */
  private static Hashtable getSRInfo(String probeID) 
     throws ServerUnavailableException, DataUnavailableException, 
        SystemUnavailableException, PSUnavailableException {

    psi publishAgent = getPublishAgent(probeID);
    
    Hashtable result = new Hashtable();
    
    try {
        Object[] datasource = publishAgent.getDataSource(probeID);

        for (int i = 0; ( i + 1 ) < datasource.length; i += 2 ) {
            try {
                String name = (String) datasource[i];
                int value = Integer.parseInt((String) datasource[i + 1]);
                result.put(name + ".size", new Integer(value));
            } catch (Exception e) {
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY5, probeID);
                }
            }
        }          
            
        return result;
    } catch (Exception e) {
        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN)) {
            UIConstants.AVAIL_LOGGER.message(LogLevel.WARN, CLASS, METHOD1, KEY1);
        }
    }
    
    return result;
  } 
  
  
  // loads a class by name; used to initialise CLASS
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Rethrows as an Error so the static initialiser of CLASS, which cannot throw checked
      // exceptions, can call this method.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
}
