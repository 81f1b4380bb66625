/*
 * Serves pages for stored daily statistics reports. doGet routes on the path prefix to the browse,
 * portal, detail, summary or delete handlers; a missing or unknown path redirects to the browse
 * page. Each view handler gets reports from a DailyStatsManager EJB created for that call and
 * rebuilds an SRCollection from the report's stored XML. It then asks SMFHandler for the data to
 * show, puts the results and a list of localized error messages in request attributes, and
 * forwards to a JSP. A DataUnavailableException from SMFHandler becomes a message in that list
 * instead of failing the request. Date parameters use zero-based months and are rejected when the
 * calendar rolls the day over.
 */
package com.welnomex.ve.sra;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.sra.DailyStatsManager;
import com.welnomex.octigate.sra.DailyStatsManagerHome;
import com.welnomex.octigate.sra.DailyStatsReport;
import com.welnomex.pmi.SRCollection;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet which displays SRA data that has been captured by a Daily Collection. <br>
 */
public class DailyStatsServlet extends OctigateServlet
{
    public static final String                  COPYRIGHT         = "Licensed Materials - Property of Sample Holdings\n\n\n"
                                                                      + "(C) Copyright Sample Holdings 2005 All Rights Reserved.\n\n"
                                                                      + "US Government Users Restricted Rights - Use, duplication or\n"
                                                                      + "disclosure restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n"
                                                                      + "@(#)38   1.6   octigate.web/src/java/com/welnomex/ve/sra/DailyStatsServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 9/29/05 19:54:36\n";

    private static final String                 copyright         = "(c) 2002-2003 Example Vendor Inc.\nAll Rights Reserved\n";

    public DailyStatsServlet()
    {
    }

    /**
     * Handles HTTP GETs.
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     * @exception ServletException
     */
    public void doGet(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        // Get the parameters from the request
        String path = request.getPathInfo();

        // If there is no path then just go to the default page.
        if (path == null)
        {
            // A request to the bare servlet path has no path info and goes to the default page.
            showDefault(request, response);
            return;
        }

        // Browse groups.
        if (path.startsWith("/browse"))
        {
            // Routing is by prefix, so "/browse" and "/browse/x" both land here; the checks run in
            // order and the first match wins.
            showBrowse(request, response);
            return;
        }

        // Portal.
        if (path.startsWith("/portal"))
        {
            showPortal(request, response);
            return;
        }

        // Show detail.
        else if (path.startsWith("/detail"))
        {
            showDetail(request, response);
            return;
        }

        // Show summary.
        else if (path.startsWith("/summary"))
        {
            showSummary(request, response);
            return;
        }

        // Delete
        else if (path.startsWith("/delete"))
        {
            // Deletion is reached through GET; the day to purge comes from the month, day and year
            // parameters.
            doDelete(request, response);
            return;
        }

        // Default page.
        showDefault(request, response);
    }

    /**
     * Show the default JSP page.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void showDefault(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        // Hands off to ControllerServlet.sendRedirect with the browse path, so every unmatched
        // route ends on the browse view.
        ControllerServlet.sendRedirect(request, response, "/dailystats/browse");
    }

    /**
     * Show browse SRA reports JSP page.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void showBrowse(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        ArrayList errors = new ArrayList();

        
        // Starts from today, rebuilt from year, month and day alone, so the time of day is
        // midnight.
        Calendar browseDate         = Calendar.getInstance();
        
        browseDate         = new GregorianCalendar(browseDate.get(Calendar.YEAR), browseDate.get(Calendar.MONTH), browseDate.get(Calendar.DAY_OF_MONTH));
        String month = request.getParameter("month");
        String day = request.getParameter("day");
        String year = request.getParameter("year");
        // The date is replaced only when all three parameters are present; with a partial set the
        // day stays at today.
        if ( month != null && day != null && year != null)
        {
            try
            {
                // GregorianCalendar months are zero-based, so month=0 is January; the calendar is
                // lenient, so a day past the month's end rolls into the next month.
                browseDate         = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                // Detects rollover: day=30 with month=1 becomes March 1 or 2, whose day of month
                // is not 30, so the date is rejected. Non-numeric parameters fail in parseInt and
                // reach the same catch.
                if( browseDate.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(day) )
                    throw new Exception();
                
            }
            catch ( Exception e )
            {
                // The failure becomes an INVALID_DATE message for the page, and the request goes
                // on instead of failing.
                errors.add( getMessage( "INVALID_DATE" ) );
                if( UIConstants.PAR_MSG_LOGGER.isLogging( LogLevel.ERROR ) )
                    UIConstants.PAR_MSG_LOGGER.message( LogLevel.ERROR, this, "showBrowse", "CYNVE0412E" );
                UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "showBrowse", "Exception on showBrowse.");
                UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "showBrowse", e);  
            }
        }
        
        // Get the latest reports.
        ArrayList                   list              = getDailyStatsManager().getReportList(browseDate.getTime());

        // Save the reports.
        request.setAttribute("errors", errors);
        // The browse JSP reads errors, reportlist and browsedate; browsedate is the Date of the
        // selected day at midnight.
        request.setAttribute("reportlist", list);
        request.setAttribute("browsedate", browseDate.getTime());


        // Call JSP.
        callPage(request, response, "/sra/ds_browse.jsp");
    }

    /**
     * Show portal for a report.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void showPortal(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        // getSession creates a session if none exists and sets the showSMF flag there, so the flag
        // lasts into later requests in the same session.
        HttpSession session = request.getSession();
        session.setAttribute("showSMF", "true");

        ArrayList errors = new ArrayList();
        // id must be an integer; a missing or non-numeric id throws NumberFormatException out of
        // this handler.
        int                         id                = Integer.parseInt(request.getParameter("id"));

        // Load the report.
        DailyStatsReport dsr = getDailyStatsManager().getReport(id);

        // Prepare the collection for the daily stats.
        SRCollection col = new SRCollection(new StringReader(dsr.getReportXML()));

        // Get the smfdata
        Hashtable smfdata = null;
        try
        {
            // SMFHandler builds the portal map from the parsed collection; if it throws
            // DataUnavailableException, smfdata stays null and the JSP gets an error message
            // instead.
            smfdata = SMFHandler.getPortal(col, _sessionInfo);
        }
        catch (DataUnavailableException e)
        {
            errors.add( getMessage( "DATA_UNAVAILABLE" ) );
            if( UIConstants.PAR_MSG_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.PAR_MSG_LOGGER.message( LogLevel.ERROR, this, "showPortal", "CYNVE0410E" );
         	UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "showPortal", "Exception on showPortal.");
       		UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "showPortal", e);            
        }

        // Save the report and SMF data.
        request.setAttribute("report", dsr);
        request.setAttribute("smfdata", smfdata);
        request.setAttribute("errors", errors);

        // Call JSP.
        callPage(request, response, "/sra/ds_portal.jsp");
    }

    /**
     * Detail handler.
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void showDetail(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        ArrayList errors = new ArrayList();
        // id and type are required integers, and a parse failure propagates; rid is optional.
        int id = Integer.parseInt(request.getParameter("id"));
        int type = Integer.parseInt(request.getParameter("type"));
        String resourceID = request.getParameter("rid");
        ArrayList listOfTables = new ArrayList();
        // expanded is passed on as a string and defaults to "false" when it is missing or empty.
        String expanded = request.getParameter("expanded");
        if( expanded == null || expanded.equals("") )
            expanded = "false";

        // Load the report.
        DailyStatsReport dsr = getDailyStatsManager().getReport(id);
        // Prepare the collection for the daily stats.
        Server server = dsr.getServer();
        SRCollection col = new SRCollection(new StringReader(dsr.getReportXML()));

        SRATable table = null;
        try
        {
            // Prepare the detail view content.
        	boolean isWS5 = false;
        	// The server's version string chooses the layout: a version starting with "4", such as
        	// "4.0.1", gives isWS5 false, and any other, such as "5.1", gives true. A null version
        	// throws NullPointerException, which the DataUnavailableException catch does not
        	// handle.
        	String appServerVersion = server.getAppServerVersion();
        	if (appServerVersion.startsWith("4"))
			{
        		isWS5 = false;
			}
        	else
			{
        		isWS5 = true;
			}
            // The detail page receives a list of tables; here it holds one table, or none when
            // SMFHandler throws.
            table = SMFHandler.getDetail(col, type, resourceID, _sessionInfo, isWS5);
            listOfTables.add(table);

        }
        catch (DataUnavailableException e)
        {
            errors.add( getMessage( "DATA_UNAVAILABLE" ) );
            if( UIConstants.PAR_MSG_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.PAR_MSG_LOGGER.message( LogLevel.ERROR, this, "showDetail", "CYNVE0410E" );
         	UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "showDetail", "Exception on showDetail.");
       		UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "showDetail", e);            
        }

        // Save report and server and resource type.
        request.setAttribute("resourcetype", new Integer(type));
        // A missing rid is passed as an empty string, so resourceid is never null for the page.
        request.setAttribute("resourceid", resourceID == null ? "" : resourceID );
        request.setAttribute("server", server);
        request.setAttribute("tables", listOfTables);
        request.setAttribute("timestamp", new Date());
        request.setAttribute("errors", errors);
        request.setAttribute("expanded", expanded);

        // Call JSP.
        callPage(request, response, "/sra/ds_detail.jsp");
    }

    /**
     * Show summary for a specific report.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void showSummary(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        ArrayList errors = new ArrayList();
        // The browser's request locale, not the session's, is passed to SMFHandler.getSummary
        // along with the sort settings.
        Locale locale = request.getLocale();
        // id and type are required integers; sortby is optional and defaults to column 0, but a
        // non-numeric value throws NumberFormatException.
        int id = Integer.parseInt(request.getParameter("id"));
        int type = Integer.parseInt(request.getParameter("type"));
        String resourceID = request.getParameter("rid");
        int sortedColumnNum = 0;
        String sortedColumn = request.getParameter("sortby");
        if ( sortedColumn != null && !sortedColumn.equals("") )
            sortedColumnNum = Integer.parseInt(sortedColumn);
        // sortOrder defaults to "asc" only when absent; an empty value is passed through
        // unchanged.
        String sortOrder = request.getParameter("sortOrder");
        if ( sortOrder == null )
            sortOrder = "asc";
        String expanded = request.getParameter("expanded");
        if( expanded == null || expanded.equals("") )
            expanded = "false";

        // Load the report.
        DailyStatsReport dsr = getDailyStatsManager().getReport(id);

        // Prepare the collection for the daily stats.
        Server server = dsr.getServer();

        // A new ServerGroupList is created and passed to the page as the groups attribute; this
        // method does not fill it.
        ServerGroupList groups = new ServerGroupList();

        // Get the SRA collection from the report XML.
        SRCollection col = new SRCollection(new StringReader(dsr.getReportXML()));
        SRATable table = null;
        // SMFHandler builds the summary table with the requested column and order; on
        // DataUnavailableException the table stays null and an error message is added.
        try
        {
            // Prepare the summary view table.
            table = SMFHandler.getSummary(col, type, resourceID, _sessionInfo, sortedColumnNum, sortOrder, locale);
        }
        catch (DataUnavailableException e)
        {
            errors.add( getMessage( "DATA_UNAVAILABLE" ) );
            if( UIConstants.PAR_MSG_LOGGER.isLogging( LogLevel.ERROR ) )
                UIConstants.PAR_MSG_LOGGER.message( LogLevel.ERROR, this, "showSummary", "CYNVE0410E" );
         	UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "showSummary", "Exception on showSummary.");
       		UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "showSummary", e);            
        }

        // Save the SRA table, report and server.
        request.setAttribute("resourcetype", new Integer(type));
        request.setAttribute("timestamp", new Date());
        request.setAttribute("server", server);
        request.setAttribute("groups", groups);
        request.setAttribute("table", table);
        request.setAttribute("errors", errors);
        request.setAttribute("expanded", expanded);

        // Call JSP.
        callPage(request, response, "/sra/ds_summary.jsp");
    }
    
    
    /**
     * Delete Report.
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @exception IOException
     */
    public void doDelete(
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        Calendar deleteDate         = null;
        
        String month = request.getParameter("month");
        String day = request.getParameter("day");
        String year = request.getParameter("year");
        // deleteDate is set only when month, day and year are all present, with the same
        // zero-based month and rollover check as showBrowse.
        if ( month != null && day != null && year != null)
        {
            try
            {
                deleteDate         = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                if( deleteDate.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(day) )
                    throw new Exception();
                
            }
            catch ( Exception e )
            {
                // On an invalid date the browse page is shown instead and nothing is deleted;
                // showBrowse reads the same parameters again and adds its own INVALID_DATE
                // message.
                showBrowse(request, response);
                UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "doDelete()", "Exception on doDelete.");
                UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "doDelete()", e);  
                return;
            }
        }
        
        // Get the daily stats manager and delete.
        DailyStatsManager dsm = getDailyStatsManager();
        if( dsm != null )
        {
            // purgeReports receives the chosen day at midnight; after it returns, the browser is
            // sent back to the browse page.
            dsm.purgeReports(deleteDate.getTime());
            ControllerServlet.sendRedirect(request, response, "/dailystats/browse");
        }
        else
            throw new ServletException("Cannot find DailyStatsManager in  doDelete");
    }

    /**
     * Returns instance of DailyStatsManager EJB.
     * @return DailyStatsManager
     * @exception ServletException
     */
    private DailyStatsManager getDailyStatsManager()
        throws ServletException
    {
        // Each call looks up the home interface under the JNDI name "DailyStatsManagerHome",
        // narrows it as remote references require and creates a new bean instance.
        try
        {
            // Get the ejb local object.
            Object obj =
                new InitialContext().lookup(
                    "DailyStatsManagerHome");

            // Narrow the reference.
            DailyStatsManagerHome home =
                (DailyStatsManagerHome) PortableRemoteObject.narrow(obj, (dailyStatsManagerHomeClass == null ? (dailyStatsManagerHomeClass = loadClass("com.welnomex.octigate.sra.DailyStatsManagerHome")) : dailyStatsManagerHomeClass));

            // Create the ejb.
            return home.create();
        }
        catch (Exception ex)
        {
            UIConstants.PAR_MSG_LOGGER.log(LogLevel.DEBUG_MIN, this, "getDailyStatsManager()", "Exception on getDailyStatsManager.");
            UIConstants.PAR_MSG_LOGGER.exception(LogLevel.ERROR, this, "getDailyStatsManager()", ex); 
            // Any naming, narrowing or creation failure is logged and rethrown as ServletException
            // with the cause attached.
            throw new ServletException("failed to create EJB", ex);
        }
    }

    /**
     * Returns the localized message for the given key.
     * @param key String
     * @return String
     */
    private String getMessage(String key)
    {
        // Keys are prefixed, so "INVALID_DATE" looks up "sra.DailyStatsServlet.INVALID_DATE"
        // through the inherited _sessionInfo.
        String message =
            _sessionInfo.getMessage("sra.DailyStatsServlet." + key);

        return (message);
    }

	/**
	 * Cache for the home interface class that the narrow call uses, filled on first use.
	 */
	static Class dailyStatsManagerHomeClass;

    /**
     * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
