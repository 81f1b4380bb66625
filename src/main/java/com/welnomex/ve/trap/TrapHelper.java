package com.welnomex.ve.trap;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapManager;
import com.welnomex.octigate.trap.TrapManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;

import javax.servlet.http.HttpServletRequest;

/**
 * What the trap actions share: the user logged in, the trap manager, the text of a trap for the audit log.
 */
public class TrapHelper
{
    public static int getUserId(HttpServletRequest request)
    {
        return account(request).getUserId();
    }

    public static String getUserName(HttpServletRequest request)
    {
        return account(request).getUsername();
    }

    /** The trap in an audit message: its id, name and condition. */
    public static String getAuditDesc(TrapDefinition td, HttpServletRequest request)
    {
        SessionInfo si = (SessionInfo) request.getSession().getAttribute("sessionInfo");
        return td.getTrapDefID() + " " + td.getTrapName() + " (" + si.getMessage("trap.target." + td.getTargetType())
            + " " + si.getMessage("trap.operator." + td.getOperator()) + " " + td.getConditionValue() + ")";
    }

    public static TrapManager getTrapManager() throws Exception
    {
        return ((TrapManagerHome) EJBFinder.getInstance().findEJBHome("TrapManagerHome", TrapManagerHome.class)).create();
    }

    private static Account account(HttpServletRequest request)
    {
        return ((LoginSession) request.getSession().getAttribute("loginSession")).getAccount();
    }
}
