/*
 * Looks up the trap manager bean, fetches the trap definition whose id arrives in the trapdefid
 * request parameter, and stores it as the request attribute trapdef before naming the VIEW_TRAP
 * result page. Any failure along the way is logged and rethrown as an ActionException instead of
 * being returned as a failed result.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapManager;
import com.welnomex.octigate.trap.TrapManagerHome;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/* Class ViewTrapAction handles retrieving and sending trap data to
 * the view trap page.
 */
public class ViewTrapAction implements WebAction, TrapUiConstants {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
		+ "5724-L62" + "\n" + "\n" + "\n"
		+ "(C) Copyright Example Vendor 2005 All Rights Reserved." + "\n"
		+ "\n"
		+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n"
		+ "\n"
		+ "@(#)15   1.2   octigate.web/src/java/com/welnomex/ve/trap/ViewTrapAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 12:22:48" + "\n";

	public final static String JLOG_VIEW_TRAP_ACTION_ERROR = "CYNVE0672E";

	/** The TrapManagerHome object */
	private TrapManagerHome trapManagerHome = null;

	public ActionResult processRequest(HttpServletRequest request,
		HttpSession session) throws ActionException {
		try {

			Object home =
				EJBFinder.getInstance().findEJBHome(
					"TrapManagerHome",
					com.welnomex.octigate.trap.TrapManagerHome.class);

			TrapManagerHome trapManagerHome = (TrapManagerHome) home;
			TrapManager trapmanager = trapManagerHome.create();

			// A missing or non-numeric trapdefid makes parseInt throw NumberFormatException, which
			// the catch below turns into an ActionException.
			int trapDefID =
				Integer.parseInt(request.getParameter("trapdefid"));

			TrapDefinition td = trapmanager.getTrapDefByID(trapDefID);
			// The definition is placed on the request, not the session, so it is visible only
			// while this request is being handled.
			request.setAttribute("trapdef", td);

			return new ActionResult("VIEW_TRAP");

		} catch (Exception e) {
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass() .
					getName(), JLOG_VIEW_TRAP_ACTION_ERROR);
			} //if

			// Only the exception's text is passed on, so the original exception object is not
			// attached to the ActionException.
			throw (new ActionException(e.toString()));
		}
	}

}
