package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.octigate.trap.TrapHistory;
import com.welnomex.octigate.trap.TrapHistoryHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  Loads the user's server groups and the fired trap names into the session.
 */
public class TrapHistoryAction extends java.lang.Object implements WebAction, TrapUiConstants
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
			+ "5724-L62" + "\n" + "\n" + "\n"
			+ "(C) Copyright Example Vendor 2005 All Rights Reserved."
			+ "\n" + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."
			+ "\n" + "\n"
			+ "@(#)13   1.2   octigate.web/src/java/com/welnomex/ve/trap/TrapHistoryAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 12:22:46"
			+ "\n";

	public static final String JLOG_TRAP_HISTORY_ACTION_ERROR = "CYNVE0666E";

	/** This process the request from the user interface for 
	 *  fetching the trap history objects and load them in 
	 *  session. 
	 * 
	 *@param  request                       The HttpServletRequest
	 *@param  session                       The HttpSession associated with the
	 *      request
	 *@return                               The action result; on failure it is
	 *      marked not ok and carries an error message
	 *@exception  ActionException  Declared by WebAction
	 */
	public ActionResult processRequest(HttpServletRequest request,
			HttpSession session) throws ActionException
	{
		//Get the Session Bean Info
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
		// The page name is fixed. On failure this same object is returned marked not ok, and the
		// servlet then shows the calling page with the error key instead.
		ActionResult result = new ActionResult("TRAP_ACTION_HISTORY_PAGE");
		ArrayList firedTrapHistoryArray = null;
		ArrayList firedTrapNamesArray = null;
		ServerGroupList sgl = null;
		try {
			Object home = EJBFinder.getInstance()
					.findEJBHome(
							"ServerGroupManagerHome",
							com.welnomex.octigate.servergroup.ServerGroupManagerHome.class);
			ServerGroupManagerHome sgmh = (ServerGroupManagerHome) home;
			ServerGroupManager serverGroupmanager = sgmh.create();
			int userId = TrapHelper.getUserId(request);
			// Groups are looked up by the user id taken from the request. They are stored before
			// the trap names are fetched, so if that later step fails the session still holds the
			// new group list.
			sgl = serverGroupmanager.findServerGroupListByUserID(userId);
			
			session.setAttribute("groupList", sgl);	

			home = EJBFinder.getInstance().findEJBHome("TrapHistoryHome",
					com.welnomex.octigate.trap.TrapHistoryHome.class);
			TrapHistoryHome thHome = (TrapHistoryHome) home;
			TrapHistory th = thHome.create();
			
			firedTrapNamesArray = th.getTrapNames();
			// "groupList" and "firedtrapnames" are the session keys under which the page finds
			// these lists.
			session.setAttribute("firedtrapnames",firedTrapNamesArray);

			return result;
		} catch (Exception e) {
			// Every exception from the lookups, create calls or queries ends up here. Nothing is
			// rethrown, so the caller sees only the not-ok result.
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(),
						JLOG_TRAP_HISTORY_ACTION_ERROR);
			}
			result.setOk(false);
			// The servlet looks this key up with the prefix "trap.message." added.
			result.addMessage("TRAP_HISTORY_ACTION_ERROR");
		} finally {
			// the result is handed back even when an error escapes
			return result;
		}

	}

}
