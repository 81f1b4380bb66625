/*
 * Looks up the trap definition named by trapdefid and the server groups of the logged-in user, and
 * puts both on the request for the activation page.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The activation form of a trap (trapdefid): the trap (trapdef) and the user's groups with their servers (groups).
 */
public class ShowActivateTrapAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        try
        {
            Object trap = TrapHelper.getTrapManager().getTrapDefByID(Integer.parseInt(request.getParameter("trapdefid")));
            // A definition that can't be found sends the user back to the management page instead
            // of showing the activation form.
            if (trap == null)
                return new ActionResult("MANAGEMENT_HACK_PAGE", true, true);
            request.setAttribute("trapdef", trap);
            // Gets the server group manager bean and asks it for the groups of the user id taken
            // from the login session.
            request.setAttribute("groups", ((ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome(
                "ServerGroupManagerHome", ServerGroupManagerHome.class)).create()
                .findServerGroupListByUserID(TrapHelper.getUserId(request)));
            return new ActionResult("ACTIVATE_PAGE");
        }
        catch (Exception e)
        {
            throw new ActionException(e.toString());
        }
    }
}
