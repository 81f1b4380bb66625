/*
 * Holds one web server's address, id and three series of integer samples for charting. The address
 * defaults to an empty string and port 0, and the series stay null until set. Setters keep the
 * caller's array as given.
 */
package com.welnomex.ve.overview;

public class WebServerChartData {

   String ip = "";
   int port = 0;
   int serverId = 0;
   int[] reqPerSec = null;
   int[] bytesPerSec = null;
   int[] bytesPerReq = null;

   public WebServerChartData () {}
   public WebServerChartData (int serverId) { this.serverId = serverId; }
   public WebServerChartData (String ip, int port) {
      this.ip = ip;
      this.port = port;
   }

   public int[] getReqPerSec() { return reqPerSec; }
   public int[] getBytesPerSec() { return bytesPerSec; }
   public int[] getBytesPerReq() { return bytesPerReq; }
   public String getIp() { return ip; }
   public int getPort() { return port; }
   public int getServerId() { return serverId; }

   public void setReqPerSec(int reqPerSec[]) { this.reqPerSec = reqPerSec; }
   public void setBytesPerSec(int bytesPerSec[]) { this.bytesPerSec = bytesPerSec; }
   /**
    * The parameter name says bytesPerSec, but the value is stored in bytesPerReq.
    */
   public void setBytesPerReq(int bytesPerSec[]) { this.bytesPerReq = bytesPerSec; }

   public void setIp(String ip) { this.ip = ip; }
   public void setServerId(int serverId) { this.serverId = serverId; }
   public void setPort(int port) { this.port = port; }
}
