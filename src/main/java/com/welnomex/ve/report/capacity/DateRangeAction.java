/*
 * Handles the metrics step of the capacity report flow. It validates the chosen X and Y metrics
 * and the optional Y maximum, stores them in the ReportDef kept in the session under
 * "currentReport", and picks the next page. CANCEL leads to the cancel path, and BACK on the
 * metrics page returns to server selection. Otherwise the metric parameters are replaced; with
 * errors metrics.jsp is shown again with the error keys, and without errors the date-range page is
 * next. That is the modify variant when the report already carries start month, end month and
 * hourUnselected. getErrorList and isPercentMetric supply the validation.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.report.ReportDef;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
 * DateRangeAction
 * 
 */
public class DateRangeAction implements AuthorizedAction
{
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Fabrikam Ltd.\n" +
    "\n" +
    "\n" +
    "(C) Copyright Fabrikam Ltd. 2005 All Rights Reserved.\n" +
    "\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Fabrikam Ltd.\n" +
    "\n" +
    "@(#)82   1.3   octigate.web/src/java/com/welnomex/ve/report/capacity/DateRangeAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/16/05 00:47:02\n";
    private static final String copyright = "(c) 2004 Contoso Ltd.\nAll Rights Reserved\n";
    
    /* (non-Javadoc)
     * @see com.welnomex.ve.framework.AuthorizedAction#processRequest(javax.servlet.http.HttpServletRequest)
     */
    public Page processRequest(HttpServletRequest request) throws Exception
    {
    String xAxis = request.getParameter("x_axis");
    String yAxis = request.getParameter("y_axis");
    String yAxisMax = request.getParameter("yAxisMax");
    String yMaxCheckbox = request.getParameter("threshold_check_advanced");

      HttpSession session = request.getSession();
    Page page = null;
    ReportDef report = (ReportDef)session.getAttribute("currentReport");

    String action = request.getParameter("action");
    String capacityPage = request.getParameter("page");

    // Validation runs before the action is checked, so x_axis and y_axis must be present even for
    // CANCEL and BACK. A missing one throws NullPointerException inside getErrorList.
    ArrayList errList = getErrorList( xAxis,  yAxis,  yMaxCheckbox,  yAxisMax );
    
    // was cancel pressed?
    if ((action.equals("CANCEL")))
      return new Page(new StringBuffer().append(request.getServletPath()).append("/report/capacity/cancelReport").toString(),true);
      
      // was back button pressed on metrics screen?
    else if ((action.equals("BACK"))&&(capacityPage.equals("METRICS_PAGE")))
      page = new Page(new StringBuffer().append(request.getServletPath()).append("/report/capacity/displayServers").
                                         append("?action=").append("BACK").append("&page=").append("METRICS_PAGE").toString(), true);
      else
      {
        // The old xAxis and yAxis are removed only when both exist, while yAxisMax is removed on
        // its own.
        if ((report.getParameter("xAxis")!=null)&&(report.getParameter("yAxis")!=null))
      {
      report.removeParameter("xAxis");
      report.removeParameter("yAxis");
        }
        if (report.getParameter( "yAxisMax" )!=null)
          report.removeParameter("yAxisMax");

      report.addParameter("xAxis",xAxis);
      report.addParameter("yAxis",yAxis);

        // yAxisMax is stored only when the checkbox parameter arrives, so an unchecked box leaves
        // the report without a maximum.
        if (yMaxCheckbox!=null)
          report.addParameter("yAxisMax",yAxisMax);

      // When all three date parameters are already present, a date range was chosen earlier, so
      // the modify page is used.
      if((report.getParameter("reportStartMonth")!=null)&&(report.getParameter("reportEndMonth")!=null)&&(report.getParameter("hourUnselected")!=null))
      {
        if (errList.size()>0)
        {
            // The entered maximum and checkbox value go back as request attributes alongside the
            // error list.
            request.setAttribute("yAxisMax",yAxisMax);
            request.setAttribute("yMaxCheckbox",yMaxCheckbox);
          page = new Page("/report/capacity/metrics.jsp",errList);
        }
        else
          page = new Page("/report/capacity/modifyDateRange.jsp");
    }
    else
    {
      if (errList.size()>0)
      {
          request.setAttribute("yAxisMax",yAxisMax);
          request.setAttribute("yMaxCheckbox",yMaxCheckbox);
        page = new Page("/report/capacity/metrics.jsp",errList);
      }
        else
          page = new Page("/report/capacity/dateRange.jsp");
    } 
      }

      // The same ReportDef object is stored again under the same key, metric changes included.
      session.setAttribute("currentReport",report);
    return page;
    }
    
    /**
     * Every failed check adds a key of the form "<this class name>.<code>" and logs a message id
     * at ERROR level when that level is enabled. The checks are independent, so one call can
     * return several keys. A value of "-1" for either axis counts as no metric selected.
     */
    public ArrayList getErrorList(String xAxis,String yAxis,String yMaxCheckbox, String yAxisMax)
    {
      ArrayList errorList = new ArrayList();
      
      if (xAxis.equals("-1")) 
      {
          errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("SELECT_XMETRIC").toString());
        if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
          UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1100E");
      }
      if (yAxis.equals("-1")) 
      {
        errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("SELECT_YMETRIC").toString());
        if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
          UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1101E");
      }
      
      // If both axes are "-1", this check also fails, which yields three keys: SELECT_XMETRIC,
      // SELECT_YMETRIC and SELECT_DIFF_METRIC.
      if (xAxis.equals(yAxis))
      {
        errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("SELECT_DIFF_METRIC").toString());
        if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
          UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1102E");
      }
      
      // The Y maximum is checked only when the checkbox parameter is present.
      if (yMaxCheckbox!=null)
      {
        // A checkbox value of "-1" with an empty or "0" maximum is rejected at once. Every other
        // combination goes on to the content checks.
        if ((yMaxCheckbox.equals("-1"))&&((yAxisMax.equals(""))||(yAxisMax.equals("0"))))
        {
          errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("INVALID_YMAX").toString());
          if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1103E");
        }
        else
        {
          // Content checks run only on text that StringUtil.hasNoSpecialCharacters accepts; any
          // other text is rejected below.
          if (StringUtil.hasNoSpecialCharacters(yAxisMax))
      {
            boolean badYMax = false;
          char[] characters = yAxisMax.toCharArray();

          for (int i = 0; i<characters.length; i++)
          {
            char initialChar = characters[i];

            // Any letter rejects the value, so "5e2" fails even though parseDouble would accept
            // it.
            if (Character.isLetter(initialChar))
            {
               badYMax = true;
              break;
            }
          }

          if (badYMax)
            {
              errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("INVALID_YMAX").toString());
              if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1103E");
            }
            else if (Double.parseDouble(yAxisMax)<0)
            {
              errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("INVALID_YMAX").toString());
              if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
                UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1103E");
            }
            else if (isPercentMetric(Integer.parseInt(yAxis)))
            {
              // For a percent metric, "100" is accepted and "150" gives INVALID_PERCENT_YMAX.
              if (Double.parseDouble(yAxisMax)>100)
              {
                errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("INVALID_PERCENT_YMAX").toString());
                if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
                  UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1104E");
              }
            }
        }
        else 
        {
            errorList.add(new StringBuffer().append(getClass().getName()).append(".").append("INVALID_YMAX").toString());
          if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR))
            UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "getErrorList", "CYNVE1103E");
        }
        }
      }

    return errorList;
  }

    /**
     * Only metric ids 2 and 3 count as percentages; every other id, including -1, returns false.
     */
    public boolean isPercentMetric( int axisMetric )
    {
      if ((axisMetric == 3)||(axisMetric == 2))
    {
        return true;
    }
    else
    {
      return false;
    }
    }
    
}
