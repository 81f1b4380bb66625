/*
 * Serves the page that lists unconfigured data collectors and, when the configure action is
 * posted, assigns the checked ones to a chosen configuration. processRequest looks up the two
 * manager EJB homes and creates the beans. It then loads the unconfigured probes, the configured
 * probes and the configuration list, sorts and paginates the unconfigured list, and stores the
 * results as request attributes for the JSP. On a configure post it checks the selection, the
 * configuration and, when the session marks the basic product, the collector count and platforms,
 * returning to the same JSP with error keys at the first failure. Only when every check passes
 * does it call configureProbe and redirect to the data collector management view.
 */
package com.welnomex.ve.config;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.config.ConfigManager;
import com.welnomex.octigate.config.ConfigManagerHome;
import com.welnomex.octigate.config.ConfiguredProbeList;
import com.welnomex.octigate.config.ProbeConfigManager;
import com.welnomex.octigate.config.ProbeConfigManagerHome;
import com.welnomex.octigate.config.UnconfiguredProbe;
import com.welnomex.octigate.config.UnconfiguredProbeList;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This action shows all unconfigured probes and allows
 * the user to select one or more to configure.
 * 
 */
public class ManageUnconfiguredDCAction implements AuthorizedAction {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-L62\n"
			+ "\n"
			+ "\n"
			+ "(C) Copyright IBM Corp. 2005 All Rights Reserved.\n"
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n"
			+ "@(#)69   1.5   octigate.web/src/java/com/welnomex/ve/config/ManageUnconfiguredDCAction.java, am_octigate.web, itcam6 6/17/05 02:41:10\n";
	private static final String copyright =
		"(c) 2004 Welnomex Systems Corp.\n" + "All Rights Reserved\n";

	/* (non-Javadoc)
	 * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
	 */
	public Page processRequest(HttpServletRequest request) throws Exception {
		// Records once whether ERROR messages are logged, so each error branch can skip the logger
		// call.
		boolean ErrLoggingOn = false;
		// Stays ITCAMFULL unless the session attribute isBasic is "true"; it is passed to
		// configureProbe as the mode.
		String productMode="ITCAMFULL";
		if (UIConstants
			.ADMIN_WEB_MSG_LOGGER
			.isLogging(LogLevel.ERROR))
			ErrLoggingOn = true;
		// The home interface class is resolved on first use and cached in the static field by the
		// assignment inside the ternary; later requests reuse it.
		ConfigManagerHome configManagerHome =
			(ConfigManagerHome) EJBFinder.getInstance().findEJBHome(
				"ConfigManagerHome",
					configManagerHomeClass == null
						? (configManagerHomeClass =
							classForName(
								"com.welnomex.octigate.config.ConfigManagerHome"))
						: configManagerHomeClass);
		ProbeConfigManagerHome probeConfigManagerHome =
			(ProbeConfigManagerHome) EJBFinder.getInstance().findEJBHome(
				"ProbeConfigManagerHome",
					probeConfigManagerHomeClass == null
						? (probeConfigManagerHomeClass =
							classForName(
								"com.welnomex.octigate.config.ProbeConfigManagerHome"))
						: probeConfigManagerHomeClass);
		ConfigManager configManager = configManagerHome.create();
		ProbeConfigManager probeConfigManager =
			probeConfigManagerHome.create();
		ArrayList errorsList = new ArrayList();
		// Both probe lists are fetched up front: the unconfigured list drives the page and the
		// checkbox loop, and the configured list's size counts toward the basic-product limit.
		UnconfiguredProbeList unconfiguredProbeList =
			probeConfigManager.getAllUnconfiguredProbe();
		ConfiguredProbeList configuredProbeList = probeConfigManager.getAllConfiguredProbe();
		ArrayList configList = configManager.getConfigList();
		String uOrderBy = request.getParameter("uOrderBy");
		String uOrder = request.getParameter("uOrder");
		HttpSession session=request.getSession(); 
		String isBasicProduct=(String)session.getAttribute("isBasic");
		// With no sort chosen, the list is ordered by ORDER_BY_ADMIN in ascending order.
		if (uOrderBy == null)
			uOrderBy = "ORDER_BY_ADMIN";
		if (uOrder == null)
			uOrder = "ASC";
		int totalRecords = unconfiguredProbeList.size();
		// Sorting is skipped for zero or one entries and otherwise uses the request's locale.
		if (totalRecords > 1)
			unconfiguredProbeList.sort(
				uOrderBy,
				uOrder,
				request.getLocale());
		// These attributes are set before the action is checked, so every return to the JSP,
		// including the error returns, has the list, the sort state and the pagination.
		request.setAttribute("configList", configList);
		request.setAttribute(
			"unconfiguredProbeList",
			unconfiguredProbeList);
		request.setAttribute("uOrderBy", uOrderBy);
		request.setAttribute("uOrder", uOrder);
		doPagination(totalRecords, request);

		// first check if configure button is pressed
		if (request.getParameter("action") != null
			&& request.getParameter("action").equals("configure")) {
			// no unconfigured server available
			if (unconfiguredProbeList.size() == 0) {
				// Error entries are message keys made of the class name plus a suffix, for example
				// ManageUnconfiguredDCAction's full name followed by ".SELECT_SERVER".
				errorsList.add(this.getClass().getName() + "." + "SELECT_SERVER");
				if (ErrLoggingOn)
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(
						LogLevel.ERROR,
						this,
						"processRequest",
						"CYNVE0171E");
				return new Page(
					"/config/unconfigured_dc_mgmt.jsp",
					errorsList);
			}
			ArrayList controllerIDList = new ArrayList();
			int serverToConfig = 0;
			// Checkboxes are named svr_selection_0 up to svr_selection_(size-1), and each one
			// present adds its submitted value in index order. With three probes and boxes 0 and 2
			// checked, the list holds two values.
			for (int i = 0; i < unconfiguredProbeList.size(); i++) {
				if (request.getParameter("svr_selection_" + i) != null)
					controllerIDList.add(
						request.getParameter("svr_selection_" + i));
			}

			if (controllerIDList.size() == 0) {
				// no server is checked - redirect back to unconfigured datacollector page with errors
				errorsList.add(this.getClass().getName() + "." + "SELECT_SERVER");
				if (ErrLoggingOn)
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(
						LogLevel.ERROR,
						this,
						"processRequest",
						"CYNVE0171E");
				return new Page(
					"/config/unconfigured_dc_mgmt.jsp", errorsList);
			}
			// configID must be present and numeric, or Integer.parseInt throws
			// NumberFormatException out of processRequest; -1 means no configuration was chosen.
			int configID =
				Integer.parseInt(
					request.getParameter("configID"));
			if (configID == -1) {
				// no configuration object is selected
				errorsList.add(
					this.getClass().getName()
						+ "."
						+ "SELECT_CONFIG_OBJ");
				if (ErrLoggingOn)
					UIConstants.ADMIN_WEB_MSG_LOGGER.message(
						LogLevel.ERROR,
						this,
						"processRequest",
						"CYNVE0170E");
				return new Page(
					"/config/unconfigured_dc_mgmt.jsp",
					errorsList);
			}
			
			// Counts the collectors already configured plus those now selected; 1 configured and 2
			// selected gives 3, which fails the basic check below. The same value goes into the
			// redirect query.
			int correctListSize=configuredProbeList.size() + controllerIDList.size(); 
			if (isBasicProduct!=null && isBasicProduct.equals("true")){
				productMode="ITCAMBASIC";				
				if ( correctListSize > 2){
					errorsList.add(
							this.getClass().getName()+ "." + "BASIC_JVM_LIMIT");
					if (ErrLoggingOn)
						UIConstants.ADMIN_WEB_MSG_LOGGER.message(
							LogLevel.ERROR,
							this,
							"processRequest",
							"CYNVE0172E");
					return new Page("/config/unconfigured_dc_mgmt.jsp",
							errorsList);
				}				
				// Each selected value is looked up in the table built by toHashtable; values with
				// no entry skip the platform checks.
				Hashtable unconfiguredProbeHT=unconfiguredProbeList.toHashtable();
				for ( int j =0 ; j < controllerIDList.size();j++){
					String genericID=(String)controllerIDList.get(j);
					UnconfiguredProbe unconfProbe=(UnconfiguredProbe)unconfiguredProbeHT.get(genericID);
					if ( unconfProbe != null){
						// The whole request is rejected at the first selected probe whose app
						// server platform is CICS or IMS, so nothing is configured.
						if ( unconfProbe.getAppServerPlatform().equals("CICS") || unconfProbe.getAppServerPlatform().equals("IMS")) {
					       // report CICS/IMS error
							errorsList.add(
			                   this.getClass().getName()+ "." + "CICS_IMS_NOT_SUPPORTED");
                            if (ErrLoggingOn)
                             UIConstants.ADMIN_WEB_MSG_LOGGER.message(
	                         LogLevel.ERROR,
		                     this,
		                      "processRequest",
                              "CYNVE0173E");
                           return new Page("/config/unconfigured_dc_mgmt.jsp",
	                  		errorsList);
						}
						// In the same way, a probe whose platform is ZOS or OS390 stops the
						// request before any collector is configured.
						if ( unconfProbe.getPlatform().equals("ZOS") || unconfProbe.getPlatform().equals("OS390")){ 
							// report z/OS error
							errorsList.add(
					               this.getClass().getName()+ "." + "ZOS_NOT_SUPPORTED");
		                       if (ErrLoggingOn)
		                         UIConstants.ADMIN_WEB_MSG_LOGGER.message(
			                        LogLevel.ERROR,
			                        this,
			                        "processRequest",
			                         "CYNVE0174E");
		                     return new Page("/config/unconfigured_dc_mgmt.jsp",
			                       errorsList);
						}
					}
				}				
			}
			// Reached only after all checks pass; the numeric configID is sent back as a string
			// together with every selected value and the mode.
			probeConfigManager.configureProbe(
					String.valueOf(configID),
					controllerIDList, true,productMode);
			// The second argument true marks a redirect to manageDataCollector under the current
			// servlet path.
			return new Page(request.getServletPath() + "/config/manageDataCollector?"
					+ "correctListSize=" + correctListSize,true);
		} else {
			// Without the configure action, the list page is rendered again with a forced reload.
			Page page =	new Page("/config/unconfigured_dc_mgmt.jsp");
			page.setForceReload(true);
			return page;
		}

	}

	/**
	 * A pagesize that is missing or empty gives 20 rows, and "0" puts every record on one page, so
	 * 45 records then make one page of 45. The page defaults to 1. A non-numeric value in either
	 * parameter throws NumberFormatException.
	 */
	private void doPagination(int totalRecords, HttpServletRequest request) {
		String pageSize = request.getParameter("pagesize");
		String page = request.getParameter("page");
		SessionInfo sessionInfo =
			(SessionInfo) request.getSession().getAttribute(
				"sessionInfo");
		int numPerPage = -1;
		if (pageSize != null && !pageSize.equals(""))
			numPerPage = Integer.parseInt(pageSize);
		if (numPerPage == -1)
			numPerPage = 20;
		if (numPerPage == 0)
			numPerPage = totalRecords;
		int currentPage = 1;
		if (page != null && !page.equals(""))
			currentPage = Integer.parseInt(page);
		PaginationHelper ph = new PaginationHelper(sessionInfo);
		ph.preparePagination(totalRecords, numPerPage, currentPage);
		request.setAttribute(
			"paginationHelper",
			ph);
	}

	/**
	 * Class caches that are filled on first use and shared by all requests.
	 */
	static Class configManagerHomeClass;
	static Class probeConfigManagerHomeClass;
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the field initializers
	 * above need no checked-exception handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
