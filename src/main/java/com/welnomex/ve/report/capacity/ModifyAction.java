/*
 * Loads a saved report definition by its reportId request parameter, stores it in the session as
 * the current report, then redirects to the displayServers action, where BACK with
 * REPORT_MGMT_PAGE falls through to showing selectServers.jsp for editing.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * @ibm-api
 */
public class ModifyAction implements AuthorizedAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
     */
    public Page processRequest(HttpServletRequest request) throws Exception {

        // Retrieve current session
        HttpSession session = request.getSession();

        ReportDef reportDef = null;
        String repId = request.getParameter("reportId");

        if (repId != null) {
            // A non-numeric id makes parseInt throw NumberFormatException out of processRequest.
            int reportId = Integer.parseInt(repId);
            reportDef = ReportHelper.getReportDefById(reportId);
        }

        // Without a reportId this stores null, replacing any report already in the session.
        session.setAttribute("currentReport", reportDef);

        return new Page(request.getServletPath()
                + "/report/capacity/displayServers?action="
                + "BACK" + "&page="
                + "REPORT_MGMT_PAGE", true);
    }
}
