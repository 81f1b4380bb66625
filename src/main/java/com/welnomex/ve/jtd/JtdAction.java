/*
 * Handles a request for a JVM's thread details and returns the page that shows them. It builds the
 * user's group and server choices, then keeps a ThreadGroupBean in the HTTP session between
 * requests, discarding it when the selected server changes. For a valid selection it asks
 * JtdManager for a snapshot and a thread group. It then applies a priority change or a thread
 * cancel if the page asks for one and the user holds the matching function. Probe and kernel
 * failures become message keys on the page.
 */
package com.welnomex.ve.jtd;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerCommand;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.common.SupportedFeatureHelper;
import com.welnomex.ve.framework.AccessDeniedPage;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.overview.server.ServerBean;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * JtdAction.java - Action for Jvm Thread Details
 *
 */
public class JtdAction implements AuthorizedAction 
{
	/**
	 * The copyright displayed in the class file.
	 */
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Bluefield Ltd\n\n\n" +
		"(C) Copyright Bluefield Ltd 2005 All Rights Reserved." +
		"\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Bluefield Ltd.\n\n" +
		"@(#)17   1.4   octigate.web/src/java/com/welnomex/ve/jtd/JtdAction.java, " +
		"am_octigate.web, itcam61_refresh, 20071106122007 10/16/06 08:19:16" +
		"\n";
	private static final String copyright = "(c) 2003 Northwind Labs\n" +
											"All Rights Reserved\n";

	/**
	 * Identifiers handed to PROB_LOGGER.message by processRequest to name which failure is being
	 * logged.
	 */
	public static final String JLOG_SERVER_ERROR = "CYNVE0890E";
	public static final String JLOG_PS_ERROR = "CYNVE0891E";
	public static final String JLOG_KERNEL_ERROR = "CYNVE0892E";
	public static final String JLOG_NO_PROBE_AVAILABLE = "CYNVE0893E";
	public static final String JLOG_FEATURE_NOT_SUPPORTED = "CYNVE0894E";
	public static final String JLOG_DENIED_CHANGE_THREAD_PRIORITY = "CYNVE0895E";
	public static final String JLOG_DENIED_KILL_THREAD = "CYNVE0896E";
	public static final String JLOG_FAILED_SNAPSHOT = "CYNVE0890W";
	public static final String JLOG_FAILED_CANCEL_THREAD = "CYNVE0891W";
		
	/*
	 * (non-Javadoc)
	 * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
	 */
	public Page processRequest(HttpServletRequest request) throws Exception {
		// The session must already hold a loginSession attribute, since its account is read
		// unconditionally below.
		HttpSession session = request.getSession();
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		Locale locale = request.getLocale();
		JtdPage jtdPage = new JtdPage(request, sessionInfo);
		ServerManager sMgr = ServerManagerCommand.getServerManager();
		ServerGroupManager sgmgr = ServerGroupManagerCommand.getServerGroupManager();
		LoginSession loginSession = (LoginSession) session.getAttribute("loginSession");
		Account account = loginSession.getAccount();
		String baseMessageKey = "jtd.jtdaction";
		ArrayList messageKeys = new ArrayList();
		// "all" means no specific group was chosen, so the user's default group for the selected
		// server replaces it; the user ID is passed as a string.
		if (jtdPage.getGroupId().equals("all")) {
			jtdPage.setGroupId(sMgr.findDefaultGroupIdForServerId(String
					.valueOf(account.getUserId()), jtdPage.getServerId()));
		}
		ArrayList groupBeanList = new ArrayList();
		
		// One GroupBean is built per group of the user. The page's server list is set only from
		// the group whose ID equals the page's group ID; if none matches, it is not set here.
		ServerGroupList sgl = sgmgr.findServerGroupListByUserID(account.getUserId());
		String selectedServerId = "";
		boolean serversAvailable = false;
		while (sgl.hasNext()) {
			ServerGroup sgrp = (ServerGroup) sgl.next();
			GroupBean groupBean = new GroupBean();
			groupBean.setGroupId(String.valueOf(sgrp.getID()));
			groupBean.setGroupName(sgrp.getName());
			ArrayList serverClones = sMgr.findServerCloneListByServerList(
					sgrp.getLinkedServers());
			ArrayList serverBeanList = new ArrayList();
			// serversAvailable becomes true as soon as any group has one server clone. A user
			// whose groups are all empty gets the no-probe message.
			for (int i = 0; i < serverClones.size(); i++) {
				ServerClone sc = (ServerClone) serverClones.get(i);
				ServerBean serverBean = new ServerBean();
				selectedServerId = sc.getServerCloneId();
				serverBean.setServerId(selectedServerId);
				serverBean.setServerName(sc.getDisplayName());
				serverBeanList.add(serverBean);
				serversAvailable = true;
			}
			groupBean.setServerBeanList(serverBeanList);
			// if current group id in the group loop is the same as the one 
			// saved from selection on the page, then add servers list to it.
			if (groupBean.getGroupId().equals(jtdPage.getGroupId())) {
				jtdPage.setServerBeanList(serverBeanList);
			}
			groupBeanList.add(groupBean);
			// Set on every pass with the same growing list, so the page ends up holding every
			// group. If the user has no groups, this is never called.
			jtdPage.setGroupBeanList(groupBeanList);
		}	 // end of server groups loop
		
		// Only adds a message; processing carries on to validation and the final page.
		if (!serversAvailable) {
			messageKeys.add(baseMessageKey + ".NO_PROBE_AVAILABLE");
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
			    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_NO_PROBE_AVAILABLE);
		}
		ThreadGroupBean ijvmtg = 
			(ThreadGroupBean) session.getAttribute("threadGroupBean");
		if (ijvmtg == null) {
			ijvmtg = new ThreadGroupBean(sessionInfo);
		}
		String threadGroupName = request.getParameter("threadGroupName");
		String threadName = request.getParameter("threadName");
		// a different server was selected, so the cached thread group no longer applies
		if (jtdPage.getServerId().equals("") || 
				!jtdPage.getServerId().equals(ijvmtg.getPrevServerId())) {
			session.removeAttribute("threadGroupBean");
			ijvmtg = new ThreadGroupBean(sessionInfo);
			// Clearing the request's names makes the lookup below fall back to the fresh bean's
			// group name, so selections made for one server are not applied to another.
			threadGroupName = null;
			threadName = null;
		}
		
		SnapshotBean snapshotBean = new SnapshotBean();
		if (jtdPage.validate()) {
			ServerClone serverClone = sMgr.findServerCloneByServerCloneId(
					jtdPage.getServerId());
			// A null clone skips all probe work, and the page is built with only the messages
			// gathered so far.
			if (serverClone != null) {
				String fullProbeId = serverClone.getFullProbeId();
				// An unsupported probe returns at once, before any JtdManager call and without
				// updating the session bean.
				if(SupportedFeatureHelper.isNotSupportedByProbeID(ServiceAttribute.getGenericID(fullProbeId), request)) {
				    request.setAttribute("jtdPage", jtdPage);
			        messageKeys.add(baseMessageKey + ".FEATURE_NOT_SUPPORTED");
				    if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
				        UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_FEATURE_NOT_SUPPORTED);
					Page p = new Page("/jtd/jvmthreaddetail.jsp", messageKeys);
					p.setForceReload(true);
						return p;
				}				   
				try {
					JtdManager jtdManager = new JtdManager(sessionInfo, locale);
					snapshotBean = jtdManager.getSnapshotBean(fullProbeId);
					jtdPage.setSnapshotBean(snapshotBean);
					
					// set the current thread group
					if (threadGroupName == null) {
						threadGroupName = ijvmtg.getThreadGroupName();
					}					   
					ijvmtg = jtdManager.getThreadGroup(fullProbeId, 
							threadGroupName, threadName);					   
					
					// Finds the requested thread's row by locale-aware comparison and stores it
					// 1-based. For example, a match at index 2 gives lastRow "3". With no match,
					// lastRow is left unchanged.
					if (threadName != null && threadName.length() != 0) {
						ThreadBean[] threadBeans = ijvmtg.getThreadBeans();
						for (int i = 0; i < threadBeans.length; i++) {
							Collator collator = Collator.getInstance(request.getLocale());
							if (collator.compare(threadName, threadBeans[i].getThreadName()) == 0) {
								jtdPage.setLastRow(String.valueOf(i+1));
								break;
							}
						}
					}
					if (jtdPage.saveChanges()) {
						// A priority of "0" or an empty string means no change was requested.
						if (!jtdPage.getNewThreadPriority().equals("0") && 
								jtdPage.getNewThreadPriority().length() != 0) {
							// The check runs after the snapshot and group were fetched, so a
							// denied user still causes those calls but gets AccessDeniedPage and
							// no session update.
							if (!loginSession.hasAccessToFunction("changeThread")) {
								if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
								    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "changeThreadPriority", JLOG_DENIED_CHANGE_THREAD_PRIORITY);
								return new AccessDeniedPage(request);
							}
							ijvmtg = jtdManager.changeThreadPriority(
									fullProbeId, threadGroupName, 
									threadName, 
									jtdPage.getNewThreadPriority());
						}
					}
					// Checked separately from saveChanges, so one request can both change a
					// priority and then cancel a thread.
					if (jtdPage.cancel()) {
						if (!loginSession.hasAccessToFunction("operateThread")) {
							if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
							    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "threadHardKill", JLOG_DENIED_KILL_THREAD);
							return new AccessDeniedPage(request);
						}
						// A failed cancel is caught here, so the group fetched earlier is still
						// shown and saved, with a message key added.
						try {
							ijvmtg = jtdManager.cancelThread(fullProbeId, 
									threadGroupName, threadName);
						} catch (ProbeException pe) {
							pe.printStackTrace();
							if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
							    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_FAILED_CANCEL_THREAD);
							messageKeys.add(baseMessageKey + ".FAILED_CANCEL_THREAD");
						}
						jtdPage.setLastRow("0");
					}
					jtdPage.setThreadGroupBean(ijvmtg);
					// Recording the server ID lets the next request detect a server change. This
					// happens only when no ProbeException or KernelException escaped the block
					// above.
					ijvmtg.setPrevServerId(jtdPage.getServerId());
					session.setAttribute("threadGroupBean", ijvmtg);
	            } catch(ProbeException pe)
				{
	                pe.printStackTrace();
					// Snapshot, lookup and priority-change failures end here. The session gets no
					// new bean, and the page keeps whatever was set before the failure.
					messageKeys.add(baseMessageKey + ".SERVER_ERROR");
					if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
					    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_SERVER_ERROR);
				}
	            catch(KernelException ke)
				{
	                ke.printStackTrace();
	                messageKeys.add(baseMessageKey + ".KERNEL_ERROR");
					if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
					    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_KERNEL_ERROR);
	            }
			}
		} else {
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.WARN))
			    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, "processRequest", JLOG_FAILED_SNAPSHOT);
			// When validation fails, the page's own error message is used as the message key.
			messageKeys.add(jtdPage.getErrorMessage());
		}
		request.setAttribute("jtdPage", jtdPage);
		
		// Force reload is set on every page this action builds itself, including the early
		// unsupported-probe return.
		Page p = new Page("/jtd/jvmthreaddetail.jsp", messageKeys);
		p.setForceReload(true);
		return p;
	}
}
