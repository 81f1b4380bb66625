/*
 * Request-scoped bean that carries the unsorted web server list from WSOverviewAction to the
 * overview JSP.
 */
package com.welnomex.ve.overview;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class WSOverviewPage implements Serializable {

   private ArrayList webServersList;

   public WSOverviewPage(HttpServletRequest request) {}

   public ArrayList getWebServersList() { return webServersList; }
   public void setWebServersList( ArrayList value ) { webServersList = value; }

}
