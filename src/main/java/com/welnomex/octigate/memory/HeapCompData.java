/*
 * Carries one heap comparison: a report ID, the ID of the server it came from, and for each of two
 * heap snapshots the time, size, object count and a status code. MemoryLeakManagerBean builds one
 * from each HEAP_COMP row and returns the first to remote clients. The constructor stores its ten
 * arguments and only getters follow, so the fields never change after construction.
 */
package com.welnomex.octigate.memory;

import java.io.Serializable;
import java.util.Date;

public class HeapCompData implements Serializable, Cloneable {
  
  private static final String copyright =
      "(c) 2003 Example Labs Inc.\n"
      + "All Rights Reserved\n";

  private String reportID_;
  private String serverID_;
  private Date h1Time_;
  private Date h2Time_;
  private long h1Size_;
  private long h2Size_;
  private long h1Obj_;
  private long h2Obj_;
  private int h1Status_;
  private int h2Status_; 
         
  /**
   * The arguments come grouped by snapshot (time, size, object count, status for heap 1, then the
   * same for heap 2), not in the order the fields are declared. Swapping a pair of same-typed
   * arguments would compile and silently mix the snapshots.
   */
  public HeapCompData(final String reportID, final String serverID, final Date h1Time,
                  final long h1Size, final long h1Obj, final int h1Stat, 
                  final Date h2Time, final long h2Size, final long h2Obj,
                  final int h2Stat) {
                
    reportID_ = reportID;
    serverID_ = serverID;
    h1Time_ = h1Time;
    h1Size_ = h1Size;
    h1Obj_ = h1Obj;
    h1Status_ = h1Stat;
    h2Time_ = h2Time;
    h2Size_ = h2Size;
    h2Obj_ = h2Obj;
    h2Status_ = h2Stat;
  }

  public String getReportID() {return reportID_;}
  
  public String getServerID() {return serverID_;}
  
  public Date getH1Time() {return h1Time_;}
  
  public Date getH2Time() {return h2Time_;}
  
  public long getH1Size() {return h1Size_;}
  
  public long getH2Size() {return h2Size_;}
  
  /**
   * Returns h1Obj_, the object count read from the HEAP1_OBJ column.
   */
  public long getH1ObjCount() {return h1Obj_;}
  
  public long getH2ObjCount() {return h2Obj_;}
  
  public int getH1Status() {return h1Status_;}
  
  public int getH2Status() {return h2Status_;}    
}
