/*
 * Starts a fresh capacity report by removing the session attributes a previous report left behind:
 * the report definition, result, page and both cached chart images. It then returns a page
 * pointing at the server-selection step with action NEXT and page RECURRENCE_PAGE.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateReportAction implements AuthorizedAction
{

  /* (non-Javadoc)
   * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
   */
  public Page processRequest(HttpServletRequest request) throws Exception
  {
    request.getParameter("action");
    request.getParameter("page");
    
    HttpSession session = request.getSession();
    // ChartServlet reads "trendImage" and "image1", so clearing them here keeps an earlier
    // report's charts from being served.
    session.removeAttribute("currentReport");
    session.removeAttribute("result");
    session.removeAttribute("reportPage");
    session.removeAttribute("trendImage");
    session.removeAttribute("image1");

    Page page = null;
    // The target is the current servlet path plus
    // "/report/capacity/displayServers?action=NEXT&page=RECURRENCE_PAGE".
    page = new Page(new StringBuffer().append(request.getServletPath()).append("/report/capacity/displayServers").
    append("?action=").append("NEXT").append("&page=").append("RECURRENCE_PAGE").toString(), true);
    
    return page;
  }

}
