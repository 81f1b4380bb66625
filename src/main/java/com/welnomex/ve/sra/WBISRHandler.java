/*
 * Builds display tables and dashboard data for one server type from PMI data obtained through a
 * publish agent. getSummary and getDetail each start by asking getModule for a new
 * WBISRCollection, which populate fills according to the type index. getSummary turns the module's
 * members, or the members of one matched member, into sortable rows. getDetail turns one
 * collection's data list into a single-row table through getDetailTable. getPortal reads the raw
 * PMI list from the agent, treats its last element as the current snapshot and the rest as
 * history, and adds gauges and per-interval series to the Hashtable that getSRInfo returns.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.model.PmiThroughputRecord;
import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.ve.common.SessionInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class WBISRHandler extends BaseSRHandler {
  	
	private static final String 
		copyright = "(c) 2004 Example Software Inc.\n" +
		"All Rights Reserved\n";

	/**
	 * Type index into moduleName and summaryColumn; both arrays have one entry, so 0 is the only
	 * index that works for either.
	 */
	public static final int TYPE_REQUEST_PROCESSING = 0; //"RequestProcessing"

	/**
	 * Read once when the class loads; falls back to "900" when the system property is not set.
	 */
	public static final String PMI_PORT = System.getProperty("ws.admin.bootstrap.port","900");

	/**
	 * Indexed by type; the entry is the prefix of every message key and data key built below.
	 */
	public static final String[] moduleName = new String[] {
		"requestProcessingModule"
	};

		/**
		* Module table column names for summary details
		*/
	public static final String[][] summaryColumn = new String[][] {
		{ "avgMethodRt", "totalMethodCalls", "readyCount" }
	};
		
	/**
	 * Appends key directly after the module name with no separator, so for type 0 a key of
	 * ".label" resolves the message "sra.moduletype.requestProcessingModule.label".
	 */
	public static String getTypeName(int type, String key, SessionInfo sessionInfo) 
	{ 
		return sessionInfo.getMessage("sra.moduletype."+moduleName[type]+key);
	}   



	/**
	* Searches and returns the summary-level table for this server type.  
	* The data is sorted according to the criteria specified in
	* <code>sortedColumnNum</code> and <code>sortOrder</code> parameters. 
	* @param  	componentID the component id to look up the PMI data.
	*			type  system resource type.
	*			SessionInfo  session info.
	*			resourceId resource id
	*			sortedColumnNum  determine the column_to be sorted
	*			sortOrder  sort the order
	*			locale the locale for searching.
	* @exception ServerUnavailableException
	*		DataUnavailableException 
	*		SystemUnavailableException
	*		PSUnavailableException
	*
	*/
	public static SRATable getSummary(String componentID, int type, SessionInfo sessionInfo, 
				String resourceId, int sortedColumnNum, String sortOrder, Locale locale)
					throws	ServerUnavailableException, 
							DataUnavailableException,
							SystemUnavailableException,
							PSUnavailableException {
				
		/* create table with columns */
		ArrayList collectionList = new ArrayList();
		// resourceId is passed on as the parent application name; any failure while building the
		// module arrives here already wrapped as DataUnavailableException.
		WBISRCollection module = getModule(componentID, type, resourceId, locale, sessionInfo);
		
		// An empty module yields a table with neither columns nor rows, not even headers.
		if ( module.getCollectionList().size() == 0 ) {
			return new SRATable();
		} 

		SRATable table = new SRATable();
		SRAColumn column = new SRAColumn();
		String columnName = "";
		
		
		// setNameColumn always returns true, so column 0 always holds member names and data
		// columns are numbered from 1; a sortedColumnNum of 0 sorts by name.
		if ( setNameColumn(type) ) {
			column.setName( lookupName(moduleName[type], sessionInfo) );
			column.setColumnNumber(0);
			if (sortedColumnNum == 0) {
				column.setIsSortedBy(true);
				column.setSortOrder(sortOrder);
			}
			table.getColumnList().add(column);
		} 
		
		// For type 0 the data columns are avgMethodRt as column 1, totalMethodCalls as 2 and
		// readyCount as 3.
		String[] columnData = summaryColumn[type];
		for (int i=0; i<columnData.length; i++) {
			column = new SRAColumn();
			// The header key, for example "requestProcessingModule.avgMethodRt", is also the data
			// key used for the cells below, so headers and cells stay aligned.
			columnName = lookupName(moduleName[type]+"."+columnData[i], sessionInfo);
			column.setName(columnName);
			column.setColumnNumber(i+1);
			if (sortedColumnNum == i+1) {
				column.setIsSortedBy(true);
				column.setSortOrder(sortOrder);
			}
			table.getColumnList().add(column);
		}
		 
		
		/* find the jvm (resourceId) */
		try {
			ArrayList members = module.getCollectionList();
			WBISRCollection col = null;
			Collator collator = Collator.getInstance(locale);
			
			// Two modes. With no resourceId, every top-level member becomes a row. With a
			// resourceId, the loop stops at the first member whose name matches and leaves col
			// pointing at it.
			for (int i=0; i<members.size(); i++) {
				col = (WBISRCollection)members.get(i);
				if ( resourceId == null || resourceId.equals("")) {
					SRARow row = new SRARow();
					row.add(col.getName());
					for (int j=0; j<columnData.length; j++) {
						try {
							String datakey = moduleName[type]+"."+columnData[j];
							// Any exception while finding or reading a value puts the localized
							// "NA" text in that cell, so every row keeps the same number of cells
							// as there are headers.
							row.add(col.findData(datakey).getString() );
						} catch(Exception e) {
							row.add(lookupName("NA", sessionInfo));
						}
					}
					table.getRowList().add(row);
					// Resetting col here means that when the loop ends, col is non-null only if a
					// member matched in the other branch.
					col = null;
				} else { 
					// Collator comparison makes the match locale-sensitive instead of using
					// String.equals.
					if ( collator.compare(col.getName(), resourceId) == 0) {
						break; 
					}
					col = null;
				}
			}
			
			/* list the members of the selected resource */
			if (col != null) {
				// In selection mode the rows come from the matched member's children, not from the
				// top-level list; if nothing matched, the table keeps its headers and has no rows.
				members = col.getCollectionList();
				
				// A matched member with no children gives a completely empty table, dropping the
				// headers already built.
				if ( members.size() == 0 ) {
					return new SRATable();
				} 
				
				for (int i=0; i<members.size(); i++) {
					col = (WBISRCollection)members.get(i);
					SRARow row = new SRARow();
					row.add(col.getName());
					for (int j=0; j<columnData.length; j++) {
						try {
							String datakey = moduleName[type]+"."+columnData[j];
							row.add(col.findData(datakey).getString() );
						} catch(Exception e) {
							row.add(lookupName("NA", sessionInfo));
						}
					}
					table.getRowList().add(row);
					
				}
			}
			
			// Sorting runs in both modes, using the same column number and order that were flagged
			// on the headers.
			SRAComparator sraComparator = new SRAComparator( sortedColumnNum, sortOrder, locale );
			Collections.sort(table.getRowList().getObjectList(), sraComparator );
		} catch (Exception e) {
				// Any failure in the lookup or sort, including a failed cast of a member, is
				// reported as DataUnavailableException.
				throw new DataUnavailableException(e);
		}	
		
		return table; 
	}   

	/**
	* Builds a single-row table with one column per data item,
	* preceded by a name column holding <code>key</code>.
	*/
	public static SRATable getDetailTable(ArrayList dataList, int type, String key, SessionInfo sessionInfo)
			throws ServerUnavailableException, 
							DataUnavailableException,
							SystemUnavailableException,
							PSUnavailableException {
		try {
			SRATable table = new SRATable();
			SRARow row = new SRARow();
			// The row is added before it is filled; later add calls go to the same row object, so
			// the table still sees them.
			table.getRowList().add(row);
			SRAColumn column = new SRAColumn();
			// The name column's single cell is key itself, so when getDetail falls back to the
			// module collection, that cell holds the null or empty key.
			if ( setNameColumn(type) ) {
				column.setName( lookupName(moduleName[type], sessionInfo) );
				table.getColumnList().add(column);
				row.add(key);
			}
			for (int i=0; i<dataList.size(); i++) {
				column = new SRAColumn();
				SRData data = (SRData)dataList.get(i);
				// Each data item adds one header, its localized name, and one cell, its string
				// value, in dataList order; no column numbers or sort flags are set here.
				column.setName( lookupName(data.getName(), sessionInfo) );
				table.getColumnList().add(column);
				row.add(data.getString());
			}
			return table;
		} catch (Exception e) {
			// Failures such as a non-SRData element or a null dataList become
			// DataUnavailableException.
			throw new DataUnavailableException(e);
		}
	}

	/**
	* Searches and returns the detail level for this server type,
	* specified in <code>key</code> parameter.  
	* @param  	componentID the component id to look up the PMI data.
	*			type the system resource type.
	*			key the resource id
	*			SessionInfo the session info.
	*			sortColumnNum the column to be sorted
	*			sortOrder the sort order
	*			locale the locale for searching.
	* @exception	ServerUnavailableException
	*				DataUnavailableException 
	*				SystemUnavailableException
	*				PSUnavailableException
	*
	*/
	public static ArrayList getDetail(String componentID, int type, String key, 
					SessionInfo sessionInfo, int sortColumnNum, String sortOrder, Locale locale)
			throws ServerUnavailableException, 
							DataUnavailableException,
							SystemUnavailableException,
							PSUnavailableException {
							
		ArrayList listOfTables = new ArrayList();
		SRATable table = null;
		// A null parent name asks populate for the whole module and no single resource.
		WBISRCollection module = getModule(componentID, type, null, locale, sessionInfo);
		
		if (module == null) {
			throw new DataUnavailableException(new Exception());
		}
		try {	
			int size = module.getCollectionList().size();
	
			// An empty module still returns a list holding one empty table, so callers always get
			// at least one entry.
			if ( module.getCollectionList().size() == 0 ) {
				listOfTables.add( new SRATable() );
				return listOfTables;
			} 
			ArrayList dataList = null;

			// If findCollection(key) returns null, the call to getDataList fails and the failure
			// is wrapped below. With no key, the collection named after the module, such as
			// "requestProcessingModule", is used instead.
			if (key != null && !key.equals("") ) {
				dataList = module.findCollection(key).getDataList();
			} else {
				WBISRCollection tmpCol = (WBISRCollection)module.findCollection(moduleName[type]);
				if (tmpCol == null) {
					throw new DataUnavailableException(new Exception());
				} else {
					dataList = tmpCol.getDataList();
				}
			}
		
			// On success the list always holds exactly one table.
			table = getDetailTable(dataList, type, key, sessionInfo);
			listOfTables.add(table);
		} catch (Exception e) {
			throw new DataUnavailableException(e);
		}

		return listOfTables;
	}

	public static Hashtable getPortal(String componentID, SessionInfo sessionInfo) 
		throws	ServerUnavailableException, 
				DataUnavailableException,
				SystemUnavailableException,
				PSUnavailableException {
				
				
		// A null agent for this component is reported as PSUnavailableException before any data is
		// read.
		psi publishAgent = getPublishAgent(componentID);
		if (null == publishAgent) {
			throw new PSUnavailableException(new Exception());
		}

		
		ArrayList srData = null;
		try {
			// A null or empty result is thrown inside the try, so it is caught, printed and
			// wrapped a second time.
			srData = publishAgent.getPmiData(componentID);
			if (srData == null || srData.size() == 0) {
				throw new DataUnavailableException(new Exception());	
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataUnavailableException(e);
		}
		
		int len = srData.size();
		PerfSnapshot pss = null;
		try{
			// The last element is the current PerfSnapshot; if it is null or not a PerfSnapshot,
			// the call ends with DataUnavailableException.
			pss = (PerfSnapshot)srData.get(len-1);
			if (pss == null) {
				throw new DataUnavailableException(new Exception());
			}
		} catch(Exception e) {
			throw new DataUnavailableException(e);
		}
		// Removing the snapshot changes the list the agent returned; srHistory is that same list,
		// holding only throughput records in their original order.
		srData.remove(len-1);
		ArrayList srHistory = srData;
		
		
		// data source sizes
		Hashtable wbiPortalData = getSRInfo(componentID);

		/*	---------------------
			SYSTEM CPU UTILIZAION 
			--------------------- */
		try {
			// The cast drops the fraction, so 37.8 becomes 37. Each section catches its own
			// failure and stores empty Properties under its key, so one bad metric leaves the
			// others intact.
			int current = (int)pss.getCPUUtilization();
			Properties props = new Properties();
			props.setProperty("currentvalue", String.valueOf(current) );
			props.setProperty("maxvalue", "100" );
			props.setProperty("unitofmeasure", "%" );
			wbiPortalData.put("systemcpu", props);
		} catch(Exception e) {
			wbiPortalData.put("systemcpu", new Properties());
		}

		/*	---------------
			CPU UTILIZAION 
			--------------- */
		try {
			// Reported on the same 0 to 100 percent scale as system CPU.
			int current = (int)pss.getJVMCPUTime();
			Properties props = new Properties();
			props.setProperty("currentvalue", String.valueOf(current) );
			props.setProperty("maxvalue", "100" );
			props.setProperty("unitofmeasure", "%" );
			wbiPortalData.put("jvmcpu", props);
		} catch(Exception e) {
			wbiPortalData.put("jvmcpu", new Properties());
		}
		
		/*	------
			MEMORY 
			------ */
		try {
			// Bytes are divided by 1048576 with integer truncation: total 536870912 and free
			// 134217728 give used 402653184, shown as "384" of "512" MB.
			long total = pss.getTotalMemory();
			long used = total - pss.getFreeMemory();
			Properties props = new Properties();
			props.setProperty("currentvalue", String.valueOf(used/1048576) );
			props.setProperty("maxvalue", String.valueOf(total/1048576) );
			props.setProperty("unitofmeasure", "MB");
			wbiPortalData.put("memory", props);
		} catch(Exception e) {
			wbiPortalData.put("memory", new Properties());
		}
		
		/*	-------------
			ManagedPools 
			------------- */
		try{
			ArrayList pools = new ArrayList();
			ConnectionPoolInfo [] poolList = pss.getConnectionPools();
			
			// Only pools named exactly "dbconnection" are included, and their subtitle comes from
			// "sra.overview.wbi.dbconnection". A null pool array makes "pools" an empty list.
			for (int i=0; i<poolList.length; i++) {
				ConnectionPoolInfo connPoolInfo = poolList[i];
				String name = connPoolInfo.getName();
				if (name.compareTo("dbconnection") == 0) {
					int curval = connPoolInfo.getActiveConnectionsCount();
					int maxval = connPoolInfo.getMaxCapacity();
					int size = connPoolInfo.getPercentUsed();
					Properties props = new Properties();
					props.setProperty("currentvalue", String.valueOf(curval) );
					props.setProperty("maxvalue", String.valueOf(maxval) );
					props.setProperty("unitofmeasure", "" );
					props.setProperty("subtitle", sessionInfo.getMessage("sra.overview.wbi."+name));
					pools.add(props);
				}
			}

			wbiPortalData.put("pools", pools);
		} catch(Exception e) {
			wbiPortalData.put("pools", new ArrayList());
		}
		
		/*	---------------------
			DO VERB FOR THROUGHPUT 
			------------------------- */
		try{
			// The first record only seeds previous, and each later record adds its change from the
			// one before. A negative change, where the counter restarted, uses the raw value
			// instead. Values 10, 25, 5, 12 give "15,5,7", and fewer than two records give "".
			Properties props = new Properties();					
			String values = "";
			long previous = 0;
			for (int i=0; i<srHistory.size(); i++) {
				PmiThroughputRecord ptr = (PmiThroughputRecord)srHistory.get(i);
				// The cast to long drops any fraction before the difference is taken.
				long doVerbForThroughput = (long)ptr.getDoVerbForThroughput();
				long delta = doVerbForThroughput-previous;
				if ( delta < 0 ) {
					delta = doVerbForThroughput;
				}
				previous = doVerbForThroughput;
				if ( i != 0 ) {
					values += String.valueOf(delta);
					values += (i<srHistory.size()-1)? ",":"";
				}
			}
			props.setProperty("values",values);
			wbiPortalData.put("doverbfor",props);
		} catch(Exception e) {
			wbiPortalData.put("doverbfor", new Properties());
		}
		
		/*	------------------------
			POLL FOR EVENTS THROUGHPUT 
			------------------------ */
		try{
			// Same delta scheme as the do-verb series, applied to poll-for-events counts.
			Properties props = new Properties();					
			String values = "";
			long previous = 0;
			for (int i=0; i<srHistory.size(); i++) {
				PmiThroughputRecord ptr = (PmiThroughputRecord)srHistory.get(i);
				long pollForEventsThroughput = (long)ptr.getPollForEventsThroughput();
				long delta = pollForEventsThroughput-previous;
				if ( delta < 0 ) {
					delta = pollForEventsThroughput;
				}
				previous = pollForEventsThroughput;
				if ( i != 0 ) {
					values += String.valueOf(delta);
					values += (i<srHistory.size()-1)? ",":"";
				}
			}
			props.setProperty("values",values);
			wbiPortalData.put("pollforevents",props);
		} catch(Exception e) {
			wbiPortalData.put("pollforevents", new Properties());
		}
		
		/*	-----------------------
			SERIALIZATION RESPONSE TIME 
			----------------------- */
		try{
			// Same delta scheme, applied to serialization response times.
			Properties props = new Properties();					
			String values = "";
			long previous = 0;
			for (int i=0; i<srHistory.size(); i++) {
				PmiThroughputRecord ptr = (PmiThroughputRecord)srHistory.get(i);
				long serializationRespTime = (long)ptr.getSerializationRespTime();
				long delta = serializationRespTime-previous;
				if ( delta < 0 ) {
					delta = serializationRespTime;
				}
				previous = serializationRespTime;
				if ( i != 0 ) {
					values += String.valueOf(delta);
					values += (i<srHistory.size()-1)? ",":"";
				}
			}
			props.setProperty("values",values);
			wbiPortalData.put("serialization",props);
		} catch(Exception e) {
			wbiPortalData.put("serialization", new Properties());
		}



		/*	-------------------------
			DESERIALIZATION RESPONSE TIME 
			------------------------- */
		try{
			Properties props = new Properties();					
			String values = "";
			long previous = 0;
			for (int i=0; i<srHistory.size(); i++) {
				PmiThroughputRecord ptr = (PmiThroughputRecord)srHistory.get(i);
				// Same delta scheme, applied to deserialization response times; the value is read
				// here without an explicit cast.
				long deserializationRespTime = ptr.getDeserializationRespTime();
				long delta = deserializationRespTime-previous;
				if ( delta < 0 ) {
					delta = deserializationRespTime;
				}
				previous = deserializationRespTime;
				if ( i != 0 ) {
					values += String.valueOf(delta);
					values += (i<srHistory.size()-1)? ",":"";
				}
			}
			props.setProperty("values",values);
			wbiPortalData.put("deserialization",props);
		} catch(Exception e) {
			wbiPortalData.put("deserialization", new Properties());
		}

		
		// Each metric key is present even when its section failed, in that case with an empty
		// value.
		return wbiPortalData;

	}   
	
	/**************
	* 	PRIVATE  *
	**************/
	
	/**
	 * Whether the first column contains the name of the collection
	 */
	private static boolean setNameColumn(int type) {
		// The type is not consulted; both table builders always add the name column.
		return true;
	}
	
	/**
	 * @return  the collection of the module matching the type given
	 */
	private static WBISRCollection getModule(String componentID, int type, String parentAppName, Locale locale, SessionInfo sessionInfo) 
		throws	ServerUnavailableException, 
				DataUnavailableException,
				SystemUnavailableException,
				PSUnavailableException {
		psi publishAgent = getPublishAgent(componentID);		
		String node = null;
		String appServer = null;
		Hashtable productInstance = new Hashtable();
		// A type outside moduleName throws ArrayIndexOutOfBoundsException here, before the try, so
		// it is not wrapped as DataUnavailableException.
		String aModuleName = moduleName[type];
		
		
		/* -1- get resource collection list */
		try {
			WBISRCollection wbicol = null;
			wbicol = new WBISRCollection(locale, sessionInfo);
			// populate fills wbicol in place; the collection is returned only after population
			// finishes without an exception.
			populate(publishAgent, componentID, type, aModuleName, wbicol, parentAppName);
			
			return wbicol;
		} catch(Exception e) {
			throw new DataUnavailableException(e);
		}		
	}
	
	/**
	 * The agent's data source is a flat array of alternating names and numeric strings:
	 * {"pool","20"} becomes "pool.size" mapped to 20. A trailing odd element is ignored, bad pairs
	 * are skipped, and any other failure leaves a partial or empty table without throwing.
	 */
	private static Hashtable getSRInfo(String probeID) 
		throws	ServerUnavailableException, 
				DataUnavailableException,
				SystemUnavailableException,
				PSUnavailableException {
		psi publishAgent = getPublishAgent(probeID);		
		Hashtable result = new Hashtable();
		try {
			Object[] datasource = publishAgent.getDataSource( probeID );
			for (int i=0; i<datasource.length; i+=2) {
				if ( i+1 < datasource.length  ) {
					String name = "";
					int value = 0;
					try {
						name = (String)datasource[i];
						value = Integer.parseInt( (String)datasource[i+1] );
						result.put(name+".size", new Integer(value));
					} catch (Exception e1) {}
				} 
			}
		} 
		catch (Exception e) {}
		
		return result;
	}
		
	/**
	 * Type 0 is filled by populateRequestProcessing; every other value goes to populateUnknown.
	 * parentAppName is not used in this dispatch.
	 */
	private static void populate(psi publishAgent, String dcId, int type, String moduleName, WBISRCollection wbicol, String parentAppName) {
		switch(type) {
			case TYPE_REQUEST_PROCESSING : 
				wbicol.populateRequestProcessing(publishAgent, dcId, moduleName);
				break;
			default :
				wbicol.populateUnknown(publishAgent, dcId, moduleName);
				break;
		}

	}	

}
