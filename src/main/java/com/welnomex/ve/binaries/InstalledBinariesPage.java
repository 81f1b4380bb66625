/*
 * Builds the state for one request of the installed-binaries pages. The request constructor takes
 * the group and server from request parameters or, failing that, from the session, and caches a
 * RemoteFileSystemBean in the session under a key built from the authoritative server id. It also
 * turns the "action" parameter or the request path info into one of the ACTION_ constants. The
 * validate methods then check the gathered selections in a fixed order, and on the first failed
 * check they store a localized message and return false.
 */
package com.welnomex.ve.binaries;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.ibm.tivoli.ve.runtime.RemoteFileSystemBean;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class InstalledBinariesPage implements Serializable {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Contoso\n" +
		"5724-L62\n\n\n" +
		"(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
		"@(#)42   1.6   octigate.web/src/java/com/welnomex/ve/binaries/InstalledBinariesPage.java, am_octigate.web, claret, 20050426010007 3/28/05 18:01:53\n";
	private static final String copyright = "(c) 2002-2003 Fabrikam Labs\n" + "All Rights Reserved\n";
	
    /**
     * These codes only have to differ from each other. The request constructor sets them, and the
     * shown code tests only ACTION_NONE.
     */
    public static final int ACTION_NONE               = 1000;
	public static final int ACTION_SHOW_DETAILS       = 1001;
	public static final int ACTION_SELECT_MASTER      = 1002;
	public static final int ACTION_SHOW_COMPARISON    = 1003;
	public static final int ACTION_GET_FILE           = 1004;
	public static final int ACTION_SELECT_FILES       = 1005;

	public static final int ACTION_COMPARE_FRAMESET   = 1010;
	public static final int ACTION_COMPARE_TOPNAV     = 1011;
	public static final int ACTION_COMPARE_LEFTNAV    = 1012;
	public static final int ACTION_COMPARE_RUNNING    = 1013;
	public static final int ACTION_COMPARE_OVERVIEW   = 1014;
	
	/**
	 * One result view for each category that InstalledBinariesComparisonBean sorts files into:
	 * matched, like, unlike, missing and extra.
	 */
	public static final int ACTION_COMPARE_MATCHED    = 2014;
	public static final int ACTION_COMPARE_LIKE       = 2015;
	public static final int ACTION_COMPARE_UNLIKE     = 2016;
	public static final int ACTION_COMPARE_MISSING    = 2017;
	public static final int ACTION_COMPARE_EXTRA      = 2018;
	
	/**
	 * Set by the validate methods from a message looked up through SessionInfo, and cleared to
	 * null at the start of the request constructor.
	 */
	private String errorMessage;

	private String targetGroupId;
	private String[] targetServers;

	private String[] fileTypes;
	private String[] comparisonRoots;

	private String groupId;
	private String serverId;
	private String currentServer;
	private String currentPath;
	private String currentFile;
	private String currentRoot;
	/**
	 * The raw "checkedFileIds" parameter, kept as one unparsed string.
	 */
	private String selectedFileIds;
	
	private int          action;
	/**
	 * Shared across requests through the session, so anything loaded into it by earlier requests
	 * is still there, unless "refresh=true" replaced it.
	 */
	private RemoteFileSystemBean remoteFS;

	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String value) { errorMessage = value; }
	public String getGroupId() { return groupId; }
	public void setGroupId(String value) { groupId = value; }
	public String getServerId() { return serverId; }
	public void setServerId(String value) { serverId = value; }
	public int getAction() { return action; }
	public void setAction(int value) { action = value; }

	public String getTargetGroupId() { return targetGroupId; }
	public void setTargetGroupId(String value) { targetGroupId = value; }
	public String[] getTargetServers() { return targetServers; }
	public void setTargetServers(String[] value) { targetServers = value; }
	
	public String[] getFileTypes() { return fileTypes; }
	public void setFileTypes(String[] value) { fileTypes = value; }
	public String[] getComparisonRoots() { return comparisonRoots; }
	public void setComparisonRoots(String[] value) { comparisonRoots = value; }
	
	public String getCurrentPath() { return currentPath; }
	public void setCurrentPath(String value) { currentPath = value; }
	public String getCurrentServer() { return currentServer; }
	public void setCurrentServer(String value) { currentServer = value; }
	public String getSelectedFileIds() { return selectedFileIds; }
	public void setSelectedFileIds(String value) { selectedFileIds = value; }
	
	public RemoteFileSystemBean getRemoteFSBean() { return remoteFS; }
	
	/**
	 * The "depth" that should be used in the file searches.  This is hard coded to 10 directories.
	 */
	public int getSearchDepth() { return 10; }
	
	/**
	 * The current file is the complete name of the remote file including all of the path information
	 */
	public String getCurrentFile() { return currentFile; }
	public void setCurrentFile(String value) { currentFile = value; }
	
	/**
	 * The parent is _just_ the name of the path to the current file, like a directory
	 */
	public String getParent() {
		// Needs both currentFile and remoteFS to be non-null. For example, with separator "/",
		// "/opt/app/lib/x.jar" gives "/opt/app/lib", and a name with no separator gives "".
		int index = currentFile.lastIndexOf(remoteFS.getSeparator());
		if (index == -1) return "";
		return currentFile.substring(0,index);
	}
	
	public String getCurrentRoot() { return currentRoot; }
	public void setCurrentRoot(String value) { currentRoot = value; }

	public InstalledBinariesPage() {
		
	}

	public InstalledBinariesPage(HttpServletRequest request) {
		HttpSession session = request.getSession();
		String aGroupId = request.getParameter("group");
		String aServerId = request.getParameter("server");
		// An absent parameter falls back to the session value, so the selection made on an earlier
		// page carries over.
		if (aGroupId == null) {
			aGroupId = (String)session.getAttribute("groupIdSession");
		}
		if (aServerId == null) {
			aServerId = (String)session.getAttribute("serverIdSession");
		}
		setErrorMessage(null);
		// A null becomes "", so the validate methods can call equals on the ids without a null
		// check. "-1" is the value they treat as nothing selected.
		setGroupId((aGroupId == null) ? "" : aGroupId);
		setServerId((aServerId == null) ? "" : aServerId);
		// The raw values are stored back, so the session always holds the last known choice.
		session.setAttribute("groupIdSession", aGroupId);
		session.setAttribute("serverIdSession", aServerId);
		
		setCurrentFile(request.getParameter("file"));
		// The current path starts out equal to the current file.
		setCurrentPath(getCurrentFile());
		setCurrentRoot(request.getParameter("root"));
		setSelectedFileIds(request.getParameter("checkedFileIds"));
		
		setTargetServers(request.getParameterValues("targetserver"));
		setTargetGroupId((request.getParameter("targetgroup") == null ) ? "" : request.getParameter("targetgroup"));
		
		// The remote file system is cached in the session; the sessionKey is unique to the
		// authoritative server.
		String sessionkey = "binaryAnalysis"+getServerId();
		// The check page uses its own cache key, so it never shares a file-system bean with the
		// main analysis. For server "12" the key is "binaryAnalysisCheck12" instead of
		// "binaryAnalysis12".
		if(request.getParameter("isCheckPage")!=null && request.getParameter("isCheckPage").equals("true"))
			sessionkey = "binaryAnalysisCheck"+getServerId();
		// "refresh=true" drops the cached bean; the block below then creates a new one and
		// replaces the session entry.
		if ((request.getParameter("refresh") != null) &&
			(request.getParameter("refresh").equals("true"))) {
			remoteFS = null;
		} else {
			remoteFS = (RemoteFileSystemBean)request.getSession().getAttribute(sessionkey);
		
		}
		
		if (remoteFS == null) {
			remoteFS = new RemoteFileSystemBean();
			request.getSession().setAttribute(sessionkey,remoteFS);
		}
		
		String path = request.getPathInfo();
		String actionStr = request.getParameter("action");
		
		// An explicit "action" parameter wins over the path info, and the first matching branch
		// decides the action.
		if ("details".equals(actionStr)) {
			setAction(ACTION_SHOW_DETAILS);
		} else if ("select".equals(actionStr)) {
			setAction(ACTION_SELECT_MASTER);
		} else if ("selectfiles".equals(actionStr)) {
			setAction(ACTION_SELECT_FILES);
		} else if ("compare".equals(actionStr)) {
			setAction(ACTION_SHOW_COMPARISON);
		} else if ("getfile".equals(actionStr)) {
			setAction(ACTION_GET_FILE);		
			
			
		} else if (path == null) {
			setAction(ACTION_NONE);
		} else if ((path.equals("/")) && (aServerId != null)) {
			setAction(ACTION_SHOW_DETAILS);
		} else if (path.startsWith("/details")) {
			setAction(ACTION_SHOW_DETAILS);
		} else if (path.equals("/select")) {
			setAction(ACTION_SELECT_MASTER);
		} else if (path.equals("/select/files")) {
			setAction(ACTION_SELECT_FILES);
		} else if (path.startsWith("/compare")) {
			// Every /compare path reads the filetype and root arrays, which stay null when those
			// parameters are absent. Here "root" is read as an array, while currentRoot above
			// keeps only its first value.
			setFileTypes(request.getParameterValues("filetype"));
			setComparisonRoots(request.getParameterValues("root"));
			setSelectedFileIds(request.getParameter("checkedFileIds"));

			// An unrecognized /compare/... path falls through to ACTION_NONE.
			if (path.equals("/compare")) {
				setAction(ACTION_COMPARE_FRAMESET);
			} else if (path.equals("/compare/top")) {
				setAction(ACTION_COMPARE_TOPNAV);
			} else if (path.equals("/compare/left")) {
				setAction(ACTION_COMPARE_LEFTNAV);
			} else if (path.equals("/compare/overview")) {
				setAction(ACTION_COMPARE_OVERVIEW);
			} else if (path.equals("/compare/running")) {
				setAction(ACTION_COMPARE_RUNNING);
			} else if (path.equals("/compare/showmatched")) {
				setAction(ACTION_COMPARE_MATCHED);
			} else if (path.equals("/compare/showlike")) {
				setAction(ACTION_COMPARE_LIKE);
			} else if (path.equals("/compare/showunlike")) {
				setAction(ACTION_COMPARE_UNLIKE);
			} else if (path.equals("/compare/showmissing")) {
				setAction(ACTION_COMPARE_MISSING);
			} else if (path.equals("/compare/showextra")) {
				setAction(ACTION_COMPARE_EXTRA);
			} else {
				setAction(ACTION_NONE);
			}
		} else {
			setAction(ACTION_NONE);
		}
	}
	
	/**
	 * Returns false with no error message for ACTION_NONE. Messages are looked up by the class
	 * name plus a suffix, such as
	 * "com.welnomex.ve.binaries.InstalledBinariesPage.GROUP_NOT_SELECTED".
	 */
	public boolean validateDefault( SessionInfo sessionInfo, HttpServletRequest request) {
		String key = getClass().getName();

		if (getAction() == ACTION_NONE) {
			return false;
		}
		
		String errorMessage;

		// Expects the request constructor to have run, since the ids are only non-null after it.
		if (getGroupId().equals("-1")) {
			errorMessage = sessionInfo.getMessage(key+".GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getServerId().equals("-1")) {
			errorMessage = sessionInfo.getMessage(key+".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		
		// The feature-support check comes last, after the ids are known to be real selections.
		if (SupportedFeatureHelper.isNotSupportedByServerCloneID(getServerId(),request)) {
			errorMessage = sessionInfo.getMessage(key+".FEATURE_NOT_SUPPORTED");
			setErrorMessage(errorMessage);
			return false;
		}

		return true;
	}

	/**
	 * Checks the authoritative and target selections in order, and allows at most 5 targets. Every
	 * target must support the feature, and the first one that doesn't stops validation.
	 */
	public boolean validateSelectFiles( SessionInfo sessionInfo,HttpServletRequest request) {
		String key = getClass().getName();

		String errorMessage;

		// Written as "-1".equals(...) so that a null group id simply doesn't match.
		if ("-1".equals(getGroupId())) {
			errorMessage = sessionInfo.getMessage(key+".GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getServerId().equals("-1")) {
			errorMessage = sessionInfo.getMessage(key+".AUTHORITATIVE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		
		if ("-1".equals(getTargetGroupId())) {
			errorMessage = sessionInfo.getMessage(key+".TARGET_GROUP_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		
		if (getTargetServers() == null) {
			errorMessage = sessionInfo.getMessage(key+".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}
		// For example, 6 selected target servers fail with TOO_MANY_SERVERS.
		if (getTargetServers().length > 5) {
			errorMessage = sessionInfo.getMessage(key+".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}
		
		if (SupportedFeatureHelper.isNotSupportedByServerCloneID(getServerId(),request)) {
			errorMessage = sessionInfo.getMessage(key+".FEATURE_NOT_SUPPORTED_BY_AUTH");
			setErrorMessage(errorMessage);
			return false;
		}

		String [] serverIDList = getTargetServers();
		for(int i=0;i<serverIDList.length;i++){
			if (SupportedFeatureHelper.isNotSupportedByServerCloneID(serverIDList[i],request)) {
				errorMessage = sessionInfo.getMessage(key+".FEATURE_NOT_SUPPORTED_BY_TARGET");
				setErrorMessage(errorMessage);
				return false;
			}

		}

		return true;
	}

	/**
	 * Allows up to 10 target servers, unlike the limit of 5 in validateSelectFiles, and does not
	 * check the group.
	 */
	public boolean validateComparison(SessionInfo sessionInfo) {
		String key = getClass().getName();

		String errorMessage;		
		if (getServerId().equals("-1")) {
			errorMessage = sessionInfo.getMessage(key+".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getTargetServers() == null) {
			errorMessage = sessionInfo.getMessage(key+".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getTargetServers().length > 10) {
			errorMessage = sessionInfo.getMessage(key+".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}

		return true;
	}

	/**
	 * Same checks as validateComparison, and it also requires that roots and file types were
	 * posted with the /compare request.
	 */
	public boolean validateComparisonFrameset(SessionInfo sessionInfo) {
		String key = getClass().getName();

		String errorMessage;
		if (getServerId().equals("-1")) {
			errorMessage = sessionInfo.getMessage(key+".SERVER_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getTargetServers() == null) {
			errorMessage = sessionInfo.getMessage(key+".TARGET_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getTargetServers().length > 10) {
			errorMessage = sessionInfo.getMessage(key+".TOO_MANY_SERVERS");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getComparisonRoots() == null) {
			errorMessage = sessionInfo.getMessage(key+".ROOTS_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		if (getFileTypes() == null) {
			errorMessage = sessionInfo.getMessage(key+".FILETYPE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		return true;
	}

	/**
	 * Only the "file" parameter is required; a null value means no file was chosen.
	 */
	public boolean validateDetails(SessionInfo sessionInfo) {
		String key = getClass().getName();

		String errorMessage;
		if (getCurrentFile() == null) {
			errorMessage = sessionInfo.getMessage(key+".FILE_NOT_SELECTED");
			setErrorMessage(errorMessage);
			return false;
		}

		return true;
	}
	
	/**
	 * Always passes; no checks are made for the overview.
	 */
	public boolean validateOverview(SessionInfo sessionInfo) {
		String key = getClass().getName();

		return true;
	}
}
