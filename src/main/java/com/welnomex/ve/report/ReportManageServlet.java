/*
 * Handles each report-management request by checking request parameters in a fixed order, and the
 * first one present decides the action. Error flags redirect back with an errorKey, modifyReport
 * redirects to the report wizard, and sortBy re-sorts the list already held in the session. The
 * other branches delete, duplicate, show a definition, show an error, or reload the list. Every
 * branch that renders the management page stores the list under the session attribute "reports"
 * and the column and direction under "sortParams". A sortBy request therefore depends on an
 * earlier request having loaded "reports". Delete and view check the login session's user id
 * against the report's owner id, and admins bypass that check.
 */
package com.welnomex.ve.report;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;
import com.welnomex.ve.report.schedule.ScheduleTask;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet presents various Report-Views to a user.
 * Depending on the URL request, the servlet generates the correct page.
 */
public class ReportManageServlet extends OctigateServlet {

    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Holdings\n\n\n"
        + "(C) Copyright Example Holdings Inc. 2005 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Holdings Inc.\n\n"
        + "@(#)62   1.5   octigate.web/src/java/com/welnomex/ve/report/ReportManageServlet.java, "
        + "am_octigate.web, itcam61_refresh, 20071106122007 10/11/05 18:00:17\n";

	private static final String copyright =
    "(c) 2002-2004 Sample Software Ltd.\n" + "All Rights Reserved\n";

    /**
     * The Servlet GET response.
     * 
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(
            HttpServletRequest  request, 
            HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share one dispatcher, so the query-string redirects built below land in the
        // same branches as form posts.
        doPost(request, response);
    }

	/**
     * The Servlet POST response.
     * 
     * @throws ServletException
     * @throws IOException
     */
	public void doPost(
            HttpServletRequest  request, 
            HttpServletResponse response)
			throws ServletException, IOException {

		HttpSession session = null;
        session = request.getSession();

        // For sorting.
        ReportDef reportDef = null;
        // Index 0 holds the sort column name and index 1 holds "asc" or "desc". A new array is
        // built on each request and stored in the session for the JSP.
        String[] sortParams = {"", ""};

        String sortBy = request.getParameter("sortBy");
        String sortOrder = "";
        boolean isScheduled = false;
        // Prefix for message keys, joined with the errorKey parameter. For example,
        // errorKey=DELETE_DENIED becomes "report.ReportManageServlet.DELETE_DENIED", which is then
        // looked up through _sessionInfo.getMessage.
        String key = "report.ReportManageServlet.";

		// Used for the scheduled report list.
		if (request.getParameter("scheduledReports") != null) {
			// isScheduled only affects the getUserReports calls in the reload branches; the sortBy
			// branch re-sorts whatever list the session already holds.
			isScheduled = true;
		}

		// The first matching parameter wins, so a request carrying both noAccess and sortBy only
		// redirects.
		if (request.getParameter("noAccess") != null) {
			String forwardUrl = "manageReport?errorKey=NO_GROUP_ACCESS";
		    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
		        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
			        this, "doPost", "CYNVE0492E");
			// The redirect comes back to this servlet carrying errorKey and no other action flag,
			// so it ends in the errorKey branch, which shows the message above a freshly loaded
			// list.
			ControllerServlet.sendRedirect(request, response, forwardUrl);
		} else if (request.getParameter("noPortalGroup") != null) {
			String forwardUrl = "manageReport?errorKey=NO_PORTAL_GROUP_ACCESS";
		    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
		        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
			        this, "doPost", "CYNVE0496E");
			ControllerServlet.sendRedirect(request, response, forwardUrl);
		} else if (request.getParameter("noPortalServer") != null) {
			String forwardUrl = "manageReport?errorKey=NO_PORTAL_SERVER_SYSTEM";
		    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
		        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
		           	this, "doPost", "CYNVE0497E");
			ControllerServlet.sendRedirect(request, response, forwardUrl);
		} else if (request.getParameter("modifyReport") != null) {

			// The reportId parameter is copied into the URL as received, without parsing.
			ControllerServlet.sendRedirect(request, response, 
			    "createReport1?modifyStep1=1&reportId=" + 
				    request.getParameter("reportId"));
                    
		} else if (sortBy != null) {

			// For sorting the Report list.
			// (!= null) --> refresh is clicked.
			ArrayList reports = (ArrayList)session.getAttribute("reports");
			// Only the exact string "-1" selects descending; any other value sorts ascending.
			sortOrder = request.getParameter("sortOrder");
			// Ascending is the default and is overwritten with "desc" only inside the "-1"
			// branches.
			sortParams[1] = "asc";

			if (sortBy.equals("group")) {
				sortParams[0] = "group";

				// The short passed to ReportDefComparator selects the column: 1 group, 2 type, 3
				// date, 4 owner, 5 scheduled, 0 name, each matching its sortBy branch.
				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 1,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					// Descending order comes from an ascending sort followed by a reverse. For
					// example, [B, A, C] sorts to [A, B, C] and reverses to [C, B, A]. Because
					// Collections.sort is stable, equal elements also end up in reverse of their
					// ascending order.
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			} else  if (sortBy.equals("type")) {
				sortParams[0] = "type";

				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 2,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			} else  if (sortBy.equals("date")) {
				sortParams[0] = "date";

				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 3,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			} else  if (sortBy.equals("owner")) {
				sortParams[0] = "owner";

				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 4,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			} else  if (sortBy.equals("scheduled")) {
				sortParams[0] = "scheduled";

				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 5,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			} else { // default behavior.
				// Any sortBy value not listed above, for example "foo" or "", sorts by name with
				// mode 0.
				sortParams[0] = "name";

				ReportDefComparator reportDefComp = 
					new ReportDefComparator((short) 0,
					 this._sessionInfo);

				if (sortOrder.equals("-1")) {
					sortParams[1] = "desc";
					Collections.sort((ArrayList)reports, reportDefComp);
					Collections.reverse(reports);
				} else {
					Collections.sort((ArrayList)reports, reportDefComp);
				}
			}

			// The list was sorted in place, so the session already refers to it. Setting it again
			// together with sortParams keeps both attributes in step for the JSP.
			session.setAttribute("reports", reports);
			session.setAttribute("sortParams", sortParams);

		    if (request.getParameter("scheduledReports") != null) {
                callPage(request, response, "/report/report_management.jsp");
		    } else {
                callPage(request, response, "/report/report_management.jsp");
		    }
	    } else {

             // reportId is parsed with Integer.parseInt, so a missing or non-numeric value throws
             // out of doPost.
             if (request.getParameter("delete") != null) {
                // Delete a report.

                int reportId = Integer.parseInt(request.getParameter("reportId"));

                reportDef = ReportHelper.getReportDefById(reportId);

                if (reportDef == null) {
                    reportDef = ReportHelper.getReportDefById(reportId);
                }

                // The owner id is compared against the logged-in user below to decide whether the
                // delete is allowed.
                int ownerId = reportDef.getOwnerId();

			    LoginSession loginSession =
                	(LoginSession)session.getAttribute("loginSession");
				com.welnomex.octigate.account.Account account =
					loginSession.getAccount();
			    int userId = account.getUserId();
			    boolean isAdmin = loginSession.hasAdminRole();

                // Deactive the report schedule task 
                try 
                {
                    // A user who is neither admin nor owner is redirected with DELETE_DENIED, and
                    // the method returns before anything is deactivated or deleted.
                    if (!isAdmin && userId != ownerId) 
                    {
                        String manageReportUrl = 
                            "manageReport?errorKey=DELETE_DENIED";
                        if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
                            UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
                                this, "doPost", "CYNVE0490E");
                        ControllerServlet.sendRedirect(request, response, 
                                manageReportUrl);
                        return;
                    } 
                    else 
                    {
                        // The schedule task is deactivated before the definition is deleted. If
                        // deactivation throws, the delete call is skipped.
                        ScheduleTask tsk = new ScheduleTask(reportId);
                        tsk.deactivateTask();
                        ReportHelper.delete(reportId);
                    }
                } 
                catch (Exception e) 
                {
                    // Any exception is only printed, so the list is still reloaded and shown. If
                    // the delete failed, the report simply stays in that list.
                    e.printStackTrace();
                }

                // Retrieve the report defs from the server.
                ArrayList reports = ReportHelper.getUserReports(
                        account.getUserId(), isAdmin, isScheduled, this._sessionInfo);

			    // Default sort is alphabetical by name.
			    sortParams[0] = "name";
			    // The list has just been fetched fresh, so the sort state resets to name
			    // ascending.
			    sortParams[1] = "asc";
			    session.setAttribute("reports", reports);
				session.setAttribute("sortParams", sortParams);
				callPage(request, response, "/report/report_management.jsp");
			} else if (request.getParameter("duplicate") != null && 
				request.getParameter("errorKey") == null) {
                // Duplicate a report.
				if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				    UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				       this, "doPost", "CYNVE0493E");
                // This branch only runs without an errorKey. When an errorKey is present, the
                // errorKey branch shows the same form with the message added.
                callPage(request, response, "/report/duplicate_report.jsp");
			} else if (request.getParameter("saveDuplicate") != null) {

                String reportName = request.getParameter("reportName");

                // A missing or empty name redirects with errorKey=entereportname. Keeping
                // duplicate=1 and reportId makes the errorKey branch reopen the duplicate form for
                // the same report.
                if ((reportName == null) || reportName.equals("") ) {
			        String manageReportUrl = 
                        "manageReport?duplicate=1&reportId=" + request.getParameter("reportId") + 
                        "&errorKey=entereportname";
				    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				            this, "doPost", "CYNVE0494E");
					ControllerServlet.sendRedirect(request, response, 
				        manageReportUrl);
                        return;
                } else if (ReportHelper.reportNameUsed(reportName)) {
			        String manageReportUrl = 
                        "manageReport?duplicate=1&" +
					    "reportId=" + request.getParameter("reportId") + 
                        "&errorKey=duplicatereportname";
			        if (request.getParameter("scheduledReports") != null) {
				        manageReportUrl += "&scheduledReports=1";
				    }
				    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				            this, "doPost", "CYNVE0493E");
					ControllerServlet.sendRedirect(request, response, 
				        manageReportUrl);
                        return;
                }

                // Save Duplicate the report.
				int reportId = Integer.parseInt(request.getParameter("reportId"));

				// The copy is made before the list is fetched, so the new report appears in the
				// reloaded list.
				ReportHelper.duplicate(reportId, reportName);
				
				// Always reload the list of reports for the current session.
				LoginSession loginSession =
                	(LoginSession)session.getAttribute("loginSession");
				com.welnomex.octigate.account.Account account =
					loginSession.getAccount();
				int userId = account.getUserId();
				boolean isAdmin = loginSession.hasAdminRole();

				// Retrieve the report defs from the server.
				ArrayList reports = ReportHelper.getUserReports(
                        account.getUserId(), isAdmin, isScheduled, this._sessionInfo);

				// Default sort is alphabetical by name.
				sortParams[0] = "name";
				sortParams[1] = "asc";
				session.setAttribute("reports", reports);
				session.setAttribute("sortParams", sortParams);

				// From the scheduled list, the request is redirected to
				// manageReport?scheduledReports=1, which reloads through the default branch with
				// isScheduled true. Otherwise the page is rendered directly with the list stored
				// above.
				if (request.getParameter("scheduledReports") == null) {
				    callPage(request, response, 
				    	"/report/report_management.jsp");
				} else {
					ControllerServlet.sendRedirect(request, response, 
						"manageReport?scheduledReports=1");
				}
			} else if (request.getParameter("reportdef") != null && request.getParameter("errorKey") == null) {
				// View the report definition.

				// Retrieve a report def from the server.
				// There should only be this reportdef, not the entire
				// group of reportdefs.
				int reportId = 
					Integer.parseInt(request.getParameter("reportId"));

				// Only this one definition is fetched, not the user's whole report list.
				reportDef = ReportHelper.getReportDefById(reportId);

			    LoginSession loginSession =
                	(LoginSession)session.getAttribute("loginSession");
				com.welnomex.octigate.account.Account account =
					loginSession.getAccount();
			    int userId = account.getUserId();
			    boolean isAdmin = loginSession.hasAdminRole();

				// Only the owner or an admin may view the report
				// definition.
				int ownerId = reportDef.getOwnerId();

				// This is the same owner-or-admin rule as delete. A denial redirects with
				// cannotviewreportdef and keeps reportdef=1 and reportId, so the errorKey branch
				// renders view_reportdef.jsp with the message.
				if (!isAdmin && ownerId != userId) {
					String manageReportUrl = 
						"manageReport?reportdef=1" +
							"&reportId=" + request.getParameter("reportId") + 
						    "&errorKey=cannotviewreportdef";

			        if (request.getParameter("scheduledReports") != null) {
				        manageReportUrl += "&scheduledReports=1";
				    }

				    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				            this, "doPost", "CYNVE0492E");
					ControllerServlet.sendRedirect(request, response, 
					    manageReportUrl);
				} else {
					// No error, so view the definition.
					session.setAttribute("reportDef", reportDef);
				    // The definition is stored in the session rather than the request, so it stays
				    // available after this forward.
				    callPage(request, response, "/report/view_reportdef.jsp");
				}
			} else if (request.getParameter("errorKey") != null) {

			    // The message is resolved once and then shown on whichever page the other flags
			    // select.
			    String errorKey = key + request.getParameter("errorKey");
                String reportError = this._sessionInfo.getMessage(errorKey);

				// Defaulting for errors.
			    if (request.getParameter("duplicate") != null) {
				    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				            this, "doPost", "CYNVE0493E");
					// The JSP reads the errors as a list under the request attribute "errorList";
					// here that list always holds one message.
					ArrayList errors = new ArrayList();
					errors.add(reportError);
				    request.setAttribute("errorList", errors);
                    callPage(request, response, "/report/duplicate_report.jsp");
                    return;
				} else if (request.getParameter("reportdef") != null) {
				    if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, 
				            this, "doPost", "CYNVE0492E");
					ArrayList errors = new ArrayList();
					errors.add(reportError);
				    request.setAttribute("errorList", errors);
                    callPage(request, response, "/report/view_reportdef.jsp");
                    return;
				} else {
					// Retrieve the report defs from the server.
					ArrayList errors = new ArrayList();
					// With neither the duplicate nor the reportdef flag set, the message is shown
					// above a freshly loaded management list.
					errors.add(reportError);
				    request.setAttribute("errorList", errors);

				    LoginSession loginSession =
                		(LoginSession)session.getAttribute("loginSession");
					com.welnomex.octigate.account.Account
						account = loginSession.getAccount();
				    boolean isAdmin = loginSession.hasAdminRole();

					ArrayList reports = ReportHelper.getUserReports(
                        account.getUserId(), isAdmin, isScheduled, this._sessionInfo);

					// Default sort is alphabetical by name.
					sortParams[0] = "name";
					sortParams[1] = "asc";
					session.setAttribute("reports", reports);
					session.setAttribute("sortParams", sortParams);
					callPage(request, response, "/report/report_management.jsp");
				}
			} else {
				// Default action.
				// Retrieve the report defs from the server.

			    LoginSession loginSession =
                	(LoginSession)session.getAttribute("loginSession");
				com.welnomex.octigate.account.Account account =
					loginSession.getAccount();
			    boolean isAdmin = loginSession.hasAdminRole();

				// This is the plain entry path, and any request matching no other branch also
				// lands here. It loads the user's reports (all reports for admins, judging by the
				// isAdmin argument) and filters by the scheduledReports flag through isScheduled.
				ArrayList reports = ReportHelper.getUserReports(
                        account.getUserId(), isAdmin, isScheduled, this._sessionInfo);

			    // Default sort is alphabetical by name.
				sortParams[0] = "name";
				sortParams[1] = "asc";
				session.setAttribute("reports", reports);
				session.setAttribute("sortParams", sortParams);
				callPage(request, response, "/report/report_management.jsp");
            }
        }
	}
	
	/**
	 * Sort the report list by the given field.
	 * 
	 * @param reportList the reports to sort
	 * @param sortBy the field to sort by
	 */
    public void sortRequests(ArrayList reportList, String sortBy) {

        // The mapping uses the same mode numbers as doPost, with three differences: it ignores
        // case, has no "scheduled" case, and always sorts ascending. For example, "SCHEDULED"
        // falls to mode 0.
        short sortField = 0;   // default sort

        if (sortBy.equalsIgnoreCase("group")) {
            sortField = 1;
        } else if (sortBy.equalsIgnoreCase("type")) {
            sortField = 2;
        } else if (sortBy.equalsIgnoreCase("date")) {
            sortField = 3;
        } else if (sortBy.equalsIgnoreCase("owner")) {
            sortField = 4;
        } else {
            sortField = 0;   // Default
		}

        ReportDefComparator reportDefComp = new ReportDefComparator(
			sortField, this._sessionInfo);

        // The caller's list is sorted in place, and nothing is stored in the session or in
        // sortParams.
        Collections.sort((ArrayList)reportList, reportDefComp);
    }

}
