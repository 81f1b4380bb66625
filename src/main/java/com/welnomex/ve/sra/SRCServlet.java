package com.welnomex.ve.sra;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.octigate.sra.SRAConfig;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Servlet that shows the service resource comparison page for a server group.
 * </p>
 */

public class SRCServlet extends OctigateServlet {

// constants
    private static final String copyright = "(c) 2002 Welnomex Systems Corp.\n" + "All Rights Reserved\n";
    public static final String KEY1 = "CYNVE3010E";
    public static final String KEY2 = "CYNVE3011E";
    public static final String KEY3 = "CYNVE3012E";
    public static final String METHOD1 = "showDefault";
    public static final String CLASS = SRCServlet.class.getName();
    
    /** Checks access to the function, then shows the default page. */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // The session must already hold a "loginSession" attribute; the cast and the access check
        // both assume it is there.
        LoginSession loginSession = (LoginSession)request.getSession()
            .getAttribute("loginSession");
        // Access is checked first, so a denied user gets the access-denied page and no group
        // lookup runs.
        if (!loginSession.hasAccessToFunction("/sra/portal")) {
            showAccessDeniedPage(request, response);
            return;
        } // if

        String pathinfo = request.getPathInfo();
        showDefault(request, response);
        return;
        
    }

    /**
     * Builds the comparison page. It picks the group, checks the resource name, starts one worker
     * per linked server, and then forwards to src.jsp with the results as request attributes.
     */
    public void showDefault(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        HttpSession httpSession = request.getSession();

        // Remove the session attribute used by SMF. if any...
        httpSession.removeAttribute("showSMF");
        // Obtain the list of server groups for the current user.
        ServerGroupManager sgm = null;
        // Without the group manager the page cannot be built, so the failure is logged under KEY1
        // and rethrown.
        try {
            sgm = ServerGroupManagerCommand.getServerGroupManager();
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD1, KEY1);
            }
            throw new ServletException(e);
        }
      
        ServerGroupList groups =
            sgm.findServerGroupListByUserID(getAccount(request).getUserId());

        // These defaults are what the page gets when no group or resource is chosen: an empty
        // resource, an all-false config and a placeholder group with ID -1.
        String resource = "";
        Integer portReuseInfo = new Integer(15);
        
        SRCWorkerGroup srcWorkerGroup = new SRCWorkerGroup();
        SRAConfig sraConfig = getConfiguredSRAConfig("everything false");
        ServerGroup selected = new ServerGroup();
        // -1 marks "no group selected". A request that passes -1 explicitly is also rejected
        // below.
        selected.setID(-1);
        ArrayList errors = new ArrayList();

	/* The group may be passed as either groupid or groupId,
	 * so both parameter names are tried.
	 */

	String groupid = request.getParameter("groupid");
	if ((groupid == null) || groupid.equals("")) {
	    groupid = request.getParameter("groupId");
	}

        // If we don't find groupId, we look for the groupId previously used 
        // by the current session.
        if ((groupid == null) || (groupid.equals(""))) {
            groupid = (String) httpSession.getAttribute("groupIdSession");
        } 

        // If a group has been chosen...
        if (groupid != null) {
            try {
                // A non-numeric id throws here and lands in the same catch as an unknown group.
                // Either way the PICK_GROUP error is added and selected stays the -1 placeholder.
                int groupID = Integer.parseInt(groupid);
                if (groupID == -1)
                    throw new Exception();

                // The group must be one of the groups assigned to the current user.
                ServerGroup asked = new ServerGroup();
                asked.setID(groupID);
                // The group must be in the user's own list, so a user cannot open a group by
                // typing its id.
                if (!groups.contains(asked))
                    throw new Exception();
              
                ServerGroupList selectedGroups = sgm.findServerGroupByGroupID(groupID, true, false,
                    request.getLocale().toString());
                // Only the first group of the returned list is used.
                selected = (ServerGroup)selectedGroups.next();
            } catch (Exception e) {
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD1, KEY2);
                }
                errors.add(getMessage("PICK_GROUP"));
            }
        }
        // If a group has been chosen and the other required parameters are passed ...
        if ((groupid != null) && (!groupid.equals("-1")) && (null != request.getParameter("resource"))) {
            // this portion of the try-catch block is for the validation of parm data
            try {
                // Only a recognised name turns on exactly one flag. For example, "cpu" sets only
                // showCPU, while "CPU" or an unknown name sets none, and validateSRAConfig then
                // rejects it.
                resource = request.getParameter("resource");

                sraConfig = getConfiguredSRAConfig(resource);

                if (!validateSRAConfig(sraConfig))
                    throw new Exception();
            } catch (Exception e) {
                // If the service resource parms are not in proper values,
                // The resource request will be treated as invalid as a whole.
                // All the service resources will be configured false in this case.
                sraConfig = getConfiguredSRAConfig("everything false");
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD1, KEY3);
                }
                // the correct sra resource parameter is not found...
                errors.add(getMessage("PICK_RESOURCE"));
            }

            ArrayList linkedServers = selected.getLinkedServerClones();
            for (int i = 0; i < linkedServers.size(); i++) {
                ServerClone server = (ServerClone) linkedServers.get(i);
            }

            // Obtain the portraits for the list of servers.
            if (errors.size() == 0) {
                // Workers start only when neither the group nor the resource produced an error, so
                // they never run for the placeholder group.
                ServerManager sm = null;
                try {
                    sm = ServerManagerCommand.getServerManager();
                } catch (Exception e) {
                    if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD1, KEY1);
                    }
                    throw new ServletException(e);
                }
                ArrayList clones = selected.getLinkedServerClones();
                int numOfServers = clones.size();
                // This must be set before any worker starts, because each worker compares the
                // result count against it to decide when to wake the waiter.
                srcWorkerGroup.setTotalServers(numOfServers);
                // One worker thread per server; wait until all have reported.
                for (int i = 0; i < numOfServers; i++) {
                    String ocid = "";
                    ServerClone clone = (ServerClone) clones.get(i);
                    ocid = clone.getFullProbeId();
                    // Each call starts its thread at once, and all workers share this servlet's
                    // _sessionInfo.
                    srcWorkerGroup.createSRCWorker(resource, clone, ocid, _sessionInfo);
                }
                // With zero linked servers this returns immediately and the resource list stays
                // empty.
                srcWorkerGroup.waitTillFinish();
            }
        }

        request.setAttribute("groups", groups);
        request.setAttribute("selected", selected);
        // Each server adds one Properties entry, in the order the workers finish rather than the
        // order of the clones.
        request.setAttribute("resources", srcWorkerGroup.resources);
        request.setAttribute("sraconfig", sraConfig);
        // The same list is published under both "errors" and "errorList".
        request.setAttribute("errors", errors);
        request.setAttribute("errorList", errors);
       
        callPage(request, response, "/sra/src.jsp");
        
    }
    /**
     * <p>
     * Retrieves a localized string for the specified key.
     * </p>
     * @param   key     A key that is used to look up a string in a message
     *                  file.
     * @return  A localized string for the specified key.
     **/

    private String getMessage(String key) {
        // Keys are prefixed, e.g. "PICK_GROUP" is looked up as "sra.SRCServlet.PICK_GROUP".
        String message = _sessionInfo.getMessage("sra.SRCServlet." + key);
        return message;
    }

    /**
     * By default, the service resource will be set to false for all categories.
     *
     * User will have to pick one of the service resource to see any report.
     */
    private SRAConfig getConfiguredSRAConfig(String trueValue) {
        // At most one flag is set. "everything false", or any other unmatched name, sets none. The
        // argument must not be null, since equals is called on it.
        SRAConfig sraConfig = new SRAConfig();
        sraConfig.setShowCPU(trueValue.equals("cpu"));
        sraConfig.setShowMemory(trueValue.equals("memory"));
        sraConfig.setShowTransaction(trueValue.equals("transaction"));
        sraConfig.setShowDBPool(trueValue.equals("dbpool"));
        sraConfig.setShowThreadPool(trueValue.equals("threadpool"));
        sraConfig.setShowEJBActivity(trueValue.equals("ejbactivity"));
        sraConfig.setShowEJBCoverage(trueValue.equals("ejbcoverage"));
        sraConfig.setShowServletActivity(trueValue.equals("servletactivity"));
        sraConfig.setShowServletCoverage(trueValue.equals("servletcoverage"));
        
        return sraConfig;
    }

    /**
     * validate whether the selected service resource parameters are correct
     *
     * @return whether the sraConfig is correct
     */
    private boolean validateSRAConfig(SRAConfig sraConfig) {
        // True only if some flag is set, which with getConfiguredSRAConfig means the name was
        // recognised.
        return (sraConfig.getShowCPU() || sraConfig.getShowMemory() || sraConfig.getShowTransaction()
            || sraConfig.getShowDBPool() || sraConfig.getShowThreadPool() || sraConfig.getShowEJBActivity()
            || sraConfig.getShowEJBCoverage() || sraConfig.getShowServletActivity() || sraConfig.getShowServletCoverage());

    }

    /** Get account information. */
    private Account getAccount(HttpServletRequest request) {
        LoginSession session =
            (LoginSession)request.getSession().getAttribute("loginSession");
        return session.getAccount();
    }

    /**
     * Remove the zos and os390 servers from each group.
     */
    private void filterZOSServers(ServerGroupList groupList) {
        // The list is rewound before the walk and again after it, so the next reader starts at the
        // first group. The platform match is exact and case-sensitive.
        groupList.first();
        while (groupList.hasNext()) {
            ServerGroup group = (ServerGroup) groupList.next();
            ArrayList filteredList = new ArrayList();
            ArrayList clones = group.getLinkedServerClones();
            for (int i = 0; i < clones.size(); i++) {
                ServerClone server = (ServerClone)clones.get(i);
                if (!server.getPlatform().equals("ZOS") && !server.getPlatform().equals("OS390"))
                    filteredList.add(server);
            }
            group.setLinkedServers(filteredList);
        }
        groupList.first();
    }

}
