package com.welnomex.ve.trap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The trap management page: every trap definition, with its activations, in the session (trapList).
 */
public class ManageAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        try
        {
            session.setAttribute("trapList", TrapHelper.getTrapManager().getAllTrapDefs());
            return new ActionResult("MANAGEMENT_PAGE");
        }
        catch (Exception e)
        {
            throw new ActionException(e.toString());
        }
    }
}
