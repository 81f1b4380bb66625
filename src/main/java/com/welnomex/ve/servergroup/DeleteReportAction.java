/*
 * Deletes the report named by "reportid" for users with "adminGroup" access. It then redirects to
 * the server group delete path, carrying along the "groupid" the request arrived with.
 */
package com.welnomex.ve.servergroup;

import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DeleteReportAction implements AuthorizedAction {

	private static final String copyright = "(c) 2002 Northwind Labs.\nAll Rights Reserved\n";

	public Page processRequest(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		
		if(!loginSession.hasAccessToFunction("adminGroup"))
			return new AccessDeniedPage(request);
			
		// A missing or non-numeric "reportid" throws NumberFormatException before anything is
		// deleted.
		int reportID = Integer.parseInt(request.getParameter("reportid"));
	
			//Delete report
			ReportHelper.delete(reportID);

		// "groupid" is passed through as a raw string; if it is absent, the text "null" ends up in
		// the path.
		return new Page(request.getServletPath()
				+ "/servergroup/delete?groupid=" + request.getParameter("groupid"), true);
	}

}
