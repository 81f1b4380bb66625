/*
 * Implements the memory leak manager on top of three tables. HEAP_REPORT has one row per enrolled
 * report: report ID, probe ID, enrollment time and wait time. HEAP_COMP and HEAP_DATA hold
 * comparison and per-class heap rows keyed by the same ID. ejbCreate must run before any business
 * method because it opens the DbAccess that every query goes through. Most methods prepare a
 * statement, hand the result to a private reader that turns rows into value objects or map
 * entries, and close it. SQLExceptions reach clients as EJBException.
 */
package com.welnomex.octigate.memory;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.octigate.common.DbAccessContainer;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class MemoryLeakManagerBean implements SessionBean {

  private static final String copyright =
      "(c) 2003 Example Labs Inc.\n"
      + "All Rights Reserved\n";
                     
  private static final String HEAP_REPORT = "HEAP_REPORT";
  
  /**
   * Null until ejbCreate runs; all queries share it.
   */
  private DbAccess dbAgent_ = null; // Database access
  // Current SessionContext
  private SessionContext context_ = null;
    
  public void setSessionContext(SessionContext ctx) throws EJBException {
    context_ = ctx;
  }

  public void ejbCreate() throws EJBException {
    try {
      // If the DbAccessContainer constructor throws NamingException, creation fails with an
      // EJBException carrying its text.
      dbAgent_ = new DbAccessContainer();
    } catch (NamingException ne) {
      throw new EJBException(ne.toString());
    }
  }  
    
  public void ejbActivate() throws EJBException {
  }

  public void ejbPassivate() throws EJBException {
  }

  public void ejbRemove() throws EJBException {
  }
  
  /**
   * Returns the first HEAP_COMP row for id, or null when there is none; further rows with the same
   * ID are ignored.
   */
  public HeapCompData getHeapCompData(String id) throws EJBException{
    String sql = "SELECT * FROM HEAP_COMP WHERE ID = ?";            
    ArrayList result = null;
    try {
      DbPreparedStatement pstmt = dbAgent_.prepareStatement(sql);
      pstmt.setString(1, id);
      ResultSet rowSet = pstmt.executeQuery();  
      result = getHeapCompList(rowSet);      
      rowSet.close();
      pstmt.close();
    } catch (SQLException se) {
      se.printStackTrace();
      throw new EJBException(se.toString());
    }     
    if (result != null && result.size() >0){ 
      return (HeapCompData)result.get(0); 
    } 
    return null;    
  }

  public HeapData[] getHeapData(String id, int heapType) throws EJBException {
    String sql = "SELECT * FROM HEAP_DATA WHERE ID = ?"
      + " AND HEAP_TYPE = ?";                
    HeapData[] result = null;
    try {
      DbPreparedStatement pstmt = dbAgent_.prepareStatement(sql);
      pstmt.setString(1, id);
      // The int heap type is widened to long to fill the second parameter.
      pstmt.setLong(2, heapType);
      ResultSet rowSet = pstmt.executeQuery();  
      result = getHeapData(rowSet);
      rowSet.close();
      pstmt.close();
    } catch (RemoteException re) {
      throw new EJBException(re.toString());
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }   
    return result;             
  }
  
  /**
   * Yields an empty array when no rows match, and null only for a null result set. NULL numeric
   * columns become 0 through the helper methods. Any exception, including a ClassCastException
   * from an unexpected column type, becomes a RemoteException with the original message.
   */
  private HeapData[] getHeapData(ResultSet rowSet) throws RemoteException {
    if (rowSet == null) {
      return null;
    }
    ArrayList result = new ArrayList();     
    try {
      while (rowSet.next()) {             
        String reportID = rowSet.getString("ID");
        int heapType = getIntValue(rowSet.getObject("HEAP_TYPE"));
        String clsName = rowSet.getString("CLASSNAME");
        long objCnt = getLongValue(rowSet.getObject("NUMBER_INST"));
        long totalSize = getLongValue(rowSet.getObject("TOTAL_SIZE"));
        result.add(new HeapData(reportID, heapType, clsName, objCnt, totalSize));      
      }
      return (HeapData[]) result.toArray(new HeapData[result.size()]);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RemoteException(e.getMessage());
    }                
  }
  
  private ArrayList getHeapCompList(ResultSet rowSet) throws SQLException {
    if (rowSet == null) {
      return null;
    }
    ArrayList result = new ArrayList();
    int i = 0;
    Date h1Time = new Date();
    Date h2Time = new Date();
    while (rowSet.next()) {             
      // The numeric ID is turned into text, e.g. 42 becomes "42", so it matches the String report
      // IDs used elsewhere.
      String reportID = String.valueOf(rowSet.getInt("ID"));
      String serverID = rowSet.getString("PROBEID");      
      // NULL timestamps come back as null, while NULL sizes, counts and statuses come back as 0,
      // following JDBC getter rules.
      h1Time = rowSet.getTimestamp("HEAP1_TIME");
      long h1Size = rowSet.getLong("HEAP1_SIZE");
      long h1Obj = rowSet.getLong("HEAP1_OBJ");
      int h1Stat = rowSet.getInt("HEAPCOMP1STATUS");
      h2Time = rowSet.getTimestamp("HEAP2_TIME");
      long h2Size = rowSet.getLong("HEAP2_SIZE");
      long h2Obj = rowSet.getLong("HEAP2_OBJ");
      int h2Stat = rowSet.getInt("HEAPCOMP2STATUS");      
      
      result.add(new HeapCompData(reportID, serverID, h1Time, h1Size, h1Obj, h1Stat, 
          h2Time, h2Size, h2Obj, h2Stat));
    }
    return result;
  }    
    
  /* With Oracle the value is a general Number; otherwise it is
   * expected to be a Long.
   */
  private long getLongValue(Object obj) throws SQLException {
    if (obj == null) 
      return 0L;
    // longValue drops any fraction. On other databases anything but a Long throws
    // ClassCastException.
    if (dbAgent_.usingOracle()) {
      return ((java.lang.Number) obj).longValue(); 
    }
    return ((Long) obj).longValue();        
  }
  
  /* With Oracle the value is a general Number; otherwise it is
   * expected to be an Integer.
   */
  private int getIntValue(Object obj) throws SQLException {
    if (obj == null) 
      return 0;
    // intValue keeps only the low 32 bits of a larger value, so a very large number does not come
    // back unchanged.
    if (dbAgent_.usingOracle()) {
      return ((java.lang.Number) obj).intValue(); 
    }
    return ((Integer) obj).intValue();        
  }
  
  /**
   * Maps NULL to false; any non-null value must be a Boolean or the cast fails.
   */
  private boolean getBooleanValue(Object obj) {
    if (obj == null) 
      return false;
    return ((Boolean) obj).booleanValue();    
  }


  public void enrollReportID(String id, String probeID, long duration) throws EJBException {
    DbAccess dba = dbAgent_;  
    try {        
      // Positional insert, so the table's column order must be report ID, probe ID, timestamp,
      // wait time, matching the columns getDurations reads.
      String sql = "insert into HEAP_REPORT values(?,?,?,?)";      
      DbPreparedStatement stmt = dba.prepareStatement(sql);
      stmt.setString(1, id);
      stmt.setString(2, probeID);
      // The enrollment time is the server's current clock, which getDurations measures the
      // remaining time against.
      stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
      stmt.setLong(4, duration);
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException se){
      throw new EJBException(se.toString());          
    }      
  }

  public void deleteID(String id) throws EJBException {
    DbAccess dba = dbAgent_;  
    try {    
      // HEAP_REPORT is keyed by REPORTID, while the two heap tables use ID. Each statement removes
      // only rows matching the given report.
      String sql = "DELETE FROM HEAP_REPORT WHERE REPORTID=?";      
      DbPreparedStatement stmt = dba.prepareStatement(sql);
      stmt.setString(1, id);
      stmt.executeUpdate();
      stmt.close();
      
      sql = "DELETE FROM HEAP_COMP WHERE ID=?";      
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, id);
      stmt.executeUpdate();
      stmt.close();
      
      sql = "DELETE FROM HEAP_DATA WHERE ID=?";      
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, id);
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException se){
      throw new EJBException(se.toString());          
    }    
  }

  /** This method will create a new report ID from the
    * HEAP_REPORT sequence.
    */  
  public String getReportID() throws EJBException {
    return getReportID(HEAP_REPORT);
  }

  /** This method will create a new ID from the sequence
    * of the given table.
    */  
  public String getReportID(String tableName) throws EJBException {
    DbAccess dba = dbAgent_;
    String reportID = null;
    try{
      // Each call asks the sequence for the next key of the named table and renders it in decimal,
      // e.g. 1007 becomes "1007".
      SequenceGen gen  = new SequenceGen(dba, tableName);
      reportID = new Integer(gen.getNextKey()).toString();
    } catch(SQLException se){
      throw new EJBException(se.toString());
    }    
    return reportID;            
  }

  /** This method will retrieve all existing REPORTIDs from the
   * HEAP_REPORT table.
   */  
  public ArrayList getAllReports() throws EJBException {
    String sql = "SELECT * FROM HEAP_REPORT";                
    ArrayList result = new ArrayList();
    try {
      DbRowSet rowSet = dbAgent_.getRowSet(sql);  
      // The initial empty list is replaced by the reader's result.
      result = getAllID(rowSet);      
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }          
    return result;             
  }

  /**
   * Collects the REPORTID column of the row set as Strings.
   */
  private ArrayList getAllID(DbRowSet rowSet) {
    if (rowSet == null) {
      return null;
    }
    ArrayList result = new ArrayList();
    int i = 0;
    rowSet.first();
    while (rowSet.next()) {             
      String reportID = (String) rowSet.getObject("REPORTID");      
      result.add(reportID);            
    }
    return result;    
  }  

  /** This method will retrieve the minutes left for each REPORTID.
   */  
  public HashMap getAllDurations() throws RemoteException {
    String sql = "SELECT * FROM HEAP_REPORT";                
    HashMap result = new HashMap();
    try {
      DbPreparedStatement pstmt = dbAgent_.prepareStatement(sql);
      ResultSet rowSet = pstmt.executeQuery();       
      result = getDurations(rowSet);      
      rowSet.close();
      pstmt.close();
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }          
    return result;             
  }
 
  /**
   * Minutes left are (TIME_STAMP + WAIT_TIME − now) / 60000 with integer division, stored as a
   * String. For a report enrolled 3.5 minutes ago with a 600000 ms wait, (600000 − 210000) / 60000
   * = 6.5 gives "6". Once a report's time has passed the value is zero or negative.
   */
  private HashMap getDurations(ResultSet rowSet) {
    if (rowSet == null) {
      return null;
    }
    HashMap result = new HashMap();
    // Read once, so every report is measured against the same instant.
    Date currDate = new Date();
    try {
      while (rowSet.next()) {             
        String reportID = rowSet.getString("REPORTID");   
        long duration = rowSet.getLong("WAIT_TIME");
        Date timeStamp = rowSet.getTimestamp("TIME_STAMP");
        long minleft = (timeStamp.getTime()+duration - currDate.getTime())/60000L;        
        result.put(reportID, Long.toString(minleft));               
      }
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }          
    return result;    
  }
  
  /** This method will retrieve the probe ID of the given REPORTID.
   */  
  public String getProbeID(String rid) throws EJBException {
    // Reads PROBEID from the first row returned for rid.
    String probeid = "";
    String sql = "SELECT PROBEID FROM HEAP_REPORT WHERE REPORTID= ?";
    try {
      DbPreparedStatement pstmt = dbAgent_.prepareStatement(sql);
      pstmt.setString(1, rid);
      ResultSet rowSet = pstmt.executeQuery();
      rowSet.next();
      probeid = rowSet.getString("PROBEID");
      rowSet.close();
      pstmt.close();
    }catch (SQLException se) {
      throw new EJBException(se.toString());
    }          
    return probeid;    
  }
}
