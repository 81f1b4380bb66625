/*
 * Shared integer codes and strings for the application sizing report. The metric codes 0 to 12 are
 * what ASManagerBean switches on to pick a select expression and a source table. They also index
 * APPSIZING_SQL, whose entries follow the same order. The remaining groups name wizard pages,
 * actions, and comparison and sort modes.
 */
package com.welnomex.octigate.report.capacity;

/**
 * Constant values for all Application Sizing objects
 */
public interface ASConstants {

    public static final String copyright = "(c) 2002 Bluefin Software Ltd.\n" +
            "All Rights Reserved\n";

    /**
     * Metric codes. ASManagerBean reads an x metric of code 0 as a long and every other value as
     * an int. An unlisted code yields an empty select expression and an empty table type there, so
     * a new code needs matching cases in both of that bean's switches.
     */
    public static final int THROUGHPUT = 0;
    public static final int USERS = 1;
    public static final int SYSTEM_CPU = 2;
    public static final int JVM_CPU = 3;
    public static final int SYSTEM_MEMORY = 4;
    public static final int JVM_MEMORY = 5;
    public static final int JVM_VIRTUAL_MEMORY = 6;
    public static final int DISK_SPACE = 7;
    public static final int DISK_IO = 8;
    public static final int NETWORK_IO = 9;
    public static final int THREAD_POOL = 10;
    public static final int CONNECTION_POOL = 11;
    public static final int RESPONSE_TIME = 12;


    public static final String PREVIOUS_PAGE = "BACK";
    public static final String NEXT_PAGE = "NEXT";

    public static final String RECURRENCE_PAGE = "RECURRENCE_PAGE";
    public static final String SERVERS_PAGE = "SERVERS_PAGE";
    public static final String METRICS_PAGE = "METRICS_PAGE";
    public static final String DATERANGE_PAGE = "DATERANGE_PAGE";
    public static final String REPORT_PAGE = "REPORT_PAGE";
    public static final String REPORT_MGMT_PAGE = "REPORT_MGMT_PAGE";
    public static final String SAVE_PAGE = "SAVE_PAGE";

    public static final String CREATE_ACTION = "CREATE";
    public static final String MODIFY_ACTION = "MODIFY";
    public static final String SAVE_ACTION = "SAVE";
    public static final String CANCEL_ACTION = "CANCEL";

    /**
     * One query per metric code, in code order, so APPSIZING_SQL[JVM_CPU] is the JVM CPU query.
     * Each binds three parameters: a probe id, an inclusive start time and an exclusive end time.
     * Only the System Memory and Disk IO queries sort by time.
     */
    public static final String[] APPSIZING_SQL = {/* ThroughPut*/"select v.req_count,v.current_time "
            + "from volumestat v where probeid=? and v.current_time>=? and v.current_time<?",
        /* Users */"select v.session,v.current_time " +
            "from volumestat v where probe_id=? and v.current_time>=? and v.current_time<?",
        /*System CPU*/   "select p.sys_cpu, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*JVM CPU*/    "select p.jvm_cpu, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*System Memory*/ "select p.physicalmemory, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<? order by p.current_time",
        /*JVM Memory*/ "select p.jvm_mem, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*JVM Virtual Memory*/ "select p.vir_mem, p.current_time from pmistats p "
        + "where probe_id=? and p.current_time>=? and p.current_time<?",
       /* Disk Space */  "select p.diskspace, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*Disk IO*/      "select p.diskio, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<? order by p.current_time",
        /*Network IO*/   "select p.networkio, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*Thread Pool*/  "select p.thread_pool, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*Connection Pool*/ "select p.conn_pool, p.current_time from pmistats p "
            + "where probe_id=? and p.current_time>=? and p.current_time<?",
        /*Response Time*/"select v.avg_res_time, v.current_time "
            + "from volumestat v where probe_id=? and v.current_time>=? and v.current_time<?"};

    /**
     * Selectors for which field of a data point a comparison uses: the x value, the y value or the
     * date.
     */
    public static final int COMPARE_XVALUES = 0;
    public static final int COMPARE_YVALUES = 1;
    public static final int COMPARE_DATE = 2;

    public static final int SORT_ASCENDING = 0;
    public static final int SORT_DESCENDING = 1;

    /**
     * Both selection markers hold -999, so a value equal to one also equals the other.
     */
    public static final int SELECT_GROUP = -999;
    public static final int SELECT_SERVER = -999;
}
