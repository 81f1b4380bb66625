/*
 * Handles both GET and POST. Each request loads the definition named by reportId, or starts a new
 * one owned by the user, and stores it in the session as reportDef. It then does one of three
 * things: saves the recurrence-page post, saves the definition-page post, or shows the definition
 * page with its error list. readNameAndPeriod is shared with the capacity wizard, and save turns
 * any failure into a ServletException.
 */
package com.welnomex.ve.report;

import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.report.schedule.ScheduleTask;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The report-definition wizard (/createReport1): the definition page (a new report, or with
 * reportId a saved one; its form posts the reportId, 0 for a new report), saved with "save" or,
 * saved with "schedule" and taken on to the recurrence page (/ve/report/schedule/recurrence),
 * which posts saveSchedule and the reportId here.
 */
public class CreateReportServlet extends OctigateServlet
{
    /** The format of the period's start and end. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /** The properties the definition page posts as they are. */
    private static final String[] FIELDS = { "metric", "topType", "requestName", "requestType", "methodName",
        "sqlCall", "tableName", "reportDataGrouping", "hourUnselected", "dowUnselected", "domUnselected",
        "moyUnselected", "decompType" };
    /**
     * The recurrence-page properties that are stored as posted. Each one must be posted, because
     * each is trimmed without a null check.
     */
    private static final String[] SCHEDULE_FIELDS = { "frequency", "hour", "min", "emailList", "recurrWeeks",
        "monthlyPattern", "recurrDates", "recurrMonths" };
    /**
     * The prefix of this servlet's message keys, so KEY + "INVALID_PERIOD" looks up
     * "report.CreateReportServlet.INVALID_PERIOD".
     */
    private static final String KEY = "report.CreateReportServlet.";

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        LoginSession login = (LoginSession) session.getAttribute("loginSession");
        String reportId = request.getParameter("reportId");
        ReportDef def = reportId == null ? null : ReportHelper.getReportDefById(Integer.parseInt(reportId));
        // Only an admin or the definition's owner may open a saved definition. A loginSession must
        // already be in the session.
        if (def != null && !login.hasAdminRole() && def.getOwnerId() != login.getAccount().getUserId())
        {
            showAccessDeniedPage(request, response);
            return;
        }
        // Covers both a request without reportId and a reportId for which ReportHelper returns no
        // definition; either way a new definition is owned by the current user.
        if (def == null)
        {
            def = new ReportDef();
            def.setOwnerId(login.getAccount().getUserId());
        }
        // The definition is stored on every request, so later pages and reports that read session
        // reportDef see the one loaded here.
        session.setAttribute("reportDef", def);
        // The recurrence page posts saveSchedule with the reportId, so def here is the definition
        // saved before the wizard moved on.
        if (request.getParameter("saveSchedule") != null)
        {
            saveSchedule(def, request, response);
            return;
        }
        ArrayList errors = new ArrayList();
        // "schedule" saves just as "save" does. If there are errors, neither redirect happens and
        // the definition page is shown again with errorList.
        if (request.getParameter("save") != null || request.getParameter("schedule") != null)
        {
            errors = read(def, request);
            if (errors.isEmpty())
                save(def);
            if (errors.isEmpty() && request.getParameter("schedule") != null)
            {
                ControllerServlet.sendRedirect(request, response, "/ve/report/schedule/recurrence?next=1&decompType="
                    + def.getParameter("decompType"));
                return;
            }
            if (errors.isEmpty())
            {
                ControllerServlet.sendRedirect(request, response, "manageReport");
                return;
            }
        }
        // The user's server groups are read only when the page is actually shown.
        try
        {
            request.setAttribute("groups", ServerGroupManagerCommand.getServerGroupManager()
                .findServerGroupListByUserID(login.getAccount().getUserId()));
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
        request.setAttribute("errorList", errors);
        callPage(request, response, "/report/create_report.jsp");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doGet(request, response);
    }

    /** Reads the definition page into the definition; returns the messages of what is wrong. */
    private ArrayList read(ReportDef def, HttpServletRequest request)
    {
        // The remaining fields are read even when the name or period is wrong, so the session
        // definition keeps what was posted when the page is shown again.
        ArrayList errors = readNameAndPeriod(def, request, _sessionInfo);
        // These three parameters must be posted as integers; parseInt throws on anything else.
        def.setReportType(Integer.parseInt(request.getParameter("reportType")));
        def.setGroupId(Integer.parseInt(request.getParameter("group")));
        def.setServerId(Integer.parseInt(request.getParameter("server")));
        for (int i = 0; i < FIELDS.length; i++)
            def.addParameter(FIELDS[i], request.getParameter(FIELDS[i]).trim());
        String decompType = def.getParameter("decompType");
        // An empty decompType means no decomposition. A top report takes none, and any other type
        // takes only one that ReportHelper lists for its report type.
        if (decompType.length() > 0 && (def.getReportType() == ReportDefConstants.TYPE_TOP
            || !Arrays.asList(ReportHelper.getDecompTypes(def.getReportType())).contains(decompType)))
            errors.add(_sessionInfo.getMessage(KEY + "INVALID_DECOMPOSITION"));
        String url = request.getRequestURL().toString();
        // Keeps the part of the request URL before the servlet path, which is the scheme, host and
        // context path, and appends the banner image path.
        def.addParameter("pdfBannerPath", url.substring(0, url.indexOf(request.getServletPath()))
            + "/skins/default/images/itcam_pdf_banner.gif");
        return errors;
    }

    /**
     * Reads the name (kept when it is not empty and no other report has it) and the period of a
     * definition (also of the capacity wizard); returns the messages of what is wrong.
     */
    public static ArrayList readNameAndPeriod(ReportDef def, HttpServletRequest request, SessionInfo si)
    {
        ArrayList errors = new ArrayList();
        String name = request.getParameter("name").trim();
        // When the name is unchanged, it is not checked against the names already used, so a
        // report keeps its own name.
        if (name.length() == 0)
            errors.add(si.getMessage("report.ReportManageServlet.entereportname"));
        else if (!name.equals(def.getName()) && ReportHelper.reportNameUsed(name))
            errors.add(si.getMessage("report.ReportManageServlet.duplicatereportname"));
        else
            def.setName(name);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over, and the text must match the pattern down to the minute.
        format.setLenient(false);
        try
        {
            Date start = format.parse(request.getParameter("reportStart"));
            Date end = format.parse(request.getParameter("reportEnd"));
            // A start equal to or after the end is reported with the same invalid-period message
            // as text that cannot be parsed.
            if (!start.before(end))
                throw new ParseException("", 0);
            // Both times are stored as epoch milliseconds.
            def.setTime("reportStart", start.getTime());
            def.setTime("reportEnd", end.getTime());
        }
        catch (ParseException e)
        {
            errors.add(si.getMessage(KEY + "INVALID_PERIOD"));
        }
        return errors;
    }

    /** Reads the recurrence page; saves the definition with its schedule and starts the schedule. */
    private void saveSchedule(ReportDef def, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        for (int i = 0; i < SCHEDULE_FIELDS.length; i++)
            def.addParameter(SCHEDULE_FIELDS[i], request.getParameter(SCHEDULE_FIELDS[i]).trim());
        // With monthlyPattern "2", recurrDates is replaced by weekOrder and dayOrder joined with a
        // comma.
        if ("2".equals(def.getParameter("monthlyPattern")))
            def.addParameter("recurrDates", request.getParameter("weekOrder") + "," + request.getParameter("dayOrder"));
        String[] days = request.getParameterValues("recurrDays");
        // The checked days are stored as List.toString, so "1" and "3" become "[1, 3]"; with none
        // checked, an empty string is stored.
        def.addParameter("recurrDays", days == null ? "" : Arrays.asList(days).toString());
        ArrayList errors = new ArrayList();
        // Each comma-separated address is checked after trimming, and every bad one adds its own
        // message.
        String[] emails = def.getParameter("emailList").split(",");
        for (int i = 0; i < emails.length; i++)
            if (!StringUtil.hasValidEmailForm(emails[i].trim()))
                errors.add(_sessionInfo.getMessage(KEY + "INVALID_EMAIL"));
        try
        {
            // The next run is computed only to validate the recurrence; any RuntimeException marks
            // the recurrence as invalid, and the result is discarded.
            ScheduleTask.getNextRun(ScheduleTask.getRecurrenceSchedule(def), def.getParameter("monthlyPattern"),
                new Date(), Calendar.getInstance()).getTime();
        }
        catch (RuntimeException e)
        {
            errors.add(_sessionInfo.getMessage(KEY + "INVALID_RECURRENCE"));
        }
        // Nothing is saved here, but the session definition already holds the posted schedule
        // values when the page is shown again.
        if (!errors.isEmpty())
        {
            request.setAttribute("errorList", errors);
            callPage(request, response, "/report/schedule/schedule_recurrence.jsp");
            return;
        }
        // The definition is marked scheduled and active before saving, so the saved record carries
        // both flags. The task is activated afterwards from the saved definition's id.
        def.setScheduled(ReportDefConstants.SCHEDULED_REPORT);
        def.setReportStatus(ReportDefConstants.REPORT_STATUS_ACTIVATE);
        save(def);
        new ScheduleTask(def.getId()).activateTask();
        ControllerServlet.sendRedirect(request, response, "manageReport?scheduledReports=1");
    }

    /**
     * Wraps any failure of ReportHelper.save so that doGet and saveSchedule can throw it as a
     * ServletException.
     */
    private static void save(ReportDef def) throws ServletException
    {
        try
        {
            ReportHelper.save(def);
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
    }
}
