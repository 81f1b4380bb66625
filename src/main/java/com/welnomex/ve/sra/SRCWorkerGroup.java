/*
 * Collects one result Properties per server by running one thread per server and blocking the
 * caller until every thread has reported. The caller must set the total first, then start one
 * worker per server with createSRCWorker, then call waitTillFinish. Each SRCWorker records one of
 * three things: a not-supported entry, the requested resource picked out of data fetched by the
 * handler for the server's platform, or an error entry. Every entry is labelled with the server id
 * and a display name. The public resources list is both the shared result store and the monitor
 * that workers notify and the caller waits on.
 */
package com.welnomex.ve.sra;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/*
 * Create a group of SRC workers in order to take advantage of parallelism.
 */

public class SRCWorkerGroup {

    // constants

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5724-L62\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)57   1.5   octigate.web/src/java/com/welnomex/ve/sra/SRCWorkerGroup.java, am_octigate.web, claret 4/17/05 02:33:42\n";
  private static final String copyright = "(c) 2002-2003 Welnomex Systems Corp.\n" + "All Rights Reserved\n";
  public static final String KEY1 = "CYNVE3006E";
  public static final String METHOD1 = "run";
  public static final String CLASS = SRCWorkerGroup.class.getName();


  // instance variables
  private SRCWorker srcWorker;
  /**
   * Workers fill this list concurrently, so every add or size check must hold its lock; entries
   * arrive in completion order, not in server order.
   */
  public ArrayList resources = new ArrayList();
  /**
   * Expected number of entries; it must be set before any worker starts, since setResources
   * compares against it to decide when to wake the waiting caller.
   */
  private int totalServers;

  public SRCWorkerGroup() {
    totalServers = 0;
  }

  public void setTotalServers(int total) {
    totalServers = total;
  }

  /**
   * Each call starts a new thread at once; the field keeps only the latest worker, so threads are
   * tracked solely through the entries they add.
   */
  public void createSRCWorker(String resource,
                                       ServerClone server,
                                       String ocid,
                                       SessionInfo sessionInfo) {
    srcWorker = new SRCWorker(this, resource, server, ocid, sessionInfo);
    srcWorker.start();
  }

  public void waitTillFinish() {
    /* Wait for all the SRCWorker threads to complete their work */
    synchronized (resources) {
      // If every worker has already reported before this lock is taken, the count already matches
      // and the caller does not wait; with a total of 0 it returns at once.
      int numOfServers = resources.size();
      if (numOfServers < totalServers) {
        try {
          // wait releases the lock so workers can add entries, and returns once setResources sees
          // the list reach totalServers and calls notify.
          resources.wait();
        }
        catch(InterruptedException ie) {}
      }
    }
  }

  /**
   * Runs on its own thread for one server clone and reports by adding a Properties entry to the
   * group's list.
   */
  static class SRCWorker extends Thread {
      private String resource;
      private ServerClone server;
      private String ocid;
      private SessionInfo sessionInfo;
      private final SRCWorkerGroup workerGroup;

      public SRCWorker(SRCWorkerGroup workerGroup,
                      String resource,
                      ServerClone server,
                      String ocid,
                      SessionInfo sessionInfo) {
          this.workerGroup = workerGroup;
          this.resource = resource;
          this.server = server;
          this.ocid = ocid;
          this.sessionInfo = sessionInfo;
      }

      public void run() {
          // Not-supported case: z/OS servers whose app server version starts with "4", or any CICS
          // server; && binds tighter than ||, so CICS matches whatever its version.
          if (isZOS(server) && server.getAppServerVersion().startsWith("4") ||
              (server.getPlatform().equals("CICS"))) {
              String pid = server.getPid();
              Properties props = new Properties();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
              // A pid beginning with "-" is shown as is; any other pid is parsed as decimal and
              // shown in hex, e.g. "4660" becomes "1234".
              if (pid.startsWith("-")) {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + pid);
              } else {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + Integer.toHexString(Integer.parseInt(pid)));
              }
              // The error value is a message key, not text, and no data is fetched for such
              // servers.
              props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
              setResources(props);
              return;
          } else if ((isWL(server) || isWBI(server)) && resource.equals("threadpool")) {
              Properties props = new Properties();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
              props.setProperty("servername", server.getAdminServer() + "<br>" +
                 server.getAppServer() +
                  "." + server.getPid());
              props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
              setResources(props);
              return;
          } else if (server.getIsPortal() == 1 && (resource.equals("servletactivity")
                     || resource.equals("servletcoverage"))) {
              Properties props = new Properties();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
              props.setProperty("servername", server.getAdminServer() + "<br>" +
                  server.getAppServer() +
                  "." + server.getPid());
              props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
              setResources(props);
              return;
          } else if (isWBI(server) && (resource.equals("transaction") || resource.equals("ejbactivity")
                     || resource.equals("servletactivity") || resource.equals("ejbcoverage")
                     || resource.equals("servletcoverage"))) {
              Properties props = new Properties();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
              props.setProperty("servername", server.getAdminServer() + "<br>" +
                  server.getAppServer() +
                  "." + server.getPid());
              props.setProperty("error", "sra.SRCServlet.NOSUPPORT");
              setResources(props);
              return;
          }
          try {
              Hashtable pmidata = null;
              // The handler is chosen by app server platform in this order; anything that is not
              // WL, WBI or a WS platform with a non-"4" version falls to the WS4 handler, and only
              // the WS5 handler is told whether the server runs on z/OS.
              if (isWL(server)) {
                  pmidata = WLSRHandler.getPortal(ocid,
                                                   server.getMaxHeapSize(),
                                                   sessionInfo);
              } else if (isWBI(server)) {
                  pmidata = WBISRHandler.getPortal(ocid, sessionInfo);
              } else if (isWS5(server)) {
                  pmidata = WS5SRHandler.getPortal(ocid,
                                                    server.getMaxHeapSize(),
                                                    sessionInfo,
                                                    isZOS(server));
              } else {
                  pmidata = WS4SRHandler.getPortal(ocid,
                                                    server.getMaxHeapSize(),
                                                    sessionInfo);
              }
              String pid = server.getPid();

              Properties props = null;
              if (isWBI(server)) {
                  if (resource.equals("cpu")) {
                      props = (Properties) pmidata.get("jvmcpu"); // WBI data keeps the cpu figures under jvmcpu
                      // Append "25" to a present unit of measure; use an empty one otherwise.
                      String unitOfMeasure = props.getProperty("unitofmeasure");
                      if (unitOfMeasure == null) {
                          unitOfMeasure = "";
                      } else {
                          unitOfMeasure += "25";
                      }
                      props.setProperty("unitofmeasure", unitOfMeasure);
                  } else if (resource.equals("dbpool")) {
                      // WBI pool data is a list and only its first pool is shown, with its
                      // subtitle blanked; an empty list throws and ends in the general catch
                      // below.
                      ArrayList pools = (ArrayList)pmidata.get("pools");
                      props = (Properties) pools.get(0);
                      props.setProperty("subtitle", "");
                  } else {
                      props = (Properties) pmidata.get(resource);
                  }
              } else {
                  // If the handler's table has nothing under the resource name, props is null and
                  // the next line throws, which reaches the general catch.
                  props = (Properties) pmidata.get(resource);
              }

              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));

              // Same display-name rule as the not-supported case, except that only z/OS servers
              // have a non-negative pid converted to hex; others keep it as given.
              if (pid.startsWith("-")) {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + pid);
              } else if (isZOS(server)) {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                         server.getAppServer() + "." + Integer.toHexString(Integer.parseInt(pid)));
              } else {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                         server.getAppServer() + "." + pid);
              }
              setResources(props);
          } catch (ServerUnavailableException e) {
              Properties props = new Properties();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));
              props.setProperty("servername", server.getAdminServer() + "<br>" +
                  server.getAppServer());
              props.setProperty("error", "sra.SRAServlet.SERVER_UNAVAILABLE");
              setResources(props);
          } catch (Exception e) {
              if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)) {
                  UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, CLASS, METHOD1, KEY1,
                  String.valueOf(server.getServerCloneId())
                    );
              }

              Properties props = new Properties();
              String pid = server.getPid();
              props.setProperty("serverid", String.valueOf(server.getServerCloneId()));

              if (pid.startsWith("-")) {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + pid);
              } else if (isZOS(server)) {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + Integer.toHexString(Integer.parseInt(pid)));
              } else {
                  props.setProperty("servername", server.getAdminServer() + "<br>" +
                      server.getAppServer() + "." + pid);
              }
              setResources(props);
          }
      }
      /**
       * True only for the exact app server platform "WL"; a null server gives false.
       */
      private boolean isWL(ServerClone server) {
      	 if (server == null)
      	     return false;
         if (server.getAppServerPlatform().equals("WL"))
             return true;
         return false;
      }
      /**
       * True only for the exact app server platform "WBI"; a null server gives false.
       */
      private boolean isWBI(ServerClone server) {
      	 if (server == null)
      	     return false;
         if (server.getAppServerPlatform().equals("WBI"))
             return true;
         return false;
      }
      /**
       * Matches any app server platform starting with "WS", not only "WS" itself, as long as the
       * version does not start with "4".
       */
      private boolean isWS5(ServerClone server) {
      	 if (server == null)
      	     return false;
         if (server.getAppServerPlatform().startsWith("WS") &&
             !server.getAppServerVersion().startsWith("4"))
             return true;
         return false;
      }
      private boolean isWS4(ServerClone server) {
      	 if (server == null)
      	     return false;
         if (server.getAppServerPlatform().equals("WS") &&
             server.getAppServerVersion().startsWith("4"))
             return true;
         return false;
      }
      /**
       * Checks the operating system platform, not the app server platform used by the checks
       * above.
       */
      private boolean isZOS(ServerClone server) {
          if (server == null) return false;

          if (server.getPlatform().equals("ZOS") || server.getPlatform().equals("OS390"))
             return true;
          return false;
      }
      /**
       * Adds under the list's lock and notifies only when the count reaches exactly totalServers;
       * only waitTillFinish waits on this list, so a single notify wakes it.
       */
      private void setResources(Properties props) {
        synchronized (workerGroup.resources) {
          workerGroup.resources.add(props);

          int numOfServers = workerGroup.resources.size();
          if (numOfServers==workerGroup.totalServers)
             workerGroup.resources.notify();
        }
      }
  }
}
