/*
 * Describes one class inside one heap snapshot of a report: report ID, heap type code, class name,
 * instance count and the total size of those instances. The bean builds one from each HEAP_DATA
 * row and returns them as an array. There are only getters.
 */
package com.welnomex.octigate.memory;

import java.io.Serializable;

public class HeapData implements Serializable, Cloneable {

  private static final String copyright =
      "(c) 2003 Example Labs Inc.\n"
      + "All Rights Reserved\n";

  private String reportID_;
  private int heapType_;
  private String clsName_;
  private long instCount_;
  private long totalSize_;

  /**
   * A count or size of 0 may stand for a NULL column, because the bean's row reader turns NULL
   * into 0.
   */
  public HeapData(final String reportID, final int heapType, final String clsName,
                  final long instCount, final long totalSize) {
                
    reportID_ = reportID;
    heapType_ = heapType;
    clsName_ = clsName;
    instCount_ = instCount;
    totalSize_ = totalSize;
  }
  
  public String getReportID() {return reportID_;}
  
  public int getHeapType() {return heapType_;}
  
  public String getClassName() {return clsName_;}
  
  public long getInstanceCount() {return instCount_;}
  
  public long getTotalSize() {return totalSize_;}
}
