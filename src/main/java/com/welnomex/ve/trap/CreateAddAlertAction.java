/*
 * Validates the alert settings posted to it and appends one alert action for each selected type to
 * the trap definition held in the session under "newTrap". Numeric settings are checked first, in
 * this order: alert count, time interval, interval unit and severity. The selected action types
 * then become alert definitions that share those settings, and email actions also need valid
 * recipients. Each rejection returns a result that is not ok, after running
 * CreateChooseAlertsAction on the same request and session. On success the updated definition is
 * written back to the session and the result names CREATE_PAGE_3.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.AlertDefinition;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.welnomex.publish.trap.Recipient;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateAddAlertAction implements WebAction, TrapUiConstants {

    public static final String COPYRIGHT =
            "(C) Copyright Example Corp. All Rights Reserved.\n";


    public static final String JLOG_INVALID_ALERT_COUNT = "CYNVE0613E";	
    public static final String JLOG_INVALID_TIME_INTERVAL = "CYNVE1903E";	
    public static final String JLOG_INVALID_SEVERITY_LEVEL = "CYNVE0657E";	
    public static final String JLOG_BAD_EMAIL = "CYNVE0610E";	

	
    /**
     * The trap definition is read from the session and used without a null check, so "newTrap"
     * must be set before this runs.
     */
    public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException {
        CreateChooseAlertsAction thisPage = new CreateChooseAlertsAction();
        int alertCount = 0;
        int timeInterval = 0;
        // Used when the unit parameter is absent, empty or not an integer.
        int timeIntervalUnit = 4;
        int severity = 0;
        String suppression = "";
        
        // Passed through unchanged and set as a request attribute at the end.
        if (request.getParameter("suppression") != null) {
        	suppression = request.getParameter("suppression");
        }
        
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
        TrapDefinition td = (TrapDefinition)session.getAttribute("newTrap");
        
        // check if license is basic
        String isBasicStr = (String) session.getAttribute("isBasic");
        // Only the exact string "true" counts as basic; a missing attribute leaves every action
        // type allowed.
        boolean basicLicense = false;
        if ((isBasicStr != null) && isBasicStr.equals("true"))
        	basicLicense = true;        
        
        // check alert count
        try {
        	// A missing parameter also makes parseInt throw NumberFormatException, so absent and
        	// non-numeric counts both produce INVALID_ALERT_COUNT.
        	alertCount = Integer.parseInt(request.getParameter("alertCount"));
        	
    		// this target type always uses a single alert count
    		if (24 == td.getTargetType()){

	        	// The override runs after parsing and before the range check, so a non-numeric
	        	// count still fails, but 0 or 5000 becomes 1 and passes.
	        	alertCount = 1;
	        }  	
        	
        	if (alertCount < 1 ||
        			alertCount > 999) {
            	if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
            		UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ALERT_COUNT);
            	}        	
        		// Thrown here so that an out-of-range count, such as 0 or 1000, takes the same
        		// catch path as unparsable input.
        		throw new NumberFormatException();
        	}
        }
        catch (NumberFormatException ne) {
        	ActionResult actionResult = new ActionResult();
    		actionResult.setOk(false);
    		actionResult.addMessage("INVALID_ALERT_COUNT");	
        	
        	if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
        		UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_ALERT_COUNT);
        	}

        	// Its return value is discarded; only the failure result below goes back to the
        	// caller.
        	thisPage.processRequest(request, session);
        	return actionResult;
        }
        
        // check time interval
        String timeIntervalStr = request.getParameter("timeinterval");
        // The interval is optional: an absent or empty value keeps 0, while a present one must be
        // an integer from 0 to 9999.
        if (timeIntervalStr != null && !timeIntervalStr.equals("")) {
        	try {
        		timeInterval = Integer.parseInt(timeIntervalStr);
        
	        	if (timeInterval < 0 ||
	        			timeInterval > 9999) {
	            	if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
	            		UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TIME_INTERVAL);
	            	}        	
	        		throw new NumberFormatException();
	        	}        		        
            }
            catch (NumberFormatException ne) {
            	ActionResult actionResult = new ActionResult();
        		actionResult.setOk(false);
        		actionResult.addMessage("INVALID_TIME_INTERVAL");	
            	
            	if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
            		UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_TIME_INTERVAL);
            	}

            	thisPage.processRequest(request, session);
            	return actionResult;
            }
        }
        
        // get time interval unit
        String timeIntervalUnitStr = request.getParameter("timeintervalunit");
        if (timeIntervalUnitStr != null && !timeIntervalUnitStr.equals("")) {
        	try {
        		// Any parse failure is swallowed, so a bad unit never rejects the request.
        		timeIntervalUnit = Integer.parseInt(timeIntervalUnitStr);
        	}
        	catch (Exception e) {
        		// keep the default unit
        	}
        }
        
        // check severity level
        try {
        	// Severity is required: an absent or non-numeric value fails, but no range is checked.
        	severity = Integer.parseInt(request.getParameter("severitylevel"));
        }
        catch (NumberFormatException ne) {
        	if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR)) {
        		UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SEVERITY_LEVEL);
        	}        	
        	ActionResult actionResult = new ActionResult();
    		actionResult.setOk(false);
    		// Unlike the other failures, this adds text resolved through SessionInfo.getMessage
    		// rather than the bare key.
    		actionResult.addMessage(sessionInfo.getMessage("INVALID_SEVERITY_LEVEL"));

    		thisPage.processRequest(request, session);
    		return actionResult;
        }       

        ArrayList actionList = td.getActionChain();
        // New actions continue numbering from the last action in the chain. Example: if the last
        // action has ID 4, j is 5, so selecting types 0 and 3 yields IDs 5 and 6. An empty chain
        // starts at 0.
        int j = actionList.isEmpty() ? 0 : ((AlertDefinition) actionList.get(actionList.size() - 1)).getActionID() + 1;
        
        // A request with no checked action types is rejected before any alert is built.
        String[] alertArray = request.getParameterValues("action_type");
        StringBuffer sb = new StringBuffer();
        
        if (alertArray == null) {
        	ActionResult message = new ActionResult();
    		message.setOk(false);
    		message.addMessage("AT_LEAST_ONE_ACTION");
    		thisPage.processRequest(request,session);
    		return message;
        }
        
		for (int i = 0; i < alertArray.length; i++) {
			sb.append(alertArray[i]);
		}
		
		// All selected values are joined into one string, and each type is detected by indexOf on
		// its digit. Example: the values "0" and "3" give "03", so the email branch and the type 3
		// branch run.
		String alerts = sb.toString();
		
		// email alerts
		if (alerts.indexOf(String.valueOf(0)) >= 0) {
			// Every comma-separated recipient is trimmed and must pass the email-form check, or
			// the whole request fails with BAD_EMAIL.
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(0);
			
        	Vector recipVector = new Vector();

        	StringTokenizer st = new StringTokenizer(request.getParameter("recipients"), ",");
        	while (st.hasMoreTokens()) {        		
        		String email = st.nextToken().trim();

                if(!StringUtil.hasValidEmailForm(email))
                {	
                    ActionResult message = new ActionResult();
                    message.setOk(false);
                    message.addMessage("BAD_EMAIL");
                    thisPage.processRequest(request, session);
                    return message; 
                }	

        		Recipient recip = new Recipient(email);
        		recipVector.add(recip);
        	}     	
        	
        	// An empty or comma-only recipients value yields no tokens and ends here.
        	if (recipVector.size() <= 0) {
        		ActionResult message = new ActionResult();
        		message.setOk(false);
        		message.addMessage("AT_LEAST_ONE_EMAIL");
        		thisPage.processRequest(request, session);
        		return message;
        	}

        	Recipient[] recipType = new Recipient[0];

        	Recipient[] recipArr = (Recipient[])recipVector.toArray(recipType);
			
			// The raw parameter text, not the parsed Recipient list, is stored on the alert.
			ad.setEmailRecipients(request.getParameter("recipients"));
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);
	
			actionList.add(ad);
			// Each branch that adds an action increments j, so IDs stay consecutive in the order
			// the types are checked: 0, 1, 2, 3, 4, then 6 or 5.
			j++;
		}

		// trap for snmp
		if (alerts.indexOf(String.valueOf(1)) >= 0) {
			// With a basic license, types 1, 2, 6 and 5 each return a failure instead of adding an
			// action.
			if (basicLicense) {
				ActionResult message = new ActionResult();
	    		message.setOk(false);            		
	    		message.addMessage("NO_SNMP_SUPPORT");
	    		thisPage.processRequest(request, session);
	    		return message; 				
			}
			
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(1);
			
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);
			
			actionList.add(ad);
			j++;
		}
		
		// method trace
		if (alerts.indexOf(String.valueOf(2)) >= 0) {
			if (basicLicense) {
				ActionResult message = new ActionResult();
	    		message.setOk(false);            		
	    		message.addMessage("NO_METHOD_TRACE");
	    		thisPage.processRequest(request, session);
	    		return message;				
			}
			
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
	    	ad.setActionType(2);
	    							
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);

			actionList.add(ad);
			j++;
		}
		
		if (alerts.indexOf(String.valueOf(3)) >= 0) {
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(3);
			
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);

			actionList.add(ad);
			j++;
		}
		
		if (alerts.indexOf(String.valueOf(4)) >= 0) {
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(4);
			
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);

			actionList.add(ad);
			j++;
		}
		
		// Heap Dump
		if (alerts.indexOf(String.valueOf(6)) >= 0) {
			if (basicLicense) {
				ActionResult message = new ActionResult();
	    		message.setOk(false);            		
	    		message.addMessage("NO_HEAP_DUMP");
	    		thisPage.processRequest(request, session);
	    		return message;				
			}
			
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(6);
			
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);
	
			actionList.add(ad);
			j++;
		}
		
		else if (alerts.indexOf(String.valueOf(5)) >= 0) {
			// Reached only when 6 is not selected, so at most one of types 6 and 5 is added per
			// request; both use the NO_HEAP_DUMP key on failure.
			if (basicLicense) {
				ActionResult message = new ActionResult();
	    		message.setOk(false);            		
	    		message.addMessage("NO_HEAP_DUMP");
	    		thisPage.processRequest(request, session);
	    		return message;				
			}
			
			
			AlertDefinition ad = new AlertDefinition();
			ad.setActionID(j);
			ad.setActionType(5);
			
			ad.setAlertCount(alertCount);
			ad.setTimeInterval(timeInterval);
			ad.setTimeIntervalUnit(timeIntervalUnit);
			ad.setSeverity(severity);
	
			actionList.add(ad);
			j++;
		}

       // Writes the chain back and stores the definition under "newTrap" again, so the next
       // request finds the added actions.
       td.setActionChain(actionList); 
       session.setAttribute("newTrap", td); 
       
       request.setAttribute("suppression", suppression);
       
       // An ok result that names the next logical page, with no redirect and no error flag.
       return new ActionResult("CREATE_PAGE_3");
	}
}

// this one handles the adding alert portion of the add trap wizard
