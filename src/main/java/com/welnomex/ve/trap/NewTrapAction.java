package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.TrapDefinition;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Starts the creation wizard with a new trap definition (session newTrap).
 */
public class NewTrapAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session)
    {
        session.setAttribute("newTrap", new TrapDefinition());
        return new ActionResult("CREATE_PAGE_1");
    }
}
