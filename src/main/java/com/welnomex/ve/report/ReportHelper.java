/*
 * Loads saved report definitions with one shared query that joins the owner's user name and the
 * group name, and maps each row to a ReportDef, parsing the stored properties text back into a
 * Properties map. save writes a definition back: it inserts when the id is 0 and updates
 * otherwise. duplicate chains a load, a save under a new name and, when needed, the start of its
 * schedule. The remaining methods run a definition into a TopReport, DecompositionReport or
 * TrendReport, and build the localized title lines and quoted CSV text used by exports and PDFs.
 */
package com.welnomex.ve.report;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.servergroup.ServerGroupManagerBean;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.Row;
import com.welnomex.ve.report.data.RowList;
import com.welnomex.ve.report.schedule.ScheduleTask;
import com.welnomex.ve.report.sql.Decomposition;
import com.welnomex.ve.report.sql.SqlUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Reads and writes the saved report definitions (table REPORTDEF), and the texts of reports.
 */
public class ReportHelper
{
    /**
     * The left joins keep a definition whose owner or group row is missing; its null USERNAME or
     * GROUPNAME becomes "" in reports(). The trailing space lets each caller append its where
     * clause directly.
     */
    private static final String SELECT = "select r.*, u.USERNAME, g.GROUPNAME from REPORTDEF r"
        + " left join USERS u on u.USERID = r.OWNERID left join GROUPS g on g.GROUPID = r.GROUPID ";

    /** The reports of a server group, by name. */
    public static ArrayList getReportsByGroupId(int groupId) throws SQLException, NamingException
    {
        return reports(SELECT + "where r.GROUPID = ? order by r.NAME", new Object[] { new Integer(groupId) }, null);
    }

    /** The reports of a server, by name. */
    public static ArrayList getReportsByServerId(int serverId) throws SQLException, NamingException
    {
        return reports(SELECT + "where r.SERVERID = ? order by r.NAME", new Object[] { new Integer(serverId) }, null);
    }

    /**
     * The reports a user sees: the administrator all, any other user his own and those on the
     * groups granted to him; only the scheduled ones when asked.
     */
    public static ArrayList getUserReports(int userId, boolean isAdmin, boolean scheduledOnly, SessionInfo si)
    {
        // "1 = 1" gives the administrator a where clause too, so the scheduled filter can always
        // be appended with " and".
        String where = isAdmin ? "where 1 = 1"
            : "where (r.OWNERID = ? or r.GROUPID in (select GROUPID from MAP_US_GR where USERID = ?))";
        try
        {
            // A non-administrator binds the user id twice, once for the owner test and once for
            // the group subquery.
            return reports(SELECT + where + (scheduledOnly ? " and r.SCHEDULED = 1" : "") + " order by r.NAME",
                isAdmin ? new Object[0] : new Object[] { new Integer(userId), new Integer(userId) }, si);
        }
        catch (Exception e)
        {
            // Checked failures leave as an unchecked exception that carries only the original
            // exception's text.
            throw new IllegalStateException(e.toString());
        }
    }

    public static ReportDef getReportDefById(int reportId)
    {
        try
        {
            ArrayList list = reports(SELECT + "where r.ID = ?", new Object[] { new Integer(reportId) }, null);
            // Returns null when no row has that id, and the first row otherwise.
            return list.isEmpty() ? null : (ReportDef) list.get(0);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /** The ids (as text) of the scheduled reports whose schedule is active. */
    public static ArrayList getActiveScheduledReports()
    {
        ArrayList ids = new ArrayList();
        try
        {
            // Only definitions flagged SCHEDULED = 1 whose STATUS equals the activate status are
            // returned, with their ids converted to text.
            ArrayList list = reports(SELECT + "where r.SCHEDULED = 1 and r.STATUS = ?",
                new Object[] { ReportDefConstants.REPORT_STATUS_ACTIVATE }, null);
            for (int i = 0; i < list.size(); i++)
                ids.add(String.valueOf(((ReportDef) list.get(i)).getId()));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
        return ids;
    }

    public static void delete(int reportId) throws SQLException, NamingException
    {
        new BeanSql(new DbAccessContainer()).update("delete from REPORTDEF where ID = ?",
            new Object[] { new Integer(reportId) });
    }

    public static boolean reportNameUsed(String reportName)
    {
        try
        {
            return new BeanSql(new DbAccessContainer()).count("select count(*) from REPORTDEF where NAME = ?",
                new Object[] { reportName }) > 0;
        }
        catch (Exception e)
        {
            // Any failure of the count answers true, so the name is treated as taken.
            return true;
        }
    }

    /** Inserts a new definition (id 0), giving it an id, or updates a saved one. */
    public static void save(ReportDef def) throws SQLException, NamingException, IOException
    {
        DbAccessContainer dba = new DbAccessContainer();
        StringWriter text = new StringWriter();
        // Properties.store writes key=value text with a leading date comment; reports() reads it
        // back with load, which skips the comment.
        def.getProperties().store(text, null);
        // Only a definition without a creation time is stamped, so updating a saved one keeps its
        // original time.
        if (def.getDateCreated() == null)
            def.setDateCreated(new Timestamp(System.currentTimeMillis()));
        String sql = "update REPORTDEF set NAME = ?, REPORTTYPE = ?, GROUPID = ?, SERVERID = ?, OWNERID = ?,"
            + " DATECREATED = ?, PROPERTIES = ?, SCHEDULED = ?, STATUS = ? where ID = ?";
        // An id of 0 marks an unsaved definition. The sequence key is set on def before the
        // insert, so the caller sees the new id afterwards.
        if (def.getId() == 0)
        {
            def.setId(new SequenceGen(dba, "REPORTDEF").getNextKey());
            sql = "insert into REPORTDEF (NAME, REPORTTYPE, GROUPID, SERVERID, OWNERID, DATECREATED, PROPERTIES,"
                + " SCHEDULED, STATUS, ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        // ID is the last placeholder in both statements, so this one argument array serves both
        // the update and the insert.
        new BeanSql(dba).update(sql, new Object[] { def.getName(), new Integer(def.getReportType()),
            new Integer(def.getGroupId()), new Integer(def.getServerId()), new Integer(def.getOwnerId()),
            def.getDateCreated(), text.toString(), new Integer(def.getScheduled()), def.getReportStatus(),
            new Integer(def.getId()) });
    }

    /** Saves a copy of a report under a new name; the copy of an active schedule runs too. */
    public static void duplicate(int reportId, String newName)
    {
        ReportDef def = getReportDefById(reportId);
        // Resetting the id to 0 makes save insert a new row, and clearing the date makes it stamp
        // a fresh creation time. The properties, schedule flag and status are copied unchanged.
        def.setId(0);
        def.setName(newName);
        def.setDateCreated(null);
        try
        {
            save(def);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
        // The schedule task uses the copy's id, which is known only after save has assigned it.
        if (def.getScheduled() == ReportDefConstants.SCHEDULED_REPORT
            && ReportDefConstants.REPORT_STATUS_ACTIVATE.equals(def.getReportStatus()))
            new ScheduleTask(def.getId()).activateTask();
    }

    private static ArrayList reports(String sql, Object[] args, SessionInfo si) throws SQLException, NamingException
    {
        ArrayList list = new ArrayList();
        DbPreparedStatement pstmt = new BeanSql(new DbAccessContainer()).prepare(sql, args);
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                ReportDef def = new ReportDef();
                def.setId(rs.getInt("ID"));
                def.setName(rs.getString("NAME"));
                def.setReportType(rs.getInt("REPORTTYPE"));
                def.setGroupId(rs.getInt("GROUPID"));
                def.setServerId(rs.getInt("SERVERID"));
                def.setOwnerId(rs.getInt("OWNERID"));
                // The two columns from the left joins can be null; they are read as "" here and at
                // the group name below.
                def.setOwnerName(rs.getString("USERNAME") == null ? "" : rs.getString("USERNAME"));
                def.setDateCreated(rs.getTimestamp("DATECREATED"));
                def.setScheduled(rs.getInt("SCHEDULED"));
                def.setReportStatus(rs.getString("STATUS"));
                Properties p = new Properties();
                // A null PROPERTIES column loads as an empty map, so getParameter then returns
                // null for every key.
                p.load(new StringReader(rs.getString("PROPERTIES") == null ? "" : rs.getString("PROPERTIES")));
                def.setProperties(p);
                def.setGroupName(rs.getString("GROUPNAME") == null ? "" : rs.getString("GROUPNAME"));
                // When session info is given, the raw group name is replaced with the localized
                // label for group 0 or for all groups.
                if (si != null)
                    def.setGroupName(getGroupName(def, si));
                list.add(def);
            }
        }
        catch (IOException e)
        {
            // The IOException from load is rethrown as an SQLException so callers handle a single
            // failure type.
            throw new SQLException(e);
        }
        finally
        {
            // The statement is closed even when mapping a row fails.
            pstmt.close();
        }
        return list;
    }

    /** The decompositions of a report type (Decomposition.*); the first is the default. */
    public static String[] getDecompTypes(int reportType)
    {
        // Each list's first entry is the default decomposition; RunReportServlet uses it when no
        // decompType is requested. Any type not listed here, for example a request report, falls
        // to the default branch.
        switch (reportType)
        {
            case ReportDefConstants.TYPE_METHOD:
                return new String[] { Decomposition.METHOD_NAME, Decomposition.REQUEST_NAME, Decomposition.REQUEST_TYPE,
                    Decomposition.SERVER };
            case ReportDefConstants.TYPE_SQL:
                return new String[] { Decomposition.SQL_CALL, Decomposition.TABLE_NAME, Decomposition.METHOD_NAME,
                    Decomposition.REQUEST_NAME, Decomposition.REQUEST_TYPE, Decomposition.SERVER };
            case ReportDefConstants.TYPE_AVAILABILITY:
                return new String[] { Decomposition.SERVER };
            default:
                return new String[] { Decomposition.REQUEST_NAME, Decomposition.REQUEST_TYPE, Decomposition.SERVER };
        }
    }

    /**
     * Runs a saved report: its top-N, its decomposition by decompType over a trend slot (param1,
     * "" for the whole period), or (decompType null or "") its trend.
     */
    public static Report getReport(ReportDef def, String decompType, String param1, SessionInfo si) throws Exception
    {
        Report report;
        // A top-N definition ignores decompType and param1. Any other definition gives a
        // decomposition of slot param1 when decompType is non-empty, and otherwise a trend.
        if (def.getReportType() == ReportDefConstants.TYPE_TOP)
            report = new TopReport(SqlUtil.getTopDataSet(def, si), Integer.parseInt(def.getParameter("topType")), si);
        else if (decompType != null && decompType.length() > 0)
            report = new DecompositionReport(SqlUtil.getDecompDataSet(def, decompType, param1, si), si, def);
        else
            report = new TrendReport(SqlUtil.getTrendDataSet(def, si), null, si);
        report.setSubTitles(getSubTitles(def, si));
        // Takes the banner from the pdfBannerPath property, which may be null; RunReportServlet
        // sets its own banner before making a PDF.
        report.setBannerPath(def.getParameter("pdfBannerPath"));
        return report;
    }

    /** The name of a report's server group; that of group 0 (servers in no group) or of all groups. */
    private static String getGroupName(ReportDef def, SessionInfo si)
    {
        // Group 0 and the all-groups marker get message-key labels; every other id keeps the name
        // loaded from GROUPS.
        if (def.getGroupId() == 0)
            return si.getMessage(ServerGroupManagerBean.NO_GROUP_KEY);
        return def.getGroupId() == ReportDefConstants.ALL_GROUPS ? si.getMessage("report.allgroups") : def.getGroupName();
    }

    /** The label of a report type. */
    public static String getReportType(int type, int serverId, SessionInfo si)
    {
        // Looks up the label under "report.type." followed by the number; type 3, for example,
        // reads "report.type.3".
        return si.getMessage("report.type." + type);
    }

    /** A number rounded half up to the given places, as text. */
    public static String roundTo(double value, int places)
    {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as slightly less,
        // rounds to "2.67" at two places rather than "2.68".
        return new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).toString();
    }

    /** The lines that describe a report: name, type, period, servers, metric. */
    public static ArrayList getSubTitles(ReportDef def, SessionInfo si)
    {
        // Formats the period as a medium date with a short time in the user's locale.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, si.getLocale());
        ArrayList lines = new ArrayList();
        lines.add(si.getMessage("report.name") + " : " + def.getName());
        lines.add(si.getMessage("report.type") + " : " + getReportType(def.getReportType(), def.getServerId(), si));
        lines.add(si.getMessage("report.period") + " : " + df.format(def.getReportStartTime()) + " - "
            + df.format(def.getReportEndTime()));
        lines.add(si.getMessage("report.group") + " : " + getGroupName(def, si));
        // Top-N and capacity reports show no metric line. Availability always shows its fixed
        // metric label, and every other type shows the label of its metric property.
        if (def.getReportType() != ReportDefConstants.TYPE_TOP && def.getReportType() != ReportDefConstants.TYPE_CAPACITY)
            lines.add(si.getMessage("report.metric") + " : " + si.getMessage("report.metric."
                + (def.getReportType() == ReportDefConstants.TYPE_AVAILABILITY ? "" + ReportDefConstants.METRIC_AVAILABILITY
                : def.getParameter("metric"))));
        return lines;
    }

    /** The title lines of the CSV export of a report. */
    public static String getReportTitle(Report report, ReportDef def, SessionInfo si)
    {
        ArrayList lines = getSubTitles(def, si);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < lines.size(); i++)
            result.append('"').append(lines.get(i)).append(" \"\n");
        return result.toString();
    }

    /** The CSV heading of the given columns. */
    public static String getDetailColumnHeading(ColumnList columns, int[] cols)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < cols.length; i++)
            result.append('"').append(columns.get(cols[i]).getName()).append(" \",");
        // Drops the comma after the last heading; for cols {1, 3} the result is two quoted names
        // joined by one comma.
        result.setLength(result.length() - 1);
        return result.toString();
    }

    /** The CSV rows of the given columns; a request's server shows its monitoring level. */
    public static String getDetailRows(int reportType, RowList rows, int[] cols, SessionInfo si)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < rows.size(); i++)
        {
            Row row = rows.get(i);
            for (int j = 0; j < cols.length; j++)
            {
                Object value = row.get(cols[j]);
                // A null or blank value is written as the localized not-available text.
                String text = value == null || value.toString().trim().length() == 0
                    ? si.getMessage("report.pdfreport.na") : value.toString();
                // In a request report, column 5 holds the server and column 7 its monitoring
                // level, so a server "a.b" at level 2 is written as "a.b(L2)".
                if (cols[j] == 5 && reportType == ReportDefConstants.TYPE_REQUEST)
                    text += "(L" + row.get(7) + ")";
                result.append('"').append(text).append(" \",");
            }
            // Removes the row's trailing comma before the newline.
            result.setLength(result.length() - 1);
            result.append('\n');
        }
        return result.toString();
    }
}
