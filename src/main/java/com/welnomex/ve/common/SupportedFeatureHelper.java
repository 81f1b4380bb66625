package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * The module with some utility method to determine if a specific feature is supported based on the server type or 
 * probe type. Note: This module only deal with the feature which is unavailable.
 *
 */
public class SupportedFeatureHelper
{

    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme\n\n" +
        "\n(C) Copyright Acme Ltd. 2006 All Rights Reserved.\n\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n" +
        "@(#)61   1.9   octigate.web/src/java/com/welnomex/ve/common/SupportedFeatureHelper.java, am_octigate.web, itcam61_refresh, 20071106122007 10/25/06 23:28:02 \n";

    //----------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------

    private static final String copyright =
        "(c) 2002-2004 Globex Ltd.\nAll Rights Reserved\n";

    /**
     * The holder which hold a list for UI  feature per app server platform
     */
    private static Hashtable _unsupportedFeatureByAppServerPlatform = new Hashtable();
    private static Hashtable _unsupportedFeatureByPlatform = new Hashtable();
    
    static {
        
    	//UI feature by app service platform     
    	
    	ArrayList bufferListCICS = new ArrayList();
        // Entries are compared by exact string equality with the servlet path plus path info.
        // Listing "/binaries" therefore does not cover "/binaries/select/files", so each subpath
        // must appear on its own. Order within a list does not matter.
        bufferListCICS.add("/ve/heap/results");
        bufferListCICS.add("/ve/memory/leakReport");
        bufferListCICS.add("/ve/memory/leakMgmtReport");
        bufferListCICS.add("/binaries/select/files");
        bufferListCICS.add("/binaries");
        bufferListCICS.add("/runtime/compare");
        bufferListCICS.add("/runtime");
        bufferListCICS.add("/trap");
		bufferListCICS.add("/sra/portal");
		bufferListCICS.add("/sra/mainportal");
		bufferListCICS.add("/src");
		bufferListCICS.add("/ve/jtd/threadGroupList");
		bufferListCICS.add("/ve/jmxbrowser");
		bufferListCICS.add("/ve/problemcenter/configurationFile");
		bufferListCICS.add("/ve/problemcenter/configurationApplication");
		bufferListCICS.add("/ve/problemcenter/resource");
		bufferListCICS.add("/ve/problemcenter/log");

        // Keys must equal the platform string from getAppServerPlatform exactly. Hashtable lookup
        // uses String.equals, so case matters.
        _unsupportedFeatureByAppServerPlatform.put("CICS", bufferListCICS);
        
        //UI feature by app service platform     
        
        ArrayList bufferListIMS = new ArrayList();
        // Holds the same paths as the CICS list, but as a separate object. Editing one list does
        // not change the other.
        bufferListIMS.add("/ve/heap/results");
        bufferListIMS.add("/ve/memory/leakReport");
        bufferListIMS.add("/ve/memory/leakMgmtReport");
        bufferListIMS.add("/binaries/select/files");
        bufferListIMS.add("/binaries");
        bufferListIMS.add("/runtime/compare");
        bufferListIMS.add("/runtime");
        bufferListIMS.add("/trap");
        bufferListIMS.add("/sra/portal");
        bufferListIMS.add("/sra/mainportal");
        bufferListIMS.add("/src");
        bufferListIMS.add("/ve/jtd/threadGroupList");
        bufferListIMS.add("/ve/jmxbrowser");
        bufferListIMS.add("/ve/problemcenter/configurationFile");
        bufferListIMS.add("/ve/problemcenter/configurationApplication");
        bufferListIMS.add("/ve/problemcenter/resource");
        bufferListIMS.add("/ve/problemcenter/log");

        _unsupportedFeatureByAppServerPlatform.put("IMS", bufferListIMS);
        
        //UI feature by app service platform     
        
        ArrayList bufferListWBI = new ArrayList();
        // WBI blocks only the binaries, runtime and two problem-center configuration pages. Every
        // other path stays available.
        bufferListWBI.add("/binaries/select/files");
        bufferListWBI.add("/binaries");
        bufferListWBI.add("/runtime/compare");
        bufferListWBI.add("/runtime");
        bufferListWBI.add("/ve/problemcenter/configurationFile");
		bufferListWBI.add("/ve/problemcenter/configurationApplication");
		
        _unsupportedFeatureByAppServerPlatform.put("WBI", bufferListWBI);
 
    }

    /**
     *
     * Checks whether the specific feature is not supported by the server id.
     * This checking is used to the control the UI visbility according to the server platform
     * 
     * @param serverID the server id
     * @param request The HttpServletRequest which is used by dispatcher searching
     * @return true if the requested feature is not supported; false otherwise or on error
     */
    public static boolean isNotSupportedByServerID(String serverID, HttpServletRequest request)
    {
        // Every failure path returns false: unknown server, failed lookup, or bad id. A problem
        // therefore leaves the feature shown rather than hidden.
        try
        {
            ServerManagerHome home = (ServerManagerHome)
                EJBFinder.getInstance().findEJBHome(
                    "ServerManagerHome",
                    ServerManagerHome.class);
            ServerManager manager = (ServerManager)home.create();

            // Integer.parseInt throws NumberFormatException for a null or non-numeric id. The
            // catch below turns that into false.
            Server server = (Server)(manager.findServerByServerId(Integer.parseInt(serverID)));

            if (server == null)
            {
            	if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
        			UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0006E", serverID);
        		}
                return false;
            }

            return isNotSupportedByAppServerPlatform(server.getAppServerPlatform(), request);

        } // try
        catch (Exception e)
        {
        	// The exception trace is written without a level check. The message log below it is
        	// guarded.
        	UIConstants.COMMON_TRC_LOGGER.exception(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", e);
			
            if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
            	UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0007E", serverID);
            }
            return false;

        } // catch
    }
 
    /**
     *
     * Checks whether the specific feature is not supported by the clone id.
     * This checking is used to the control the UI visibility according to the server (clone) platform
     * 
     * @param cloneID the server clone id
     * @param request The HttpServletRequest which is used by dispatcher searching
     * @return true if the requested feature is not supported; false otherwise or on error
     */
    public static boolean isNotSupportedByServerCloneID(String cloneID, HttpServletRequest request)
    {
        try
        {
            ServerManagerHome home = (ServerManagerHome)
                EJBFinder.getInstance().findEJBHome(
                    "ServerManagerHome",
                    ServerManagerHome.class);
            ServerManager manager = (ServerManager)home.create();

            // Unlike the server-id variant, the clone id is passed on as a String without parsing.
            ServerClone serverClone   = (ServerClone)(manager.findServerCloneByServerCloneId(cloneID));
            if (serverClone == null)
            {
            	if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
        			// Messages from this method and its catch are logged under the method name
        			// isNotSupportedByServerID. Search logs by that name.
        			UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0008E", cloneID);
        		}
                return false;
            }

            return isNotSupportedByAppServerPlatform(serverClone.getAppServerPlatform(),request);

        } // try
        catch (Exception e)
        {
        	UIConstants.COMMON_TRC_LOGGER.exception(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", e);
			
            if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
            	UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0007E", cloneID);
            }
            return false;
            
        } // catch
    }

    /**
     *
     * Checks whether the specific feature is not supported by the probe id.
     * 
     * @param genericID the probe id 
     * @param request The HttpServletRequest which is used by dispatcher searching
     * @return true if the requested feature is not supported; false otherwise or on error
     */
    public static boolean isNotSupportedByProbeID(String genericID, HttpServletRequest request)
    {
        try
        {
            ServerManagerHome home = (ServerManagerHome)
                EJBFinder.getInstance().findEJBHome(
                    "ServerManagerHome",
                    ServerManagerHome.class);
            ServerManager manager = (ServerManager)home.create();

            // The probe id is passed on as given, with no parsing.
            Server server = (Server)manager.findServerByProbeId(genericID);

            if (server == null)
            {
            	if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
        			UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0009E", genericID);
        		}
                return false;
            }

            return isNotSupportedByAppServerPlatform(server.getAppServerPlatform(),request);

        } // try
        catch (Exception e)
        {
        	UIConstants.COMMON_TRC_LOGGER.exception(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", e);
			
            if (UIConstants.COMMON_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
            	UIConstants.COMMON_MSG_LOGGER.message(LogLevel.ERROR, SupportedFeatureHelper.class.getName(), "isNotSupportedByServerID", "CYNAU0007E", genericID);
            }
            return false;
            
        } // catch
    }
    
    /**
     *
     * Check weather a feature is supported in a specific application server specified by the servlet pathinfo
     * 
     * @param aAppServerPlatform Application server Information
     * @param request The HttpServletRequest which is used by dispatcher searching
     * @return true if not supported in the specify platform valud
     */
    public static boolean isNotSupportedByAppServerPlatform(String aAppServerPlatform, HttpServletRequest request)
    {
        Object buffer = null;

        // Hashtable.get(null) throws NullPointerException. The three id-based methods catch it and
        // return false. A direct caller passing null gets the exception.
        buffer = _unsupportedFeatureByAppServerPlatform.get(aAppServerPlatform);

        if (buffer == null)
        {
            // platforms without an entry support every feature
             return false;
        }

        ArrayList bufferList = (ArrayList)buffer;

        
        // For example, servlet path "/ve" plus path info "/heap/results" gives "/ve/heap/results",
        // which is blocked for CICS and IMS. With no path info only the servlet path is compared.
        // The query string is never part of the match.
        String testStr = request.getServletPath() + (request.getPathInfo()==null?"":request.getPathInfo());
        if (bufferList.contains(testStr))
        {
            return true;
        }

        return false;
    }

} // SupportedFeatureHelper
