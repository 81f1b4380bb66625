package com.welnomex.ve.trap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A step of the trap pages: TrapServlet runs the action of the posted (logical page, command).
 */
public interface WebAction
{
    ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException;
}
