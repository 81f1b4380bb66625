/*
 * Builds the resource data for one monitored component. getPortal gets connection pool and thread
 * pool figures from the component's publish agent and merges them with configured pool sizes from
 * getSRInfo into one Hashtable. Sizes sit under keys like poolname.size. The dbpool and threadpool
 * entries each hold a Properties with comma-separated currentvalue, maxvalue and subtitle lists
 * and an empty unitofmeasure. A failing pool is logged and skipped, and a failing section gets an
 * empty Properties, so every returned table has both section keys.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.sra.BaseSRHandler;
import com.welnomex.ve.sra.DataUnavailableException;
import com.welnomex.ve.sra.PSUnavailableException;
import com.welnomex.ve.sra.ServerUnavailableException;
import com.welnomex.ve.sra.SystemUnavailableException;
import com.welnomex.ws40.monitoring.ExecuteQueue;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 *
 * Common routines for PMI.
 */

public class PMIHandler extends BaseSRHandler {

    // Diagnostic Error Values
    public static final String KEY1 = "CYNVE1164W";
    /**
     * KEY1 warns that no publish agent or data source was obtained, and KEY2 that the PMI data was
     * empty or failed. KEY4 and KEY3 mark connection pool and thread pool failures, and KEY5 marks
     * an unreadable configured size.
     */
    public static final String KEY2 = "CYNVE1165W";
    public static final String KEY3 = "CYNVE3023I";
    public static final String KEY4 = "CYNVE3032I";
    public static final String KEY5 = "CYNVE3024I";
    
    // Diagnostic method values.
    public static final String METHOD1 = "getPortal";
    
    public static final java.lang.String CLASS =
            PMIHandler.class.getName();

    /**
     * When no publish agent exists for componentID, logs KEY1 at WARN and throws a bare Exception.
     * Failures while reading the pool data are caught and logged instead.
     */
    public static Hashtable getPortal(String componentID,SessionInfo sessionInfo) throws Exception {
    	com.welnomex.publish.psi publisher = getPublishAgent(componentID);
    	if(publisher==null)
    	{
    		if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN))
            {
                com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.WARN,
                                                           CLASS,
                                                           METHOD1,
                                                           KEY1);
            }
            throw new Exception();
        }
    	ArrayList srData = null;
    	try {
            // Fetch the connection pool and thread pool data.
           srData = publisher.getPMIDataForServerOverview(componentID);
           // An empty result is turned into an exception so it takes the same KEY2 path as a
           // failed call. Processing then continues with srData as it is, possibly null.
           if(srData==null || srData.size() == 0) {
               throw new Exception();
           }
       }
       catch (Exception e) {
       if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN))
           {
               com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.WARN,
                                                          CLASS,
                                                          METHOD1,
                                                          KEY2);
           }
       }

       // Get System Resource values.
       // This call returns the configured connection pool sizes.
    	Hashtable ws4PortalData = getSRInfo(componentID);

        try {
        // The first element of srData is the set of connection pools. A null srData or a wrong
        // type reaches the outer catch, which stores an empty dbpool entry.
        Set poolList = (Set)srData.get(0);
        String maxValues = "";
        String currentValues = "";
        String subtitles = "";

            Iterator p = poolList.iterator();
            int i = 0;
			while (p.hasNext())
            {
				ConnectionPoolInfo poolObj = (ConnectionPoolInfo)p.next();
				try {
                           String poolName = poolObj.getName();
                           double percentUsed = poolObj.getPercentUsed();
				  // A pool with no configured size has no .size entry, so unboxing throws and the
				  // pool is skipped with a KEY4 message.
				  int maxPoolSize = ( (Integer)ws4PortalData.get(poolName + ".size")).
                               intValue();
					// The cast applies before the division. Example: size 20 at 37.5 percent gives
					// (int)750.0 = 750, then 750 / 100 = 7.
					int currentSize = (int) (maxPoolSize * percentUsed) / 100;
				  currentValues += String.valueOf(currentSize);
				  maxValues += String.valueOf(maxPoolSize);
				  subtitles += poolName;
				  // Commas follow every entry but the last by position. Pools A, B, C with maxima
				  // 10, 20, 30 give maxvalue 10,20,30 and subtitle A,B,C, with the nth value of
				  // each list describing the same pool.
				  if (i < poolList.size() - 1) {
                                 maxValues += ",";
                                 currentValues += ",";
                                 subtitles += ",";
				   }
				  i++;
               }
               catch (Exception e) {
               if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
               {
				com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                           CLASS,
                                                           METHOD1,
                                                           KEY4,
                                                           componentID);
            }
				e.printStackTrace();
		}
			}
        Properties props = new Properties();
        props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
        props.setProperty("subtitle", subtitles);
            ws4PortalData.put("dbpool",props);
        }
        catch (Exception e) {
		e.printStackTrace();
        if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
        {
            com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                       CLASS,
                                                       METHOD1,
                                                       KEY4,
                                                       componentID);
        }
        ws4PortalData.put("dbpool",new Properties());
        }


        try {
        // The second element is the set of thread pools. Here the current size comes from each
        // pool's own statistics, not from a percentage.
        Set threadPoolList =  (Set)srData.get(1);
        String maxValues = "";
        String currentValues = "";
        String subtitles = "";
        Iterator p = threadPoolList.iterator();
        int i=0;
        while (p.hasNext()) {
           ExecuteQueue threadPoolObj = (ExecuteQueue) p.next();
           try
           {
			String threadPoolName = threadPoolObj.getName();
			// All values are read before anything is appended, so a pool whose getters throw adds
			// nothing to any list.
			long currentSize = threadPoolObj.getPoolSize().getCurrent();
			int maxPoolSize = threadPoolObj.getMaxPoolSize();

				currentValues += String.valueOf(currentSize);
				maxValues += String.valueOf(maxPoolSize);
			subtitles += threadPoolName;
			if ( i < threadPoolList.size() - 1) {
                                maxValues += ",";
                                currentValues += ",";
                                subtitles += ",";
			}
			i++;
           }
           catch (Exception e)
           {
               if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
               {
               com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                          CLASS,
                                                          METHOD1,
                                                          KEY3,
                                                          componentID);
               }
          }
        }
        Properties props = new Properties();
            props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
        props.setProperty("subtitle", subtitles);
        ws4PortalData.put("threadpool",props);
    }
    catch (Exception e) {
    if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
    {
        com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                   CLASS,
                                                   METHOD1,
                                                   KEY3,
                                                   componentID);
    }
        ws4PortalData.put("threadpool",new Properties());
    }
        return ws4PortalData;
  }
    /**
     * Turns the publish agent's data source array into poolname.size entries. The array alternates
     * names and sizes as strings: {"A","10","B","x"} gives A.size = 10, while B fails to parse and
     * is logged with KEY5. The bound length - 1 ignores an unpaired last element. If the array
     * cannot be fetched, KEY1 is logged and the table comes back empty.
     */
    private static Hashtable getSRInfo(String probeID) throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

		com.welnomex.publish.psi publisher = getPublishAgent(probeID);
		Hashtable result = new Hashtable();
		try {
           // The data source array holds alternating pool name and pool size entries.
           Object[] datasource = publisher.getDataSource(probeID);
           for(int i=0;i<datasource.length-1;i+=2) {
               try {
               String poolname= (String)datasource[i];
			  int poolsize = Integer.parseInt((String)datasource[i+1]);
			  result.put(poolname + ".size",new Integer(poolsize));
               }
               catch (Exception e) {
                   if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
                   {
                       com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                                  CLASS,
                                                                  METHOD1,
                                                                  KEY5,
                                                                  probeID);
                   }
               }
           }
        }
       catch (Exception e) {
	   if (com.welnomex.common.util.UIConstants.AVAIL_LOGGER.isLogging(LogLevel.WARN))
               {
                   com.welnomex.common.util.UIConstants.AVAIL_LOGGER.message(LogLevel.WARN,
                                                              CLASS,
									       METHOD1,
                                                              KEY1);
               }
	   return result;
       }
	   return result;
   }
}
