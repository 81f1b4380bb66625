/*
 * Servlet that answers GET requests with an XML document of the latest memory and
 * garbage-collection statistics for each server in a named server group. doGet finds the group
 * among those owned by the "bmuser" account through EJB homes. It then walks the group's linked
 * servers and each server's clones, running one database query per clone through getRegionData.
 * Any exception along the way discards the partial output and sends a failure document instead.
 * init copies two kernel settings from a properties file into system properties when they are
 * unset, and the EJB home classes are resolved on first use and cached in static fields.
 */
package com.welnomex.ve.webapi;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RealTimeStatisticQuery extends HttpServlet {

   /**
    * All four placeholders take the same probe id; the query pairs that probe's MEMORY_DATA row
    * and GC_DATA row with the latest CURRENT_TIME, and its column order matches the getString
    * indexes in getRegionData.
    */
   private String sqlString =
        "SELECT MD.JVM_CPU, MD.JVM_HEAP_SIZE, MD.REQ_COUNT, MD.AVG_RES_TIME, " +
                "MD.SESSION_COUNT, MD.SYS_PAGE_RATE, GC.GC_COUNT, GC.TOTAL_GC_TIME, " +
                "GC.AVG_HEAP_SIZE FROM MEMORY_DATA MD, GC_DATA GC " +
                "WHERE MD.PROBEID = ? AND GC.PROBEID = ? AND MD.CURRENT_TIME " +
                "=  (SELECT MAX(M.CURRENT_TIME) FROM MEMORY_DATA M " +
                " WHERE PROBEID = ?) AND GC.CURRENT_TIME " +
                "=  (SELECT MAX(G.CURRENT_TIME) FROM GC_DATA G " +
                " WHERE PROBEID = ?) ";

    /**
     * Any exception, including one from setProperty when the file lacks a key and getProperty
     * returns null, is printed and not rethrown, so the servlet still starts.
     */
    public void init() throws ServletException {
        
        try {
            String kernelCodebase   = System.getProperty("kernel.codebase");
            String kernelRfsAddress = System.getProperty("kernel.rfs.address");
            Properties properties  = FileUtil.getProperties();
            // Only unset properties are filled, so a value already given on the command line takes
            // precedence over the file.
            if(kernelCodebase == null) {
                kernelCodebase = properties.getProperty("kernel.codebase");
                System.setProperty("kernel.codebase", kernelCodebase);
            }
            if(kernelRfsAddress == null) {
                kernelRfsAddress = properties.getProperty("kernel.rfs.address");
                System.setProperty("kernel.rfs.address", kernelRfsAddress);
            }
        } catch(Exception ie) {
            System.out.println(ie.getMessage());
        }
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        StringBuffer outputBuffer = new StringBuffer();
        String groupName = request.getParameter("groupname");
        // Stays empty on success; failures report the exception message instead.
        String message = "";

        int serverCount = 0;
        StringBuffer xmlStringBuffer = new StringBuffer();
        // One timestamp, in milliseconds since the epoch, is taken before any lookup and used in
        // both the success and failure documents.
        Date date = new Date();
        response.setContentType("text/xml");
        PrintWriter pw = null;
        try {
            // The writer is obtained first so the finally block can send even the failure
            // document; if getWriter itself throws, pw stays null and nothing is written.
            pw = response.getWriter();

            // Messages of exceptions thrown here become the message attribute of the failure
            // document.
            if(groupName == null) throw new Exception("group name cannot be null");
            ServerGroup serverGroup = getBmUserServerGroup(groupName);
            if(serverGroup == null) throw new Exception("Server group not found");
            ArrayList serverList = serverGroup.getLinkedServers();
            xmlStringBuffer.append("<?xml version=\"1.0\" ?>");
            xmlStringBuffer.append("<rtsdata groupname=\"" + escapeXml(groupName) + "\"");
            xmlStringBuffer.append(" status=\"success\"");
            xmlStringBuffer.append(" message=\"" + message + "\"");
            xmlStringBuffer.append(" timestamp=\"" + String.valueOf(date.getTime()) + "\"");
            // The servers attribute is the number of servers linked to the group.
            xmlStringBuffer.append("  servers=\"" + String.valueOf(serverList.size()) + "\">");
            for(int i=0;i<serverList.size();i++) {
               Server nextServer = (Server)serverList.get(i);
               ArrayList cloneList = getCloneList(nextServer);
               xmlStringBuffer.append("<server name=\"" + nextServer.getName() + "\"");
               xmlStringBuffer.append(" cid=\"" + nextServer.getControllerId() + "\"");
               xmlStringBuffer.append(" regions=\"" + String.valueOf(cloneList.size()) + "\">");
               for(int j=0;j<cloneList.size();j++) {
                   ServerClone nextClone = (ServerClone)cloneList.get(j);
                   // One database query per clone; when the probe has no data, the returned object
                   // is left as its constructor made it.
                   RtsQueryData data = getRegionData(nextClone.getFullProbeId());
                   // num is the clone's 1-based position in the clone list.
                   xmlStringBuffer.append("<region num=\"" + String.valueOf(j+1) + "\"");
                   // asid is the text after the first ".", so "SYS1.1234" gives "1234"; with no
                   // "." indexOf returns -1 and the whole id is used.
                   xmlStringBuffer.append(" asid=\"" + nextClone.getFullProbeId().substring(nextClone.getFullProbeId().indexOf(".") + 1) + "\"");
                   xmlStringBuffer.append(" jvmcpu=\"" + data.jvmCpu + "\"");
                   xmlStringBuffer.append(" jvmheap=\"" + data.jvmHeap  + "\"");
                   xmlStringBuffer.append(" requests=\"" + data.requests + "\"");
                   xmlStringBuffer.append(" avgresponsetime=\"" + data.avgResponseTime + "\"");
                   xmlStringBuffer.append(" activesessions=\"" + data.activeSessions + "\"");
                   xmlStringBuffer.append(" paging=\"" + data.paging + "\"");
                   xmlStringBuffer.append(" gcs=\"" + data.gcs + "\"");
                   xmlStringBuffer.append(" gctime=\"" + data.gcTime + "\"");
                   xmlStringBuffer.append(" avgheapaftergc=\"" + data.avgHeapAfterGc + "\"/>");
               }
               xmlStringBuffer.append("</server>");
            }
            xmlStringBuffer.append("</rtsdata>");


        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Throws away any partly built success XML so the response is a single self-closed
            // failure element with servers="0".
            xmlStringBuffer = new StringBuffer();
            xmlStringBuffer.append("<?xml version=\"1.0\" ?>");
            xmlStringBuffer.append("<rtsdata groupname=\"" + escapeXml(groupName) + "\"");
            xmlStringBuffer.append(" status=\"failure\"");
            xmlStringBuffer.append(" message=\"" + e.getMessage() + "\"");
            xmlStringBuffer.append(" timestamp=\"" + date.getTime() + "\"");
            xmlStringBuffer.append(" servers=\"0\"/>");
        } finally {
            if(pw != null) {
                // println writes the buffer's toString, then the writer is closed.
                pw.println(xmlStringBuffer);
                pw.close();
            }
        }

    }

    // Escapes a value for use inside an XML attribute
    private static String escapeXml(String value) {
        // A null value comes back as null, which string concatenation renders as "null", as in the
        // failure path when groupname is missing.
        if(value == null) return null;
        StringBuffer escaped = new StringBuffer();
        for(int i=0;i<value.length();i++) {
            char c = value.charAt(i);
            switch(c) {
                // Each character is replaced on its own, so a&"b becomes a&amp;&quot;b.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns the group whose name exactly matches groupName among those of the "bmuser" account,
     * or null when none matches; it throws when that account or its group list cannot be found.
     */
    protected ServerGroup getBmUserServerGroup(String groupName) throws FinderException,CreateException,RemoteException,NamingException,SQLException,Exception {
        // The home class is looked up once and cached in a static field for later calls.
        AccountManagerHome accountManagerHome = (AccountManagerHome)EJBFinder.getInstance().findEJBHome("AccountManagerHome",
                accountManagerHomeClass == null ? (accountManagerHomeClass =
               classForName("com.welnomex.octigate.account.AccountManagerHome")) : accountManagerHomeClass);


        // Find the bmuser account
        AccountManager accountManager = accountManagerHome.create();
        Account account = accountManager.findAccountByUsername("bmuser");
        if(account == null) throw new Exception("bmuser not created");
        int userId = account.getUserId();

        // Server group manager home
        ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome)EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome",
                serverGroupManagerHomeClass == null ? (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")) : serverGroupManagerHomeClass);

        ServerGroupManager serverGroupManager = serverGroupManagerHome.create();
        ServerGroupList serverGroupList = serverGroupManager.findServerGroupListByUserID(userId);
        if(serverGroupList == null) throw new Exception("System Error");
        ServerGroup serverGroup = null;

        // The loop stops at the first match, so among groups with the same name the first one
        // returned wins.
        while(serverGroupList.hasNext() && serverGroup == null)
        {
            ServerGroup nextGroup = serverGroupList.next();
            // Case sensitive check
            if(groupName.compareTo(nextGroup.getName()) == 0) {
                serverGroup = nextGroup;
            }
        }
        return serverGroup;
    }

    /**
     * Creates a new server manager on every call, once per server in doGet's loop.
     */
    private ArrayList getCloneList(Server server) throws FinderException,CreateException,RemoteException,NamingException {
        ServerManagerHome serverManagerHome = (ServerManagerHome)EJBFinder.getInstance().
            findEJBHome("ServerManagerHome", serverManagerHomeClass == null ?
            (serverManagerHomeClass = classForName("com.welnomex.octigate.server.ServerManagerHome")) :
            serverManagerHomeClass);
        ServerManager serverManager = serverManagerHome.create();
        return serverManager.findServerCloneListByServer(server);
    }

    /**
     * Uses a new DbAccessContainer per call, reads only the first result row, and closes the
     * statement in finally while ignoring errors from close.
     */
    private RtsQueryData getRegionData(String probeId) throws NamingException,SQLException {
        DbAccessContainer dba = new DbAccessContainer();
        DbPreparedStatement pstmt = null;

        RtsQueryData returnValue = new RtsQueryData();
        try {
            pstmt = dba.prepareStatement(sqlString);
            pstmt.setString(1,probeId);
            pstmt.setString(2,probeId);
            pstmt.setString(3,probeId);
            pstmt.setString(4,probeId);
            ResultSet resultSet = pstmt.executeQuery();
            // If no row matches, every field of the returned object keeps its initial value.
            if (resultSet.next()) {
                returnValue.jvmCpu = resultSet.getString(1);
                returnValue.jvmHeap = resultSet.getString(2);
                returnValue.requests = resultSet.getString(3);
                returnValue.avgResponseTime = resultSet.getString(4);
                returnValue.activeSessions = resultSet.getString(5);
                returnValue.paging = resultSet.getString(6);
                returnValue.gcs = resultSet.getString(7);
                returnValue.gcTime = resultSet.getString(8);
                returnValue.avgHeapAfterGc = resultSet.getString(9);
            }
        } finally {
          try {
            if (pstmt != null)
              pstmt.close();
          } catch (SQLException se) {
          }
        }
        return returnValue;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError; as an Error it bypasses
     * doGet's catch (Exception) block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Filled lazily by the lookup methods and reused by every request to this servlet class.
     */
    static Class accountManagerHomeClass;
    static Class serverGroupManagerHomeClass;
    static Class serverManagerHomeClass;

}
