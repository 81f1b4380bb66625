/*
 * Builds the tables and chart data for a server-resource view of one monitored component, taking
 * every figure from the publish agent that getPublishAgent returns for the component ID.
 * getSummary and getDetail first call getModule, which creates a WS4SRCollection and passes it to
 * populate, where the integer type chooses the fill method. getSummary turns the collection's
 * members into name-plus-statistic rows and sorts them, while getDetail finds one collection by
 * key and has getDetailTable lay out its data as a single row. getPortal splits the agent's PMI
 * data into a latest PerfSnapshot and earlier PmiActivityRecord history, then fills a Hashtable of
 * Properties, one per section, seeded with pool sizes from getSRInfo. The type constants index
 * both moduleName and summaryColumn, so those arrays must keep the same order.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.ExecutionCount;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.common.util.UIConstants;
import com.welnomex.model.PmiActivityRecord;
import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ws40.monitoring.ExecuteQueue;
import com.welnomex.ws40.monitoring.JTARuntime;
import com.welnomex.ws40.monitoring.WebAppComponent;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Holds only static members, so callers use it without creating an instance; shared lookup helpers
 * such as lookupName and getPublishAgent come from BaseSRHandler.
 */
public class WS4SRHandler
    extends BaseSRHandler
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Contoso Ltd.\n5724-L62\n\n\n(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n@(#)66   1.1.2.3   octigate.web/src/java/com/welnomex/ve/sra/WS4SRHandler.java, am_octigate.web, claret 4/17/05 01:53:17\n";

    private static final String copyright = "(c) 2002 Fabrikam Inc."
        + "\n"
        + "All Rights Reserved\n";

    /**
     * Message identifiers handed to UIConstants.AVAIL_LOGGER when a step fails; KEY1 is reused by
     * several methods for the general no-data case.
     */
    public static final String KEY1 = "CYNVE3013I";
    public static final String KEY2 = "CYNVE3014I";

    public static final String KEY3 = "CYNVE3001E";

    public static final String KEY4 = "CYNVE3015I";

    public static final String KEY5 = "CYNVE3016I";
    public static final String KEY6 = "CYNVE3017I";
    public static final String KEY7 = "CYNVE3018I";
    public static final String KEY8 = "CYNVE3019I";
    public static final String KEY9 = "CYNVE3020I";
    public static final String KEY10 = "CYNVE3021I";
    public static final String KEY11 = "CYNVE3022I";

    public static final String KEY12 = "CYNVE3023I";

    public static final String KEY13 = "CYNVE3024I";

    /**
     * Method names passed to the logger with each message, so a log line shows which entry point
     * failed.
     */
    public static final String METHOD1 = "getSummary";
    public static final String METHOD2 = "getDetailTable";
    public static final String METHOD3 = "getDetail";
    public static final String METHOD4 = "getPortal";
    public static final String METHOD5 = "getModule";
    public static final String METHOD6 = "getSRInfo";

    /**
     * Fully qualified class name, used as the logger's source class.
     */
    public static final String CLASS = WS4SRHandler.class.getName();

	/**
	 * Module type codes; each value is an index into moduleName and summaryColumn, and populate
	 * switches on it.
	 */
	public static final int TYPE_EJB = 0;
	public static final int TYPE_DB = 1;
	public static final int TYPE_J2C = 2;
    public static final int TYPE_SESSION = 3;
	public static final int TYPE_THREAD = 4;
	public static final int TYPE_TRANSACTION = 5;
	public static final int TYPE_WEBAPP = 6;
    public static final int TYPE_SERVLET = 7;
    public static final int TYPE_SQL = 8;	

    /**
     * Read once when the class loads, from the ws.admin.bootstrap.port system property, with "900"
     * used when that property is unset.
     */
    public static final String PMI_PORT = System.getProperty("ws.admin.bootstrap.port", "900"); 
	
	/**
	 * Module names in type-code order; each name is both the prefix of the message and data keys
	 * and the default key that getDetail searches for.
	 */
	public static final String[] moduleName = {"beanModule",
    "connectionPoolModule",
    "j2cModule",
    "servletSessionsModule",
    "threadPoolModule",
    "transactionModule",
    "webAppModule",
    "servletModule",
    "sqlModule"};

    /**
     * Statistic names shown as summary columns, one array per type code; each is joined to the
     * module name, for example "connectionPoolModule.avgWaitTime", to build both the label key and
     * the data key. The session and transaction entries are empty, so their summaries carry no
     * statistic columns.
     */
    public static final String[][] summaryColumn = {
    		{"creates", "concurrentLives", "avgMethodRt", "activeMethods", "avgDrainSize", "poolSize"},
    		{"poolSize", "concurrentWaiters", "avgWaitTime", "faults", "percentMaxed"},
    		{"connections", "managedConn"},
    		new String[] {},
            {"threadCreates", "threadDestroys", "activeThreads", "poolSize", "percentMaxed"},
    		new String[] {},
            {"totalRequests", "concurrentRequests"},
            {"responseTime", "errors", "totalRequests", "concurrentRequests"},
            {"avgResponseTime", "callsPerMinute"}};

	/**
	 * Column passed to populateWorstEJBPerformers: with the name column at 0, column 3 holds the
	 * third EJB statistic, "avgMethodRt".
	 */
	private static final int EJB_COLUMN = 3;

    /**
     * Common methods
     */
	public static String getTypeName(int type, String key, SessionInfo sessionInfo) {
        // No separator is added between the module name and key, so key must bring its own; type 1
        // with key ".title" looks up "sra.moduletype.connectionPoolModule.title". A type outside 0
        // to 8 throws ArrayIndexOutOfBoundsException.
        return sessionInfo.getMessage("sra.moduletype." + moduleName[type] + key);
	}
	
    /**
     * Returns a header row of columns plus data rows for every member of the module, or for the
     * children of the member named resourceId when one is given. Rows are sorted on
     * sortedColumnNum, and EJB and web-app tables also get a worst-performers table attached.
     */
    public static SRATable getSummary(
        String componentID,
        int type,
        SessionInfo sessionInfo,
        String resourceId,
        int sortedColumnNum,
        String sortOrder,
        Locale locale
    ) throws
        ServerUnavailableException,
        DataUnavailableException,
        SystemUnavailableException,
        PSUnavailableException {
        ArrayList listOfApps = new ArrayList();
        WS4SRCollection module = getModule(componentID, type, locale, sessionInfo);
        // A module with no members yields a table with no columns and no rows, rather than headers
        // with no data.
        if((module != null) && (module.getCollectionList().size() == 0)) {
        	return new SRATable();
        }
        SRATable table = new SRATable();
        SRAColumn column = new SRAColumn();
       	String columnName = "";
        // Session and transaction tables have no name column; their statistic columns are numbered
        // from 1 anyway, so column numbers then start at 1.
        if(setNameColumn(type)) {
	        column.setName(lookupName(moduleName[type], sessionInfo));
    	    // First Column is the name column
        	column.setColumnNumber(0);
    	    // Check for ascending and descending
        	if (sortedColumnNum == 0) {
            	column.setIsSortedBy(true);
	            column.setSortOrder(sortOrder);
	        }
    	    table.getColumnList().add(column);
    	}
        String columnData[] = summaryColumn[type];
        for (int i=0; i< columnData.length; i++) {
            column = new SRAColumn();
            // find in properties file the mapping to property
           	columnName = lookupName(moduleName[type] + "." + columnData[i], sessionInfo);
	        column.setName(columnName);
    	    // Statistic columns are numbered i + 1 so they follow the name column at 0.
    	    column.setColumnNumber(i + 1);
        	if (sortedColumnNum == i + 1) {
            	column.setIsSortedBy(true);
	    	    column.setSortOrder(sortOrder);
        	}
        	table.getColumnList().add(column);
        }
        try {
            ArrayList members = module.getCollectionList();
            WS4SRCollection col = null;
            SRARow row = null;
            // A Collator is used so that matching resourceId to a member name follows the locale's
            // comparison rules rather than plain String.equals.
            Collator collator = Collator.getInstance(locale);
            for (int i = 0; i < members.size(); i++) {
                col = (WS4SRCollection) members.get(i);
                // Child apps are gathered for every member the loop visits, before the resourceId
                // test, so when resourceId is set only members up to and including the match
                // contribute.
                if (type == TYPE_WEBAPP)
               		listOfApps.add(col.getChildApps());
                // With no resourceId, each member becomes a row; col is cleared afterwards so the
                // children step below is skipped.
                if((resourceId == null) || (resourceId.equals(""))) {
	                row = new SRARow();
    	            // add the row for name column
        	        row.add(col.getName());
            	    for (int j = 0; j < columnData.length; j++) {
                	    try {
	                    	String datakey = moduleName[type] + "." + columnData[j];
                            // A missing statistic makes findData or getString throw; the catch
                            // below puts the localized "NA" text in that cell so every row keeps
                            // the same width as the header.
                            row.add(col.findData(datakey).getString());
            	        } catch (Exception e) {
                	        // couldn't find the data	
							row.add(BaseSRHandler.lookupName("NA", sessionInfo));
                    	}
	                }
    	            // add the row for current column
        	        table.getRowList().add(row);
					col = null;        	        
				}
				else if(collator.compare(col.getName(), resourceId) == 0) {
					// Leaves the loop with col still pointing at the matching member; a
					// non-matching member is cleared on the next line, so col ends as null when
					// nothing matches and the table keeps its headers with no rows.
					break;
				}
				col = null;
            }
            //get children
	        if(col != null) {
				// The matched member's children become the rows; a member with no children returns
				// a table with no columns at all.
				members = col.getCollectionList();
				if (members.size() == 0) {
					return new SRATable();
				}
				for (int i=0; i<members.size(); i++) {
					col = (WS4SRCollection) members.get(i);
	                row = new SRARow();
				    // add the row for name column
					row.add(col.getName());
					for (int j = 0; j < columnData.length; j++) {
					    try {
						    String datakey = moduleName[type] + "." + columnData[j];
                            row.add(col.findData(datakey).getString());
					    } catch (Exception e) {
							// couldn't find the data
						    row.add(BaseSRHandler.lookupName("NA", sessionInfo));
						}
				    }
				    // add the row for current column
					table.getRowList().add(row);
				}
	        }
	        // Sorting happens after all rows are added so that the worst-performer steps below see
	        // rows in their final order.
	        SRAComparator sraComparator = new SRAComparator(
    	        sortedColumnNum, sortOrder, locale);
        	Collections.sort(table.getRowList().getObjectList(), sraComparator);
        	if(type == TYPE_EJB) {
        		populateWorstEJBPerformers(EJB_COLUMN, table, locale);
        	}
        	if(type == TYPE_WEBAPP) {
        		populateWorstServletPerformers(table, listOfApps, locale);
        	}
            return table;
        } catch (Exception e) {
        	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD1, KEY1, componentID);
			}
            throw new DataUnavailableException(e);
        }
    }

    /**
     * Fills a separate table, attached to the summary as its worst-5 table, with one row per
     * servlet: app name, servlet name and mean response time. It then sorts that table on column 2
     * with order "dec".
     */
    private static void populateWorstServletPerformers(SRATable table, ArrayList childApps, Locale locale) {
    	Set servlets = null;
    	Hashtable webChildApps = null;
    	SRATable tmpTable = new SRATable();
    	// The new table is attached before it is filled, so the summary refers to the same object
    	// that the loop below fills in.
    	table.setWorst5(tmpTable);
    	SRARow tmpRow = null;
    	// The mean is formatted with the locale's number symbols and at most two decimals, for
    	// example 12.3456 becomes "12.35", or "12,35" under a German locale.
    	DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(locale);
    	String pattern = "##.##";
    	df.applyPattern(pattern);
    	for(int i = 0; i < childApps.size(); i++){
    		webChildApps = (Hashtable) childApps.get(i);
    		Enumeration e = webChildApps.keys();
    		// Only the first key each Hashtable yields is read, and its value is taken as a Set of
    		// WebAppComponent.
    		if(e.hasMoreElements()) {
    			String key = (String) e.nextElement();
    			servlets = (Set) webChildApps.get(key);
    			Iterator j = servlets.iterator();
    			while(j.hasNext()) {
    				tmpRow = new SRARow();
    				tmpRow.add(key);
    				WebAppComponent servlet = (WebAppComponent) j.next();
    				tmpRow.add(servlet.getName());
    				tmpRow.add(df.format(servlet.getAverageResponseTime().getMean()));
    				tmpTable.getRowList().add(tmpRow);
					tmpRow = null;
    			}
    		}
    	}
		// Sorting is done on the formatted response-time strings in column 2, after all apps have
		// added their rows.
		SRAComparator sraComparator = new SRAComparator(2, "dec", locale);
		Collections.sort(tmpTable.getRowList().getObjectList(), sraComparator); 	
    }
    /**
     * Lays out one entity's data as a single row: an optional name column holding key, then one
     * column per SRData, labeled through lookupName and filled with its string value. No column
     * numbers or sort flags are set.
     */
    public static SRATable getDetailTable(ArrayList dataList,
		int type, String key, SessionInfo sessionInfo)
    	throws
	        ServerUnavailableException,
	        DataUnavailableException,
	        SystemUnavailableException,
	        PSUnavailableException {

        try {
            SRATable table = new SRATable();
            SRARow row = new SRARow();
            // The row is added to the table first and filled afterwards, so the header and the row
            // grow together, one cell per column.
            table.getRowList().add(row);
            SRAColumn column = new SRAColumn();
            // add name if not transaction
	        if(setNameColumn(type)) {
    	        column.setName(lookupName(moduleName[type], sessionInfo));
        	    table.getColumnList().add(column);	
			    row.add(key);
		    }
            for (int i = 0; i < dataList.size(); i++) {
                // column number depends on whether name column exists 
                column = new SRAColumn();
                SRData data = (SRData) dataList.get(i);
                column.setName(lookupName(data.getName(), sessionInfo));
                table.getColumnList().add(column);
                // add row
                row.add(data.getString());
            }
            return table;
        }
        catch (Exception e) {
        	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD2, KEY2);
			}
            throw new DataUnavailableException(e);
        }
    }

    /**
     * Returns a list holding one detail table for the collection found under key, or under the
     * module name when key is null or empty.
     */
    public static ArrayList getDetail(
        String componentID,
        int type,
        String key,
        SessionInfo sessionInfo,
        int sortColumnNum,
		String sortOrder,
		Locale locale)
        throws
	        ServerUnavailableException,
	        DataUnavailableException,
	        SystemUnavailableException,
	        PSUnavailableException {
        ArrayList listOfTables = new ArrayList();
        SRATable table = null;
		WS4SRCollection module = getModule(componentID, type, locale, sessionInfo);
        // An empty module gives a one-element list holding an empty table, so callers can always
        // read the first element.
        if(module==null || module.getCollectionList().size() == 0 ) {
        	//returns a list holding one empty table
        	listOfTables.add(new SRATable());
        	return listOfTables;
        }
		
        ArrayList dataList = null;
        //return data related to key, or to the module without a key
        WS4SRCollection tmpCol = (WS4SRCollection)
            module.findCollection((key == null) || (key.equals("")) ? moduleName[type] : key);
        // A key that matches no collection is logged and turned into DataUnavailableException
        // rather than an empty table.
        if (tmpCol == null) {
        	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD3, KEY1, componentID);
			}
            throw new DataUnavailableException(new Exception());
        }
        dataList = tmpCol.getDataList();
        table = getDetailTable(dataList, type, key, sessionInfo);
        listOfTables.add(table);
        return listOfTables;
    }

    /**
     * Builds the dashboard map for one component: CPU, memory, transactions, database pools,
     * thread pools, EJB and servlet coverage, and EJB and servlet activity trends, plus whatever
     * getJNDIInfo adds. Each section that fails stores an empty Properties under its key instead
     * of aborting, so later sections still run.
     */
    public static Hashtable getPortal(String componentID, int maxHeap,
        SessionInfo sessionInfo) throws ServerUnavailableException,
        DataUnavailableException, SystemUnavailableException,
        PSUnavailableException {

        // get latest PerfSnapshot and PMI history and probe
        psi publishAgent = getPublishAgent(componentID);
        // Without a publish agent no data can be read, so this case is logged at ERROR level and
        // raised as PSUnavailableException.
        if(publishAgent == null) {
	        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, 
					METHOD4, KEY3);
			}
    		throw new PSUnavailableException(new Exception());
        }
        ArrayList srData = null;
        try {
        	srData = publishAgent.getPmiData(componentID);
        	// A null or empty list is treated as no data; the DataUnavailableException thrown here
        	// is caught just below, logged again and wrapped once more.
        	if ((srData == null) || (srData.size () == 0)) {
        		if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
					UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD4, KEY1, componentID);
				}
        		throw new DataUnavailableException(new Exception());
        	}    		    	
        } catch (Exception e) {
        	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD4, KEY1, componentID);
			}
        	throw new DataUnavailableException(e);
        }

		// The last element is expected to be the latest PerfSnapshot; a wrong type causes
		// ClassCastException, which, like a null element, is reported as DataUnavailableException.
		int len = srData.size();
		PerfSnapshot pss = null;
    	try {
        	pss 	    =  (PerfSnapshot)srData.get(len - 1);
        	if(pss == null) {
        		if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
					UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD4, KEY1, componentID);
				}
        		throw new DataUnavailableException(new Exception());
            }
    	} catch (Exception e) {
    		if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD4, KEY1, componentID);
			}
    		throw new DataUnavailableException(e);
    	}    		
    	
    	
        // Removing the snapshot leaves only PmiActivityRecord history in the same list, which both
        // trend sections below iterate.
        srData.remove(len - 1);
        ArrayList srHistory = srData;
        // Must run before the database-pool section, which reads each pool's maximum from the
        // "<name>.size" entries this map starts with.
        Hashtable ws4PortalData = getSRInfo(componentID);

        // get CPU data
        try {
            // The cast to int drops any fractional part, so 37.8 would be shown as 37 out of a
            // fixed maximum of 100.
            int current = (int) pss.getAppServerCPUUtilization();

            Properties props = new Properties();
            props.setProperty("currentvalue", String.valueOf(current));
            props.setProperty("maxvalue", "100");
            props.setProperty("unitofmeasure", "%"); // just in case to hardcode %
            ws4PortalData.put("cpu", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
					METHOD4, KEY4, componentID);
			}
            ws4PortalData.put("cpu", new Properties());

        }
        //done cpu

        //get memory data
        try {
            long total = pss.getTotalMemory();

            // Used memory is total minus free, converted to whole megabytes by integer division:
            // 512 MB total and 128 MB free give "384".
            long used = total - pss.getFreeMemory();
            Properties props = new Properties();
            props.setProperty("currentvalue", String.valueOf(used / (1024 * 1024)));
            // maxHeap is stored exactly as the caller passes it; it is not converted here, so it
            // should already be in the same megabyte unit.
            props.setProperty("maxvalue", String.valueOf(maxHeap));
            props.setProperty("unitofmeasure",
                    sessionInfo.getMessage("sra.unitofmeasure.MB")); //MB
            ws4PortalData.put("memory", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY5, componentID);
			}
            ws4PortalData.put("memory", new Properties());
        }
        //done Memory

        //get transactions data
        try {
            // Shows rolled-back global transactions against all completed ones: 95 committed and 5
            // rolled back give currentvalue "5" and maxvalue "100".
            long committedTxn = ((JTARuntime) pss.getJTARuntime())
                .getGlobalTransCommitted().getCount();
            long rolledbackTxn = ((JTARuntime) pss.getJTARuntime())
                .getGlobalTransRolledBack().getCount();
            Properties props = new Properties();
            props.setProperty("currentvalue", String.valueOf(rolledbackTxn));
            props.setProperty("maxvalue",
                String.valueOf(committedTxn + rolledbackTxn));
            props.setProperty("unitofmeasure", "");
            ws4PortalData.put("transaction", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY6, componentID);
			}
            ws4PortalData.put("transaction", new Properties());
        }
        //done 

        //get dbpool data
        try {
            //Need to assign absolute values in a ',' separated list
            ConnectionPoolInfo[] poolList = pss.getConnectionPools();
            // The three strings run in parallel: the nth entry of each belongs to the same pool.
            String maxValues = "";
            String currentValues = "";
            String subtitles = "";

            for (int i = 0; i < poolList.length; i++) {
                ConnectionPoolInfo connPoolInfo = poolList[i];
                try {
                    String name = connPoolInfo.getName();
                    double percent = connPoolInfo.getPercentUsed();

                    // A pool with no "<name>.size" entry from getSRInfo makes get return null, and
                    // the resulting exception is swallowed below, so that pool is left out.
                    int max = ((Integer) ws4PortalData.get(name + ".size")).intValue();
                    // Converts the percentage in use to a connection count, truncating: max 20 and
                    // 45.0 percent give (int)(900.0) / 100 = 9.
                    int size = ((int)(max * percent)) / 100;

                    currentValues += String.valueOf(size);
                    maxValues += String.valueOf(max);
                    subtitles +=  name;

                    // A comma is appended after every pool except the last in the array, decided
                    // by array position.
                    if (i < (poolList.length - 1)) {
                        maxValues += ",";
                        currentValues += ",";
                        subtitles += ",";
                    }
                } catch (Exception e) {
                }
            }

            Properties props = new Properties();
            props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
            props.setProperty("subtitle", subtitles);
            ws4PortalData.put("dbpool", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY7, componentID);
			}
            ws4PortalData.put("dbpool", new Properties());
        }
        //done

        //get thread pool data
        try {
                        //Need to assign absolute values in a ',' separated list
						Set threadPools = pss.getExecuteQueues();
						// As with the database pools, current sizes, maxima and names are built as
						// parallel comma-separated lists.
						String maxValues = "";
						String currentValues = "";
						String subtitles = "";

						Iterator i = threadPools.iterator();
						int j=0;
						while (i.hasNext()) {
						    ExecuteQueue threadPool = (ExecuteQueue) i.next();

						    try {
									String name = threadPool.getName();
									long size = threadPool.getPoolSize().getCurrent();
									int  max = threadPool.getMaxPoolSize();
									

									currentValues += String.valueOf(size);
			                        maxValues += String.valueOf(max);
			                        subtitles += name;

									// j counts only pools read without error and is compared with
									// the size of the whole set to decide whether a comma follows.
									if (j < (threadPools.size() - 1)) {
										maxValues += ",";
										currentValues += ",";
										subtitles += ",";

									}
									j++;
						    } catch (Exception e) {

						    }
						}

						Properties props = new Properties();
						props.setProperty("currentvalue", currentValues);
						props.setProperty("maxvalue", maxValues);
						props.setProperty("unitofmeasure","");
						props.setProperty("subtitle", subtitles);
						ws4PortalData.put("threadpool", props);
            
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                   METHOD4, KEY12, componentID);
			}
            ws4PortalData.put("threadpool", new Properties());
        }
        //done


        //get ejb coverage data
        try {
            //Assign comma separated EJB names and the corresponding execution counts

            ExecutionCount[] ejbCounts = pss.getEJBExecutionCounts();
            // Only EJBs executed at least once are listed; each name and count is followed by a
            // comma, leaving one trailing comma after the last entry, to which trimLastChar is
            // then applied.
            String names = "";
            String values = "";
            for (int i = 0; i < ejbCounts.length; i++) {
                ExecutionCount ejbCount = ejbCounts[i];
                long value = ejbCount.getTotalExecutionCount();
                if(value > 0) {
                	names += ejbCount.getName();
                	values += String.valueOf(value);
	                names += ",";
		            values += ",";
    	        }
            }
            names = BaseSRHandler.trimLastChar(names);
	        values = BaseSRHandler.trimLastChar(values);

            Properties props = new Properties();
            props.setProperty("title", "EJB COVERAGE");
            props.setProperty("names", names);
            props.setProperty("values", values);

            ws4PortalData.put("ejbcoverage", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY8, componentID);
			}
            ws4PortalData.put("ejbcoverage", new Properties());
        }

        //done

        //get servlet coverage
        try {
            //Assign comma separated Servlet names and the corresponding execution counts
            ExecutionCount[] servletCounts = pss.getServletExecutionCounts();
            // Same layout as EJB coverage; each '#' in a servlet name is replaced with '-' before
            // it is added to the list.
            String names = "";
            String values = "";
            for (int i = 0; i < servletCounts.length; i++) {
                ExecutionCount servletCount = servletCounts[i];
                long value = servletCount.getTotalExecutionCount();
                if(value > 0){
                	names += servletCount.getName().replace('#', '-');
        	        values += String.valueOf(value);
            	    names += ",";
        	        values += ",";
        	    }
            }
            names = BaseSRHandler.trimLastChar(names);
	        values = BaseSRHandler.trimLastChar(values);

            Properties props = new Properties();

            props.setProperty("title", "SERVLET/JSP COVERAGE");
            props.setProperty("names", names);
            props.setProperty("values", values);
            ws4PortalData.put("servletcoverage", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY9, componentID);
			}
            ws4PortalData.put("servletcoverage", new Properties());
        }

        //done

        //get EJB activity trend
        try {
            // get deltas and put in a , separated list 
            Properties props = new Properties();
            // The first record only seeds previous; from the second on, each record adds the
            // change since the one before. Counts 10, 15, 12 give deltas 5 and -3, and the
            // negative one is taken as a counter reset and replaced by 12, so values is "5,12".
            String values = "";
            long current = 0;
            long previous = 0;
            for (int i = 0; i < srHistory.size(); i++) {
                PmiActivityRecord par = (PmiActivityRecord) srHistory.get(i);
                current = par.getTotalEjbExecutionCount();

                long delta = current - previous;

                // counter was reset
                if (delta < 0)
                    delta = current;

                previous = current;
                if (i != 0) {
                    values += String.valueOf(delta);
                    values += ((i < (srHistory.size() - 1)) ? "," : "");
                }
            }

            props.setProperty("values", values);
            ws4PortalData.put("ejbactivity", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY10, componentID);
			}
            ws4PortalData.put("ejbactivity", new Properties());
        }

        //done

        //get Servlet activity trend
        try {
            // get deltas and put in a , separated list 
            Properties props = new Properties();
            // Same delta rules as the EJB trend but on servlet execution counts; history with
            // fewer than two records gives an empty values string.
            String values = "";
            long current = 0;
            long previous = 0;
            for (int i = 0; i < srHistory.size(); i++) {

                PmiActivityRecord par = (PmiActivityRecord) srHistory.get(i);
                current = par.getTotalServletExecutionCount();
                long delta = current - previous;

                // counter was reset
                if (delta < 0)
                    delta = current;

                previous = current;
                if (i != 0) {
                    values += String.valueOf(delta);
                    values += ((i < (srHistory.size() - 1)) ? "," : "");
                }
            }

            props.setProperty("values", values);
            ws4PortalData.put("servletactivity", props);
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS,
                    METHOD4, KEY11, componentID);
			}
            ws4PortalData.put("servletactivity", new Properties());
        }

        //done
        // get Data Source Info
        getJNDIInfo(ws4PortalData, publishAgent, componentID);
        // The same Hashtable that getSRInfo created is returned, holding both its "<name>.size"
        // entries and every section added above.
        return ws4PortalData;
      
    }

    /**
     * False only for session and transaction types, whose tables are built without a leading name
     * column.
     */
    private static boolean setNameColumn(int type) {
    	switch(type) {
		case WS4SRHandler.TYPE_SESSION: case WS4SRHandler.TYPE_TRANSACTION:
			return false;
		}
		return true;
    }
    /**
     * Returns a freshly populated collection or throws; any exception from populate is logged with
     * KEY1 and wrapped in DataUnavailableException. getPublishAgent is called outside the try, so
     * its own exceptions pass straight through.
     */
    private static WS4SRCollection getModule(String componentID,
        				int type, Locale locale, SessionInfo sessionInfo)
    	throws
	        ServerUnavailableException,
	        DataUnavailableException,
	        SystemUnavailableException,
	        PSUnavailableException {

        psi publishAgent = getPublishAgent(componentID);
        String node = null;
        String appServer = null;
        Hashtable ws4col = new Hashtable();
        String aModuleName = moduleName[type];
        try {
	        WS4SRCollection mod = new WS4SRCollection(locale, sessionInfo);
	        populate(publishAgent, componentID, type, aModuleName, mod);
            return mod;
        }
        catch (Exception e) {
        	if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD5, KEY1, componentID);
			}
            throw new DataUnavailableException(e);
        }
    }

     /**
      * Builds a map from "<name>.size" to an Integer for each data source the agent reports, for
      * example pair "poolA", "10" gives "poolA.size" mapped to 10.
      */
     private static Hashtable getSRInfo(String probeID) throws ServerUnavailableException,
        DataUnavailableException,SystemUnavailableException, PSUnavailableException {
        psi publishAgent = getPublishAgent(probeID);
        Hashtable result = new Hashtable();
        try {
        	// datasource holds alternating name / size entries
        	Object datasource[] = publishAgent.getDataSource(probeID);
        	// The array holds alternating name and size entries; i + 1 < length stops before an
        	// unpaired trailing name.
        	for(int i = 0; i+1 < datasource.length; i += 2) {
        	   // A bad pair, such as a size that is not a number, is logged and skipped so that
        	   // the remaining pairs are still read.
        	   try {
	        	   String name = (String) datasource[i];
                   int value = Integer.parseInt((String) datasource[i+1]);
        	       result.put(name + ".size", new Integer(value));
        	   } catch(Exception e) {
	                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
    	 	 	 	 	UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, CLASS, METHOD6, KEY13, probeID);
				 	}
                }
        	}
        	return result;
        } catch (Exception e) {        	
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD6, KEY3);
			}
        }
        return result;        	    
    }

    /**
     * Chooses the fill method by type code; types 6 and 7 share populateWebApp, which is given
     * true for the web-app module and false for the servlet module.
     */
    private static void populate(psi publishAgent, String dcId,
            int type, String moduleName, WS4SRCollection ws4col) {
        switch (type) {
        	case TYPE_EJB:
				ws4col.populateEJB(publishAgent, dcId, moduleName);
				break;
        	case TYPE_DB:
				ws4col.populateDB(publishAgent, dcId, moduleName);
				break;
        	case TYPE_J2C:
				ws4col.populateConnector(publishAgent, dcId, moduleName);
				break;
        	case TYPE_SESSION:
                ws4col.populateSession(publishAgent, dcId, moduleName);	
                break;
        	case TYPE_THREAD:
				ws4col.populateThreadPool(publishAgent, dcId, moduleName);
				break;
            case TYPE_TRANSACTION:
				ws4col.populateTxn(publishAgent, dcId, moduleName);				
				break;            
            case 6:
				ws4col.populateWebApp(publishAgent, dcId, moduleName, true);
				break;
            case 7:
				ws4col.populateWebApp(publishAgent, dcId, moduleName, false);
				break;
            case 8:
				ws4col.populateSQL(publishAgent, dcId, moduleName);
				break;
            default:
				ws4col.populateUnknown(publishAgent, dcId, moduleName);
        }
    }
}
