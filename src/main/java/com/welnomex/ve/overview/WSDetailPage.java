/*
 * Request-scoped bean that carries the selected server id to the web server detail page.
 */
package com.welnomex.ve.overview;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class WSDetailPage implements Serializable {

   int serverId = 0;

   public WSDetailPage(HttpServletRequest request) {}

   public int getServerId() { return serverId; }
   public void setServerId( int value ) { serverId = value; }
}
