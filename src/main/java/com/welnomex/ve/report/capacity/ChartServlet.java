/*
 * Streams a chart image already cached in the session back as PNG. A "trend" parameter of "yes"
 * selects the "trendImage" attribute, and any other value selects "image1". When the chosen
 * attribute is absent, the response gets the PNG content type and no body. Any failure is printed
 * and rethrown as ServletException.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.report.ReportChart;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ChartServlet extends OctigateServlet {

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
    try 
    {
      HttpSession session = request.getSession();
      // A missing "trend" parameter makes the equals call below throw NullPointerException, which
      // ends in the catch as a ServletException.
      String trendChart = (String)request.getParameter( "trend" );

            ReportChart capChart = null;
            if(trendChart.equals("yes"))
            {
                capChart = (ReportChart)session.getAttribute( "trendImage" );
                System.out.println("Getting trend image.");
            }
            else
            {
                capChart = (ReportChart)session.getAttribute( "image1" );
                System.out.println("Getting image without trend line.");
            }
            ServletOutputStream out = response.getOutputStream();
            response.setContentType( "image/png" );
            // With no chart in the session, nothing is written.
            if ( capChart != null )
            {
                // This only logs; the write below still runs.
                if (capChart.getImage()==null)
                    System.out.println("report chart is null.");
                    
                out.write( capChart.getImage() );
              out.flush();
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          throw new ServletException(e);
        }
    }
}
