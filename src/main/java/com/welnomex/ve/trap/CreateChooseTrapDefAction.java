/*
 * Validates the first wizard page, where the trap type and target type are chosen, and writes both
 * into the session trap. A missing choice reruns the first step's action and returns a not-ok
 * result with a message key. A changed target type first clears the filters, condition and alert
 * chain entered on later pages. Success, or any other posted page, returns CREATE_PAGE_2.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateChooseTrapDefAction 
    implements WebAction, TrapUiConstants
{
  public static final String COPYRIGHT 
    = "Licensed Materials - Property of IBM\n5724-L62\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)79   1.3   octigate.web/src/java/com/welnomex/ve/trap/CreateChooseTrapDefAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/28/05 15:26:28\n";
  public static final String JLOG_ERROR_TRAP_CREATION 
    = "CYNVE1633E";
	
  
  public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException 
  {
      try 
      {
          TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
          CreateChooseTypeAction firstPage = new CreateChooseTypeAction();
          
          if (request.getParameter("logicalPageName").equals("CREATE_PAGE_1")) 
          {
              // Only presence is checked here; a non-numeric trap_type fails later at parseInt and
              // ends in the outer catch as an ActionException.
              if(request.getParameter("trap_type") == null)
              {
                  ActionResult badTrapType = new ActionResult();
                  badTrapType.setOk(false);
                  
                  badTrapType.addMessage("CHOOSE_TRAP_TYPE");
                  firstPage.processRequest(request, session);
                  return badTrapType;
              }
              
              // Only values above 100 are rejected as a bad target type; a non-numeric value
              // throws NumberFormatException into the outer catch.
              if(request.getParameter("target_type") == null || Integer.parseInt(request.getParameter("target_type")) > 100)
              {
                  ActionResult badTargetType = new ActionResult();
                  badTargetType.setOk(false);
                  
                  badTargetType.addMessage("CHOOSE_TARGET_TYPE");
                  firstPage.processRequest(request, session);
                  return badTargetType;
              }
              
              // a changed target type resets the previously entered filters, condition and alerts
              if (Integer.parseInt(request.getParameter("target_type")) != td.getTargetType() && td.getTargetType() != -1) 
              {
                  // Worked example: stored 4 and posted 21 triggers this reset, while a stored -1
                  // or a posted value equal to the stored one keeps everything. A null trap fails
                  // at getTargetType and ends in the outer catch.
                  td.setRequestFilter("*");
                  td.setMethodFilter("");
                  td.setSQLFilter("");
                  td.setConditionValue("");
                  td.setTrapEvalScope(0);
                  td.setActionChain(new ArrayList());
              }
          
              // Written only after the reset check, because setting the target type first would
              // make that comparison always equal.
              td.setTrapType(Integer.parseInt(request.getParameter("trap_type")));
              td.setTargetType(Integer.parseInt(request.getParameter("target_type")));
              
              session.setAttribute("newTrap", td);
          }
          
          return new ActionResult("CREATE_PAGE_2");
      }
      catch (Exception e) 
      {
          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
          {
                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_ERROR_TRAP_CREATION);
          }
          
          throw new ActionException(e.toString());
      }
  }
}
