package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.DataSet;
import com.ibm.tivoli.common.request.GenericRequest;
import com.ibm.tivoli.common.request.InflightRequest;
import com.ibm.tivoli.common.request.PARRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Builds and runs one grouped query over METHOD rows in a time window. It returns one row per
 * decomposition value, holding the metric plus actual and projected counts.
 */
public class MethodDecompProc {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "\n" + "\n" + "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n" + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n" + "@(#)30   1.1.1.6   octigate.web/src/java/com/welnomex/ve/report/sql/MethodDecompProc.java, am_octigate.web, itcam61 7/7/05 14:16:19\n";
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

    //
    // Execution method 
    //
    public static DataSet execute(DbAccess dba, String metric, Decomposition decomp,
            GroupBy groupBy, RecordFilter recordFilter, DateFilter dateFilter,
            Calendar startTimestamp, Calendar endTimestamp, SessionInfo sessionInfo)
    throws SQLException {
      	
      //Inflight handler and PAR request
      InflightRequest inReq = 
          GenericRequest.getInflightRequest();
      PARRequest parReq = 
          GenericRequest.getPARRequest();
    	
      //The SQL variables
      String sql = "";
      
		//0. Select clause 
		sql = "select ";				
		
		// The result columns come in this order: the decomposition columns, then the metric, then
		// ACTUAL_COUNT and PROJECTED_COUNT.
		sql += getDecompSelectClause(decomp);
		
		//1. Actual metric and sample count    
		sql += ", " + getMetricClause(metric, groupBy);
		sql += ", " + getDecompCountClause(decomp);

		//2. From clause: append appropriate tables as necessary
      //Metric specific		
      sql += " from METHOD m ";

      //RequestName specific
      if(!recordFilter.getRequestName().equals("")) {
      	// Each table added to the from clause here needs its join predicate in the where clause
      	// below. The two sets of conditions must stay in step, or an unjoined alias becomes a
      	// cross join that multiplies every row.
      	sql += ", TEXTSTRING rn ";
      }

      //Class and Method names specific
		if(decomp.getDecomposition().equals("methodName")) {
      	// A methodName decomposition always needs both name tables. Otherwise they are added only
      	// for a method filter, and cn only when that filter carries a class part.
      	sql += ",TEXTSTRING cn, TEXTSTRING mn ";
      }
      else {
			if(!recordFilter.getMethodName().equals("")) {
         	if(!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")){
      			sql += " ,TEXTSTRING cn ";
         	}
      		
      		sql += ", TEXTSTRING mn ";
         }
		}	
		
		//RequestName (appname) specific
		if(decomp.getDecomposition().equals("requestName")) {
      	sql += ", TEXTSTRING an ";
      }

		//Server name specific
      if (decomp.getDecomposition().equals("server")) {
         // These are joined only when grouping by server, through the chain METHOD to PROBES to
         // SERVERS.
         sql += ", PROBES p, SERVERS s ";
      }

		//3. Where clause: start to append where criteria
		sql += " where ";

		//Common date time
		sql += " m.START_TIME >= ? ";
		// The window includes the start and excludes the end. These two markers are the only ones
		// written here, and they are bound by position after the statement is prepared.
		sql += " and m.START_TIME < ? ";
	
		// RequestName specific.
		if( ! recordFilter.getRequestName().equals("") ) { 
			sql += " and m.TOP_RN_ID = rn.ID ";
		}

		//Class and Method names specific
		if(decomp.getDecomposition().equals("methodName")) {
			sql += " and m.CLASSNAME_ID = cn.ID and m.METHODNAME_ID = mn.ID ";
		}
		else {
			if(!recordFilter.getMethodName().equals("")) {
         	if(!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")){
					sql += " and m.CLASSNAME_ID = cn.ID ";
				}
				sql += " and m.METHODNAME_ID = mn.ID ";
			}
      }

		//RequestName (appname) specific
		if(decomp.getDecomposition().equals("requestName")) {
			sql += " and m.TOP_AN_ID = an.ID ";
		}
		
		//Server name specific
		if (decomp.getDecomposition().equals("server")) {
			// METHOD.PROBEID matches PROBES.ID, and PROBES.PROBEID then matches SERVERS.PROBEID.
			sql += " and m.PROBEID = p.ID and p.PROBEID = s.PROBEID ";
		}

		// Append other predicates (e.g., date, probe, group by range).
		sql += dateFilter.getWhereClause("m.START_TIME");
		sql += recordFilter.getProbeIdListWhereClause("m.PROBEID");
		sql += groupBy.getWhereClause("m.START_TIME");

		//RequestName Specific
		if( ! recordFilter.getRequestName().equals("") ) {
			// This is a substring match. The value goes through SqlUtil.quotify before it is
			// placed inside the literal.
			sql += " and rn.TEXTSTRING LIKE '%" + SqlUtil.quotify(recordFilter.getRequestName()) + "%'";
		}
		
		//Request Type Specific
		if (!recordFilter.getRequestType().equals("")){
			
			// A non-numeric request type throws NumberFormatException here. The web service type
			// expands to both the client and the provider codes.
			if(Integer.parseInt(recordFilter.getRequestType()) ==
				parReq.getRequestIdByType("REQUEST_TYPE_WEB_SERVICE")){
				
				sql += " and (( m.TOP_RTYPE = "
					+ inReq.getRequestIdByType("REQUEST_TYPE_WS_CLIENT")
					+ ") or ( m.TOP_RTYPE = "
					+ inReq.getRequestIdByType("REQUEST_TYPE_WS_PROVIDER") + ")) ";	
			}
			else{
				sql += " and m.TOP_RTYPE = " + recordFilter.getRequestType();
			}
		}
			
		
		//Class and Method Names specific
		if(!recordFilter.getMethodName().equals("")){
			// The class and method parts both come from the one filter value. The class is
			// compared only when a class part is present.
			if(!Decomposition.parseClassName(recordFilter.getMethodName()).equals("")){
      		sql += " and cn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseClassName(recordFilter.getMethodName())) + "'";
			}
			sql += " and mn.TEXTSTRING = '" + SqlUtil.quotify(Decomposition.parseMethodName(recordFilter.getMethodName())) + "'";
		}

		// 4. Group by the decomposition  
		sql += " GROUP BY " + getDecompGroupByClause(decomp);

         //Get the resource objects
			Connection conn = dba.getDbConn();
			// The connection is closed in finally whether the query succeeds or throws.
			try {
      
			// If not using Oracle, set the transaction level
			if( ! dba.usingOracle()) {
				// Dirty reads are requested only when not on Oracle, which is left at its default
				// level.
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
        	// Create and populate the prepared statement.
         DbPreparedStatement pstmt = dba.prepareStatement(conn, sql);
       
			int x = 1;
        	// Each Calendar is converted through epoch milliseconds. The first marker takes the
        	// start and the second takes the end.
        	pstmt.setTimestamp(x++, new Timestamp(startTimestamp.getTime().getTime()));
        	pstmt.setTimestamp(x++, new Timestamp(endTimestamp.getTime().getTime()));
    
        	// Execute the prepared statement
        	ResultSet rs = pstmt.executeQuery();
      
        	// Process each result row for this method.
			DataSet data = SqlUtil.buildDecompDataSet(rs, metric, decomp, sessionInfo);

         //Clean up the resource objects
        	rs.close();
        	pstmt.close();
		
			return data;
			} finally {
				conn.close();
			}
	}
	
	//************************************************
	//Supporting functions for the execute(...) method
	
	/**
	*
	* This method return the SELECT clause for this metric: the average
	* response or CPU time, or otherwise the throughput.
	*
	**/
	private static String getMetricClause (String metric, GroupBy groupBy)
	throws SQLException{
		
		String clause = "";

		// Only responseTime and cpuTime give averages. Any other metric name is treated as
		// throughput and built by groupBy.
		if (metric.equals("responseTime")) {
			clause = "avg(m.RESPONSE_TIME) RESPONSE_TIME";
		}
		else if (metric.equals("cpuTime")) {
			clause = "avg(m.CPU_TIME) CPU_TIME";
		}
		else {
			clause = groupBy.getThroughputClause(metric, "m.REQUEST_ID", "m.START_TIME");
		}       	
		
		return clause;		
	}

	/**
	*
	* This method return the SELECT clause by decomposition for SQL Query
	* the format of the select clause will vary based on decomposition type
	*
	**/
	private static String getDecompSelectClause(Decomposition decomp) {
		
		String clause = "";
		
		// Each branch here must list the same non-aggregated expressions as
		// getDecompGroupByClause, since every selected column that is not aggregated must be
		// grouped.
		if(decomp.getDecomposition().equals("requestName")){
			clause = "m.TOP_AN_ID APPNAMEID, an.TEXTSTRING APPLICATION_NAME";
		}
		else if (decomp.getDecomposition().equals("requestType")) {
			// TOP_RTYPE is selected twice, once as the id and once as the label.
			clause = "m.TOP_RTYPE REQUESTTYPEID, m.TOP_RTYPE REQUEST_TYPE";
		}
		else if (decomp.getDecomposition().equals("methodName")) {
			clause = "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHODNAMEID, rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING) METHOD_NAME";
		}
		else if (decomp.getDecomposition().equals("server")) {
      	clause = "s.SERVERID SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) SERVER_NAME";
		}
		
		return clause;		
				
	}
	
	/**
	*
	* This method return the SELECT clause for calculating actual and
	* projected count
	*
	**/
	private static String getDecompCountClause(Decomposition decomp)
	throws SQLException{
     
      // ACTUAL_COUNT counts rows, and PROJECTED_COUNT sums the sample-rate expression per row. For
      // example, if 25 rows each evaluate it to 4, the result is 25 and 100.
      String clause = "count(m.REQUEST_ID) ACTUAL_COUNT, sum(" + getMultiplier() + ") PROJECTED_COUNT";    
		
		return clause;	
	}
	
	/**
	*
	* This method return the GROUP BY clause 
	*
	**/
	private static String getDecompGroupByClause(Decomposition decomp){
		
		String clause = "";
		
		if(decomp.getDecomposition().equals("requestName")){
			// This must mirror the expressions chosen in getDecompSelectClause for the same
			// decomposition.
			clause = "m.TOP_AN_ID, an.TEXTSTRING";
		}
		else if (decomp.getDecomposition().equals("requestType")) {
			clause = "m.TOP_RTYPE";
		}
		else if (decomp.getDecomposition().equals("methodName")) {
			clause = "rtrim(cn.TEXTSTRING) || '.' || rtrim(mn.TEXTSTRING)";
		}
		else if (decomp.getDecomposition().equals("server")) {
      	clause = "s.SERVERID, rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER)";
		}
		
		return clause;	
	}
	
	private static String getMultiplier() throws SQLException {
      return SqlUtil.getSampleRateExpression();
   }

}
