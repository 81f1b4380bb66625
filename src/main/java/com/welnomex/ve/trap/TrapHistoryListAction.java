/*
 * Runs TrapHistoryAction first and returns its result unchanged if that fails. Otherwise it reads
 * the group and trap filters and puts the matching entries from the TrapHistory bean on the
 * request as history.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryHome;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The trap action history: the filters of TrapHistoryAction, and the fired traps (request history),
 * latest first, of the group (group) and the trap (trapdefid) chosen; -1 or none: all.
 */
public class TrapHistoryListAction implements WebAction
{
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
    {
        ActionResult result = new TrapHistoryAction().processRequest(request, session);
        if (!result.isOk())
            return result;
        String group = request.getParameter("group");
        String trap = request.getParameter("trapdefid");
        // An absent parameter becomes -1, meaning no filter. These parses sit outside the try, so
        // a non-numeric value escapes as a NumberFormatException, not as an ActionException.
        int groupId = group == null ? -1 : Integer.parseInt(group);
        int trapDefId = trap == null ? -1 : Integer.parseInt(trap);
        int all = Integer.MAX_VALUE;
        try
        {
            TrapHistory th = ((TrapHistoryHome) EJBFinder.getInstance().findEJBHome("TrapHistoryHome",
                TrapHistoryHome.class)).create();
            // Each of the four filter combinations picks its own query. For example, group=3 with
            // no trapdefid gives 3 and -1, which selects getFilteredByGroupId(3, 0, all, 0, 0).
            request.setAttribute("history", groupId == -1
                ? (trapDefId == -1 ? th.getUnfilterTrapHistory(0, all, 0, 0) : th.getFilteredByTrapId(trapDefId, 0, all, 0, 0))
                : (trapDefId == -1 ? th.getFilteredByGroupId(groupId, 0, all, 0, 0)
                    : th.getFilteredByGroupIdTrapId(trapDefId, groupId, 0, all, 0, 0)));
        }
        catch (Exception e)
        {
            throw new ActionException(e.toString());
        }
        return result;
    }
}
