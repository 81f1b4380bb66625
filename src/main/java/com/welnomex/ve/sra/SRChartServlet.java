/*
 * Renders a line chart as a PNG image from the activitydata request parameter. doPost loads chart
 * style properties from a file under the requested skin path of this web application. It then
 * checks that a graphical environment is available, has SRBuildChart build the chart, and writes
 * the image bytes with no-cache headers. Any failure is logged and rethrown as a ServletException.
 */
package com.welnomex.ve.sra;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.lineApp;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SRChartServlet extends OctigateServlet {

    // constants
    private static final String copyright = "(c) 2003 Welnomex Systems Corp.\n" + "All Rights Reserved\n";
    public static final String KEY1 = "CYNVE3013E";
    public static final String METHOD1 = "doPost";
    public static final String CLASS = SRAComparator.class.getName();

    private static final String chartPropertyFile = "/kavachart/sractivitystyle.properties";

    /*
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET and POST requests are handled the same way.
        doPost(request, response);
    }

    /*
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String activitydata = request.getParameter("activitydata");
            String urlStr = request.getRequestURL().toString();
            int index = urlStr.indexOf(request.getServletPath());
            // Keeps the URL up to the servlet path, that is scheme, host and context path, then
            // appends "/", the skinPath parameter and the fixed properties path; a missing
            // skinPath puts the text "null" into the URL.
            urlStr = urlStr.substring(0, index) + "/" + request.getParameter("skinPath") + chartPropertyFile;
            Properties properties = FileUtil.getPropertiesByURL(urlStr);

            HttpSession session = request.getSession();
            SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
            // Without a usable graphics environment no chart is drawn: the localized message is
            // left in the errorList request attribute, and the thrown exception is wrapped again
            // by the catch below.
            if (SRBuildChart.testX11() == false) {
                ArrayList errorList = new ArrayList();
                errorList.add(sessionInfo.getMessage("ve.sra.SRChartServlet.errorgraphenv"));
                request.setAttribute("errorList", errorList);
                throw new ServletException("Graphical environment not set correctly");
            }

            SRBuildChart theBean = new SRBuildChart();
            lineApp theReport = theBean.buildChart(properties, activitydata, sessionInfo);

            ServletOutputStream out = response.getOutputStream();
            // The headers are set before any bytes are written, so they still reach the client.
            response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
            response.setHeader("Pragma", "no-cache"); // HTTP 1.0
            response.setHeader("Expires", "-1"); // Prevents caching at the proxy server
            response.setContentType("image/png");
            out.write(theReport.getImageBytes());
            return;
        } catch (Exception e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,
                                       CLASS,
                                       METHOD1,
                                       KEY1);
            }
            throw new ServletException(e);
        }
    }

}
