/*
 * Deactivates the trap activation named by the activationid request parameter through the trap
 * manager, then returns to the management page through MANAGEMENT_HACK_PAGE.
 */
package com.welnomex.ve.trap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stops an activation of a trap on a server (activationid).
 */
public class DeactivateTrapAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        try
        {
            TrapHelper.getTrapManager().deactivateTrap(request.getParameter("activationid"));
            return new ActionResult("MANAGEMENT_HACK_PAGE", true);
        }
        catch (Exception e)
        {
            // Every failure reaches the caller as an ActionException carrying only the text of the
            // original exception.
            throw new ActionException(e.toString());
        }
    }
}
