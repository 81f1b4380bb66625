/*
 * Action for the WLM service class period detail page. It reads probeId, serviceClassId and num,
 * resolves the server clone for the probe, looks up the probe's ZOScai service and asks it for the
 * service class info and one period's info. Error keys are gathered in a list. If any were added,
 * the detail page is returned with that list. Otherwise clone, header, info and sci are set as
 * request attributes for the page.
 */
package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.wlm.ServiceClassInfo;
import com.welnomex.model.wlm.ServiceClassPeriodHeader;
import com.welnomex.model.wlm.ServiceClassPeriodInfo;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Navigate to the WLM Service Class Period Detail page.
 */
public class ShowDetailAction implements AuthorizedAction {

    /**
     * Starts null and is filled by class$ the first time the ServerManagerHome lookup runs.
     */
    static Class class$com$welnomex$octigate$server$ServerManagerHome;

    public Page processRequest(HttpServletRequest request) throws Exception {

        String theProbe = request.getParameter("probeId");
        // An absent, empty or literal "null" serviceClassId becomes null, and that null is what
        // the probe calls receive.
        String serviceClassId = ((request.getParameter("serviceClassId") != null) &&
                                  (request.getParameter("serviceClassId").length() != 0) &&
                                   !(request.getParameter("serviceClassId").equals("null"))) ?
                                    request.getParameter("serviceClassId") :
                                    null;

        // Integer.parseInt throws NumberFormatException for a missing or non-numeric num, and that
        // exception leaves processRequest.
        int num = Integer.parseInt(request.getParameter("num"));

        ArrayList errorList = new ArrayList();

        // A bad probe id is only recorded here; processing continues, so the clone and service
        // lookups still run with the given value.
        if (theProbe == null || theProbe.length() == 0)
            errorList.add("wlm.overview.badprobeid");

        ServerManagerHome serverManagerHome = (ServerManagerHome)
                                EJBFinder.getInstance().findEJBHome("ServerManagerHome",
                                    (class$com$welnomex$octigate$server$ServerManagerHome == null ? 
                                        (class$com$welnomex$octigate$server$ServerManagerHome = class$("com.welnomex.octigate.server.ServerManagerHome")) :
                                            class$com$welnomex$octigate$server$ServerManagerHome));
        ServerManager serverManager = serverManagerHome.create();

        // Find the Agent object by fullProbeId
        ServerClone theClone = serverManager.findServerCloneByFullProbeId(theProbe);

        // The same key can be added twice when both the id check and this lookup fail.
        if (theClone == null)
            errorList.add("wlm.overview.badprobeid");
        
        // Get WLM info from the probe's CAI interface
        
        // Second, the LookupAgent to lookup the Probe...
        LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
        // The probe's service is found by the PPEPROBE attribute with the raw probeId as its
        // value.
        ServiceAttribute sa = new ServiceAttribute("PPEPROBE", theProbe);
        ServiceProxy sp = la.lookup(sa);
 
        // Third, the proxy to grab the interface...
        ZOScai probeIntf = (sp == null) ? null : (ZOScai)sp.getService();

        // Without the interface nothing more can be fetched, so this check returns at once with
        // whatever errors the list already holds.
        if (probeIntf == null)
        {
            errorList.add("wlm.overview.nocai");
            return (new Page("/wlm/detail.jsp", errorList));
        }
                    
        // Fourth, the service class informtation...
        ServiceClassInfo sci = probeIntf.getServiceClassInfo(serviceClassId);

        if (sci == null)
            errorList.add("wlm.overview.nosci");

        // Now get the actual Service Class Period info...
        // Detail data for one SCP
        ServiceClassPeriodInfo info = (probeIntf.getServiceClassPeriodInfo(num, serviceClassId));

        // The header is read only when info is non-null, so the combined check below covers a
        // missing info and a missing header.
        ServiceClassPeriodHeader header = (info == null) ? null : info.getServiceClassPeriodHeader();

        // If we don't have the header (top info) or SCP list...
        if (header == null || info == null)
            errorList.add("wlm.overview.sciprobs");

        // Error during WLM page
        if (errorList.size() > 0)
            return (new Page("/wlm/detail.jsp", errorList));

        // These attributes are set only when no error was recorded.
        request.setAttribute("clone", theClone);
        request.setAttribute("header", header);
        request.setAttribute("info", info);
        request.setAttribute("sci", sci);
        return (new Page("/wlm/detail.jsp"));
    }

    /**
     * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }

}
