package com.welnomex.ve.trap;

import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.ControllerServlet;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *  Servlet controller that maps the Web Resources with the actions on JSP
 */
public class TrapServlet extends OctigateServlet implements TrapUiConstants { 
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
		+ "5724-L62" + "\n" + "\n" + "\n"
		+ "(C) Copyright Example Vendor 2005, 2007 All Rights Reserved." + "\n"
		+ "\n"
		+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n"
		+ "\n"
		+ "@(#)14   1.9   octigate.web/src/java/com/welnomex/ve/trap/TrapServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 4/12/07 06:13:36" + "\n";

	public final static String JLOG_WEB_ACTION_NOT_FOUND = "CYNVE0673E";
	public final static String JLOG_RESOURCE_NOT_FOUND = "CYNVE0605W";
	public final static String JLOG_SYSTEM_ERROR  = "CYNVE0658E";

	/**
	 * This is static and false, so debugMsg prints nothing unless the code itself is changed.
	 */
	private static boolean debug_ = false;

	/**
	 *  Does nothing; note that this is a method, not a constructor
	 */
	public void TrapServlet() {
	}

	/**
	 *  Acts as a controller and invokes the doAction()
	 * 
	 * @param  request                       HttpServletRequest
	 * @param  response                      HttpServletResponse
	 * @exception  java.io.IOException       If the page cannot be written
	 * @exception  ServletException  If the request cannot be handled
	 * 
	 */
	public void doPost(HttpServletRequest request,
		HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException {
		// POST and GET take the same path.
		doAction(request, response);
	}

	//end doPost
	/**
	 *  Acts as a controller and invokes the doAction()
	 * 
	 * @param  request                       HttpServletRequest
	 * @param  response                      HttpServletResponse
	 * @exception  java.io.IOException       If the page cannot be written
	 * @exception  ServletException  If the request cannot be handled
	 * 
	 */
	public void doGet(HttpServletRequest request,
		HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException {
		doAction(request, response);
	}

	//end doGet

	/* 
	 * The doAction is called from the doGet and the doPost. Given the logicalPageName and the action, this does the redirect to the corresponding 
	 * JSP page
	 */
	public void doAction(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
		try {
			// logicalPageName is used to determined which JSP to redirected to in case of success or error
			String logicalPageName = request.getParameter("logicalPageName");
			if (logicalPageName == null) {
				// With no page given, this is also the page shown when the action reports errors.
				logicalPageName = "MANAGEMENT_PAGE";
			} 

			// command is used to determined which class handles the eventual service processing
			String command = request.getParameter("commandAction");
			if (command == null) {
				// With no command given, the request is treated as the default trap management
				// command.
				command = "manageTraps";
			} 

			HttpSession session = request.getSession();
			// Basic-product text substitution happens only when this is exactly the string "true".
			String isBasicStr = (String) session.getAttribute("isBasic");
			debugMsg("doAction() -- Page is " + logicalPageName + " ; Action is " + command);

			WebAction action = getAction(logicalPageName, command);

			debugMsg("doAction() -- Associated Action is " + action);
			debugMsg("doAction() -- Associated Action Class is " + (action != null ? action.getClass().getName() : "???"));

			if (action == null) {
				debugMsg("ERROR :  WebAction not found for Page "
					+ logicalPageName + " :: Action " + command);
				
				if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
					UIConstants.PROB_LOGGER.message(LogLevel.ERROR, TrapServlet.class,
						TrapServlet.class.getName(), JLOG_WEB_ACTION_NOT_FOUND);
				}
				// This is thrown inside the try, so the catch below logs it again and wraps it in
				// a second ServletException.
				throw new ServletException("WebAction not found for page "
					+ logicalPageName + " Action " + command);
			} 

			ActionResult result = action.processRequest(request,
				request.getSession());

			if (result.isOk()) {
				debugMsg("doAction() -- Process was OK ; Going to Page "
					+ result.getLogicalResultPage());

				String jspPage =
					getJspFromLogicalName(result.getLogicalResultPage());

				debugMsg("doAction() -- Mapping " + result.getLogicalResultPage() + " to JSP page " + jspPage);

				// On a redirect, an error result is flagged through the query string. This assumes
				// the mapped JSP path has no query part of its own.
				if (result.getDoRedirect()) {
					if (result.isError()) {
						ControllerServlet.sendRedirect(request, response, jspPage + "?error=true");
					} else {
						ControllerServlet.sendRedirect(request, response, jspPage);
					}

				} else {
					callPage(request, response, jspPage);
				} 
			} else {
				//Errors had occured - call JSP of the current page.

				//Translate the message keys into actual text
				ArrayList messageList = new ArrayList();
				try {
					SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");

					for (int i = 0; i < result.getMessageList().size();
						i++) {
						String message =
							"trap.message."
								+ (String) (result.getMessageList().get(i));
						try {

							// If there is no sessionInfo, the NullPointerException is caught below
							// and the prefixed key is shown instead.
							String translatedMess = sessionInfo.getMessage(message);
							if ((isBasicStr != null) && (isBasicStr.equals("true"))) {
								if(message.endsWith("NO_SNMP_SUPPORT") || message.endsWith("NO_METHOD_TRACE") || message.endsWith("NO_HEAP_DUMP")) {
									// Single quotes are doubled because MessageFormat treats ' as
									// a quote mark. Without this, an apostrophe would vanish and
									// could hide a {0}.
									translatedMess = StringUtil.replace(translatedMess, "'", "''");
									String fullproduct = (String) session.getAttribute("FullProduct");
									String basicproduct = (String) session.getAttribute("BasicProduct");
									Object[] param = { basicproduct, fullproduct};
									// {0} becomes the basic product name and {1} the full product
									// name.
									translatedMess = MessageFormat.format(translatedMess,param);
								}
							}
							if (message.endsWith("LESS_THAN_DURATION_TIMEINTERVAL")) {
								// A blank text or one starting with "-" is treated as not found,
								// and the built-in text is used. That text holds no quotes, so it
								// is not escaped.
								if (translatedMess == null || translatedMess.trim().equals("") || translatedMess.startsWith("-"))
									translatedMess = "CYNVE1904E: An error occurred because the duration {0} (min) is less than the maximum time interval {1} (min). Please increase the duration or modify the trap definition to reduce the time interval of alert actions before activating the trap.";
								else 
									translatedMess = StringUtil.replace(translatedMess, "'", "''");
								// The values come from request attributes set during the action. A
								// missing one is formatted as "null".
								Object[] param = { request.getAttribute("error_duration_temp"), request.getAttribute("error_maxinterval_temp")};
								translatedMess = MessageFormat.format(translatedMess,param);
							} else if (message.endsWith("INVALID_TIME_INTERVAL")) {
								if (translatedMess == null || translatedMess.trim().equals("") || translatedMess.startsWith("-"))
									translatedMess = "CYNVE1903E: Enter a positive number for the Time Interval between 0-9999.";
								else 
									translatedMess = StringUtil.replace(translatedMess, "'", "''");
							}
							messageList.add(translatedMess);
						} catch (Exception e) {
							if (UIConstants.PROB_LOGGER.isLogging(LogLevel.WARN)) {
								UIConstants.PROB_LOGGER.message(LogLevel.WARN, TrapServlet.class,
									TrapServlet.class.getName(), JLOG_RESOURCE_NOT_FOUND);
							}
							// A failure on one message shows its prefixed key and moves on to the
							// next message.
							messageList.add(message);
						} 
					} 
				} catch (MissingResourceException missResource) {
					if (UIConstants.PROB_LOGGER.isLogging(LogLevel.WARN)) {
						UIConstants.PROB_LOGGER.message(LogLevel.WARN, TrapServlet.class,
							TrapServlet.class.getName(), JLOG_RESOURCE_NOT_FOUND);
					}
					messageList = result.getMessageList();
				} 

				// This list holds translated texts, or raw keys where translation failed.
				request.setAttribute("errorList", messageList);
				String jspPage = getJspFromLogicalName(logicalPageName);

				callPage(request, response, jspPage);
			} 
		} catch (Throwable e) {
			if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
				UIConstants.PROB_LOGGER.message(LogLevel.ERROR, TrapServlet.class,
					TrapServlet.class.getName(), JLOG_SYSTEM_ERROR);
			}
			throw new ServletException(e);
		}
	}

	/**
	 *  Returns an instance of the WebAction as per the context
	 * 
	 *@param  logicalPageName  The logicalPageName
	 *@param  action           The action
	 *@return                  WebAction
	 */
	public WebAction getAction(String logicalPageName, String action) {
		// The shared factory returns null when no action is mapped for this page and command pair.
		return WebActionFactory.getInstance().getAction(logicalPageName,
			action);
	} 

	public String getJspFromLogicalName(String pageTag) {
		return WebActionFactory.getInstance().getJspFromLogicalName(pageTag);
	} 

	/* Debug method to elicit the debug messages */
	private void debugMsg(String mesg) {
		if (debug_) {
			System.out.println("### TrapServlet : " + mesg);
			System.out.flush();
		} 
	} 
} //end of class
