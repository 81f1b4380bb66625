/*
 * Builds and serves the capacity report page, reacting to whichever request parameter selects an
 * action: a blocked save, a fresh run, page navigation, a page-size change, a re-sort, or arriving
 * from the capacity destination. A run loads the report definition by id, fetches its data set
 * through the ASManager bean, builds a DisplayReportPage for paging and labels, renders two
 * charts, and stores the resulting CapacityReport in the session. Every later action reads that
 * session CapacityReport, changes its paging or ordering, and stores it back. Chart styles and the
 * PDF banner are loaded from URLs built from the request URL plus the caller's skinPath.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.common.util.FileUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.octigate.report.capacity.ASManager;
import com.welnomex.octigate.report.capacity.ASManagerHome;
import com.welnomex.octigate.report.capacity.CapacityComparator;
import com.welnomex.octigate.report.capacity.DateFilter;
import com.welnomex.octigate.report.capacity.RecordFilter;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.overview.BuildChart;
import com.welnomex.ve.report.ReportChart;
import com.welnomex.ve.report.ReportDef;
import com.welnomex.ve.report.ReportHelper;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.net.URI;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is an action class for creating and displaying Capacity report
 */
public class DisplayReportAction implements AuthorizedAction 
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)83   1.14   octigate.web/src/java/com/welnomex/ve/report/capacity/DisplayReportAction.java, am_octigate.web, itcam61_refresh, 20071106122007 10/5/05 18:12:36\n";

    private static final String copyright = "(c) 2004 Sample Software Ltd\nAll Rights Reserved\n";
   
    /**
     * Resource path appended to the skin base URL when loading chart styling properties for a
     * freshly run report.
     */
    private static final String chartPropertyFile = "/kavachart/capacityreportstyle.properties";

    /**
     * Banner image path shared across calls: processRequest overwrites it at the start of every
     * request, and populateCapacityReport and the capacityDest branch read it later, so the
     * overwrite must come first.
     */
    private String pdfBanner = "/images/wam_pdf_banner.gif";
	
	/**
	 * Tests the action parameters in a fixed order, and only the first one present is acted on.
	 * Apart from the early error returns, every path ends by putting capReport back into the
	 * session and returning the capacity report JSP with the accumulated error keys.
	 */
	public Page processRequest( HttpServletRequest request ) throws Exception 
	{
		HttpSession session = request.getSession();
		
		SessionInfo sessionInfo = (SessionInfo) session.getAttribute( "sessionInfo" );
		
		// Only the exact string "true" picks the basic banner; a missing attribute or any other
		// value picks the default one.
		String isBasicStr = (String)session.getAttribute("isBasic");
       	if ((isBasicStr != null) && (isBasicStr.equals("true"))){
       		this.pdfBanner = "/images/itcambasic_pdf_banner.gif";
       	}else{
       		this.pdfBanner = "/images/itcam_pdf_banner.gif";
       	}
		
		Page capacityPage = null;
		ArrayList errorList = new ArrayList();
		
		DisplayReportPage reportPage = null;
		
		CapacityReport capReport = (CapacityReport) session.getAttribute( "capReport" );
		
		// Saving is refused outright: the request returns the report JSP with an error key and
		// nothing in the session changes.
		if( request.getParameter( "save" ) != null )
		{
			 errorList.add("report.EmailReportAction.toemailalink");
			 if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR)) UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0495E");
			 return (new Page("/report/capacity/capacity_report.jsp", errorList)); 
		}
		
		if( request.getParameter("runReport")!=null )
		{  
			ReportDef reportDef = null;
			int rId = 0;

			try {
				// A missing reportId leaves rId at 0 and hits the error return below; a
				// non-numeric one makes Integer.parseInt throw NumberFormatException, which the
				// catch prints and rethrows.
				if (request.getParameter("reportId")!= null)
					rId = Integer.parseInt(request.getParameter("reportId"));// reportId of the saved report

				if (rId == 0){
					errorList.add("com.welnomex.ve.report.capacity.DisplayReportAction.REPORTIDISZERO");
					if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR)) UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE1111E");
					return (new Page("/report/capacity/capacity_report.jsp", errorList));  
				}   
				
				reportDef = ReportHelper.getReportDefById(rId);
				capReport = this.populateCapacityReport(request, rId, sessionInfo);
				
				capReport.setBannerPath(this.getPDFBannerPath(request, this.pdfBanner));
				
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
			if( capReport!=null )
			{
				ASDataSet result = capReport.getDataSet();
			
				// An empty data set ends the request with an error page, and the new report is not
				// stored in the session.
				if( result.isEmpty() )
				{
				  	errorList.add("com.welnomex.ve.report.capacity.DisplayReportAction.DATA_UNAVAILABLE");
					if (UIConstants.PAR_MSG_LOGGER.isLogging(LogLevel.ERROR)) UIConstants.PAR_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE1112E");
				  	return (new Page("/report/capacity/capacity_report.jsp", errorList));  
				} 
			    else 
		      	{
				
					// Checked before either chart is generated; on failure the localized message
					// is put in the request's errorList attribute and an exception is thrown
					// instead of returning a page.
					if(!BuildChart.testX11()) {
			    		ArrayList errors = new ArrayList();
			    		errors.add(sessionInfo.getMessage("ve.overview.servergroup.GroupChartServlet.errorgraphenv"));
			    		request.setAttribute("errorList", errors);
			    		throw new Exception("Graphical environment not set correctly");
			    	}	
				
					// Both charts and the definition are kept in the session so the JSP and later
					// requests can use them without rerunning the query.
					ReportChart image1 = capReport.generateChart( );		
					session.setAttribute( "image1", image1 );
				
					ReportChart image2 = capReport.generateTrendChart( );
					session.setAttribute ( "trendImage", image2 );
				
					session.setAttribute( "currentReport", reportDef );
									
					session.setAttribute( "capReport", capReport );
				
					capacityPage = new Page("/report/capacity/capacity_report.jsp", errorList);		
				}
			}	
		}
		else if( request.getParameter( "page" ) != null ) 
		{ 
	
			// Relies on a CapacityReport already held in the session from an earlier runReport.
			reportPage = capReport.getReportPage(); // the page we are navigating through
		
	    int sortOrder = 0;
	    int sortField = 2;
		
			// sortField and sortOrder are required here, since Integer.parseInt throws on null.
			// They are only echoed into request attributes so the JSP keeps the current ordering;
			// no sort happens in this branch.
			sortField = Integer.parseInt(request.getParameter("sortField"));
		
			sortOrder = Integer.parseInt(request.getParameter("sortOrder"));
		
			request.setAttribute("sortField",Integer.toString(sortField));
			request.setAttribute("sortOrder",Integer.toString(sortOrder));
		
	    int page = reportPage.getCurrentPage();
	    int index = reportPage.getFirstRecordOnPage();//Default First Record
	    
	    if (request.getParameter("index")!= null)
    	    index = Integer.parseInt(request.getParameter("index")); // param fetched on page change, otherwise current value.
	    
    	page = Integer.parseInt(request.getParameter("page")); // value is whatever we clicked on, it is new page number.
		
    	// setCurrentPage recomputes the first record from the page number and page size, so the
    	// stored index ends up as (page - 1) * perPage, e.g. page 3 at 20 per page gives 40.
    	reportPage.setFirstRecordOnPage( index ); // index associated with page clicked
    	reportPage.setCurrentPage( page );
	 
		} 
		else if( request.getParameter("perPage") != null ) 
		{  
	    //change # of rows on page
	    reportPage = capReport.getReportPage();
			
    	int sortOrder = 0;
	    int sortField = 2;
		
	    sortField = Integer.parseInt(request.getParameter("sortField"));
		
	    sortOrder = Integer.parseInt(request.getParameter("sortOrder"));
		
	    request.setAttribute("sortField",Integer.toString(sortField));
	    request.setAttribute("sortOrder",Integer.toString(sortOrder));
	    
    	int perPage = reportPage.getNumPerPage();
		
    	int index = reportPage.getFirstRecordOnPage();//Default First Record
		
	    if (request.getParameter("index")!= null)
	        index = Integer.parseInt(request.getParameter("index")); // index associated with current page
	    
    	perPage = Integer.parseInt(request.getParameter("perPage")); // num per page chosen
		
	    // The index must be set before the page size because setNumPerPage uses it to choose the
	    // page that contains that record.
	    reportPage.setFirstRecordOnPage( index );
	    reportPage.setNumPerPage( perPage );
		
		} 
		else if( request.getParameter("sortField") != null && request.getParameter("sortOrder") != null ) 
		{ 
		  
	    reportPage = capReport.getReportPage();
		  
	    ASDataSet result = capReport.getDataSet();
		  
	    int sortOrder = 0; // default sort order
	    int sortField = 2; // default column index
		  
	    sortField = Integer.parseInt(request.getParameter("sortField"));
	   
	    sortOrder = Integer.parseInt(request.getParameter("sortOrder"));
		  
	    request.setAttribute("sortField",Integer.toString(sortField));
	    request.setAttribute("sortOrder",Integer.toString(sortOrder));
		
	    // Sorts the data set's list in place by the requested column and direction, then writes it
	    // back to the report.
	    ArrayList dataset = result.getData();
	    Collections.sort( dataset, new CapacityComparator( sortField, sortOrder ) );
	    result.setData( dataset );
	   
	    capReport.setDataSet( result );	
		} else if ( request.getParameter("capacityDest")!=null ) {
			// Arrival from the capacity destination: optionally refreshes the current definition,
			// then re-sorts with the defaults (column 2, order 0) and resets the banner path for
			// the current skin.
			String reportId = request.getParameter("reportId") == null ? null : request.getParameter("reportId").toString();
			ReportDef reportDef = null;
			if( reportId!=null )  {
				reportDef = ReportHelper.getReportDefById( Integer.parseInt(reportId) );
				session.setAttribute( "currentReport", reportDef );
			}
			
			ASDataSet result = capReport.getDataSet();
		    int sortOrder = 0; // default sort order
		    int sortField = 2; // default column index
			  
		    request.setAttribute("sortField",Integer.toString(sortField));
		    request.setAttribute("sortOrder",Integer.toString(sortOrder));
			
		    ArrayList dataset = result.getData();
		    
		    Collections.sort( dataset, new CapacityComparator( sortField, sortOrder ) );
		    result.setData( dataset );
				   
		    capReport.setDataSet( result );	
		    
			capReport.setBannerPath(this.getPDFBannerPath(request, this.pdfBanner));
		}
		
		session.setAttribute( "capReport", capReport );
		
	 	capacityPage = new Page("/report/capacity/capacity_report.jsp", errorList);
	 	
	 	return capacityPage;
	 }
	 
	 /**
	  * Assembles a CapacityReport from a saved definition: the paging and label object, the
	  * queried data set, the skin path, chart properties and the banner URL. Requires the request
	  * to carry a skinPath that passes buildSkinURL's check, otherwise an IllegalArgumentException
	  * escapes.
	  */
	 private CapacityReport populateCapacityReport( HttpServletRequest request, int id, SessionInfo sessionInfo ) throws Exception 
	 {
		ReportDef reportDef = ReportHelper.getReportDefById( id );
				
		DisplayReportPage reportPage = populateDisplayReportPage( reportDef, sessionInfo );
		
		// Fetch the data set for the report definition
		ASDataSet dataSet = populateASDataSet( reportDef );
		
		reportPage.setResultList( dataSet.getData() );
	
		// Instantiate the CapacityReport object and set the DataSet and Properties	  
		CapacityReport report = new CapacityReport( reportDef, sessionInfo );
    
		report.setReportPage( reportPage );
		
		report.setDataSet( dataSet);
		
		report.setSkinPath( request );
		Properties capProps = getProperties( request, chartPropertyFile );
		
		report.setChartProperties( capProps );
		//Get the bannerPath for pdf
		String bannerPath = getPDFBannerPath( request, this.pdfBanner );
		
		report.setBannerPath(bannerPath);

		return report;
	 }

	 /**
	  * Queries the data set for the definition's two metric codes, time window, date filter and
	  * selected servers via a newly created ASManager bean. The xAxis and yAxis parameters must be
	  * integer strings.
	  */
	 private ASDataSet populateASDataSet( ReportDef reportDef ) throws Exception 
	 { 
			Timestamp startTime = reportDef.getReportStartTime();
			Timestamp endTime	= reportDef.getReportEndTime();
			
			int metric1			= Integer.parseInt( reportDef.getParameter( "xAxis"	) );
			int metric2			= Integer.parseInt( reportDef.getParameter( "yAxis"	) );
			DateFilter dateFilter = SqlUtil.getDateFilter( reportDef );
			
			RecordFilter recordFilter = new RecordFilter();
			ArrayList serverList = SqlUtil.getServerList( reportDef );
			recordFilter.setServerList( serverList );	
			recordFilter.setProbeIdList( SqlUtil.convertServerListToProbeIdList(serverList) );
		  
			ASDataSet result = null;
			ASManagerHome asManagerHome = (ASManagerHome) EJBFinder.getInstance().findEJBHome( "ASManagerHome", ASManagerHome.class );
			ASManager asManager = asManagerHome.create( );
			
			// Populate the records
			result = asManager.getDataSet( metric1, metric2, startTime, endTime, dateFilter, recordFilter );
		   
			// Set the Y-axis maximum value
			if( reportDef.getParameter("yAxisMax") != null ) 
			{
				// An empty yAxisMax sets the maximum to 0. Otherwise the text is parsed as a
				// double and truncated, e.g. "150.7" becomes 150. When the parameter is absent,
				// the data set's own value is left untouched.
				if( reportDef.getParameter("yAxisMax").equals("") )
					result.setYAxisMax( 0L ); 
				else
					result.setYAxisMax((long) Double.parseDouble(reportDef.getParameter("yAxisMax"))); 
			}
		
			return result;
	 }
	/**
	 * Simple utility method to populate the DisplayReportPage object
	 * @param sessionInfo the session information
	 * @param reportDef the model view
	 * @return DisplayReportPage the report view
	 */
	 
	 private DisplayReportPage populateDisplayReportPage( ReportDef reportDef, SessionInfo sessionInfo ) 
	 {
	 	DisplayReportPage reportPage = new DisplayReportPage();
		//Now Extract Report parameters from the report definition
		Timestamp startTime = reportDef.getReportStartTime();
		Timestamp endTime	= reportDef.getReportEndTime(); 
		
		int metric1 = Integer.parseInt( reportDef.getParameter( "xAxis" ) );
		int metric2 = Integer.parseInt( reportDef.getParameter( "yAxis" ) );
	
		// The page is set before the page size, so at first the first record computes as 0 (size
		// still 0). setNumPerPage(20) then yields page 0/20+1 = 1 and record 0.
		reportPage.setCurrentPage( 1 );
		reportPage.setNumPerPage( 20 );
		reportPage.setSessionInfo( sessionInfo );
		reportPage.setXMetric( metric1, sessionInfo  );
		reportPage.setYMetric( metric2, sessionInfo );
		reportPage.setGraphTitle( metric1, metric2,sessionInfo);
		
		// Period text is the start and end times, each in locale SHORT date-time form, joined by
		// the localized "to" message.
		String reportPeriod = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, sessionInfo.getLocale()).format( new Date( startTime.getTime() ) );
		reportPeriod = reportPeriod + " " + sessionInfo.getMessage("report.capacity.reportperiod.to") + " ";
		reportPeriod = reportPeriod + DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, sessionInfo.getLocale()).format( new Date (endTime.getTime())); 
		
		reportPage.setReportPeriod( reportPeriod );
		Hashtable serverNames = new Hashtable();
		  
		String serverName = "";
		// if all servers
		if( reportDef.getServerId() == com.welnomex.ve.report.ReportDefConstants.ALL_SERVERS ) 
		{
			serverName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.report.allservers");
		} 
		else 
		{
			// else look up the name of the selected server
			serverNames = SqlUtil.getServerNames( );//get all server names
			// Looks up the single selected server by its id as an Integer key; an id absent from
			// the table gives a null name.
			serverName	= (String) serverNames.get(new Integer(reportDef.getServerId()));
		}
		reportPage.setServerName( serverName );
		
		// A null or empty definition name shows the localized "untitled" text.
		if( reportDef.getName() == null ) 
		{
			reportPage.setReportName( sessionInfo.getMessage("com.welnomex.ve.report.capacity.report.untitled") );
		} 
		else if ( reportDef.getName().equals("") ) 
		{
			reportPage.setReportName( sessionInfo.getMessage("com.welnomex.ve.report.capacity.report.untitled") );
		} 
		else
		{
		  reportPage.setReportName( reportDef.getName() );
		}
		return reportPage;
	  
	 } 

	 /**
	  * Resolves the property file against the skin base URL and hands that URL to
	  * FileUtil.getPropertiesByURL.
	  */
	 private Properties getProperties(HttpServletRequest request, String chartPropertyFile) throws Exception {
	  
	  String urlStr = buildSkinURL(request, chartPropertyFile);
	  Properties properties = FileUtil.getPropertiesByURL(urlStr);

	  
	  return properties;
	 }
	 
	 private String getPDFBannerPath(HttpServletRequest request, String pdfBanner) throws Exception {
	  
	  String bannerPath = buildSkinURL(request, pdfBanner);
	  
	  return bannerPath;
	 }

	 private String buildSkinURL(HttpServletRequest request, String resource) throws Exception {
	  String reqURL = request.getRequestURL().toString();
	  int indx = reqURL.indexOf(request.getServletPath());
	  String base = reqURL.substring(0, indx) + "/";
	  String urlStr = (new StringBuffer()).append(base).append(request.getParameter("skinPath")).append(resource).toString();
	  // Rejects a skinPath whose normalized URL no longer starts with the base, e.g. one whose
	  // ".." segments climb above the application root.
	  if (!new URI(urlStr).normalize().toString().startsWith(base)) {
	   throw new IllegalArgumentException("Invalid skinPath");
	  }
	  return urlStr;
	 }
	 
}
