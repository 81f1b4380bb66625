/*
 * Builds and runs a drill-down query that returns one row per METHOD record, joined to its request
 * name, class and method text, server and the user name held on a REQUEST row. The rows are
 * narrowed by the date, server, request and method filters and by the single decomposition value
 * being drilled into. The SQL is assembled as one string in a fixed order, and only the two
 * start-time bounds are bound as parameters. Each result row becomes a nine-value Row in the
 * returned DataSet, and the row count is capped by a configured maximum.
 */
package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.FileUtil;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Properties;

public class MethodDetailProc {
  
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "\n" + "\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n" + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n" + "@(#)31   1.1.1.7   octigate.web/src/java/com/welnomex/ve/report/sql/MethodDetailProc.java, am_octigate.web, itcam61 7/7/05 14:16:20\n";
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

    //
    // Execution method 
    //
    public static DataSet execute(DbAccess dba, String metric, Decomposition decomp,
            GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter,
            Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo)
    throws SQLException {
        
        //Inflight handler and PAR request
        InflightRequest inReq = GenericRequest
                .getInflightRequest();
        PARRequest parReq = GenericRequest.getPARRequest();
        
        // The cap comes from the properties file and defaults to 1000, and the same default is
        // used when the file can't be read. The value is appended to the SQL text exactly as read.
        String maxRowCount = "";
        try {
            Properties properties = FileUtil.getProperties();
            String key = "com.welnomex.ve.report.sql.MAX_ROW_COUNT";
            maxRowCount = properties.getProperty(key, "1000");
        }catch(IOException e) {
            maxRowCount = "1000";
        }    
        
        
        //The SQL variables
        String sql = "";
        
        //0. Select clause        
        if (dba.usingOracle()) {
            // On Oracle the whole query is wrapped so the outer rownum limit added at the end
            // applies after the inner order by. The outer list names the inner aliases, so the two
            // must stay in step.
            sql = "select NA, requestname, method_name, response_time, cpu_time, server_name, time_stamp, NAA, username from (select ";
        }
        else {
            sql = "select ";
        }
        
        // The empty NA and NAA columns keep fixed positions 1 and 8, because the row loop below
        // reads all nine columns by index.
        sql += "'' NA, ";
        
        //1. AM specific select clauses to return detail info
        sql += "rn.TEXTSTRING REQUESTNAME, ";
        
        sql += "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME, ";
        
        sql += "m.RESPONSE_TIME response_time, ";
        
        sql += "m.CPU_TIME cpu_time, ";
        
        sql += "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME, ";
        
        sql += "m.START_TIME TIME_STAMP, ";
        
        sql += "'' NAA, ";
        
        sql += "usn.TEXTSTRING USERNAME";
        
        //2. From clause
        sql += " from METHOD m, TEXTSTRING rn, PROBES p, SERVERS s, TEXTSTRING mn, TEXTSTRING cn, TEXTSTRING usn, REQUEST r ";
        // The derived table gives, for each request, the highest REQUEST entry_seq that is below
        // the entry_seq of at least one of that request's METHOD rows.
        sql += ", (select r.request_id, max(r.entry_seq) max_entry_seq from request r, method m where m.REQUEST_ID = r.REQUEST_ID and r.entry_seq < m.entry_seq group by r.request_id) max_entry_seq ";
        
        //Predicates
        sql += " where m.TOP_RN_ID = rn.ID and m.PROBEID = p.ID and p.PROBEID = s.PROBEID and m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID and m.REQUEST_ID = r.REQUEST_ID and r.ADDITIONAL_INFO = usn.ID";
        // Joining r to that single entry means the user name comes from one REQUEST row per
        // request, not from every entry of it.
        sql += " and max_entry_seq.max_entry_seq = r.entry_seq and max_entry_seq.request_id = r.request_id";
        
        // Append other predicates (e.g., date, server, group by range).
        sql += dateFilter.getWhereClause("m.START_TIME");
        // This filter is on server IDs, so it is applied to s.SERVERID after the PROBES-to-SERVERS
        // join.
        sql += recordFilter.getServerListWhereClause("s.SERVERID");
        sql += groupBy.getWhereClause("m.START_TIME");
        
        //Common date time
        sql += " and m.START_TIME >= ? ";
        // These two placeholders are the only parameters bound later, in this order. The filter
        // clauses appended above must therefore add no placeholders of their own.
        sql += " and m.START_TIME < ? ";
        
        //RequestName Specific
        if (!recordFilter.getRequestName().equals("")) {
            sql += " and rn.TEXTSTRING LIKE '%"
                    + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
        }
        
        //Request Type Specific
        if (!recordFilter.getRequestType().equals("")) {
            // A web-service request type is widened to match either the WS client or the WS
            // provider inflight type. A type string that is not numeric throws
            // NumberFormatException here.
            if (Integer.parseInt(recordFilter.getRequestType()) == parReq
                    .getRequestIdByType("REQUEST_TYPE_WEB_SERVICE")) {
                sql += " and (( m.TOP_RTYPE = "
                        + inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT")
                        + ") or ( m.TOP_RTYPE = "
                        + inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER")
                        + ")) ";
            }
            else {
                sql += " and m.TOP_RTYPE = " + recordFilter.getRequestType();
            }
        }
        
        //Class and Method Names specific
        if (!recordFilter.getMethodName().equals("")) {
            // If no class part can be parsed from the method filter, only the method name is
            // compared.
            if (!Decomposition.parseClassName(recordFilter.getMethodName())
                    .equals("")) {
                sql += " and cn.TEXTSTRING = '"
                        + SqlUtil.quotify(Decomposition
                                .parseClassName(recordFilter.getMethodName()))
                        + "'";
            }
            sql += " and mn.TEXTSTRING = '"
                    + SqlUtil.quotify(Decomposition
                            .parseMethodName(recordFilter.getMethodName()))
                    + "'";
        }
        
        //RequestName (appname) specific
        if (decomp.getDecomposition().equals("requestName")) {
            // The decomposition value is parsed as a long before it is appended. A non-numeric
            // value throws before any connection is opened.
            sql += " and m.TOP_AN_ID = " + Long.parseLong(decomp.getValue().trim());
        }
        
        //Request Type specific
        if (decomp.getDecomposition().equals("requestType")) {
            sql += " and m.TOP_RTYPE = " + Long.parseLong(decomp.getValue().trim());
        }
        
        //Decomp. Class and Method names
        if (decomp.getDecomposition().equals("methodName")) {
            sql += " and cn.TEXTSTRING = '"
                    + SqlUtil.quotify(Decomposition
                            .parseClassName(decomp.getValue())) + "'";
            sql += " and mn.TEXTSTRING = '"
                    + SqlUtil.quotify(Decomposition
                            .parseMethodName(decomp.getValue())) + "'";
        }
        
        if (decomp.getDecomposition().equals("server")) {
            // For a server drill-down the value may be a comma-separated list of IDs, normalised
            // by toNumberList.
            sql += " and s.SERVERID in (" + toNumberList(decomp.getValue()) + ")";
        }
        
        // 4. Order by clause based on metric
        if (metric.equals("responseTime")) {
            // Only the response and CPU metrics add an order by. For any other metric, which rows
            // fall under the row limit is left to the database.
            sql += " order by m.RESPONSE_TIME desc";   
            
        }
        else if (metric.equals("cpuTime")) {
            sql += " order by m.CPU_TIME desc";   
            
        }        
        
        // Limit the number of returned rows
        if (!dba.usingOracle()) {
            // With the default cap this appends " fetch first 1000 rows only".
            sql += " fetch first " + maxRowCount + " rows only";
        }
        else {
            // This closes the subquery opened in the Oracle select prefix.
            sql += ") where rownum <= " + maxRowCount;
        }        
        
        //Get the resource objects
        Connection conn = dba.getDbConn();
        try {
        
        // If not using Oracle, set the transaction level
        if( ! dba.usingOracle()) {
            // Outside Oracle, reads use uncommitted isolation so the report does not wait on locks
            // held by writers.
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        // Create and populate the prepared statement.
        DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
        
        int x = 1;
        pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
        
        // Execute the prepared statement
        ResultSet rs = pstmt.executeQuery();
        
        
        // Create the data set for the result columns.
        DataSet data = SqlUtil.createDataSet(rs, sessionInfo);
        
        // Convert each result row.
        while (rs.next()) {
            Row row = new Row();
            
            // Columns are read by position, so this order must match the select list: NA, request
            // name and method name.
            row.add(rs.getString(1));
            row.add(rs.getString(2));
            row.add(rs.getString(3));
            
            // Response time as a whole number, CPU time with the metric's decimal places
            row.add(new Integer(new BigDecimal(rs.getDouble(4)/1000).setScale(0, 0).intValue()));                        
            
            // CPU time is divided by one million and rounded half up to the metric's decimal
            // places. For example, 2345678 with two places becomes 2.35. Response time above is
            // divided by one thousand and rounded to a whole number.
            row.add(new BigDecimal(rs.getDouble(5)/1000000).setScale(SqlUtil.getDecimalPlacesForMetric("cpuTime"), BigDecimal.ROUND_HALF_UP));
            
            row.add(rs.getString(6));
            // The time stamp is formatted as text in the session locale, using the medium date and
            // time style.
            row.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,sessionInfo.getLocale()).format(rs.getTimestamp(7)));
            row.add(rs.getString(8));
            row.add(rs.getString(9));
            
            data.getRowList().add(row);
        }
        //Clean up the resource objects
        rs.close();
        pstmt.close();
        
        return data;
        } finally {
            // The connection is closed in finally, so it is released even when building or running
            // the query throws.
            conn.close();
        }
    }
    
    /**
     * Splits the value on commas, parses each trimmed part as a long and rejoins the parts, so "
     * 12, 5" becomes "12,5". An empty string, or an empty or non-numeric part, throws
     * NumberFormatException.
     */
    private static String toNumberList(String value) {
        String[] parts = value.split(",");
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                list.append(",");
            }
            list.append(Long.parseLong(parts[i].trim()));
        }
        return list.toString();
    }
}
