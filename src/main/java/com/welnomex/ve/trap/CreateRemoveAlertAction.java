/*
 * Removes one alert, matched by the actionID request parameter, from the session trap's action
 * chain, stores the trap back and returns to CREATE_PAGE_3.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.AlertDefinition;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateRemoveAlertAction 
    implements WebAction, TrapUiConstants
{

   public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException 
  {
      TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
      ArrayList actionList = td.getActionChain();
      // A missing or non-numeric actionID throws NumberFormatException, which is not caught here.
      int killID = Integer.parseInt(request.getParameter("actionID"));

      for (int i = 0; i < actionList.size(); i++)
      {
           AlertDefinition ad = (AlertDefinition) actionList.get(i);
           // Only the first alert with a matching ID is removed; the break ends the loop right
           // after remove shifts the indexes, and an unknown ID leaves the list unchanged.
           if (killID == ad.getActionID())
           {
                 actionList.remove(i);
                 break;
           }
      }

      td.setActionChain(actionList);
      session.setAttribute("newTrap", td);

      return new ActionResult("CREATE_PAGE_3");        
  }
  
}
