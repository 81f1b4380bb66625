/*
 * Validates the second page of a trap-creation wizard and writes the accepted threshold, operator,
 * scope and filter values into the TrapDefinition kept in the session under "newTrap". The target
 * type selects a threshold range and a message key. For trap type 1 only, one of three scope
 * branches then checks the request, method, SQL and exception filter parameters. Each failed check
 * sets one shared ActionResult to not ok and appends a message key, so several problems can be
 * reported from one submission. If any check failed, that result is returned; otherwise the trap
 * is stored back and the wizard moves on to CREATE_PAGE_3.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapDefinition;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds no instance state; each call works only on the request parameters and the "newTrap" and
 * "isBasic" session attributes.
 */
public class CreateChooseAlertsAction 
        implements WebAction, TrapUiConstants
{

  /**
   * Message identifiers handed to the problem logger; each is logged only when that logger has
   * ERROR enabled, or WARN for the request filter message.
   */
  public static final String JLOG_TRAP_DEFINITION_NOT_FOUND =
    "CYNVE0682E";
  public static final String JLOG_TRAP_INVALID_THRESHOLD =
    "CYNVE0683E";
  public static final String JLOG_BAD_REQUEST_FILTER =
    "CYNVE0607W";
  public static final String JLOG_BAD_EXCEPTION_NAME =
    "CYNVE0630E";
  public static final String JLOG_INVALID_FILTERING =
    "CYNVE0625E";
  public static final String JLOG_INVALID_SQL_FILTERING =
    "CYNVE0626E";
  public static final String JLOG_TRAP_CREATE_SAVE_ERROR =
    "CYNVE0689E";
  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n5724-L62\n\n\n(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)77   1.10   octigate.web/src/java/com/welnomex/ve/trap/CreateChooseAlertsAction.java, am_octigate.web, itcam61_refresh, 20071106122007 8/14/06 02:48:58\n";
  
  /**
   * A missing "newTrap" always fails, whatever page was posted. Otherwise it returns CREATE_PAGE_3
   * when the posted page is not CREATE_PAGE_2 or when every check passes. Any unexpected
   * exception, such as a null logicalPageName or a missing required parameter, reaches the outer
   * catch and is rethrown as an ActionException.
   */
  public ActionResult processRequest(HttpServletRequest request, HttpSession session) throws ActionException
  {
      try
      {
          // An earlier wizard step must have stored this; a null value is logged and turned into
          // an exception that the outer catch wraps.
          TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
          
          // Basic mode applies only when this equals "true"; null or any other value means
          // advanced mode, which reads and checks the sql_method parameter in SQL scope.
          String isBasicStr = (String)session.getAttribute("isBasic");
          
          if (td == null) 
          {
              if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
              {
                    UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_TRAP_DEFINITION_NOT_FOUND);
              }
              
              // Caught by the outer catch below, so a missing trap logs both the not-found message
              // and the save-error message before the ActionException leaves.
              throw new Exception("");
          }
          
          // Used only on the error path, to run the previous step's action again before the error
          // result is returned.
          CreateChooseTrapDefAction secondPage = new CreateChooseTrapDefAction();
          // Starts as ok; any failing check below sets it to false and adds a message key, and its
          // ok flag alone decides at the end whether the wizard advances.
          ActionResult errorPage = new ActionResult();
          
          errorPage.setOk(true);
  
          if (request.getParameter("logicalPageName").equals("CREATE_PAGE_2"))
          {
              int thresholdValue = 0;
              int thresholdMin = 0;
              int thresholdMax = 0;
              String err = null;
              String exceptionNameErr = "BAD_EXCEPTION_NAME";
              
              // allowed threshold range and error message depend on the target type
              switch (td.getTargetType())
              {
                  case 0:
                  {
                      thresholdMin = 0;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  case 1:
                  case 2:
                  case 3:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  // Worked example: target type 4 with threshold "10" fails because 10 < 15 and
                  // reports INVALID_THRESHOLD_RANGE_15_999, while "500" is accepted.
                  case 4:
                  {
                      thresholdMin = 15;
                      thresholdMax = 999;
                      err = "INVALID_THRESHOLD_RANGE_15_999";
                      break;
                  }
                  case 5:
                  case 6:
                  case 7:
                  {
                      thresholdMin = 1;
                      thresholdMax = 100;
                      err = "INVALID_THRESHOLD1";
                      break;
                  }
                  case 8:
                  case 9:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  {
                      thresholdMin = 1;
                      thresholdMax = 100;
                      err = "INVALID_THRESHOLD1";
                      break;
                  }
                  case 14:
                  case 15:
                  case 19:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  case 17:
                  case 18:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  case 20:
                  case 21:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  case 24:
                  {
                      thresholdMin = 1;
                      thresholdMax = 999999999;
                      err = "INVALID_THRESHOLD2";
                      break;
                  }
                  // Types 22 and 23 cap the threshold at 10000000 instead of 999999999 and use a
                  // lock-specific message key.
                  case 22:
                  {
                      thresholdMin = 1;
                      thresholdMax = 10000000;
                      err = "INVALID_LOCK_THRESHOLD";
                      break;
                  }
                  case 23:
                  {
                      thresholdMin = 1;
                      thresholdMax = 10000000;
                      err = "INVALID_LOCK_THRESHOLD";
                      break;
                  }
                  // An unlisted type other than 16 keeps min and max at 0, so only a threshold of
                  // 0 passes the range check below.
                  default:
                  {
                      break; 
                  }
              }
              
              // target type 16 has no threshold
              if (td.getTargetType() != 16)
              {
                  try
                  {
                      // A missing or non-numeric threshold makes parseInt throw
                      // NumberFormatException, which the catch below turns into the message key
                      // chosen by the switch.
                      thresholdValue = Integer.parseInt(request.getParameter("threshold"));
                      
                      // Both bounds are inclusive; for types 5 to 7, 1 and 100 pass while 0 and
                      // 101 fail.
                      if (thresholdValue < thresholdMin || thresholdValue > thresholdMax)
                      {
                          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                          {
                              UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_TRAP_INVALID_THRESHOLD);
                          }
                          
                          // Caught by the local catch, so an out-of-range value is logged twice,
                          // here and there, but adds a single message key.
                          throw new Exception();
                      }
                      
                      td.setConditionValue(String.valueOf(thresholdValue));
                      // Parsed only after the threshold passed; a bad operator still reaches the
                      // catch, but by then the condition value has been written.
                      td.setOperator(Integer.parseInt(request.getParameter("operator")));
                  }
                  catch (Exception e)
                  {
                      if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                      {
                          UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_TRAP_INVALID_THRESHOLD);
                      }
                      errorPage.setOk(false);
                      errorPage.addMessage(err);
                  }
              }
              
              // Runs on every path: for type 16 or an unparsable threshold it writes "0", and for
              // a parsed but out-of-range number it writes that number.
              td.setConditionValue(String.valueOf(thresholdValue));
              
              // Only trap type 1 has scoped filters; other trap types go straight to the final
              // error check with only the threshold validated.
              if (td.getTrapType() == 1)
              {
                  // A missing or non-numeric scope_type throws outside any inner catch and ends in
                  // the outer handler. 0 selects request scope, 1 method scope, and any other
                  // value is handled as SQL scope.
                  int trapScope = Integer.parseInt(request.getParameter("scope_type"));
                  td.setTrapEvalScope(trapScope);
                  
                  if (trapScope == 0)
                  {
                      // A missing request_request parameter throws NullPointerException here,
                      // which the outer catch wraps; only an empty string gets
                      // INVALID_REQUEST_SCOPE.
                      if (request.getParameter("request_request").length() < 1)
                      {
                          errorPage.setOk(false);
                          errorPage.addMessage("INVALID_REQUEST_SCOPE");
                          
                          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.WARN))
                          {
                              UIConstants.PROB_LOGGER.message(LogLevel.WARN, this, getClass().getName(), JLOG_BAD_REQUEST_FILTER);
                          }
                      }
                      else
                      {
                          td.setRequestFilter(request.getParameter("request_request"));
                          // Target type 21 also needs a non-empty exception_name. A missing
                          // parameter throws NullPointerException inside this try, so it gets the
                          // same BAD_EXCEPTION_NAME key as an empty one.
                          if (td.getTargetType() == 21)
		                  {
		                        try
		                        {
		                            if (request.getParameter("exception_name").equals(""))
		                            {
		                                throw new Exception();
		                            }
		                            
		                            td.setExceptionFilter(request.getParameter("exception_name"));
		                        }
		                        catch (Exception e)
		                        {
		                            errorPage.setOk(false);
		                            errorPage.addMessage(exceptionNameErr);
		                            if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
		                            {
		                                UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(),
		                                        JLOG_BAD_EXCEPTION_NAME);
		                            }
		                      }
		                  }
                          
                          // Request scope clears the method and SQL filters, so values from an
                          // earlier scope choice do not remain on the trap.
                          td.setMethodFilter("");
                          td.setSQLFilter("");
                      }
                  }
                  else if (trapScope == 1)
                  {
                      // These checks run in order and stop at the first failure, so at most one
                      // message is added; unlike request scope, nothing is logged here.
                      if (request.getParameter("method_request").length() < 1)
                      {
                          errorPage.setOk(false);
                          errorPage.addMessage("INVALID_REQUEST_SCOPE");
                      }
                      else if (request.getParameter("method_method").length() < 1)
                      {
                          errorPage.setOk(false);
                          errorPage.addMessage("INVALID_METHOD_SCOPE");
                      }
                      else if("*".equals(request.getParameter("method_method")) && "*".equals(request.getParameter("method_request")))
                      {
                    	  errorPage.setOk(false);
                          errorPage.addMessage("2_STAR_NOT_OK");
                      }
                      else
                      {
                          td.setRequestFilter(request.getParameter("method_request"));
                          td.setMethodFilter(request.getParameter("method_method"));
                          td.setSQLFilter("");
                          
                          // Same exception_name rule as in request scope, checked after the
                          // request, method and SQL filters have already been written.
                          if (td.getTargetType() == 21)
                          {
                              try
                              {
                                  if (request.getParameter("exception_name").equals(""))
                                  {
                                      throw new Exception();
                                  }
                                  
                                  td.setExceptionFilter(request.getParameter("exception_name"));
                              }
                              catch (Exception e)
                              {
                                  errorPage.setOk(false);
                                  errorPage.addMessage(exceptionNameErr);
                                  if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                                  {
                                      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(),
                                              JLOG_BAD_EXCEPTION_NAME);
                                  }
                              }
                            }
                          
                      }
                  }
                  else // SQL scope
                  {
                      // trim() throws NullPointerException for an absent sql_request or sql_sql,
                      // and in advanced mode for an absent sql_method. These lines sit outside
                      // both inner try blocks, so the outer catch handles such failures.
                      String sql_request = request.getParameter("sql_request").trim();
                      // In basic mode the sql_method parameter is never read and the method filter
                      // is taken as empty.
                      String sql_method = isBasicStr != null && isBasicStr.equals("true") ? "" : request.getParameter("sql_method").trim();
                      String sql_sql = request.getParameter("sql_sql").trim();
                  
                      // Step 1: validate the SQL filter
                      try
                      {
                          // An empty SQL filter is rejected in both modes, before the star checks.
                          if (sql_sql.length() == 0)
                          {
                              if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                              {
                                  UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SQL_FILTERING);
                              }
                              throw new ActionException("Invalid filtering combination");
                          }
                          
                          //in basic mode the SQL filter must not be '*'; otherwise SQL and method filters must not both be '*'
                          if (isBasicStr != null && isBasicStr.equals("true"))
                          {
                        	  if ("*".equals(sql_sql))
                              {
                                  if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                                  {
                                      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SQL_FILTERING);
                                  }
                                  throw new ActionException("Invalid filtering combination");
                              }
                          }
                          else
                          {
                        	  if("*".equals(sql_sql) && "*".equals(sql_method))
                        	  {
                        		  if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                                  {
                                      UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SQL_FILTERING);
                                  }
                                  throw new ActionException("Invalid filtering combination");
                        	  }
                          }
                          
                          // Written only when step 1 passes; step 2 below writes the same three
                          // filters again when its own checks pass.
                          td.setRequestFilter(sql_request);
                          if (isBasicStr != null && isBasicStr.equals("true"))
                          {
                              td.setMethodFilter("");
                          }
                          else 
                          {
                        	  td.setMethodFilter(sql_method);
                          }
                          td.setSQLFilter(sql_sql);
                      }
                      
                      catch (Exception e)
                      {
                          // Prints the stack trace to standard error in addition to the logged
                          // message.
                          e.printStackTrace();
                          errorPage.setOk(false);
                          errorPage.addMessage("INVALID_FILTERING");
                          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                          {
                              UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_FILTERING);
                          }
                      }
                  
                      // Step 2: validate the request and method filters
                      try
                      {
                          // Runs even if step 1 failed, so INVALID_FILTERING and
                          // INVALID_SQL_FILTERING can both be reported for one submission. Basic
                          // mode needs only a non-empty request filter.
                          if (isBasicStr != null && isBasicStr.equals("true"))
                          {
                        	  if (sql_request.length() == 0)
                              {
                                  throw new ActionException(
                                          "Invalid filtering combination");
                              }
                          }
                          else
                          {
                        	  // Worked example in advanced mode: request "*" with method "*"
                        	  // fails, request "*" with method "run" passes, and an empty method
                        	  // always fails.
                        	  if (sql_method.length() == 0 || sql_request.length() == 0 ||
                                      ("*".equals(sql_request) && "*".equals(sql_method)))
                                  {
                                      throw new ActionException(
                                              "Invalid filtering combination");
                                  }
                          }
                         
                         td.setRequestFilter(sql_request);
                         td.setMethodFilter(sql_method);
                         td.setSQLFilter(sql_sql);
                     }
                      catch (Exception e)
                      {
                          errorPage.setOk(false);
                          errorPage.addMessage("INVALID_SQL_FILTERING");
                          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
                          {
                              UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(), JLOG_INVALID_SQL_FILTERING);
                          }
                      }
                  
                  }
              }
              
  
              // On any error the previous step's action runs with the same request and session,
              // and its returned result is discarded. The collected error result is returned
              // instead, and the trap is not stored again.
              if (!errorPage.isOk())
              {
                  secondPage.processRequest(request, session);
                  return errorPage;
              }
              
              // Stores the same object read at the start, so the next step sees the accepted
              // values.
              session.setAttribute("newTrap", td);
          }
          
          // Also reached, with no validation and no session change, when the posted page is not
          // CREATE_PAGE_2.
          return new ActionResult("CREATE_PAGE_3");
      }
      catch (Exception e)
      {
          if (UIConstants.PROB_LOGGER.isLogging(LogLevel.ERROR))
          {
              UIConstants.PROB_LOGGER.message(LogLevel.ERROR, this, getClass().getName(),
                      JLOG_TRAP_CREATE_SAVE_ERROR);
          }
          
          // Only the exception's toString text is carried into the ActionException, not the
          // exception itself.
          throw new ActionException(e.toString());
      }
  }

}
