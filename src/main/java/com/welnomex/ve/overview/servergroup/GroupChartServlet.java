package com.welnomex.ve.overview.servergroup;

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

/**
 * Servlet that renders a server group chart as a PNG image.
 */
public class GroupChartServlet extends OctigateServlet {

    /**
     * Contains the current copyright string for the class.
     */
    private static final String copyright =
        "(c) 2003 Example Vendor Corp.\n" +
        "All Rights Reserved\n";
    /**
     * Path of the chart style properties file, relative to the skin path.
     */

    private static final String chartPropertyFile = "/kavachart/serveroverviewstyle.properties";
     
   /**
     * A string key into a resource catalog which contains methods
     * for getting the values based on the string keys.
     */
    public static final String KEY1 = "CYNVE4005E";

    /**
     * Method name reported in log entries.
     */


    private static final String METHOD1 = "doPost";

 public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // GET is handled exactly like POST.
        doPost(request , response );
    }
    /** Process the HTTP Post request.
     * @param request the servlet request
     * @param response the servlet response
     * @exception ServletException indicates a failure during the creation of the chart
     */

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        try {

            String urlStr = request.getRequestURL().toString();
            int index = urlStr.indexOf(request.getServletPath());
            // The properties file is read over HTTP from this application's base URL, which is the
            // request URL cut at the servlet path, followed by the skinPath parameter and the
            // fixed file path.
            urlStr = urlStr.substring(0, index) + "/"+ request.getParameter("skinPath") + chartPropertyFile;

            HttpSession session = request.getSession();
            // The style properties are loaded once per session. A later request with another
            // skinPath still gets the cached set.
            Properties properties = (Properties) session.getAttribute("sgoverviewstyle");

            if(properties == null){
              properties = FileUtil.getPropertiesByURL(urlStr);
              session.setAttribute("sgoverviewstyle", properties);
            }

            String probeId = request.getParameter("probeId");
            // A missing or non-numeric type or page throws NumberFormatException. The catch below
            // logs it and wraps it in a ServletException.
            int type = Integer.parseInt(request.getParameter("type"));
            int page = Integer.parseInt(request.getParameter("page"));
            // -1 means no cics parameter was sent.
            int cics = -1;
            if(request.getParameter("cics") != null){
              cics = Integer.parseInt(request.getParameter("cics"));
            }
            // do a preliminary check on graphics environment
            if(!GroupBuildChart.testX11()) {
                ArrayList errorList = new ArrayList();
                SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");
                errorList.add( sessionInfo.getMessage("ve.overview.servergroup.GroupChartServlet.errorgraphenv") );
                request.setAttribute("errorList", errorList);
                // The error list is left on the request before throwing. The catch below then logs
                // and wraps this exception too.
                throw new ServletException("Graphical environment not set correctly");
            }

            GroupBuildChart theBean = new GroupBuildChart();
            lineApp theReport = theBean.buildChart(request, probeId, type, page, cics, properties);
            ServletOutputStream out = response.getOutputStream();
            
		        // prevent the browser from caching the image
				response.setHeader("Cache-Control", "no-cache");      
				response.setHeader("Pragma", "no-cache");            
				response.setHeader("Expires", "-1");            
            
            response.setContentType("image/png");
            out.write(theReport.getImageBytes());
        }
        catch(Exception e) {
            if ( UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR) ) {
                UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
            }
            throw new ServletException(e);
        }
    }

}
