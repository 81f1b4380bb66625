/*
 * Serves the capacity report already stored in the session in one of three forms, chosen by
 * request parameter: a PNG chart, a PDF document or a CSV download. Both doGet and doPost depend
 * on a SessionInfo under "sessionInfo" for locale and messages and on a CapacityReport under
 * "capReport", so an earlier step must have put both in the session. The public static helpers
 * build the CSV text. getColumns names the columns, getCapacityColumnHeading and
 * getCapacitySubTitles write quoted header lines, and getCapacityRows turns each ASData row into x
 * value, y value and time. getSubTitles supplies the labelled report facts that both the PDF and
 * the CSV output print.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.report.capacity.ASData;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CapacityReportUtilServlet extends OctigateServlet {

  public static final String COPYRIGHT =
  "Licensed Materials - Property of Fabrikam Ltd.\n\n" +
  "\n" +
  "(C) Copyright Fabrikam Ltd. 2005 All Rights Reserved.\n" +
  "\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with Fabrikam Ltd.\n" +
  "\n" +
  "@(#)79   1.5.1.7   octigate.web/src/java/com/welnomex/ve/report/capacity/CapacityReportUtilServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 9/20/06 22:24:04\n";
  private static final String copyright =
      "(c) 2004 Contoso Ltd.\nAll Rights Reserved\n";

    /**
     * GET requests are handled exactly like POST.
     */
    public void doGet( HttpServletRequest    request, 
                       HttpServletResponse   response )
                         throws ServletException, IOException
    {
        doPost(request, response);
    }

    public void doPost( HttpServletRequest   request, 
                        HttpServletResponse  response )
                          throws ServletException, IOException
    {
        HttpSession session = request.getSession();

        String contextPath = request.getContextPath();
        String pathInfo    = request.getPathInfo();
      // If the session holds no "sessionInfo", info is null and the next line throws
      // NullPointerException before any branch runs.
      SessionInfo info = (SessionInfo)session.getAttribute("sessionInfo");
      Locale locale = info.getLocale();
        ArrayList metrics = new ArrayList();

          String reportTitle = info.getMessage("report.capacity.CapacityReportUtilServlet.CAPACITYREPORT");

        // setSkinPath runs before the branch is chosen, so the PDF branch can rely on the banner
        // path it derives from this request.
        CapacityReport capacityReport = (CapacityReport)session.getAttribute("capReport");
          capacityReport.setSkinPath(request);

        // The branches are checked in order showTrend, viewPdf, export, and the first one present
        // wins. If none is present, nothing is written to the response.
        if ( request.getParameter( "showTrend" ) != null ) {

          CapacityReport cReport = (CapacityReport)session.getAttribute("capReport");
            // The value "1", in any case, selects the trend chart; any other value, such as "0",
            // selects the plain chart.
            String trendLine = (request.getParameter("showTrend") == null ? "1" : request.getParameter("showTrend"));

          try {
            ServletOutputStream out = response.getOutputStream();
              response.setContentType( "image/png" );
              
              if(trendLine.equalsIgnoreCase("1")==true)
                  out.write( cReport.generateTrendChart().getImage() );
              else
                  out.write( cReport.generateChart().getImage() );
              
            out.flush();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            // Any failure while drawing or writing the chart is printed and rethrown wrapped in
            // ServletException, so the container reports the error.
            throw new ServletException(e);
          }
        }
        else if ( request.getParameter( "viewPdf" ) != null )
        {
          //logic to generate pdf and retrieve it here
            String tLine = (request.getParameter("trendline") == null ? "1" : request.getParameter("trendline"));

          // setHeader replaces any value already set for each of these headers with an empty
          // string.
          response.setHeader( "Cache-Control", "" );
          response.setHeader( "Pragma", "" );
          response.setHeader( "Expires", "" );
          try {
              // The PDF is assembled from the report's data set and page settings, with
              // SessionInfo supplying localized text.
              CapacityPDFReport capPDF = new CapacityPDFReport(capacityReport.getDataSet(),capacityReport.getReportPage(),info);
              capPDF.setBanner(capacityReport.getBannerPath());
              capPDF.setReportTitle( reportTitle );
              capPDF.setSubTitles(getSubTitles(capacityReport.getReportPage(),info));
              Object[] params = { capacityReport.getReportPage().getXMetric(), capacityReport.getReportPage().getYMetric()};
              // The X and Y metric names fill placeholders {0} and {1} of the localized pattern.
              String chartTitle = MessageFormat.format(info.getMessage("report.trendreport.vs"), params);
                  //double the single quotes in the title
                  String chartTitlerep = StringUtil.replace(chartTitle,"'","''");
                  capPDF.setChartTitle(chartTitlerep);
                  
                  if(tLine.equalsIgnoreCase("1") ==true)
                      capPDF.setChart(capacityReport.generateTrendChartPdf().getImage());
                  else
                      capPDF.setChart(capacityReport.generateChartPdf().getImage());

              response.setStatus( HttpServletResponse.SC_OK );

                  // The whole PDF is built in memory before the output stream is touched. A
                  // generation failure therefore reaches the catch before any bytes are sent, and
                  // the exact Content-Length is known.
                  byte[] pdf = capPDF.generatePDF();

              ServletOutputStream out = response.getOutputStream();
              response.setContentType( "application/pdf" );
                  response.setContentLength(pdf.length);
                  out.write(pdf);
              out.flush();
            }
          catch (Exception e)
          {
            e.printStackTrace();
            throw new ServletException(e);
          }
        }
        else if ( request.getParameter( "export" ) != null ) {
            // A null or empty localized file name falls back to the "untitled" message.
            String name = info.getMessage("report.capacity.CapacityReportUtilServlet.FILENAME.RESULTS");
          if((name==null)||(name.equals("")))
            name = info.getMessage("com.welnomex.ve.report.capacity.report.untitled");
          
          // URL-encoding keeps the header value ASCII; for example, a space becomes "+".
          name = java.net.URLEncoder.encode(name,"UTF-8");

          response.setContentType( "text/x-csv" );
            String filename = StringUtil.replace(name,"'","'"); 
          // Produces a header such as "file;filename=Results.csv", where the extension is always
          // appended.
          response.setHeader( "Content-Disposition", new StringBuffer().append("file").append(";filename=").append(filename).append(".csv").toString() );

          StringBuffer rTitle = new StringBuffer();
            // For a title of Capacity, the line is "Capacity " plus a newline. println adds a
            // second line break, which leaves a blank line after the title.
            rTitle.append('\"').append(reportTitle).append(" \"").append( '\n' );

            ArrayList sTitles = getSubTitles(capacityReport.getReportPage(),info);
          // These indices pick x metric, y metric and time from getColumns, and their count sets
          // how many cells each data row gets.
          int colNums[] = { 0,1,2 };
            ArrayList columns = getColumns(capacityReport.getReportPage(),info);

          ArrayList rows = capacityReport.getDataSet().getData();
          
          PrintWriter out = response.getWriter();

          out.println( rTitle.toString() );
            out.println( getCapacitySubTitles(sTitles) );

            out.println( getCapacityColumnHeading(columns, colNums) );
            out.println( getCapacityRows(rows, colNums) );
          out.flush();
        }
    }
    
    /**
     * The order is fixed: index 0 is the X metric, 1 the Y metric and 2 the localized time label.
     * It matches the cell positions written by getCapacityRows.
     */
    public static ArrayList getColumns(DisplayReportPage page, SessionInfo info)
    {
      ArrayList result = new ArrayList();
        result.add(page.getXMetric());
          result.add(page.getYMetric());
          result.add(info.getMessage("report.capacity.CapacityReportUtilServlet.TIME"));
        
      return result;
    }
    
    /**
     * Each selected column becomes "name ", followed by a comma; the last comma is then cut. For
     * columns A, B, T this gives "A ","B ","T " and a newline. colNums needs at least one entry,
     * because with none setLength(-1) throws.
     */
    public static String getCapacityColumnHeading(ArrayList columns, int colNums[])
    {
        StringBuffer result = new StringBuffer();

        for (int i=0; i<colNums.length; i++ )
            result.append('\"').append(columns.get(colNums[i]).toString()).append(" \",");
        
        result.setLength(result.length()-1);
        result.append( '\n' );
        return result.toString();
    }

    /**
     * The cell written depends on the loop position j, not on the value stored in colNums[j].
     * Positions 0, 1 and 2 write x, y and time, and any position past 2 writes nothing.
     */
    public static String getCapacityRows(ArrayList rows, int colNums[])
    {
        StringBuffer result = new StringBuffer();

        for (int i=0; i<rows.size(); i++)
        {
            ASData row = (ASData)rows.get(i);

            for (int j=0; j<colNums.length; j++)
            {
                if ( j == 0 )
                    result.append('\"').append((new Double(row.getXAxisValue())).toString()).append(" \",");
                else if ( j == 1)
                    result.append('\"').append((new Double(row.getYAxisValue())).toString()).append(" \",");
                else if ( j == 2)
                    result.append('\"').append(DateFormat.getDateTimeInstance(
                                                    DateFormat.SHORT, DateFormat.SHORT).format(new Date(row.getCurrentTime().getTime()))).append(" \",");
            }

            // Removes the comma after the row's last cell. An empty colNums would instead cut the
            // previous row's newline or, on the first row, throw.
            result.setLength(result.length() - 1);
            result.append( '\n' );
        }
        return result.toString();
    }

    /**
     * Each subtitle becomes "text ", on its own line. For ["a","b"] the buffer ends in a newline,
     * so cutting one character and appending '\n' leaves the text unchanged. An empty list makes
     * setLength(-1) throw.
     */
    public static String getCapacitySubTitles(ArrayList list)
    {
        StringBuffer result = new StringBuffer();
        for ( int i=0; i<list.size(); i++ )
        {
            result.append('\"').append((String)list.get(i)).append(" \",");            
            result.append( '\n' );
        }
        result.setLength(result.length() - 1);
        result.append( '\n' );
        return result.toString();
    }
      
    /**
     * Builds five "label : value" lines in a fixed order: report name, X metric, Y metric, report
     * period and servers. The PDF uses them as subtitles and the CSV export as header lines.
     */
    private ArrayList getSubTitles(DisplayReportPage page, SessionInfo info)
    {
      ArrayList result = new ArrayList();
        result.add(new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.REPORTNAME")).append(" : ").append(page.getReportName()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.XAXISMETRIC")).append(" : ").append(page.getXMetric()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.YAXISMETRIC")).append(" : ").append(page.getYMetric()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.REPORTPERIOD")).append(" : ").append(page.getReportPeriod()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity.CapacityReportUtilServlet.SERVERS")).append(" : ").append(page.getServerName()).toString());

        return result;
    }

}
