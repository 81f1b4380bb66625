package com.welnomex.ve.report.capacity;

import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * Cancels the capacity report wizard at any step: forgets the definition being made or modified
 * and goes to the report management page.
 */
public class CancelReportAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request)
    {
        request.getSession().removeAttribute("currentReport");
        return new Page("/manageReport", true);
    }
}
