/*
 * Request-scoped bean that carries one web server's statistics and chart data from
 * WSDetailMainAction to its JSP.
 */
package com.welnomex.ve.overview;

import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.octigate.overview.WSChartData;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class WSDetailMainPage implements Serializable {

   private WebServerInfo wsInfo;
   private WSChartData wsChartData;

   /**
    * The request is accepted but not used; both fields stay null until set.
    */
   public WSDetailMainPage(HttpServletRequest request) {}

   public WebServerInfo getWebServerInfo() { return wsInfo; }
   public void setWebServerInfo( WebServerInfo value ) { wsInfo = value; }

   public WSChartData getWSChartData() { return wsChartData; }
   public void setWSChartData( WSChartData value ) { wsChartData = value; }

}
