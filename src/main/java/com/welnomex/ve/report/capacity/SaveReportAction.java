package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.CreateReportServlet;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The last step of the capacity report wizard (the date range page): takes the name, the period
 * and the hours, days and months left out, and saves the definition, then shows the report
 * management page; on a mistake, the date range page again with its messages.
 */
public class SaveReportAction implements AuthorizedAction
{
    private static final String[] FILTERS = { "hourUnselected", "dowUnselected", "domUnselected", "moyUnselected" };

    public Page processRequest(HttpServletRequest request) throws Exception
    {
        HttpSession session = request.getSession();
        ReportDef report = (ReportDef) session.getAttribute("currentReport");
        ArrayList errors = CreateReportServlet.readNameAndPeriod(report, request,
            (SessionInfo) session.getAttribute("sessionInfo"));
        for (int i = 0; i < FILTERS.length; i++)
            report.addParameter(FILTERS[i], request.getParameter(FILTERS[i]).trim());
        if (!errors.isEmpty())
            return new Page("/report/capacity/dateRange.jsp", errors);
        ReportHelper.save(report);
        session.removeAttribute("currentReport");
        return new Page("/manageReport", true);
    }
}
