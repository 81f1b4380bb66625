/*
 * Deletes the trap definition named by the trapdefid request parameter through the trap manager,
 * then returns to the management page through MANAGEMENT_HACK_PAGE.
 */
package com.welnomex.ve.trap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Deletes a trap definition (trapdefid), deactivating it first.
 */
public class DeleteTrapAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        try
        {
            // A missing or non-numeric trapdefid makes parseInt throw, and the catch below turns
            // that into an ActionException.
            TrapHelper.getTrapManager().deleteTrapDef(Integer.parseInt(request.getParameter("trapdefid")));
            return new ActionResult("MANAGEMENT_HACK_PAGE", true);
        }
        catch (Exception e)
        {
            throw new ActionException(e.toString());
        }
    }
}
