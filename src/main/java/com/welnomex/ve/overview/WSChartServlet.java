/*
 * Serves a web server chart as a PNG image. doGet hands every request to doPost, which builds the
 * URL of a chart style properties file under the requested skin path and checks it with
 * isWithinBase before loading it. It then reads the server id, chart type and page from the
 * request, checks the graphics environment, has BuildChart render the chart and writes the image
 * bytes with caching turned off. Any failure is logged under KEY1 and rethrown as a
 * ServletException.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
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

public class WSChartServlet extends OctigateServlet {

   private static final String copyright = "(c) 2003 Northwind Labs Inc.\n"
                                            + "All Rights Reserved\n";

   // KEY1 - "CYNVE1000E - doPost"
   public static final String KEY1 = "CYNVE1000E";
   public static final String METHOD1 = "doPost";

   /**
    * Appended after the skin path, so the properties are loaded by URL from the same base as the
    * request.
    */
   private static final String chartPropertyFile = "/kavachart/wsoverviewstyle.properties";

   public WSChartServlet() {
   }

   public void doGet(HttpServletRequest request, HttpServletResponse response)
                                        throws ServletException, IOException {

        doPost(request, response);
   }

   public void doPost(HttpServletRequest request, HttpServletResponse response)
                         throws ServletException, IOException {

      try {
         String urlStr = request.getRequestURL().toString();
         int index = urlStr.indexOf(request.getServletPath());
		 String baseStr = urlStr.substring(0, index);
		 urlStr = new StringBuffer().append(baseStr)
									.append("/")
									.append(request.getParameter("skinPath"))
									.append(chartPropertyFile)
									.toString();
		 // The skin path comes straight from a request parameter, so the finished URL must be
		 // checked to still lie under the base before anything is fetched from it.
		 if (!isWithinBase(baseStr, urlStr))
			throw new ServletException("Invalid skin path");
		 Properties properties = FileUtil.getPropertiesByURL(urlStr);
         //Read the Server ID from the request object
         int serverId = Integer.parseInt(request.getParameter("serverId"));

         int type = Integer.parseInt(request.getParameter("type"));
         int page = Integer.parseInt(request.getParameter("page"));

         // Any other type, e.g. 0 or 7, is treated as 1.
         if (type !=2 && type !=3)
            type=1;
		 
		 HttpSession session = request.getSession();
	     SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		 
		 // The localised message goes on the request as errorList before the throw so an error
		 // page can show it; the outer catch then logs a second time and wraps the exception.
		 if (!BuildChart.testX11())
		 {
			ArrayList errorList;
			errorList = new ArrayList();
			errorList.add(sessionInfo.getMessage("ve.overview.WSChartServlet.errorgraphenv"));
			if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
				UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,this, METHOD1, KEY1);
			request.setAttribute("errorList", errorList);
			throw new ServletException("Graphical environment not set correctly");
		 }
		 
         //Get the bean instance
         BuildChart theBean = new BuildChart();
         lineApp theReport = theBean.buildChart(request, serverId, type, page, properties);
         ServletOutputStream out;
         out = response.getOutputStream();
         // These headers stop caching so each request renders the chart again.
         response.setHeader("Cache-Control", "no-cache");
         response.setHeader("Pragma","no-cache");
         response.setHeader("Expires","-1");
         response.setContentType("image/png");
         out.write(theReport.getImageBytes());
         return;
      }
      catch (Exception e) {
         if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR,this, METHOD1, KEY1);
         throw new ServletException(e);
      }
   }

   private static boolean isWithinBase(String baseStr, String urlStr) throws URISyntaxException {
      URI uri = new URI(urlStr).normalize();
      if (uri.getRawQuery() != null || uri.getRawFragment() != null)
         return false;
      if (!uri.toString().startsWith(baseStr + "/"))
         return false;
      String path = uri.getPath();
      if (path == null)
         return false;
      String[] segments = path.split("/");
      for (int i = 0; i < segments.length; i++) {
         if (segments[i].equals("..") || segments[i].indexOf('\\') >= 0)
            return false;
      }
      return true;
   }
}
