/*
 * Chooses display labels according to the kind of server a page concerns. Each constructor stores
 * a SessionInfo, taken either directly or from the "sessionInfo" attribute of the request's HTTP
 * session. The server-specific constructors also create a ServerManager through the home found by
 * EJBFinder and keep the Server it returns for a numeric id or a probe id. Every label getter then
 * makes the same three-way choice: no stored Server gives the "both" variant, a Server whose
 * isCICS() is true gives the "cics" variant, and any other Server gives the "distrib" variant.
 * Both fields are assigned only in constructors, so each result depends only on how the instance
 * was built.
 */
package com.welnomex.ve.common;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DCLabels
{

  /**
   * Server chosen at construction. It stays null for the constructors that take only a SessionInfo
   * or a request, and that null selects the "both" variant in every getter.
   */
  private Server theServer = null;
  /**
   * Source of localized text for every getter except getRequestLabelTest and
   * getServerPlatformType, which return fixed strings and work even when this is null. The other
   * getters call getMessage on it without a check, so it must be non-null before they are called.
   */
  private SessionInfo sessionInfo = null;
    
  /**
   * Builds labels for the server with the given numeric id, reading SessionInfo from the request's
   * session. Any failure in the EJB lookup, home create or server lookup propagates as the
   * declared Exception, and no instance is returned.
   */
  public DCLabels (int serverID, HttpServletRequest request) 
  throws Exception
  {
        // This signature string is used only in the entry and exit trace records.
        final String METHOD = DCLabels.class.getName() + ".DCLabels(int, HttpServletRequest)";
        // The isLogging guard skips the trace call entirely when DEBUG_MID tracing is off.
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	// getSession() with no argument creates a session when the request has none; the attribute
	// read next then returns null and sessionInfo stays null.
	HttpSession session = request.getSession();
    // The cast requires the "sessionInfo" attribute, when present, to be a SessionInfo; any other
    // type throws ClassCastException here.
    sessionInfo  	= (SessionInfo)  session.getAttribute("sessionInfo");  

    EJBFinder ejbFinder=EJBFinder.getInstance ();
    // The home is looked up by the name "ServerManagerHome" on every construction; nothing here
    // caches the home or the manager between instances.
    ServerManagerHome sserverManagerHome = (ServerManagerHome) ejbFinder.findEJBHome("ServerManagerHome", ServerManagerHome.class);
    ServerManager serverManager = sserverManagerHome.create();
    // The lookup result is kept as is; if it is null, the getters fall back to their "both"
    // variants, the same as for the SessionInfo-only constructors.
    theServer = serverManager.findServerByServerId(serverID);
    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
    }
  }

  /**
   * Same steps as the int/request constructor, except that the server is found by probe id rather
   * than by server id.
   */
  public DCLabels (String probeID, HttpServletRequest request) 
  throws Exception
  {
        final String METHOD = DCLabels.class.getName() + ".DCLabels(String, HttpServletRequest)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	HttpSession session = request.getSession();
    sessionInfo  	= (SessionInfo)  session.getAttribute("sessionInfo");  
    
    EJBFinder ejbFinder=EJBFinder.getInstance ();
    ServerManagerHome sserverManagerHome = (ServerManagerHome) ejbFinder.findEJBHome("ServerManagerHome", ServerManagerHome.class);
    ServerManager serverManager = sserverManagerHome.create();
    // The probe id is passed on unchanged, with no trimming or null check here.
    theServer = serverManager.findServerByProbeId(probeID);
    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
    }
  }

  /**
   * For callers that already hold a SessionInfo, so no HTTP session is touched; si is stored as
   * given, null included.
   */
  public DCLabels (int serverID, SessionInfo si) 
  throws Exception
  {
        final String METHOD = DCLabels.class.getName() + ".DCLabels(int, SessionInfo)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	sessionInfo  	= si;
	  
    EJBFinder ejbFinder=EJBFinder.getInstance ();
    ServerManagerHome sserverManagerHome = (ServerManagerHome) ejbFinder.findEJBHome("ServerManagerHome", ServerManagerHome.class);
    ServerManager serverManager = sserverManagerHome.create();
    theServer = serverManager.findServerByServerId(serverID);

    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
    }
  }

  /**
   * Probe-id counterpart of the constructor above, taking the SessionInfo directly.
   */
  public DCLabels (String probeID, SessionInfo si) 
  throws Exception
  {
        final String METHOD = DCLabels.class.getName() + ".DCLabels(String, SessionInfo)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	sessionInfo  	= si;  
    
    EJBFinder ejbFinder=EJBFinder.getInstance ();
    ServerManagerHome sserverManagerHome = (ServerManagerHome) ejbFinder.findEJBHome("ServerManagerHome", ServerManagerHome.class);
    ServerManager serverManager = sserverManagerHome.create();
    theServer = serverManager.findServerByProbeId(probeID);
    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
    }
  }

  /**
   * Creates labels with no server, so every getter answers with its "both" variant; no EJB lookup
   * is made and no checked exception can arise.
   */
  public DCLabels (SessionInfo si)
  {
        final String METHOD = DCLabels.class.getName() + ".DCLabels(SessionInfo)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	sessionInfo  	= si;

    if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
    }
  }

  /**
   * Like the SessionInfo constructor but reads the SessionInfo from the request's session.
   * theServer stays null, so the "both" variants apply.
   */
  public DCLabels (HttpServletRequest request)
  {
        final String METHOD = DCLabels.class.getName() + ".DCLabels(HttpServletRequest)";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	HttpSession session = request.getSession();
   	sessionInfo  	= (SessionInfo)  session.getAttribute("sessionInfo");  
   

   if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
   {
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
   }
  }

  /**
   * For example, a Server whose isCICS() is true resolves getMessage("dclabels.request.cics"), a
   * non-CICS Server resolves "dclabels.request.distrib", and no Server resolves
   * "dclabels.request.both".
   */
  public String getRequestLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getRequestLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	// Exit is traced before the return expression is evaluated, so an exception from isCICS or
	// getMessage is thrown after the exit record has been written.
	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	// isCICS() runs only when theServer is non-null, because the conditional operator evaluates
	// only the chosen branch.
	return theServer == null? sessionInfo.getMessage("dclabels.request.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.request.cics") : sessionInfo.getMessage("dclabels.request.distrib"));
  }

  /**
   * Makes the same three-way choice but returns the bare strings "request.both", "request.cics" or
   * "request.distrib" without any message lookup, so it needs no SessionInfo.
   */
  public String getRequestLabelTest()
  {
        final String METHOD = DCLabels.class.getName() + ".getRequestLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? "request.both" : (theServer.isCICS()? "request.cics" : "request.distrib");
  }

  /**
   * Returns fixed strings rather than localized text. Callers that compare the result must match
   * them exactly, including the shorter "dist" suffix used for non-CICS servers.
   */
  public String getServerPlatformType()
  {
        final String METHOD = DCLabels.class.getName() + ".getServerPlatformType()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? "ServerPlatform.both" : (theServer.isCICS()? "ServerPlatform.cics" : "ServerPlatform.dist");
  }


  /**
   * The caps variants add ".caps" to the same key; for example, a non-CICS Server resolves
   * "dclabels.request.distrib.caps".
   */
  public String getRequestLabelCaps()
  {
        final String METHOD = DCLabels.class.getName() + ".getRequestLabelCaps()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.request.both.caps") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.request.cics.caps") : sessionInfo.getMessage("dclabels.request.distrib.caps"));
  }

  /**
   * Same selection with the key stem "dclabels.thread"; with no Server the key is
   * "dclabels.thread.both".
   */
  public String getThreadLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getThreadLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.thread.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.thread.cics") : sessionInfo.getMessage("dclabels.thread.distrib"));
  }


  /**
   * Caps form of the thread label, adding ".caps" to each of the three keys.
   */
  public String getThreadLabelCaps()
  {
        final String METHOD = DCLabels.class.getName() + ".getThreadLabelCaps()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.thread.both.caps") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.thread.cics.caps") : sessionInfo.getMessage("dclabels.thread.distrib.caps"));
  }

  /**
   * Uses the stem "dclabels.threadtype", which is a separate key from "dclabels.thread", so this
   * getter and getThreadLabel can return different text for the same server.
   */
  public String getThreadType()
  {
        final String METHOD = DCLabels.class.getName() + ".getThreadTpye()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.threadtype.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.threadtype.cics") : sessionInfo.getMessage("dclabels.threadtype.distrib"));
  }

  /**
   * Key stem "dclabels.threadid"; a CICS Server resolves "dclabels.threadid.cics".
   */
  public String getThreadIDLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getThreadIDLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.threadid.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.threadid.cics") : sessionInfo.getMessage("dclabels.threadid.distrib"));
  }

  /**
   * Key stem "dclabels.class", chosen by the same null and isCICS() test.
   */
  public String getClassLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getClassLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.class.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.class.cics") : sessionInfo.getMessage("dclabels.class.distrib"));
  }

  /**
   * Caps form of the class label; with no Server it resolves "dclabels.class.both.caps".
   */
  public String getClassLabelCaps()
  {
        final String METHOD = DCLabels.class.getName() + ".getClassLabelCaps()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.class.both.caps") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.class.cics.caps") : sessionInfo.getMessage("dclabels.class.distrib.caps"));
  }

  /**
   * Key stem "dclabels.method", chosen by the same null and isCICS() test.
   */
  public String getMethodLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getMethodLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.method.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.method.cics") : sessionInfo.getMessage("dclabels.method.distrib"));
  }

  /**
   * Caps form of the method label, adding ".caps" to each key.
   */
  public String getMethodLabelCaps()
  {
        final String METHOD = DCLabels.class.getName() + ".getMethodLabelCaps()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.method.both.caps") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.method.cics.caps") : sessionInfo.getMessage("dclabels.method.distrib.caps"));
  }

  /**
   * Key stem "dclabels.jvm"; a non-CICS Server resolves "dclabels.jvm.distrib".
   */
  public String getJVMLabel()
  {
        final String METHOD = DCLabels.class.getName() + ".getJVMLabel()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.jvm.both") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.jvm.cics") : sessionInfo.getMessage("dclabels.jvm.distrib"));
  }

  /**
   * Caps form of the JVM label; like every getMessage-based getter, it throws NullPointerException
   * if no SessionInfo was found at construction.
   */
  public String getJVMLabelCaps()
  {
        final String METHOD = DCLabels.class.getName() + ".getJVMLabelCaps()";
        if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
    	{
            UIConstants.COMMON_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        };

	if (UIConstants.COMMON_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
	{
          UIConstants.COMMON_TRC_LOGGER.exit(LogLevel.DEBUG_MID,this, METHOD);
	}
	return theServer == null? sessionInfo.getMessage("dclabels.jvm.both.caps") : (theServer.isCICS()? sessionInfo.getMessage("dclabels.jvm.cics.caps") : sessionInfo.getMessage("dclabels.jvm.distrib.caps"));
  }

}
