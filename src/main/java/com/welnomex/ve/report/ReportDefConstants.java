/*
 * Integer and string codes that describe a report definition: report types, metrics, SQL and MQI
 * operation kinds, data intervals and groupings, baselines, aggregation, top-N kinds, schedule
 * frequency and status. The class is abstract and holds only static constants, so callers use it
 * purely as a namespace and compare stored values against these fields. For example,
 * ReportDetailServlet checks a definition's report type against TYPE_REQUEST, TYPE_METHOD and
 * TYPE_LOCK to choose which detail columns go into a CSV export. Values repeat across groups
 * (TYPE_REQUEST, METRIC_THROUGHPUT and SQL_TYPE_INSERT are all 0), so a number has meaning only
 * inside its own group.
 */
package com.welnomex.ve.report;

/**
 * Report Definition constants
 */
public abstract class ReportDefConstants {

	public static final String COPYRIGHT = "Licensed Materials - Property of Fabrikam\n\n\n" +
	"(C) Copyright Fabrikam 2005,2006 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Fabrikam.\n\n" +
	"@(#)59   1.12   octigate.web/src/java/com/welnomex/ve/report/ReportDefConstants.java, am_octigate.web, itcam61 3/27/06 15:37:08\n";
	
	private static final String copyright="(c) 2002 Contoso Ltd.\nAll Rights Reserved\n";
	
	/**
	 * Both "all" selectors use the same negative sentinel, which lies outside every other integer
	 * code in this class (all of them fall between 0 and 21).
	 */
	public static final int ALL_GROUPS = -9999;
	public static final int ALL_SERVERS = -9999;

	/**
	 * Report type codes run from 0 to 9, including the lock and portal types added below; a report
	 * definition stores one of them as its report type.
	 */
	public static final int TYPE_REQUEST = 0;
	public static final int TYPE_METHOD = 1;
	public static final int TYPE_SQL = 2;
	public static final int TYPE_AVAILABILITY = 3;
	public static final int TYPE_APP_SERVER = 4;
	public static final int TYPE_TOP = 5;
	public static final int TYPE_CAPACITY = 6;
	public static final int TYPE_MQI = 7;
	/* Lock Contention Support - Begin */
	public static final int TYPE_LOCK = 8;
	/* Lock Contention Support - End */
	
	/* Portal Report Support - Begin */	
	public static final int TYPE_PORTAL = 9;
	/* Portal Report Support - End */
	
	public static final int METRIC_THROUGHPUT = 0;
	/**
	 * Metric codes form a single sequence from 0 to 21 with no gaps, continuing through the
	 * server-side and lock blocks below.
	 */
	public static final int METRIC_RESPONSE_TIME = 1;
	public static final int METRIC_CPU_TIME = 2;
	public static final int METRIC_POOL_SIZE = 3;
	public static final int METRIC_CONCURRENT_WAITERS = 4;
	public static final int METRIC_AVERAGE_WAIT_TIME = 5;
	public static final int METRIC_FAULTS = 6;
	public static final int METRIC_PERCENTAGE_POOL_USAGE = 7;
	public static final int METRIC_PHYSICAL_CONNECTIONS = 8;
	public static final int METRIC_CONNECTIONS_HANDLES = 9;
	public static final int METRIC_JVM_FREE_MEMORY = 10;
	public static final int METRIC_JVM_MEMORY_USED = 11;
	public static final int METRIC_AVAILABILITY = 12;
	
	/* Server Side Reports */
	public static final int METRIC_THROUGHPUT_SECOND = 13;
	public static final int METRIC_THROUGHPUT_MINUTE = 14;
	public static final int METRIC_THROUGHPUT_HOUR = 15;
	public static final int METRIC_JVM_CPU = 16;
	public static final int METRIC_SYSTEM_CPU = 17;
	
	public static final int METRIC_NUM_SESSIONS = 18;
	
	/* Lock Contention Support - Begin */
	public static final int METRIC_NUM_LOCK_ACQUISITIONS = 19;
	public static final int METRIC_NUM_LOCK_CONTENTIONS = 20;
	public static final int METRIC_TOTAL_ACQUISITION_TIME = 21;
	/* Lock Contention Support - End */

	public static final int REQUEST_TYPE_WEB_SERVICE = 13;

	/**
	 * SQL operation kinds use 0 to 9 for specific statements, and SQL_TYPE_ANY takes the next
	 * value, 10.
	 */
	public static final int SQL_TYPE_INSERT = 0;
	public static final int SQL_TYPE_DELETE = 1;
	public static final int SQL_TYPE_UPDATE = 2;
	public static final int SQL_TYPE_EXECUTE = 3;
	public static final int SQL_TYPE_JOIN = 4;
	public static final int SQL_TYPE_LOCK = 5;
	public static final int SQL_TYPE_UNLOCK = 6;
	public static final int SQL_TYPE_OPEN = 7;
	public static final int SQL_TYPE_CLOSE = 8;
	public static final int SQL_TYPE_FETCH = 9;
	public static final int SQL_TYPE_ANY = 10;
	
	/* Must be greater than the other MQI types */
	public static final int MQI_TYPE_ANY = 13;
	/**
	 * The specific MQI calls use 0 to 12, so MQI_TYPE_ANY at 13 sits one above the highest of
	 * them.
	 */
	public static final int MQI_TYPE_BACK = 0;				/* Backs out a transaction */
	public static final int MQI_TYPE_BEGIN = 1;				/* Begins a unit of work (transaction) */
	public static final int MQI_TYPE_CLOSE = 2;				/* Closes an object */
	public static final int MQI_TYPE_CMIT = 3;				/* Commits a transaction */
	public static final int MQI_TYPE_CONN = 4;				/* Connects an application to a WebSphere MQ queue manager. */
	public static final int MQI_TYPE_CONNX = 5;				/* Connects an application to a queue manager. */
	public static final int MQI_TYPE_DISC = 6;				/* Disconnects */
	public static final int MQI_TYPE_GET = 7;				/* Retrieves a message from a queue. */
	public static final int MQI_TYPE_INQ = 8;				/* Inquires the attributes of an object. */
	public static final int MQI_TYPE_OPEN = 9;				/* Opens an object. */
	public static final int MQI_TYPE_PUT = 10;				/* Puts a message on a queue. */
	public static final int MQI_TYPE_PUT1 = 11;				/* PUTs a single one message on a queue. */
	public static final int MQI_TYPE_SET = 12;				/* Sets the attributes of an object. */

	/**
	 * Interval codes, with NONE at 4 after the four real periods.
	 */
	public static final int DATA_INTERVAL_HOUR = 0;
	public static final int DATA_INTERVAL_DAY = 1;
	public static final int DATA_INTERVAL_WEEK = 2;
	public static final int DATA_INTERVAL_MONTH = 3;
	public static final int DATA_INTERVAL_NONE = 4;

	/**
	 * Grouping codes 0 to 5, where 0 means no grouping.
	 */
	public static final int DATA_GROUPING_NONE = 0;
	public static final int DATA_GROUPING_HOD = 1;
	public static final int DATA_GROUPING_DOW = 2;
	public static final int DATA_GROUPING_DOM = 3;
	public static final int DATA_GROUPING_MOY = 4;
	public static final int DATA_GROUPING_MOH = 5;	

	/**
	 * Baseline choice: 0 for none, then stored or custom.
	 */
	public static final int BASELINE_TYPE_NONE = 0;
	public static final int BASELINE_TYPE_STORED = 1;
	public static final int BASELINE_TYPE_CUSTOM = 2;

	/**
	 * Aggregation either by group (0) or by interval (1).
	 */
	public static final int AGGREGATE_GROUP = 0;
	public static final int AGGREGATE_INTERVAL = 1;
	
	/**
	 * Top-N report kinds 0 to 9, mostly in request/method pairs that share a measure.
	 */
	public static final int TOP_REQUESTS_USED = 0;
	public static final int TOP_METHODS_USED = 1;
	public static final int TOP_SLOWEST_REQUESTS = 2;
	public static final int TOP_SLOWEST_METHODS = 3;
	public static final int TOP_CPU_INTENSIVE_REQUESTS = 4;
	public static final int TOP_CPU_INTENSIVE_METHODS = 5;
	public static final int TOP_SQL_INTENSIVE_REQUESTS = 6;
	public static final int TOP_SQL_INTENSIVE_METHODS = 7;
	public static final int TOP_TABLES_USED = 8;
	public static final int TOP_SQL_USED = 9;
	
	/**
	 * Schedule frequencies are kept as lowercase strings, so they must be compared as text rather
	 * than as codes.
	 */
	public static final String DAILY = "daily";
	public static final String WEEKLY = "weekly";
	public static final String MONTHLY = "monthly";
	
	/* scheduled report option */
	public static final int NON_SCHEDULED_REPORT = 0;
	/**
	 * Flag that marks a definition as scheduled (1) or not (0).
	 */
	public static final int SCHEDULED_REPORT = 1;
	/**
	 * Status values are the action words themselves and are compared as strings.
	 */
	public static final String REPORT_STATUS_ACTIVATE = "activate";
	public static final String REPORT_STATUS_DEACTIVATE = "deactivate";
	/**
	 * Monthly pattern numbers start at 1, not 0.
	 */
	public static final int MONTHLY_PATTERN_1 = 1;
	public static final int MONTHLY_PATTERN_2 = 2;
}
