/*
 * Holds, in public fields, the state used while handling a leak-diagnosis request. This includes
 * the request and session, manager references, server, group and probe ids, paging and
 * back/refresh settings for the table, and error details. clear() resets the fields so one
 * instance can be reused.
 */
package com.welnomex.ve.memory;

import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.ve.common.SessionInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LeakDiagnosisData {
// Revision History information for SCCS (Source Code Control System)
public final static String COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n" +
"(C) Copyright Example Vendor 2005 All Rights Reserved.\n\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
"@(#)70   1.3   octigate.web/src/java/com/welnomex/ve/memory/LeakDiagnosisData.java, am_octigate.web, itcam61_refresh, 20071106122007 7/8/05 13:53:56\n";

/**
 * The fields are public with no accessors, so any code holding the instance reads and writes them
 * directly.
 */
public SessionInfo sessionInfo;
public String contextPath;
public String servletPath;
public String pathInfo;
public String requestedSessionId;
public HttpSession session;
public HttpServletRequest request;
public String sessionId;
public boolean bNewSession;
public boolean bValidRequestedSessionId;
/**
 * clear() calls this manager's own clear before dropping the reference.
 */
public LeakDiagnosisManager leakDiagnosisMgr;
public ServerManager serverManager;
public ServerGroupManager serverGroupManager;
public Server server;
public String requestQueryString;
public String randValue;
public String serverIdSession;
public String groupIdSession;
public String groupId;
public String fullserverId;
public String genericprobeId;
public String fullprobeId;
public String serveridPart;
public String pidPart;
public String lastAction;
public String curAction;

//info needed for Back button on jsps
public String tablepagesize;
public String tablepageselect;
public String tablepagesortby;
public String tablepagesortorder;
public String back;
public String refresh;

/**
 * Reset to -1 by clear(), not left at 0.
 */
public int nServerId;

//error handling
public ArrayList errorList;
/**
 * Reset to 0 by clear().
 */
public int lastError;
public String lastErrorText;
public String lastErrorLocator;

/**
 * At construction every field already has its default, so leakDiagnosisMgr is null and clear() in
 * effect only sets nServerId to -1.
 */
public LeakDiagnosisData() {
    clear();
  }

public void clear() {
   // This must run before leakDiagnosisMgr is set to null below, or the manager's own clear would
   // never be called.
   if (leakDiagnosisMgr != null) leakDiagnosisMgr.clear();
   sessionInfo = null;
   contextPath = null;
   servletPath = null;
   pathInfo = null;
   session = null;
   request = null;
   sessionId = null;
   requestedSessionId = null;
   leakDiagnosisMgr = null;
   serverManager = null;
   serverGroupManager = null;
   server = null;
   requestQueryString = null;
   randValue = null;
   serverIdSession = null;
   groupIdSession = null;
   groupId = null;

   fullserverId = null;
   genericprobeId = null;
   fullprobeId = null;
   serveridPart = null;
   pidPart = null;

   lastAction = null;
   curAction = null;
   tablepagesize = null;
   tablepageselect = null;
   tablepagesortby = null;
   tablepagesortorder = null;
   back = null;
   refresh = null;
   // bNewSession and bValidRequestedSessionId are not reset here and keep their previous values.
   nServerId = -1;

   errorList = null;
   lastError = 0;
   lastErrorText = null;
   lastErrorLocator = null;
}

}
