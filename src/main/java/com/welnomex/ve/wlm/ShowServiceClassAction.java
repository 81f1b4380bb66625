/*
 * Action for the WLM overview page. It checks probeId, finds the server clone for it, looks up the
 * probe's ZOScai service and fetches the service class info for serviceClassId. Each failed step
 * returns at once with a one-key error list, so at most one error is reported per request. On
 * success the clone and service class info are set as request attributes.
 */
package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.wlm.ServiceClassInfo;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Retrieve Service Class information from the probe's interface. 
 */
public class ShowServiceClassAction implements AuthorizedAction {

    /**
     * Starts null and is filled by class$ the first time the ServerManagerHome lookup runs.
     */
    static Class class$com$welnomex$octigate$server$ServerManagerHome;

    public Page processRequest(HttpServletRequest request) throws Exception {

        String theProbe = request.getParameter("probeId");
        // An absent, empty or literal "null" serviceClassId becomes null before it is passed to
        // getServiceClassInfo.
        String serviceClassId = ((request.getParameter("serviceClassId") != null) &&
                                  (request.getParameter("serviceClassId").length() != 0) &&
                                   !(request.getParameter("serviceClassId").equals("null"))) ?
                                    request.getParameter("serviceClassId") :
                                    null;

        ArrayList errorList = new ArrayList();

        // A missing probe id returns before any EJB or service lookup is made.
        if (theProbe == null || theProbe.length() == 0)
        {
            errorList.add("wlm.overview.badprobeid");
            return (new Page("/wlm/overview.jsp", errorList));
        }

        ServerManagerHome serverManagerHome = (ServerManagerHome)
                                EJBFinder.getInstance().findEJBHome("ServerManagerHome",
                                    (class$com$welnomex$octigate$server$ServerManagerHome == null ? 
                                        (class$com$welnomex$octigate$server$ServerManagerHome = class$("com.welnomex.octigate.server.ServerManagerHome")) :
                                            class$com$welnomex$octigate$server$ServerManagerHome));
        ServerManager serverManager = serverManagerHome.create();

        // Find the Agent object by fullProbeId
        ServerClone theClone = serverManager.findServerCloneByFullProbeId(theProbe);

        // A probe id with no matching clone stops here with the same key as a missing id.
        if (theClone == null)
        {
            errorList.add("wlm.overview.badprobeid");
            return (new Page("/wlm/overview.jsp", errorList));
        }
        
        // Get WLM info from the probe's CAI interface
        
        // Second, the LookupAgent
        LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
        ServiceAttribute sa = new ServiceAttribute("PPEPROBE", theProbe);
        ServiceProxy sp = la.lookup(sa);
        
        // A null proxy and a null service are checked separately but both report
        // wlm.overview.nocai.
        if(sp == null)
        {
            errorList.add("wlm.overview.nocai");
            return (new Page("/wlm/overview.jsp", errorList));
        }
 
        // Third, the actual object interface...
        ZOScai probeIntf = (ZOScai)sp.getService();

        if(probeIntf == null)
        {
            errorList.add("wlm.overview.nocai");
            return (new Page("/wlm/overview.jsp", errorList));
        }
                    
        // Fourth, information...
        ServiceClassInfo sci = probeIntf.getServiceClassInfo(serviceClassId);

        // A null result from the probe is reported as wlm.overview.nosci.
        if(sci == null)
        {
            errorList.add("wlm.overview.nosci");
            return (new Page("/wlm/overview.jsp", errorList));
        }
                            
        // Reached only after every earlier check passed, so both attributes are non-null.
        request.setAttribute("clone", theClone);
        request.setAttribute("sci", sci);
        return (new Page("/wlm/overview.jsp"));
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
