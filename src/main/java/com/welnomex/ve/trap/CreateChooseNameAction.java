/*
 * Validates the third wizard page, which needs at least one alert in the session trap's action
 * chain and accepts an optional suppression time. An empty chain or a bad suppression value reruns
 * the alerts step's action and returns a not-ok result with one message key. Otherwise a non-empty
 * suppression time is stored on the trap, and the wizard moves to CREATE_PAGE_4.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateChooseNameAction 
    implements WebAction, TrapUiConstants
{
	  public static final String COPYRIGHT = 
		    "Licensed Materials - Property of IBM\n5724-L62\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)78   1.3   octigate.web/src/java/com/welnomex/ve/trap/CreateChooseNameAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/28/05 15:26:27\n";
	  /**
	   * Message identifiers passed to the problem logger, written only when ERROR logging is
	   * enabled.
	   */
	  public static final String JLOG_AT_LEAST_ONE_ACTION = 
		    "CYNVE0621E";
	  public static final String JLOG_INVALID_SUPPRESSION_COUNT 
	    = "CYNVE0614E";
	  public static final String JLOG_ERROR_CREATE_TRAP 
	  		= "CYNVE1634E";

   public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException 
   {
       try
       {
           // Any other page name skips every check and returns CREATE_PAGE_4; a missing
           // logicalPageName throws NullPointerException, which the outer catch wraps.
           if (request.getParameter("logicalPageName").equals("CREATE_PAGE_3"))
           {   
               // An earlier step must have stored the trap; a null value fails at getActionChain
               // and ends in the outer catch.
               TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
               CreateChooseAlertsAction thirdPage = new CreateChooseAlertsAction();
               
               ArrayList alertList = td.getActionChain();
               
               if (alertList.size() < 1)
               {
                   ActionResult needAlerts = new ActionResult();
                   needAlerts.setOk(false);
                   
                   needAlerts.addMessage("AT_LEAST_ONE_ACTION");
                   if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                   {
                         UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_AT_LEAST_ONE_ACTION);
                   }
                   // Copies the entered suppression value into a request attribute of the same
                   // name before the error result is returned.
                   request.setAttribute("suppression", request.getParameter("suppression"));
                   // Its returned result is discarded; needAlerts is what the caller receives.
                   thirdPage.processRequest(request, session);
                   return needAlerts;
               }
               
               System.out.println("Suppression time: " + request.getParameter("suppression"));
               // An empty string leaves the trap's suppression time unchanged, and an absent
               // parameter throws NullPointerException here.
               if (!request.getParameter("suppression").equals(""))
               {
                   try
                   {
                       int defaultSuppression = Integer.parseInt(request.getParameter("suppression"));
                       
                       // The accepted range is 1 to 9999 inclusive: "30" is stored, while "0" and
                       // "10000" fail. Out-of-range values are thrown as NumberFormatException so
                       // they share the non-numeric path below.
                       if(defaultSuppression < 1 || defaultSuppression > 9999) 
                       {
                           if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                           {
                                 UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SUPPRESSION_COUNT);                                 
                           }
                           throw new NumberFormatException();
                       }
                       
                       td.setSuppressionTime(defaultSuppression);
                   }
                   catch (NumberFormatException ne)
                   {
                       ActionResult badSuppression = new ActionResult();
                       badSuppression.setOk(false);
                       
                       badSuppression.addMessage("INVALID_SUPPRESSION_COUNT");
                       if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                          {
                                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SUPPRESSION_COUNT);
                          }
                       thirdPage.processRequest(request, session);
                       return badSuppression;
                   }
               }
           }
           
           return new ActionResult("CREATE_PAGE_4");
       }
       catch (Exception e)
       {
           if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
           {
                 UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_ERROR_CREATE_TRAP);
           }
           
           throw new ActionException(e.toString());
       }
   }

}
