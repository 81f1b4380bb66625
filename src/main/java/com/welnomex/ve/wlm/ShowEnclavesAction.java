/*
 * Action that loads the probe's enclave list into the session and forwards to the enclaves page.
 * When the request carries a sortField parameter, the probe is not contacted and the list already
 * in the session is reused. A sort change therefore depends on an earlier load in the same
 * session. On a failure the page is returned with a one-key error list and the probe attribute
 * set.
 */
package com.welnomex.ve.wlm;

import com.welnomex.command.ZOScai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.wlm.EnclaveList;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Retrieve enclave information from the probe's interface.
 */
public class ShowEnclavesAction implements AuthorizedAction {

    public Page processRequest(HttpServletRequest request) throws Exception {

        // getSession() creates a session when none exists; the list is kept there across requests.
        HttpSession session = request.getSession();
        ArrayList errorList = new ArrayList();

        String theProbe = request.getParameter("probeId");

        // Retreive enclave list unless requesting a sort change
        if (request.getParameter("sortField") == null)
        {
            // Second, the LookupAgent
            LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
            ServiceAttribute sa = new ServiceAttribute("PPEPROBE", theProbe);
            ServiceProxy sp = la.lookup(sa);
     
            // Third, the proxy to grab the interface...
            ZOScai probeIntf = (sp == null) ? null : (ZOScai)sp.getService();
            
            if (probeIntf == null)
            {
                errorList.add("wlm.overview.nocai");
                request.setAttribute("probe", theProbe);
                return (new Page("/wlm/enclaves.jsp", errorList));
            }
            
            // Fourth, detailed information...
            EnclaveList enclaveList = probeIntf.getEnclaveList();
            
            if (enclaveList == null)
            {
                errorList.add("wlm.enclave.nolist");
                request.setAttribute("probe", theProbe);
                return (new Page("/wlm/enclaves.jsp", errorList));
            }

            // Stored in the session rather than the request so that later sort-only requests still
            // find it.
            session.setAttribute("enclaveList", enclaveList);
        }

        // The probe attribute is set on every return path so the page can always show which probe
        // was asked.
        request.setAttribute("probe", theProbe);
        return (new Page("/wlm/enclaves.jsp"));
    }
}
