package com.welnomex.ve.recent;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.recent.RecentActivityManager;
import com.welnomex.octigate.recent.RecentActivityManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * /recent/results, where PrepareRecentActivity and ServerOverviewReport redirect: the data set of
 * the server, metrics and duration into session theDataSet (which SortResults sorts again), and the
 * options form of RecentActivityAction.
 */
public class RecentActivityResults implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        RecentActivityManager manager = ((RecentActivityManagerHome) EJBFinder.getInstance()
            .findEJBHome("RecentActivityManagerHome", RecentActivityManagerHome.class)).create();
        request.getSession().setAttribute("theDataSet", manager.getDataSet(request.getParameter("server"),
            Integer.parseInt(request.getParameter("duration")), Integer.parseInt(request.getParameter("metric1")),
            Integer.parseInt(request.getParameter("metric2"))));
        new RecentActivityAction().processRequest(request);
        return new Page("/recent/results.jsp");
    }
}
