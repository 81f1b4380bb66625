/*
 * Handles a request for the portal or portlet summary of one server. The request is parsed into a
 * PortalSummaryPage; once it validates, summary data is either fetched fresh from the
 * PortalManager EJB or reused from the HTTP session attribute portalSummaryData, then sorted in
 * place. The path info picks both the data call and the JSP, so the two always match.
 * getPortalManager keeps the EJB home in a static field shared by all requests and looks it up
 * again after a failure.
 */
package com.welnomex.ve.overview.portal;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.overview.portal.PortalManager;
import com.welnomex.octigate.overview.portal.PortalManagerHome;
import com.welnomex.octigate.overview.portal.PortalSummaryData;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PortalSummaryAction implements AuthorizedAction {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Initech\n\n\n"
            + "(C) Copyright Initech Inc. 2005 All Rights Reserved.\n\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Initech Inc.\n"
            + "\n@(#)86   1.4   octigate.web/src/java/com/welnomex/ve/overview/portal/PortalSummaryAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/14/05 20:34:26\n";


    private static final String copyright = "(c) 2004 Acme Widgets Ltd."
            + "\nAll Rights Reserved\n";

    /**
     * Shared by every request. getPortalManager fills it on first use and resets it to null
     * whenever lookup or create fails, so the next call does a fresh JNDI lookup.
     */
    private static PortalManagerHome portalMgrHome = null;
    
    // Diagnostic error message values.
    public static final String KEY1 = "CYNVE1061I";
    /**
     * KEY1 is logged at INFO when a re-sort finds no cached data; KEY2 is logged at ERROR when no
     * PortalManager can be created.
     */
    public static final String KEY2 = "CYNVE1060E";

    // Diagnostic common values
    private static final String METHOD1 = "processRequest";
    private static final String METHOD2 = "getPortalManager";   
    private static final String CLASS = PortalSummaryAction.class.getName();

    @Override
    public Page processRequest(HttpServletRequest request) throws Exception{
        Page page = null;
        
        Locale locale = request.getLocale();
        
        HttpSession session = request.getSession();
        // Both session attributes are cast and used without a null check, so they must already be
        // set in the session.
        SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
        PortalSummaryPage portalSummaryPage = new PortalSummaryPage(request, sessionInfo);
        
        LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
        loginSession.getAccount();
        String key="portal.summary";

        ArrayList messageList = new ArrayList();

        String path = request.getPathInfo();
        
        // These raw values are echoed back as request attributes, with a missing parameter
        // becoming an empty string, separately from the page's own parsing.
        String portalServer=(request.getParameter("serverid")==null)?"":request.getParameter("serverid");
        String portalMetric=(request.getParameter("metricid")==null)?"":request.getParameter("metricid");
      // Validation only checks that a serverid was sent. When it fails, no data is loaded and the
      // page shows only the validation message.
      if (portalSummaryPage.validate())
      {        
        // get the server id and refresh flag from the page
        String serverId = portalSummaryPage.getServerId();
        String refresh = portalSummaryPage.getRefresh();
        PortalSummaryData portalSummaryData = null;

        // Get the sorting params
        int sortColumn = portalSummaryPage.getSortColumn();
        String sortOrder = portalSummaryPage.getSortOrder();

        // A non-empty refresh means new data is wanted, so the stale session copy is removed
        // first. A serverid that is not an integer makes Integer.parseInt throw
        // NumberFormatException out of processRequest.
        if (refresh != null && refresh.length() != 0) {
            session.removeAttribute("portalSummaryData");
            // Example: path info /portal/portalsummary loads portal data and later selects
            // portalsummary.jsp. Any other path loads portlet data and selects portletsummary.jsp.
            if (path.startsWith("/portal/portalsummary")) {
                portalSummaryData = getPortalManager().getPortalSummaryData(
                    Integer.parseInt(serverId));
            }
            else {
                portalSummaryData = getPortalManager().getPortletSummaryData(
                    Integer.parseInt(serverId));
            }

            portalSummaryData.setSortby(sortColumn);
            portalSummaryData.setSortOrder(sortOrder);
            // Sort the data
            getPortalSummary(sortColumn, sortOrder,
                             portalSummaryData, locale);
            // Caching the sorted data lets later requests without refresh re-sort it without
            // another EJB call.
            session.setAttribute("portalSummaryData", portalSummaryData);
        }
        else {
            portalSummaryData = (PortalSummaryData)session.
                                    getAttribute("portalSummaryData");
            // With no refresh and nothing cached, the page gets only the .nodata message key.
            if (portalSummaryData == null) {
                messageList.add(key + ".nodata");
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.INFO,
                                                               CLASS,
                                                               METHOD1,
                                                               KEY1,
                                                               serverId);
                }
            }
            else {
                // no new data requested, Just sort.
                // Store sortby in the portalSummaryData
                portalSummaryData.setSortby(portalSummaryPage.getSortColumn());
                portalSummaryData.setSortOrder(portalSummaryPage.getSortOrder());
                // Sort the data
                getPortalSummary(sortColumn, sortOrder,
                                 portalSummaryData, locale);
            }
        }
      }
        // errorMessage is empty unless validate failed, so at most the SERVER_NOT_SELECTED key is
        // added here.
        String errorMessage = portalSummaryPage.getErrorMessage();
        if (errorMessage != null && errorMessage.length() != 0) {
            messageList.add(errorMessage);
        }

        if (path.startsWith("/portal/portalsummary")) {
            page = new Page("/overview/portalsummary.jsp", messageList);
        }
        else {
            page = new Page("/overview/portletsummary.jsp", messageList);
        }

        request.setAttribute("portalServerId", portalServer);
        request.setAttribute("portalMetric", portalMetric);
        page.setForceReload(true);
        return page;
    }
    /**
     * Sorts the portal summary data by column and sort order.
     * @param sortby column number.
     * @param sortOrder ascending or descending.
     */
    private void getPortalSummary(int sortby, String sortOrder,
                                  PortalSummaryData portalSummaryData,
                                  Locale locale) {
        // Collections.sort reorders the list returned by getDataObjList in place and returns
        // nothing. The sort is stable, so rows that compare equal keep their earlier order.
        PortalComparator portalComparator = new PortalComparator(
            sortby,
            sortOrder,
            locale);
        Collections.sort(portalSummaryData.getDataObjList(),
                         portalComparator);

    }

    /**
     * Looks up the JNDI name PortalManagerHome and narrows the result to the home interface, as
     * RMI-IIOP references require. The interface Class is resolved once and kept in
     * portalManagerHomeClass.
     */
    private static PortalManagerHome getPortalManagerHome() throws NamingException {
        InitialContext ic = new InitialContext();
        java.lang.Object o = ic.lookup("PortalManagerHome");
        return (PortalManagerHome) PortableRemoteObject.narrow(o,
        portalManagerHomeClass == null ? (portalManagerHomeClass = classForName("com.welnomex.octigate.overview.portal.PortalManagerHome")) : portalManagerHomeClass);
    }

    /**
     * Returns a new PortalManager, trying twice. If the cached home or its create throws anything,
     * the cache is cleared, the home is looked up again and create is called once more. A second
     * failure clears the cache, logs KEY2 and throws ServletException with that exception's
     * message.
     */
    private static PortalManager getPortalManager() throws ServletException {
        try {
            if (portalMgrHome == null) {
                portalMgrHome = getPortalManagerHome();
            }
            return portalMgrHome.create();
        }
        catch (Exception eSv) {
            portalMgrHome = null; // reset this because there is a problem looking up or
            // creating
            try
            {
                if (portalMgrHome == null)
                {
                    portalMgrHome = getPortalManagerHome();
                }
                return portalMgrHome.create();
            }
            catch (Exception e2)
            {
                portalMgrHome = null;
                
                if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                    UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS,
                            METHOD2, KEY2);
                }

                throw new ServletException(
                 		      " Failed to create PortalManager EJB: Msg: "
                        + e2.getMessage() + " Exception: " + e2);
            }
        }
    }
    
    
    // Cached class of the EJB home interface, resolved by name on first use.
    static Class portalManagerHomeClass;
    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so the inline
     * lookup in getPortalManagerHome needs no catch.
     */
    static Class classForName(String s)
    {
       try
       {
           return Class.forName(s);
       }
       catch(ClassNotFoundException ex)
       {
           throw new NoClassDefFoundError(ex.getMessage());
       }
    }
}
