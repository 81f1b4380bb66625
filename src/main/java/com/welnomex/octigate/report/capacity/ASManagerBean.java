/*
 * Session bean that runs the application sizing query. For an x and a y metric code it reads
 * averaged values per timestamp from the pmistats and volumestat tables within a time range, and
 * returns them as an ASDataSet. ejbCreate must run first because it creates the database access
 * object that getDataSet prepares statements on. getDataSet asks getMetricType which table each
 * metric lives in to choose one of three query shapes, and asks getMetricClause for each select
 * expression. It then appends time-of-day and server filters from the DateFilter and RecordFilter
 * it is given.
 */
package com.welnomex.octigate.report.capacity;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * The application sizing bean.
 */
public class ASManagerBean implements SessionBean {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Northwind Labs\n"
                    + "\n\n"
                    + "(C) Copyright Northwind Labs 2005 All Rights Reserved.\n"
                    + "\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n"
                    + "\n"
                    + "@(#)60   1.3   octigate.ejb/src/java/com/welnomex/octigate/report/capacity/ASManagerBean.java, am_octigate.ejb, itcam61_refresh, 20071106122007 3/17/05 19:25:47\n";

    private static final String copyright = "(c) 2002-2003 Bluefin Software Ltd.\n"
            + "All Rights Reserved\n";

    // Instance Variables
    private SessionContext _context;

    /**
     * Database access object provides a handle to the db objects
     */
    private DbAccess _dba;

    private static Log _log = new Log(ASManagerBean.class);

    /**
     * The container calls this before any business method. getDataSet prepares its statement on
     * _dba, so without this call it would fail with a NullPointerException, which the catch
     * rewraps as an EJBException.
     */
    public void ejbCreate() throws NamingException, EJBException {
        _dba = new DbAccessContainer();
    }

    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void setSessionContext(SessionContext ctx) throws EJBException {
        _context = ctx;
    }

    /**
     * Close a result set - if the argument is null no action is taken.
     * 
     * If closing the result set results in an SQLException, it is ignored
     */
    private void closeResultSet(final ResultSet result) {
        // Failures while closing are swallowed so that cleanup in getDataSet's finally block
        // cannot replace an exception already being thrown.
        try {
            if (result != null) {
                result.close();
            }
        } catch (final SQLException ignore) {
        }
    }
    
    /**
     * Close a prepared statement - if the argument is null no action is taken.
     * 
     * If closing the prepared statement results in an SQLException, it is ignored
     */
    private void closePreparedStatement(final DbPreparedStatement stmt) {
       // Same rule as closeResultSet, applied to the statement.
       try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (final SQLException ignore) { 
        }
    }

    /**
     * Returns a data set containing the results of the specific data metrics
     * 
     * @exception EJBException
     */
    public ASDataSet getDataSet(int xMetric, int yMetric, Timestamp startTime,
            Timestamp stopTime, DateFilter dateFilter,
            RecordFilter recordFilter) throws EJBException {
        // Declared before the try so the finally block can close whatever was opened before a
        // failure.
        DbPreparedStatement pstmt = null;
        ResultSet rs = null;
        // Kept outside the try so the catch can print the statement text that was being built or
        // run.
        String sql = "";
        // The query shape depends on the tables of both metrics. THROUGHPUT (0) and RESPONSE_TIME
        // (12) are both volume, so together they read volumestat alone. THROUGHPUT with JVM_CPU
        // (3) mixes volume and pmi and joins both tables. Two pmi metrics read pmistats alone. A
        // code unknown to getMetricType matches neither volume test and takes the last branch.
        try {
            // calculate if one or both metrics are from pmi table
            if ((getMetricType(xMetric).equals("volume") && getMetricType(
                    yMetric).equals("volume"))) {
                // volume measurements only
                sql = "select ";
                // metric values depending on metric type
                sql += getMetricClause(xMetric) + ", " + getMetricClause(yMetric);
                // current time date defined by from and to
                sql += ", v.CURRENT_TIME ";
                sql += "from volumestat v where ";
                // These two placeholders are the only bound parameters, so text appended by the
                // filters must carry its values inline rather than as further placeholders.
                sql += "v.CURRENT_TIME >= ? and v.CURRENT_TIME < ?";
                // filter on time of day
                sql += dateFilter.getWhereClause("v.CURRENT_TIME");
                // filter on selected servers
                sql += recordFilter.getProbeIdListWhereClause("v.PROBEID");
                // Every select expression is an avg, so rows sharing a timestamp, such as several
                // servers reporting at once, collapse to one point. For example, REQ_COUNT values
                // of 40 and 60 at the same time give 50.
                sql += " group by v.CURRENT_TIME order by v.CURRENT_TIME";
            } else if ((getMetricType(xMetric).equals("volume") && getMetricType(
                    yMetric).equals("pmi"))
                    || (getMetricType(xMetric).equals("pmi") && getMetricType(
                            yMetric).equals("volume"))) {
                // combined data select
                sql = "select ";
                // metric values depending on metric type
                sql += getMetricClause(xMetric) + ", " + getMetricClause(yMetric);
                // current time date defined by from and to
                sql += ", p.CURRENT_TIME ";
                // A comma join: the probe id condition appended below is what pairs each pmistats
                // row with the volumestat rows of the same server.
                sql += "from pmistats p, volumestat v where ";
                sql += "p.CURRENT_TIME >= ? and p.CURRENT_TIME < ?";
                // filter on time of day
                sql += dateFilter.getWhereClause("p.CURRENT_TIME");
                // Only this joined shape appends the DateFilter's date-hour-minute clause, placed
                // after its time-of-day clause.
                sql += dateFilter.getDateHourMinuteClause();
                // join on probe id
                sql += " and p.probe_id = v.probeid";
                // filter on selected servers
                sql += recordFilter.getProbeIdListWhereClause("p.PROBE_ID");
                sql += " group by p.CURRENT_TIME order by p.CURRENT_TIME";
            } else {
                // regular pmi measurements
                sql = "select ";
                // metric values depending on metric type
                sql += getMetricClause(xMetric) + ", " + getMetricClause(yMetric);
                // current time date defined by from and to
                sql += ", p.CURRENT_TIME ";
                sql += "from pmistats p where ";
                sql += "p.CURRENT_TIME >= ? and p.CURRENT_TIME < ?";
                // filter on time of day
                sql += dateFilter.getWhereClause("p.CURRENT_TIME");
                // filter on selected servers
                sql += recordFilter.getProbeIdListWhereClause("p.PROBE_ID");
                // Grouping and ordering by time give one row per distinct timestamp in ascending
                // order, as in the other two shapes.
                sql += " group by p.CURRENT_TIME order by p.CURRENT_TIME";
            }
            // executing query
            pstmt = _dba.prepareStatement(sql);
            // Index 1 gets the inclusive start and index 2 the exclusive stop, matching the >= and
            // < comparisons in whichever shape was built.
            pstmt.setTimestamp(1, startTime);
            pstmt.setTimestamp(2, stopTime);
            rs = pstmt.executeQuery();
            // initialize date
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime);
            ArrayList dataList = new ArrayList();
            // The set records the requested metrics and range, not the times of the rows actually
            // returned.
            ASDataSet dataSet = new ASDataSet();
            dataSet.setXAxisMetric(xMetric);
            dataSet.setYAxisMetric(yMetric);
            dataSet.setStartDate(startTime);
            dataSet.setEndDate(stopTime);
            int dataPointCount = 0;
            // loop through query results
            while (rs.next()) {
                ASData dataPoint = new ASData();
                // Code 0 is THROUGHPUT, read as a long. Every other x value, and every y value, is
                // read with getInt and widened, so these are limited to the int range.
                if (xMetric == 0) {
                    dataPoint.setXAxisValue(rs.getLong(1));
                } else {
                    dataPoint.setXAxisValue(new Integer(rs.getInt(1))
                            .longValue());
                }
                dataPoint.setYAxisValue(new Integer(rs.getInt(2)).longValue());
                // Column 3 is the CURRENT_TIME selected last in all three shapes.
                dataPoint.setCurrentTime(rs.getTimestamp(3));
                dataList.add(dataPoint);
                dataPointCount++;
            }
            dataSet.setData(dataList);
            // The count equals the size of dataList, since each row adds one point and increments
            // it once.
            dataSet.setCountDataPoints(dataPointCount);
            return dataSet;
        } catch (Exception e) {
            // The failing SQL goes to standard error, and only the exception's toString text is
            // passed on in the EJBException.
            System.err.println("Exception handling sql: " + sql);
            throw new EJBException(e.toString());
        } finally {
            // The result set is closed before the statement it came from.
            if (rs != null) {
                this.closeResultSet(rs);
            }
            if (pstmt != null){
                this.closePreparedStatement(pstmt);
            }
        }
    }

    /**
     * Returns the SQL select clause for the metric
     */
    public String getMetricClause(int metric) {
        // An unrecognised code leaves the empty string, which getDataSet would place as an empty
        // select item.
        String metricClause = "";

        switch (metric) {
        case ASConstants.THREAD_POOL:
            metricClause = "avg(p.THREADPOOLACTIVECOUNT) THREADPOOLACTIVECOUNT";
            break;
        case ASConstants.DISK_SPACE:
            metricClause = "avg(p.DISKSPACE) DISKSPACE";
            break;
        case ASConstants.DISK_IO:
            metricClause = "avg(p.DISKIO) DISKIO";
            break;
        case ASConstants.CONNECTION_POOL:
            // Converts a percentage of pool size into a connection count before averaging: 25
            // percent of a pool of 40 is 10.
            metricClause = "avg( (p.PCT_POOL_USAGE * p.POOL_SIZE)/100 ) CONN_POOL";
            break;
        case ASConstants.JVM_CPU:
            metricClause = "avg(p.JVM_CPU) JVM_CPU";
            break;
        case ASConstants.JVM_MEMORY:
            metricClause = "avg(p.JVM_MEM_USED) JVM_MEM_USED";
            break;
        case ASConstants.JVM_VIRTUAL_MEMORY:
            metricClause = "avg(p.JVM_VIR_MEM) JVM_VIR_MEM";
            break;
        case ASConstants.THROUGHPUT:
            // Expressions using the alias v must belong to codes that getMetricType calls volume,
            // since only the volume and joined shapes define a v alias. All other expressions use
            // p.
            metricClause = "avg(v.REQ_COUNT) REQ_COUNT";
            break;
        case ASConstants.USERS:
            metricClause = "avg(p.NUM_SESSIONS) NUM_SESSIONS";
            break;
        case ASConstants.SYSTEM_CPU:
            metricClause = "avg(p.SYSTEM_CPU) SYSTEM_CPU";
            break;
        case ASConstants.SYSTEM_MEMORY:
            metricClause = "avg(p.PHYSICALMEMORY) PHYSICALMEMORY";
            break;
        case ASConstants.NETWORK_IO:
            metricClause = "avg(p.NETWORKIO) NETWORKIO";
            break;
        case ASConstants.RESPONSE_TIME:
            metricClause = "avg(v.AVG_RES_TIME) AVG_RES_TIME";
            break;
        default:
            break;
        }

        return metricClause;
    }

    /**
     * Returns the table type ("volume" or "pmi") of the metric
     */
    public String getMetricType(int metric) {
        // An unrecognised code returns the empty string, which is neither volume nor pmi.
        String metricType = "";

        switch (metric) {
        case ASConstants.THREAD_POOL:
            metricType = "pmi";
            break;
        case ASConstants.DISK_SPACE:
            metricType = "pmi";
            break;
        case ASConstants.DISK_IO:
            metricType = "pmi";
            break;
        case ASConstants.CONNECTION_POOL:
            metricType = "pmi";
            break;
        case ASConstants.JVM_CPU:
            metricType = "pmi";
            break;
        case ASConstants.JVM_MEMORY:
            metricType = "pmi";
            break;
        case ASConstants.JVM_VIRTUAL_MEMORY:
            metricType = "pmi";
            break;    
        // THROUGHPUT and RESPONSE_TIME are the only volume metrics. Every other listed code,
        // including USERS, is pmi.
        case ASConstants.THROUGHPUT:
            metricType = "volume";
            break;
        case ASConstants.USERS:
            metricType = "pmi";
            break;
        case ASConstants.SYSTEM_CPU:
            metricType = "pmi";
            break;
        case ASConstants.SYSTEM_MEMORY:
            metricType = "pmi";
            break;
        case ASConstants.NETWORK_IO:
            metricType = "pmi";
            break;
        case ASConstants.RESPONSE_TIME:
            metricType = "volume";
            break;
        default:
            break;
        }

        return metricType;
    }
}
