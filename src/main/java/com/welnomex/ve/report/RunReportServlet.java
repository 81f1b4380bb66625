/*
 * Serves the saved-report pages from the request's servlet path. The first part runs a definition
 * and stores the resulting report and its table in the session under names derived from the path.
 * The second part renders whatever report is stored for the path, as a sorted and paged table, a
 * chart image or a PDF. Later requests for the same path reuse the stored report until a new
 * reportId, param1 or decompType runs the definition again.
 */
package com.welnomex.ve.report;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.report.data.DecompReportTableHandler;
import com.welnomex.ve.report.data.TopReportTableHandler;
import com.welnomex.ve.report.data.TrendReportTableHandler;
import com.welnomex.ve.report.schedule.DBTaskManager;
import com.welnomex.ve.report.sql.MethodTraceProc;
import com.welnomex.ve.report.sql.SqlUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Runs saved reports. /reportTrend?reportId= runs one: its trend (each slot links to its
 * decomposition), or the decomposition or top-N that it is. /reportDecomp decomposes a trend slot
 * (param1) by decompType ("" goes to the slot's detail report); /reportTop shows a top-N;
 * /reportWorst the worst nested requests of a decomposition item; /reportMethodTrace the method
 * trace of a stored request. On the report pages: sortBy/sortOrder, pageSize, pageSelect sort and
 * page the table, image gives the chart, viewPdf the PDF. Starting, it re-arms the scheduled reports.
 */
public class RunReportServlet extends OctigateServlet
{
    private static final String PDF_BANNER = "/images/itcam_pdf_banner.gif";
    private static final String BASIC_PDF_BANNER = "/images/itcambasic_pdf_banner.gif";

    public void init() throws ServletException
    {
        // The instance is created for its side effect when the servlet starts; the returned
        // manager is not kept.
        DBTaskManager.getInstance();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        String path = request.getServletPath();
        try
        {
            // Method traces and worst requests are rendered directly from request attributes and
            // return early, because they have no stored report.
            if (path.equals("/reportMethodTrace"))
            {
                request.setAttribute("methodTrace", MethodTraceProc.execute(SqlUtil.getDbAccess(),
                    Integer.parseInt(request.getParameter("requestId")), _sessionInfo));
                callPage(request, response, "/report/report_methodtrace.jsp");
                return;
            }
            if (path.equals("/reportWorst"))
            {
                // Uses the definition, decomposition type and trend slot that the last run left in
                // the session.
                request.setAttribute("worst", SqlUtil.getWorstDataSet((ReportDef) session.getAttribute("reportDef"),
                    (String) session.getAttribute("decompType"), request.getParameter("decompValue"),
                    (String) session.getAttribute("param1"), Integer.parseInt(request.getParameter("nestedType")),
                    _sessionInfo));
                callPage(request, response, "/report/report_worst.jsp");
                return;
            }
            if (request.getParameter("reportId") != null)
            {
                ReportDef def = ReportHelper.getReportDefById(Integer.parseInt(request.getParameter("reportId")));
                String decompType = def.getParameter("decompType") == null ? "" : def.getParameter("decompType");
                session.setAttribute("reportDef", def);
                // Starts a fresh run over the whole period. The trend report is dropped because
                // run only replaces the report for the path it runs, so an earlier definition's
                // trend would otherwise linger.
                session.setAttribute("param1", "");
                session.removeAttribute("trendReport");
                session.setAttribute("decompType", decompType);
                // Reassigning path makes the display part below render the kind of report just
                // run, whatever path was requested.
                path = def.getReportType() == ReportDefConstants.TYPE_TOP ? "/reportTop"
                    : decompType.length() == 0 ? "/reportTrend" : "/reportDecomp";
                run(path, session, request);
            }
            else if (path.equals("/reportDecomp")
                && (request.getParameter("param1") != null || request.getParameter("decompType") != null))
            {
                if (request.getParameter("param1") != null)
                    session.setAttribute("param1", request.getParameter("param1"));
                String decompType = request.getParameter("decompType");
                // An explicitly empty decompType means the slot's records rather than a
                // decomposition, so the request goes to the detail report.
                if (decompType != null && decompType.length() == 0)
                {
                    session.setAttribute("decompType", "");
                    ControllerServlet.sendRedirect(request, response, "reportDetail");
                    return;
                }
                // With only param1 given, the type falls back to the report type's default; a SQL
                // report, for example, uses its first entry, the SQL call.
                session.setAttribute("decompType", decompType != null ? decompType
                    : ReportHelper.getDecompTypes(((ReportDef) session.getAttribute("reportDef")).getReportType())[0]);
                run(path, session, request);
            }
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }

        // Maps the path to the session and page names: "/reportDecomp" gives "decomp", so
        // decompReport, DECOMPTABLE and report_decomp.jsp.
        String name = path.substring("/report".length()).toLowerCase();
        Report report = (Report) session.getAttribute(name + "Report");
        CynTable table = (CynTable) session.getAttribute(name.toUpperCase() + "TABLE");
        if (report == null)
        {
            // With no report stored for this path, the user is sent to the report list.
            ControllerServlet.sendRedirect(request, response, "manageReport");
        }
        else if (request.getParameter("image") != null)
        {
            response.setContentType("image/png");
            try
            {
                response.getOutputStream().write(report.getChart().getImage());
            }
            catch (AnalysisException e)
            {
                throw new ServletException(e);
            }
        }
        else if (request.getParameter("viewPdf") != null)
        {
            String url = request.getRequestURL().toString();
            // The banner URL is the request URL up to the servlet path, that is scheme, host and
            // context, followed by "/", the skin path and the basic or full banner image.
            report.setBannerPath(url.substring(0, url.indexOf(request.getServletPath())) + "/"
                + request.getParameter("skinPath")
                + ("true".equals(session.getAttribute("isBasic")) ? BASIC_PDF_BANNER : PDF_BANNER));
            try
            {
                byte[] pdf = report.getPDF();
                response.setContentType("application/pdf");
                response.setContentLength(pdf.length);
                response.getOutputStream().write(pdf);
            }
            catch (AnalysisException e)
            {
                throw new ServletException(e);
            }
        }
        else
        {
            // A new sort or page size goes back to page 1. An explicit pageSelect is applied last,
            // so it wins over that reset.
            if (request.getParameter("sortBy") != null)
            {
                table.setProperty(CynTable.SORT_BY, request.getParameter("sortBy"));
                table.setProperty(CynTable.SORT_ORDER, request.getParameter("sortOrder"));
                table.setProperty(CynTable.PAGE_SELECT, "1");
            }
            if (request.getParameter("pageSize") != null)
            {
                table.setProperty(CynTable.PAGE_SIZE, request.getParameter("pageSize"));
                table.setProperty(CynTable.PAGE_SELECT, "1");
            }
            if (request.getParameter("pageSelect") != null)
                table.setProperty(CynTable.PAGE_SELECT, request.getParameter("pageSelect"));
            callPage(request, response, "/report/report_" + name + ".jsp");
        }
    }

    /** Runs the session's report definition as the page of the path shows it, into the session. */
    private void run(String path, HttpSession session, HttpServletRequest request) throws Exception
    {
        ReportDef def = (ReportDef) session.getAttribute("reportDef");
        SessionInfo si = _sessionInfo;
        String name = path.substring("/report".length()).toLowerCase();
        // Only the decomp path passes a decomposition type; trend and top runs pass null, and
        // getReport picks top-N from the definition's own type.
        Report report = ReportHelper.getReport(def, name.equals("decomp") ? (String) session.getAttribute("decompType")
            : null, (String) session.getAttribute("param1"), si);
        CynTable table;
        // The table builder is chosen by the report's runtime class. Anything other than top-N or
        // decomposition is cast as a trend report.
        if (report instanceof TopReport)
            table = TopReportTableHandler.getTopReportTable((TopReport) report, request.getContextPath());
        else if (report instanceof DecompositionReport)
            table = DecompReportTableHandler.getDecompReportTable((DecompositionReport) report, request.getContextPath(), si);
        else
            table = TrendReportTableHandler.getTrendReportTable((TrendReport) report, request.getContextPath());
        // Stores the report and its table under the same names that doGet derives from the path.
        session.setAttribute(name + "Report", report);
        session.setAttribute(name.toUpperCase() + "TABLE", table);
    }
}
