package com.welnomex.ve.mod;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.ScheduleConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The MOD console, where RegionAction returns: the JVMs of the configured data collectors
 * (attribute probes) with their MOD level and schedule (attribute schedules, for the names).
 */
public class ConsoleAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        EJBFinder finder = EJBFinder.getInstance();
        request.setAttribute("probes", ((ProbeConfigManagerHome) finder.findEJBHome("ProbeConfigManagerHome",
            ProbeConfigManagerHome.class)).create().getAllConfiguredProbeForMOD());
        request.setAttribute("schedules", ((ScheduleConfigManagerHome) finder.findEJBHome("ScheduleConfigManagerHome",
            ScheduleConfigManagerHome.class)).create().getAllScheduleConfigurations());
        return new Page("/mod/console.jsp");
    }
}
