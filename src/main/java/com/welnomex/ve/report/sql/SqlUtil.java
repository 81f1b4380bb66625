package com.welnomex.ve.report.sql;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.method.MethodTraceBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportDefConstants;
import com.welnomex.ve.report.data.Column;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.Row;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.MissingResourceException;

/**
 * The queries of the saved reports, and what their procs share: data sets, labels, filters.
 * Times are stored in microseconds: a response time shows in milliseconds, a CPU time in seconds.
 */
public class SqlUtil
{
    /** The metric names of the report definitions' metric numbers (ReportDefConstants.METRIC_*). */
    private static final String[] METRICS = new String[16];
    static
    {
        METRICS[ReportDefConstants.METRIC_THROUGHPUT] = MetricConstants.METRIC_THROUGHPUT;
        METRICS[ReportDefConstants.METRIC_RESPONSE_TIME] = MetricConstants.METRIC_RESPONSE_TIME;
        METRICS[ReportDefConstants.METRIC_CPU_TIME] = MetricConstants.METRIC_CPU_TIME;
        METRICS[ReportDefConstants.METRIC_AVAILABILITY] = MetricConstants.METRIC_AVAILABILITY;
        METRICS[ReportDefConstants.METRIC_THROUGHPUT_SECOND] = MetricConstants.METRIC_THROUGHPUT_SECOND;
        METRICS[ReportDefConstants.METRIC_THROUGHPUT_MINUTE] = MetricConstants.METRIC_THROUGHPUT_MINUTE;
        METRICS[ReportDefConstants.METRIC_THROUGHPUT_HOUR] = MetricConstants.METRIC_THROUGHPUT_HOUR;
    }

    public static String quotify(String text)
    {
        return StringUtil.replace(text, "'", "''");
    }

    /** A value as a URL parameter. */
    public static String encode(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /** The text of a column label (report.sql.sqlutil.column.LABEL); the label where there is none. */
    public static String getColumnName(String label, SessionInfo si)
    {
        try
        {
            return si == null ? label : si.getMessage("report.sql.sqlutil.column." + label.toUpperCase());
        }
        catch (MissingResourceException e)
        {
            return label;
        }
    }

    /** A data set with the columns of a result set, and no rows yet. */
    public static DataSet createDataSet(ResultSet rs, SessionInfo si) throws SQLException
    {
        DataSet data = new DataSet();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
            Column column = new Column();
            column.setLabel(md.getColumnLabel(i).toUpperCase());
            column.setName(getColumnName(md.getColumnLabel(i), si));
            column.setColumnNumber(i - 1);
            data.getColumnList().add(column);
        }
        return data;
    }

    /**
     * The trend rows of a result set of label, metric, slot value, -, sort value and count:
     * [0] label, [1] metric, [2] slot value, [3] "", [4] "", [5] count; with the metric's average.
     */
    public static DataSet buildTrendDataSet(ResultSet rs, String metric, SessionInfo si) throws SQLException
    {
        DataSet data = createDataSet(rs, si);
        double sum = 0;
        while (rs.next())
        {
            Row row = new Row();
            row.add(rs.getString(1));
            BigDecimal value = getMetricValue(rs.getDouble(2), metric);
            sum += value.doubleValue();
            row.add(value);
            row.add(rs.getString(3));
            row.add("");
            row.add("");
            row.add(new BigDecimal(rs.getLong(6)));
            data.getRowList().add(row);
        }
        int rows = data.getRowList().size();
        if (rows > 0 && si != null)
            data.setMetricAverage(si.getMessage("report.trendreport.average") + " "
                + new BigDecimal(sum / rows).setScale(getDecimalPlacesForMetric(metric), BigDecimal.ROUND_HALF_UP));
        return data;
    }

    /**
     * The decomposition rows of a result set of id, name, metric, count and projected count:
     * [0] id, [1] name (the label of a request type or SQL call), [2] metric, [3] count, [4] projected count.
     */
    public static DataSet buildDecompDataSet(ResultSet rs, String metric, Decomposition decomp, SessionInfo si)
        throws SQLException
    {
        DataSet data = createDataSet(rs, si);
        while (rs.next())
        {
            Row row = new Row();
            row.add(rs.getString(1));
            if (decomp.getDecomposition().equals(Decomposition.REQUEST_TYPE))
                row.add(getRequestType(rs.getInt(2), si));
            else if (decomp.getDecomposition().equals(Decomposition.SQL_CALL))
                row.add(getSqlCall(rs.getInt(2), si));
            else
                row.add(rs.getString(2) == null || rs.getString(2).equals("") ? getBlankText(si) : rs.getString(2));
            row.add(getMetricValue(rs.getDouble(3), metric));
            row.add(new Integer(rs.getInt(4)));
            row.add(new Integer(rs.getInt(5)));
            data.getRowList().add(row);
        }
        return data;
    }

    /** A metric as shown: response time in milliseconds, CPU time in seconds, with the metric's places. */
    private static BigDecimal getMetricValue(double value, String metric)
    {
        if (MetricConstants.METRIC_RESPONSE_TIME.equals(metric))
            value /= 1000;
        else if (MetricConstants.METRIC_CPU_TIME.equals(metric))
            value /= 1000000;
        return new BigDecimal(value).setScale(getDecimalPlacesForMetric(metric), BigDecimal.ROUND_HALF_UP);
    }

    public static int getDecimalPlacesForMetric(String metric)
    {
        if (metric.equals(MetricConstants.METRIC_CPU_TIME))
            return 3;
        if (metric.equals(MetricConstants.METRIC_RESPONSE_TIME) || metric.equals(MetricConstants.METRIC_THROUGHPUT))
            return 0;
        return 2;
    }

    /** The label of a trace record kind: "METHOD", "ENTRY" or "EXIT". */
    public static String getRecordType(String type, SessionInfo si)
    {
        return si.getMessage("report.sql.sqlutil.recordtype." + type);
    }

    public static String getRequestType(int typeId, SessionInfo si)
    {
        try
        {
            return si.getMessage("com.welnomex.model.RequestTypes." + typeId);
        }
        catch (MissingResourceException e)
        {
            return String.valueOf(typeId);
        }
    }

    /** The label of an SQL call (ReportDefConstants.SQL_TYPE_*). */
    public static String getSqlCall(int code, SessionInfo si)
    {
        return si.getMessage("report.sql.sqlutil.sqlcall." + code);
    }

    /** The text shown for an empty name. */
    public static String getBlankText(SessionInfo si)
    {
        return si.getMessage("report.sql.sqlutil.blank");
    }

    /**
     * A method trace in the order of its records, each with its nesting depth and its clock and
     * CPU time since the record before.
     */
    public static ArrayList massageMethodTraceList(ArrayList list)
    {
        Collections.sort(list);
        int depth = 0;
        for (int i = 0; i < list.size(); i++)
        {
            MethodTraceBean bean = (MethodTraceBean) list.get(i);
            if (bean.getMethodTypeId() == 2)
                depth--;
            bean.setDepth(depth);
            if (bean.getMethodTypeId() == 1)
                depth++;
            if (i > 0)
            {
                MethodTraceBean before = (MethodTraceBean) list.get(i - 1);
                bean.setDeltaClock(bean.getElapsedClock() - before.getElapsedClock());
                bean.setDeltaCpu(bean.getElapsedCpu() - before.getElapsedCpu());
            }
        }
        return list;
    }

    /** The number of records a stored record stands for: every stored record is kept (no sampling). */
    public static String getSampleRateExpression() throws SQLException
    {
        return "1";
    }

    /** The metric name of a report definition. */
    public static String getMetric(ReportDef def)
    {
        if (def.getReportType() == ReportDefConstants.TYPE_AVAILABILITY)
            return MetricConstants.METRIC_AVAILABILITY;
        return METRICS[Integer.parseInt(def.getParameter("metric"))];
    }

    /** The filters of a report definition; the request type is the report store's (PAR) id. */
    public static RecordFilter getRecordFilter(ReportDef def) throws SQLException
    {
        RecordFilter filter = new RecordFilter();
        filter.setRequestName(def.getParameter("requestName"));
        String type = def.getParameter("requestType");
        filter.setRequestType(type == null || type.equals("0") ? "" : String.valueOf(Integer.parseInt(type)));
        filter.setMethodName(def.getParameter("methodName"));
        String sqlCall = def.getParameter("sqlCall");
        filter.setSqlCall(sqlCall == null || Integer.parseInt(sqlCall) == ReportDefConstants.SQL_TYPE_ANY ? "" : sqlCall);
        filter.setTableName(def.getParameter("tableName") == null ? null : def.getParameter("tableName").toUpperCase());
        ArrayList servers = getServerList(def);
        filter.setServerList(servers);
        filter.setProbeIdList(strings("select p.ID from PROBES p, SERVERS s where p.PROBEID = s.PROBEID"
            + filter.getServerListWhereClause("s.SERVERID")));
        return filter;
    }

    /** The servers of a report: its server, or those of its group, or all those its owner sees. */
    public static ArrayList getServerList(ReportDef def) throws SQLException
    {
        ArrayList servers = new ArrayList();
        if (def.getServerId() != ReportDefConstants.ALL_SERVERS)
            servers.add(String.valueOf(def.getServerId()));
        else if (def.getGroupId() != ReportDefConstants.ALL_GROUPS)
            servers = strings(def.getGroupId() == 0
                ? "select SERVERID from SERVERS where SERVERID not in (select SERVERID from MAP_GR_SE)"
                : "select SERVERID from MAP_GR_SE where GROUPID = " + def.getGroupId());
        else
            try
            {
                ArrayList list = ServerGroupManagerCommand.getServerGroupManager().findServerListByUserId(def.getOwnerId());
                for (int i = 0; i < list.size(); i++)
                    servers.add(String.valueOf(((Server) list.get(i)).getServerId()));
            }
            catch (Exception e)
            {
                throw new SQLException(e);
            }
        return servers;
    }

    /** The hours, days of week, days of month and months a report definition leaves out. */
    public static DateFilter getDateFilter(ReportDef def)
    {
        return new DateFilter(def.getProperties().getProperty("hourUnselected", ""),
            def.getProperties().getProperty("dowUnselected", ""), def.getProperties().getProperty("domUnselected", ""),
            def.getProperties().getProperty("moyUnselected", ""));
    }

    /** The first column of the rows of a query, as texts. */
    private static ArrayList strings(String sql) throws SQLException
    {
        ArrayList list = new ArrayList();
        DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
                list.add(rs.getString(1));
        }
        finally
        {
            pstmt.close();
        }
        return list;
    }

    public static DbAccess getDbAccess() throws SQLException
    {
        try
        {
            return new DbAccessContainer();
        }
        catch (Exception e)
        {
            throw new SQLException(e);
        }
    }

    /** The trend of a saved report over its period. */
    public static DataSet getTrendDataSet(ReportDef def, SessionInfo si) throws Exception
    {
        Query q = new Query(def, "");
        switch (def.getReportType())
        {
            case ReportDefConstants.TYPE_METHOD:
                return MethodTrendProc.execute(q.dba, q.metric, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TYPE_SQL:
                return SqlTrendProc.execute(q.dba, q.metric, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TYPE_AVAILABILITY:
                return AvailabilityTrendProc.execute(q.dba, q.metric, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            default:
                return RequestTrendProc.execute(q.dba, q.metric, q.groupBy, q.filter, q.dates, q.start, q.end, si);
        }
    }

    /** The decomposition of a saved report, over a trend slot (param1) or its whole period (""). */
    public static DataSet getDecompDataSet(ReportDef def, String decompType, String param1, SessionInfo si)
        throws Exception
    {
        Query q = new Query(def, param1);
        Decomposition d = new Decomposition(decompType);
        switch (def.getReportType())
        {
            case ReportDefConstants.TYPE_METHOD:
                return MethodDecompProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TYPE_SQL:
                return SqlDecompProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TYPE_AVAILABILITY:
                return AvailabilityDecompProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            default:
                return RequestDecompProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
        }
    }

    /** The records of a decomposition item (or of the whole slot when decompType is ""). */
    public static DataSet getDetailDataSet(ReportDef def, String decompType, String decompValue, String param1,
        SessionInfo si) throws Exception
    {
        Query q = new Query(def, param1);
        Decomposition d = new Decomposition(decompType, decompValue == null ? "" : decompValue);
        switch (def.getReportType())
        {
            case ReportDefConstants.TYPE_METHOD:
                return MethodDetailProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TYPE_SQL:
                return SqlDetailProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
            default:
                return RequestDetailProc.execute(q.dba, q.metric, d, q.groupBy, q.filter, q.dates, q.start, q.end, si);
        }
    }

    /** The worst nested requests (of an in-flight type, 0 for any) of a request decomposition item. */
    public static DataSet getWorstDataSet(ReportDef def, String decompType, String decompValue, String param1,
        int nestedType, SessionInfo si) throws Exception
    {
        Query q = new Query(def, param1);
        return WorstPerformersProc.getWorstPerformersSummary(q.dba, nestedType,
            q.metric.equals(MetricConstants.METRIC_CPU_TIME) ? 2 : 1, new Decomposition(decompType, decompValue),
            q.groupBy, q.filter, q.dates, q.start, q.end, si);
    }

    /** The top-N report (property topType, ReportDefConstants.TOP_*) of a saved report. */
    public static DataSet getTopDataSet(ReportDef def, SessionInfo si) throws Exception
    {
        Query q = new Query(def, "");
        switch (Integer.parseInt(def.getParameter("topType")))
        {
            case ReportDefConstants.TOP_METHODS_USED:
                return TopMethodUsedProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_SLOWEST_REQUESTS:
                return TopSlowRequestProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_SLOWEST_METHODS:
                return TopSlowMethodProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_CPU_INTENSIVE_REQUESTS:
                return TopCpuRequestProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_CPU_INTENSIVE_METHODS:
                return TopCpuMethodProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_SQL_INTENSIVE_REQUESTS:
                return TopSqlRequestProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_SQL_INTENSIVE_METHODS:
                return TopSqlMethodProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_TABLES_USED:
                return TopTableUsedProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            case ReportDefConstants.TOP_SQL_USED:
                return TopSqlUsedProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
            default:
                return TopRequestUsedProc.execute(q.dba, q.filter, q.dates, q.start, q.end, si);
        }
    }

    /** What the procs take from a report definition. */
    private static class Query
    {
        final DbAccess dba = getDbAccess();
        final String metric;
        final GroupBy groupBy;
        final RecordFilter filter;
        final DateFilter dates;
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();

        Query(ReportDef def, String slot) throws SQLException
        {
            metric = def.getReportType() == ReportDefConstants.TYPE_TOP ? "" : getMetric(def);
            groupBy = new GroupBy(def.getProperties().getProperty("reportDataGrouping", "hour"), slot);
            filter = getRecordFilter(def);
            dates = getDateFilter(def);
            start.setTime(def.getReportStartTime());
            end.setTime(def.getReportEndTime());
        }
    }
}
