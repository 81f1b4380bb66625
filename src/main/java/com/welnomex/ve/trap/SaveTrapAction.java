/*
 * Finishes the trap definition that the wizard keeps in the session under newTrap. It sets the
 * name and description from the form, rejects an empty name, records the user and saves the
 * definition.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.TrapDefinition;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The last step of the creation wizard: names the new trap (trapname, trapdescription) and saves it.
 */
public class SaveTrapAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
        // The name is trimmed before the length check, so a name of only spaces counts as empty.
        td.setTrapName(request.getParameter("trapname").trim());
        td.setTrapDescription(request.getParameter("trapdescription"));
        if (td.getTrapName().length() == 0)
        {
            ActionResult noName = new ActionResult();
            noName.setOk(false);
            noName.addMessage("NAME_REQUIRED");
            return noName;
        }
        td.setUserID(TrapHelper.getUserId(request));
        try
        {
            TrapHelper.getTrapManager().saveTrapDef(td, 1);
        }
        catch (Exception e)
        {
            throw new ActionException(e.toString());
        }
        // The entry is removed only after a successful save, so a failed save leaves the
        // definition in the session.
        session.removeAttribute("newTrap");
        return new ActionResult("MANAGEMENT_HACK_PAGE", true);
    }
}
