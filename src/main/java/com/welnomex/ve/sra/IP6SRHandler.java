/*
 * Builds the display tables and portal chart data for server resource monitoring views, using data
 * fetched through a publish agent. getModule creates an IP6SRCollection and has populate fill it
 * according to the module type; getSummary and getDetail then turn that collection into SRATable
 * objects whose column titles come from lookupName. getPortal takes a different path: it reads the
 * PMI data list, separates its last element (a PerfSnapshot) from the activity history before it,
 * and fills a Hashtable of Properties keyed by chart name. The static arrays are indexed directly
 * by the TYPE_ constants, so a module type outside 0 to 9 throws ArrayIndexOutOfBoundsException.
 */
package com.welnomex.ve.sra;

import com.welnomex.command.monitoring.ConnectionPoolInfo;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.model.PmiActivityRecord;
import com.welnomex.pmi.SRData;
import com.welnomex.publish.psi;
import com.welnomex.soa60.monitoring.ExecuteQueue;
import com.welnomex.ve.common.SessionInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Subresource handler of IP6
 */
public class IP6SRHandler extends BaseSRHandler {

    private static final String copyright = "(c) 2003 Acme Widgets Ltd.\n"
            + "All Rights Reserved\n";

    public final static int TYPE_DB = 1; 
    public final static int TYPE_TRANSACTION = 5; 
    public final static int TYPE_SYSTEM = 8; 
    public final static int TYPE_SQL = 9; 

    public static final int DEFAULT_TXN_SORT_COLUMN = 5;
    /**
     * Indexed by module type: 1 is the DB module, 5 transaction, 8 system and 9 SQL, and the empty
     * strings only fill the unused indices.
     */
    public static final String [] moduleName = {"", "connectionPool", "", "", "", "transaction", "", "", "system", "sqlModule"};
    /**
     * Summary columns per module type, indexed like moduleName. Each suffix is joined to the
     * module name, as in "connectionPool.connectionsInPool", and that key serves both as the data
     * key for findData and as the lookup key for the column title.
     */
    public static final String [][] summaryColumn = { {}, {"connectionsInPool", "connectionsInUse"}, 
                                                    {},{},{}, {"txnId", "initComponent", "status", "txnType", "elapsedTime"}, {}, {}, {},
                                                    {"avgResponseTime", "callsPerMinute"}};
    /**
     * Keys read from the system module's "system" collection, which feed the snapshot table
     * attached to a transaction summary.
     */
    public static final String [] snapshotSection = {"tpmLocalTxn", "tpmGlobalTxn", "avgLocalTxnTime", "avgGlobalTxnTime"};


    /**
     * Builds the message key from the module name and resource type; type 8 with res_type "X", for
     * example, looks up "sra.moduletype.systemX".
     */
    public static String getTypeName(int type, String res_type, SessionInfo sessionInfo) {
        return sessionInfo.getMessage("sra.moduletype." + moduleName[type] + res_type); 
    }


    /**
     * Returns an empty key to list one row per collection in the module, or a key that names a
     * collection to list one row per child of that collection. Any failure while building rows is
     * rethrown as DataUnavailableException.
     */
    public static SRATable getSummary(String mID, int module_type, SessionInfo sessionInfo, String key, int column, String sortOrder, java.util.Locale a_Locale)
    throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

        IP6SRCollection module = getModule(mID, module_type, a_Locale, sessionInfo);
        IP6SRCollection ssModule = null;

        // The snapshot module is fetched only for transactions and stays null for every other
        // type.
        if(module_type == TYPE_TRANSACTION)
            ssModule = getModule(mID, TYPE_SYSTEM, a_Locale, sessionInfo);

        // An empty module gives a table with no columns as well as no rows.
        if(module != null && module.getCollectionList().size() == 0) 
            return new SRATable();

        SRATable table = new SRATable();
        SRAColumn newColumn = new SRAColumn();
        String columnName = "";

        // Set name column for modules other than Transaction and System
        if(setNameColumn(module_type)) {
            // The name column is always numbered 0 and is marked as sorted only when column is 0.
            newColumn.setName(BaseSRHandler.lookupName(moduleName[module_type], sessionInfo));
            newColumn.setColumnNumber(0);
            if(column == 0) {
                newColumn.setIsSortedBy(true);
                newColumn.setSortOrder(sortOrder);
            }
            table.getColumnList().add(newColumn);                
        }

        // Set Column for Module.
        String[] columnData = summaryColumn[module_type];

        for(int i = 0; i < columnData.length; i++) {
            newColumn = new SRAColumn();

            // Column Name
            columnName = BaseSRHandler.lookupName(moduleName[module_type] + "." + columnData[i], sessionInfo);

            newColumn.setName(columnName);
            // Data columns are numbered from 1 so they follow the name cell, which every row below
            // adds at position 0 even for types that show no name column. For a DB summary, column
            // 2 is the connectionsInUse title.
            newColumn.setColumnNumber(i+1);
            if(column == i+1) {
                newColumn.setIsSortedBy(true);
                newColumn.setSortOrder(sortOrder);
            }
            table.getColumnList().add(newColumn);
        }

        // Only the transaction type replaces the table's snapshot table; for other types ssData is
        // whatever the new table already holds and is never written.
        SRATable ssData = table.getSSTable();
        if(module_type == TYPE_TRANSACTION) {
            ssData = new SRATable();

            for(int i = 0; i < snapshotSection.length; i++) {
                newColumn = new SRAColumn();

                // Column Name
                columnName = BaseSRHandler.lookupName(moduleName[TYPE_SYSTEM] + "." + snapshotSection[i], sessionInfo);

                newColumn.setName(columnName);
                // Snapshot columns are numbered from 0 because snapshot rows carry no name cell.
                newColumn.setColumnNumber(i);
                ssData.getColumnList().add(newColumn);
            }                

            table.setSSTable(ssData);
        }

        // Add data row
        try {
            ArrayList collections = module.getCollectionList();  
            IP6SRCollection tpTypeCol = null;
            // Keys are matched with a Collator for a_Locale rather than with equals, so the match
            // follows that locale's comparison rules.
            Collator instance = Collator.getInstance(a_Locale);
            for(int i = 0; i < collections.size(); i++) {
                tpTypeCol = (IP6SRCollection)collections.get(i);
                // In list mode each collection becomes one row and tpTypeCol is cleared after it,
                // so the drill-down step further on does not run.
                if((key == null) || (key.equals(""))) {
                    // Add DCJ data row
                    SRARow row = new SRARow();
                    row.add(tpTypeCol.getName()); 

                    for(int j = 0; j < columnData.length; j++) {
                        try {
                            String datakey = moduleName[module_type] + "." + columnData[j];
                            // A missing or failing data item becomes the localized "NA" text, so
                            // every row keeps one cell per column.
                            row.add(tpTypeCol.findData(datakey).getString()); 
                        }
                        catch(Exception e) {
                            row.add(BaseSRHandler.lookupName("NA", sessionInfo));
                        }
                    }
                    table.getRowList().add(row);        
                    // In key mode the loop breaks with tpTypeCol still set to the matching
                    // collection; when no collection matches, tpTypeCol ends as null and no child
                    // rows are added.
                    tpTypeCol = null;
                }
                else if(instance.compare(tpTypeCol.getName(), key) == 0) 
                    break; 
                else
                    tpTypeCol = null;

            }

            // Append Snapshot data
            if(module_type == TYPE_TRANSACTION) {
                SRARow row = new SRARow();
                // The snapshot values come from the "system" collection of the system module and
                // form a single row in the separate snapshot table.
                tpTypeCol = (IP6SRCollection)ssModule.findCollection(moduleName[TYPE_SYSTEM]);

                for(int j = 0; j < snapshotSection.length; j++) {
                    try {
                        String datakey = moduleName[TYPE_SYSTEM] + "." + snapshotSection[j];
                        row.add(tpTypeCol.findData(datakey).getString()); 
                    }
                    catch(Exception e) {
                        row.add(BaseSRHandler.lookupName("NA", sessionInfo));
                    }
                }
                ssData.getRowList().add(row);
                row = null;
                // tpTypeCol is cleared here, so for the transaction type the drill-down step below
                // does not run.
                tpTypeCol = null;
            }

            // Add Table data row.
            if(tpTypeCol != null) {
                // Drill-down mode lists the children of the matched collection, using the same
                // data keys and the same "NA" fallback as list mode.
                collections = tpTypeCol.getCollectionList();  

                // A matched collection with no children gives a fresh empty table, and the columns
                // built above are dropped.
                if(collections.size() == 0)
                    return new SRATable(); 

                for(int i = 0; i < collections.size(); i++) {
                    tpTypeCol = (IP6SRCollection)collections.get(i);

                    SRARow row = new SRARow();
                    row.add(tpTypeCol.getName()); 

                    for(int j = 0; j < columnData.length; j++) {
                        try {
                            String datakey = moduleName[module_type] + "." + columnData[j];
                            row.add(tpTypeCol.findData(datakey).getString()); 
                        }
                        catch(Exception e) {
                            row.add(BaseSRHandler.lookupName("NA", sessionInfo));
                        }
                    }
                    table.getRowList().add(row);        
                }
            }

            // Sort Table
            SRAComparator compare = new SRAComparator(column, sortOrder, a_Locale);
            // Only the main row list is sorted; the snapshot row sits in its own table and is not
            // affected.
            Collections.sort(table.getRowList().getObjectList(), compare);
        }
        catch(Exception e) {
            throw new DataUnavailableException(e);
        }

        return table;    
    }

    /**
     * Builds a single-row table with one column per SRData item, titled by lookupName of the
     * item's name and filled with its string value. For types that show a name column, col_name is
     * placed first as the row's name cell. Any failure is wrapped in DataUnavailableException.
     */
    public static SRATable getDetailTable(ArrayList dataList, int module_type, String col_name, SessionInfo sessionInfo)
    throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {  

        try {
            SRATable table = new SRATable();

            SRARow row = new SRARow();
            table.getRowList().add(row);

            SRAColumn newColumn = new SRAColumn();

            // Set name column for modules other than Transaction and System
            if(setNameColumn(module_type)) {
                newColumn.setName(BaseSRHandler.lookupName(moduleName[module_type], sessionInfo));
                table.getColumnList().add(newColumn);
                row.add(col_name);
            }

            for(int i = 0; i < dataList.size(); i++) {
                newColumn = new SRAColumn();
                SRData data = (SRData)dataList.get(i);

                newColumn.setName(BaseSRHandler.lookupName(data.getName(), sessionInfo));
                table.getColumnList().add(newColumn);
                row.add(data.getString());
            }

            return table;     
        }
        catch(Exception e) {
            throw new DataUnavailableException(e);
        }
    }

    /**
     * Returns a list that holds exactly one table, which is empty when the module has no
     * collections.
     */
    public static ArrayList getDetail(String mID, int module_type, String col_name, SessionInfo sessionInfo, int column, String sortOrder, java.util.Locale a_Locale)
    throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

        ArrayList listOfTables = new ArrayList();
        SRATable table = null;

        // Retrive Data
        IP6SRCollection module = getModule(mID, module_type, a_Locale, sessionInfo);

        if(module == null) 
            throw new DataUnavailableException(new Exception());

        if(module.getCollectionList().size() == 0) {
            listOfTables.add(new SRATable());
            return listOfTables;
        }

        ArrayList dataList = null;
        // A non-empty col_name selects that collection directly; otherwise the collection named
        // after the module is used, such as "transaction" for type 5.
        if((col_name != null) && (!col_name.equals(""))) {
            dataList = module.findCollection(col_name).getDataList();
        }
        else {
            // Use the collection named after the module
            IP6SRCollection tmpCol = (IP6SRCollection)module.findCollection(moduleName[module_type]);

            // The fallback collection must exist, otherwise the detail view reports that data is
            // unavailable.
            if(tmpCol == null) 
                        throw new DataUnavailableException(new Exception());

            dataList = tmpCol.getDataList();
        }            

        table = getDetailTable(dataList, module_type, col_name, sessionInfo);

        listOfTables.add(table);	
        return listOfTables;

    }    

    /**
     * Fills the Hashtable with one Properties entry per chart: cpu, memory, dbpool,
     * requestthreads, bytessent and requestactivity. When a chart's data cannot be read, its entry
     * is an empty Properties object and the other charts are still built.
     */
    public static Hashtable getPortal(String mID, SessionInfo sessionInfo)
    throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

        // Step 1.
        // get "all" data for portal view graphs
        psi publishAgent = getPublishAgent(mID);

        // Get PMIData
        if (publishAgent == null) 
            throw new PSUnavailableException(new Exception());

        ArrayList srData = null;
        try {
            // A null or empty list is thrown inside the try, so it reaches the caller wrapped a
            // second time as DataUnavailableException.
            srData = publishAgent.getPmiData(mID);
            if ( (srData == null) || (srData.size() == 0) )
                throw new DataUnavailableException(new Exception());
        }
        catch(Exception e) {
            throw new DataUnavailableException(e);
        }

        int len = srData.size();

        PerfSnapshot pss = null;
        try {
            // The last element of the list must be the PerfSnapshot; a different type fails the
            // cast and is reported as DataUnavailableException.
            pss = ((PerfSnapshot) srData.get(len - 1));
            if (pss == null) {
                throw new DataUnavailableException(new Exception());
            }
        }
        catch (Exception e) {
            throw new DataUnavailableException(e);
        }

        // Removing the snapshot leaves only activity records, and srHistory refers to that same
        // shortened list.
        srData.remove(len - 1);
        ArrayList srHistory = srData;

        // Step 2. 
        // get "static" data for portal view hashtable
        Hashtable ip6PortalData = getSRInfo(mID);

        // Step 3.
        // Populate ip6PortalData with pss and srHistort
        // CPU portal view data
        try {
            // The CPU value is narrowed to int and reported against a fixed maximum of 100
            // percent.
            int current = (int) pss.getAppServerCPUUtilization();

            Properties props = new Properties();
            props.setProperty("currentvalue", String.valueOf(current));
            props.setProperty("maxvalue", "100");
            props.setProperty("unitofmeasure", "%");

            ip6PortalData.put("cpu", props);
        }
        catch(Exception e) {
            ip6PortalData.put("cpu", new Properties());
        }

        // Memory portal view data
        try {
            long total = pss.getTotalMemory();
            long used = total - pss.getFreeMemory();

            Properties props = new Properties();
            // Integer division gives whole megabytes. For example, a total of 536870912 and a free
            // amount of 134217728 give used 402653184, shown as 384 of 512 MB.
            props.setProperty("currentvalue", String.valueOf(used/(1024*1024)));
            props.setProperty("maxvalue", String.valueOf(total/(1024*1024)));
            props.setProperty("unitofmeasure", "MB");

            ip6PortalData.put("memory", props);
        }
        catch(Exception e) {
            ip6PortalData.put("memory", new Properties());
        }

        // Db portal view data
        try {
            // Each pool contributes one comma-separated entry to the current, maximum and subtitle
            // strings. Pools A (3 active, size 10) and B (1 active, size 5) give "3,1", "10,5" and
            // "A,B".
            ConnectionPoolInfo for_info[] = pss.getConnectionPools();


             String maxValues= "";
             String currentValues= "";
             String subtitles= "";

            for (int i=0; i < for_info.length; i++) {
            ConnectionPoolInfo connPoolInfo = for_info[i];

                try {
                    String name = connPoolInfo.getName();
                    int size = connPoolInfo.getActiveConnectionsCount();
                    // The maximum comes from the "name.size" entries that getSRInfo added earlier,
                    // so getSRInfo must run before this step. A pool with no such entry throws
                    // here, and that pool is skipped.
                    int max = ((Integer) ip6PortalData.get(name + ".size")).intValue();

                    currentValues += String.valueOf(size);
                    maxValues += String.valueOf(max);
                    subtitles += name;

                    if (i < for_info.length-1) {
                        maxValues += ",";
                        currentValues += ",";
                        subtitles += ",";
                    }

                        
                }
                catch (Exception e) {}
            }
                

            Properties props = new Properties();
            props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
            props.setProperty("subtitle", subtitles);


            ip6PortalData.put("dbpool", props);
        }
        catch(Exception e) {
            ip6PortalData.put("dbpool", new Properties());
        }    

        // thread pool portal view data
        try {
            Set threadPools = pss.getExecuteQueues();
            String maxValues = "";
            String currentValues = "";

            for(Iterator i = threadPools.iterator(); i.hasNext();){
                ExecuteQueue threadPool = (ExecuteQueue)i.next();

                try {

                    long size = threadPool.getCurrentRequestThreads();
                    long max = threadPool.getTotalRequestThreads();

                    currentValues += String.valueOf(size);
                    maxValues += String.valueOf(max);

                    // The iterator's hasNext decides whether a separator follows, so a comma
                    // appears only between entries.
                    if (i.hasNext()) {
                        maxValues += ",";
                        currentValues += ",";
                    }
                }
                catch(Exception e) {
                }
            }

            Properties props = new Properties();
            props.setProperty("currentvalue", currentValues);
            props.setProperty("maxvalue", maxValues);
            props.setProperty("unitofmeasure", "");
            ip6PortalData.put("requestthreads", props);
        }
        catch(Exception e) {
            ip6PortalData.put("requestthreads", new Properties());
        }

        // ejb execution activity for portal view
        try {
            Properties props = new Properties();
            long sent = 0;
            long previous = 0;
            String values = "";

            // Skip the first data point because it is unknown
            for(int i = 0; i < srHistory.size(); i++) {
                // Records hold running totals, so each point is the change from the previous
                // record, and the first change is skipped because nothing precedes it. For totals
                // 100, 130, 20, 50 the deltas are 30, 20 and 30: the drop to 20 is taken as a
                // counter reset and the raw total is used. The result is "30,20,30".
                PmiActivityRecord par = (PmiActivityRecord) srHistory.get(i);
                long ejbTotal = par.getTotalEjbExecutionCount();
                sent = ejbTotal-previous;
                // A negative delta means the counter restarted, so the new total itself counts as
                // the activity since the restart.
                if (sent < 0 ) sent = ejbTotal;
                previous = ejbTotal;
                if (i != 0)
                    values += String.valueOf(sent) + ((i < srHistory.size() - 1) ? "," : "");
            }
            props.setProperty("values", values);

            ip6PortalData.put("bytessent", props);
        }
        catch(Exception e) {
            ip6PortalData.put("bytessent", new Properties());
        }

        // servlet request activity for portal view
        try {
            Properties props = new Properties();
            String values = "";
            long sent =0;
            long previous = 0;

            // Skip the first data point because it is unknown
            for(int i = 0; i < srHistory.size(); i++) {
                PmiActivityRecord par = (PmiActivityRecord) srHistory.get(i);
                long servletTotal = par.getTotalServletExecutionCount();
                // The servlet execution chart uses the same delta and reset rules as the EJB chart
                // above.
                sent = servletTotal-previous;
                if (sent < 0 ) sent = servletTotal;
                previous = servletTotal;

                if (i != 0)
                    values += String.valueOf(sent) + ((i < srHistory.size() - 1) ? "," : "");

            }

            props.setProperty("values", values);
            ip6PortalData.put("requestactivity", props);
        }
        catch(Exception e) {
            ip6PortalData.put("requestactivity", new Properties());
        }

        // step4
        // populate ip6PortalData with JNDI info
        getJNDIInfo(ip6PortalData, publishAgent, mID);

        return ip6PortalData;
    }


    // Private method ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Whether to display the name column
    private static boolean setNameColumn(int module_type) {
        // Transaction and system views show no leading name column; every other type does.
        boolean isName = true;
        switch(module_type){
            case TYPE_TRANSACTION:
            case TYPE_SYSTEM:
                isName = false;
                break;
            default:
        }
        return isName;
    }

    /**
     * Always returns a new collection filled by populate, or throws; any failure while filling it
     * is wrapped in DataUnavailableException.
     */
    private static IP6SRCollection getModule(String mID, int module_type, java.util.Locale a_Locale, SessionInfo sessionInfo) 
    throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

        psi publishAgent = getPublishAgent(mID);

        String node = null;
        String appServer = null;
        Hashtable hashtable = new Hashtable();

        String aModuleName = moduleName[module_type];
        try {
            IP6SRCollection ip6col = new IP6SRCollection(a_Locale, sessionInfo);    
            populate(publishAgent, mID, module_type, aModuleName, ip6col);                              
            return ip6col;
        }
        catch(Exception e) {

            throw new DataUnavailableException(e);
        }    

    }

    /**
     * Builds a map from "name.size" to an Integer from the data source array, which holds
     * alternating name and size strings.
     */
    private static Hashtable getSRInfo(String probeID) throws ServerUnavailableException, DataUnavailableException, SystemUnavailableException, PSUnavailableException {

        psi publishAgent = getPublishAgent(probeID);

        Hashtable result = new Hashtable();

        try {
            Object[] datasource = publishAgent.getDataSource(probeID);
            int i;
            // The loop stops on a complete pair, so an odd trailing element is ignored. For
            // ["poolA","10","poolB","x"] the result holds only poolA.size = 10, because a pair
            // whose size does not parse is skipped.
            for  (i = 0; i+1 < datasource.length; i += 2) {
                try {
                    String name = (String) datasource[i];
                    int value = Integer.parseInt((String) datasource[i+1]);
                    result.put(name + ".size", new Integer(value));

                }
                catch (Exception e) {
                }
            } 

            return result;
        }
        catch (Exception e) {
            // On any failure the entries collected so far are returned, possibly none, instead of
            // an error.
            return result;
        }

    }

    /**
     * Dispatches to the collection's fill method for the module type.
     */
    private static void populate(psi publishAgent, String dcId, int module_type, String moduleName, IP6SRCollection ip6col) {

        switch(module_type){
            case TYPE_DB:
                ip6col.populateDB(publishAgent, dcId, moduleName);
                break;
            case TYPE_TRANSACTION:
                ip6col.populateTxn(publishAgent, dcId, moduleName);
                break;
            case TYPE_SYSTEM:
                ip6col.populateSystem(publishAgent, dcId, moduleName);
                break;
            case TYPE_SQL:
                ip6col.populateSQL(publishAgent, dcId, moduleName);
                break;
            // Any other type leaves the collection unfilled.
            default:
        }
    }


}
