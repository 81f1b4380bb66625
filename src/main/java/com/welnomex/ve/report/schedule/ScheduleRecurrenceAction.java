/*
 * Handles requests for the schedule recurrence page. When the path is under
 * /report/schedule/recurrence and next is 1, it copies the decompType request parameter into the
 * ReportDef kept in the session. It then always forwards to the recurrence JSP with the error
 * list.
 */
package com.welnomex.ve.report.schedule;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ScheduleRecurrenceAction implements AuthorizedAction {

  private static final String copyright = "(c) 2004 Sample Works Ltd.\n" 
      + "All Rights Reserved\n";

  private ArrayList errorList_ = new ArrayList();

  private static boolean debug_ = false;

  public ScheduleRecurrenceAction()
  {
  }
  
  @Override
public Page processRequest(HttpServletRequest myRequest) throws Exception 
  {
      // The error list is an instance field, so it is cleared at the start of each request;
      // nothing in this method adds to it.
      errorList_.clear();
	  HttpSession session = myRequest.getSession();
      SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
	  String path = myRequest.getPathInfo();		
      if (path != null && path.startsWith("/report/schedule/recurrence") && "1".equalsIgnoreCase (myRequest.getParameter("next"))) {
          ReportDef reportDef = (ReportDef)session.getAttribute("reportDef");
          String decompType = myRequest.getParameter("decompType");
          if (decompType != null)
              reportDef.addParameter("decompType", decompType); 
      }
	  return new Page("/report/schedule/schedule_recurrence.jsp", errorList_);
  }
  
  private void logMesg (String mesg) {
    if (debug_) {
        System.out.println("### ScheduleRecurrenceAction : " + mesg);
        System.out.flush();           
    }
  }
}
