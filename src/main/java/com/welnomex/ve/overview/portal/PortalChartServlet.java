/*
 * Serves the portal trend chart of one server group as a PNG image. A GET or POST request names a
 * skin directory plus the group, probe, portal type and metric. doPost reads chart styles from the
 * skin's properties file located by URL, fills a PortalDataBean, and finds the group. It then
 * checks the graphics environment, builds the chart with PortalBuildChart, and streams its bytes.
 * isUnderBase guards the properties URL built from the skin parameter.
 */
package com.welnomex.ve.overview.portal;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.overview.portal.PortalDataBean;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.lineApp;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Writes the portal trend chart of a server group as a PNG image.
 */
public class PortalChartServlet extends OctigateServlet {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n"
        + "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n"
        + "@(#)47   1.3   octigate.web/src/java/com/welnomex/ve/overview/portal/PortalChartServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 6/14/05 20:34:23\n";

    private static final String copyright =
        "(c) 2003-2004 Sample Software Ltd.\n"
            + "All Rights Reserved\n";

    /**
     * Message key logged when the graphics environment test fails.
     */
    public static final String KEY1 = "CYNVE1073E";
    /**
     * Message key logged for any failure in doPost, including after KEY1 when the graphics test
     * fails.
     */
    public static final String KEY2 = "CYNVE1072E";

    private static final String METHOD1 = "doPost";
    /**
     * Appended to the skin path, so each skin supplies its own portal chart style file.
     */
    private static final String chartPropertyFile = "/kavachart/portalstyle.properties";

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        // GET takes the same path as POST, so the parameters may come from the query string.
        doPost(req, res);
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        try {
    		String url = req.getRequestURL().toString();
        	int idx = url.indexOf(req.getServletPath());
   
        	// The base is the request URL cut where the servlet path begins, plus a slash; the
        	// skin path is resolved relative to it.
        	String baseURL = url.substring(0, idx) + "/";
        	String propertyURL = baseURL + req.getParameter("skinPath")+
        								chartPropertyFile;

            // The ServletException thrown here is caught by the catch below and wrapped again, so
            // callers see it as the cause of another ServletException, logged under KEY2.
            if (!isUnderBase(baseURL, propertyURL)) {
                throw new ServletException("Invalid skin path");
            }
   
            Properties props = FileUtil.getPropertiesByURL(propertyURL);

            HttpSession session = req.getSession();
            SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

            // Integer.parseInt throws NumberFormatException for a missing or non-numeric
            // parameter, which ends in the generic catch.
            int pType = Integer.parseInt(req.getParameter("portalType"));
            int probe = Integer.parseInt(req.getParameter("probeId"));

            int groupId = Integer.parseInt(req.getParameter("groupId"));
            int portalMetric = Integer.parseInt(req.getParameter("portalMetric"));

            PortalDataBean portalBean = new PortalDataBean();

            portalBean.setGroupId( groupId );
            portalBean.setServerId(probe);
            portalBean.setPortalName(PortalMetricConstants.getMetricName(portalMetric));
            portalBean.setPortalType(pType);

            ServerGroupManager serverGroupManager =
                ServerGroupManagerCommand.getServerGroupManager();

            ServerGroupList groupList = new ServerGroupList();
            ServerGroup serverGroup = null;
            String locale = req.getLocale().toString();

            groupList = serverGroupManager.findServerGroupByGroupID(groupId,locale);

            //iterate through the groups found, keeping the last one
            while(groupList.hasNext()){
                serverGroup = (ServerGroup)groupList.next();
            }


            //make sure x11 env is ok
            if(!PortalBuildChart.testX11())
            {
                ArrayList errorList = new ArrayList();
                 errorList.add(sessionInfo.getMessage("ve.overview.servergroup.GroupChartServlet.errorgraphenv"));
                req.setAttribute("errorList", errorList);
                
                if(UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                        UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);

                throw new ServletException("Graphical environment not set correctly");

            }

            PortalBuildChart theBean = new PortalBuildChart();
            lineApp portalGraph = theBean.buildChart(sessionInfo, serverGroup, portalBean, props);           

            // Headers and content type are set before any byte is written; the three no-cache
            // headers stop browsers and proxies from reusing an earlier chart image.
            ServletOutputStream out = res.getOutputStream();
            res.setHeader("Cache-Control", "no-cache");
            res.setHeader("Pragma","no-cache");
            res.setHeader("Expires","-1");
            res.setContentType("image/png");
            
            out.write(portalGraph.getImageBytes());

        } catch (Exception e) {
            
            if(UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                    UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY2);

            throw new ServletException(e);
        }
    }

    /**
     * Normalizing collapses inner "segment/.." pairs, so any ".." that survives would climb above
     * the root; wrapping the path in slashes catches it at the start or end too. A query or
     * fragment, or an opaque URI whose path is null, is refused. The result must still begin with
     * the base, so a skin of "a/../b" passes as "b", while "../x" leaves the base and fails.
     */
    private static boolean isUnderBase(String baseURL, String target) throws URISyntaxException {
        URI uri = new URI(target).normalize();
        if (uri.getRawQuery() != null || uri.getRawFragment() != null) {
            return false;
        }
        String path = uri.getPath();
        if (path == null || ("/" + path + "/").indexOf("/../") >= 0) {
            return false;
        }
        return uri.toString().startsWith(baseURL);
    }
}
