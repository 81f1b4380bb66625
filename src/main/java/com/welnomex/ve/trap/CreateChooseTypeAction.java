/*
 * Handles the first wizard step by returning the CREATE_PAGE_1 result, with no validation and no
 * session access; CreateChooseTrapDefAction calls it to send the user back to that page.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateChooseTypeAction 
    implements WebAction, TrapUiConstants
{

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5724-L62\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)80   1.3   octigate.web/src/java/com/welnomex/ve/trap/CreateChooseTypeAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/28/05 15:26:29\n";
  /**
   * Message identifier logged by the catch block, when ERROR logging is enabled, before the
   * failure is rethrown as an ActionException.
   */
  public static final String JLOG_ERROR_RELOAD_PAGE1 = "CYNVE1635E";

  /**
   * Takes no arguments and sets nothing, so an instance can be created for each call.
   */
  public CreateChooseTypeAction() 
  {
  }

  public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException 
  {
      try
      {
          return new ActionResult("CREATE_PAGE_1");
      }
      catch (Exception e)
      {
          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
          {
                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_ERROR_RELOAD_PAGE1);
          }
          
          throw new ActionException(e.toString());
      }
  }
}
