/*
 * Creates a configuration manager through the EJB home found by EJBFinder, puts its configuration
 * list in the request as configList, and forwards to the view page. Because it is an
 * AuthorizedAction, the controller redirects anyone without a login before this runs.
 */
package com.welnomex.ve.config;

import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import javax.servlet.http.HttpServletRequest;

/**
 * The list of the configurations (attribute configList), the page that the configuration
 * actions return to.
 */
public class ViewConfigAction implements AuthorizedAction
{
    public Page processRequest(HttpServletRequest request) throws Exception
    {
        request.setAttribute("configList", ((ConfigManagerHome) EJBFinder.getInstance()
            .findEJBHome("ConfigManagerHome", ConfigManagerHome.class)).create().getConfigList());
        Page page = new Page("/config/view_config.jsp");
        // The page is sent with no-cache headers, so returning to the list shows current data.
        page.setForceReload(true);
        return page;
    }
}
