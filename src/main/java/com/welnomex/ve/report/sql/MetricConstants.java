/*
 * Holds the metric keys as string constants that callers compare with String.equals, so a key is
 * case-sensitive and must be passed exactly as written. In MethodTrendProc.getMetricClause only
 * the response time and CPU time keys select an average; every other value, the throughput
 * variants included, goes to the GroupBy throughput clause.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

/**
 * The class has no instance fields, so implementing Serializable adds no state to save.
 */
public class MetricConstants
  implements Serializable {

  private static final String copyright =
    "(c) 2002 Sample Software Ltd.\nAll Rights Reserved\n";

  /**
   * Each suffixed throughput key starts with this base key and differs only by the word after the
   * underscore.
   */
  public static final String METRIC_THROUGHPUT = "throughPut";
  public static final String METRIC_THROUGHPUT_SECOND = "throughPut_second";
  public static final String METRIC_THROUGHPUT_MINUTE = "throughPut_minute";
  public static final String METRIC_THROUGHPUT_HOUR = "throughPut_hour";
  public static final String METRIC_THROUGHPUT_DAY = "throughPut_day";
  public static final String METRIC_THROUGHPUT_WEEK = "throughPut_week";
  public static final String METRIC_RESPONSE_TIME = "responseTime";
  public static final String METRIC_CPU_TIME = "cpuTime";
  public static final String METRIC_AVAILABILITY = "availability";

  // J2EE metrics
  public static final String METRIC_POOL_SIZE = "poolSize";
  public static final String METRIC_CONCURRENT_WAITERS = "concurrentWaiters";
  public static final String METRIC_AVERAGE_WAIT_TIME = "averageWaitTime";
  public static final String METRIC_FAULTS = "faults";
  public static final String METRIC_PCT_POOL_USAGE = "pctPoolUsage";
  public static final String METRIC_PHYSICAL_CONN = "physicalConnections";
  public static final String METRIC_CONN_HANDLES = "connectionHandles";
  public static final String METRIC_JVM_FREE_MEM = "jvmFreeMemory";
  public static final String METRIC_JVM_MEM_USED = "jvmMemoryUsed";
  public static final String METRIC_JVM_CPU = "jvmCpu";
  public static final String METRIC_SYSTEM_CPU = "systemCpu";
  public static final String METRIC_NUM_SESSIONS = "numOfSessions";
  public static final String METRIC_NUM_LOCK_ACQUISITIONS = "numOfLockAcquisitions";
  public static final String METRIC_NUM_LOCK_CONTENTIONS = "numOfLockContentions";
  public static final String METRIC_TOTAL_ACQUISITION_TIME = "totalAcquisitionTime";

}
