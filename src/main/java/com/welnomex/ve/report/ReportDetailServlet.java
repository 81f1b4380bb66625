/*
 * Serves the report detail page, doing one action per request, chosen by the first of these
 * parameters present: viewPdf, sortBy, back, pageSize, pageSelect, then export, with a data load
 * as the default. State is shared through the HTTP session: "detailReport" holds the loaded
 * report, "DETAILTABLE" holds the CynTable paging and sort settings, and "reportDef", "decompType"
 * and "param1" come from the calling pages. The default load must run first in a session, because
 * it creates detailReport and DETAILTABLE, which the sort, paging, PDF and export actions read
 * without a null check on the report. Sorting and paging only update the table and forward to
 * report_detail.jsp, while PDF and CSV write the response directly.
 */
package com.welnomex.ve.report;

import com.welnomex.common.util.StringUtil;
import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.heap.CynTable;
import com.welnomex.ve.report.data.ColumnList;
import com.welnomex.ve.report.data.DataSet;
import com.welnomex.ve.report.data.DetailReportTableHandler;
import com.welnomex.ve.report.data.RowList;
import com.welnomex.ve.report.sql.SqlUtil;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Handles the report detail page: sorting, paging, PDF view and CSV export.
 */
public class ReportDetailServlet 
extends OctigateServlet {

	public static final String COPYRIGHT = "Licensed Materials - Property of Fabrikam\n\n\n" +
										   "(C) Copyright Fabrikam 2005 All Rights Reserved.\n\n" +
										   "US Government Users Restricted Rights - Use, duplication or\n" +
										   "disclosure restricted by GSA ADP Schedule Contract with Fabrikam.\n\n" +
										   "@(#)60   1.18   octigate.web/src/java/com/welnomex/ve/report/ReportDetailServlet.java, am_octigate.web, itcam61_refresh, 20071106122007 10/18/05 00:46:48\n";

	private static final String copyright = "(c) 2003 Contoso Ltd.\n"
			+ "All Rights Reserved\n";

	/**
	 * Relative banner image path; doPost overwrites it on every request from the session's isBasic
	 * flag before building bannerPath.
	 */
	private String pdfBanner = "/images/itcam_pdf_banner.gif";

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
	// GET is sent through the same dispatch as POST, so links and form submits behave alike.
	doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

	HttpSession session = request.getSession();
	String export = (String) request.getParameter("export");
	String contextPath = request.getContextPath();
	String skinPath = request.getParameter("skinPath");
	
	String reqURL = request.getRequestURL().toString();
	int indx = reqURL.indexOf(request.getServletPath());
	
	String isBasicStr=(String)session.getAttribute( "isBasic" );
	if ( isBasicStr != null && isBasicStr.equals( "true" )) 
	   pdfBanner = "/images/itcambasic_pdf_banner.gif";
	else
	   pdfBanner = "/images/itcam_pdf_banner.gif";
		   
	// Builds an absolute URL for the banner; a missing skinPath parameter is concatenated as the
	// text "null".
	String bannerPath = reqURL.substring(0, indx)+"/"+skinPath+pdfBanner;
	
	// Only the presence of noReload matters; its value is ignored. It makes the default branch
	// reuse the session report instead of querying again.
	boolean noReload = request.getParameter("noReload") != null;
	
	if ( request.getParameter( "viewPdf" ) != null )
	{
		/////////////////////////////////////////////////
		// Send the stored detail report as PDF
		// Reset cache headers
		response.setHeader( "Cache-Control", "" );
		response.setHeader( "Pragma", "" );
		response.setHeader( "Expires", "" );
		
		// Reads the report stored by an earlier default load; if none was stored, the next line
		// throws.
		DetailReport report = (DetailReport)session.getAttribute( "detailReport" );
		report.setBannerPath(bannerPath);
		try {
		    response.setStatus( 200 );
		    // The whole PDF is built in memory first, so its exact length can be set before any
		    // bytes are written.
		    byte[] pdf = report.getPDF();
		    
		    ServletOutputStream out = response.getOutputStream();
		    response.setContentType("application/pdf");
		    response.setContentLength(pdf.length);
		    out.write(pdf);
		    out.flush();
		}
		catch( AnalysisException e ) {
		    throw new ServletException(e);
		}
	}
	else if( request.getParameter( "sortBy" ) != null ) {
    	/////////////////////////////////////////////////
    	// Re-load report data sorted by specified column

		DetailReport report = (DetailReport)session.getAttribute( "detailReport" );
		
		// The column list of the loaded data is passed to the table handler, which rebuilds the
		// column entries for the requested order.
		ColumnList cList = (ColumnList) report.getData().getColumnList();
		String sortBy = (String) request.getParameter( "sortBy" );
		String sortOrder = (String) request.getParameter( "sortOrder" );
		
		String tempOrder = "";
		CynTable detailtable = (CynTable)session.getAttribute( "DETAILTABLE" );
		
		// Runs before the null check, with the order as given. When sortOrder is ASC or DSC
		// (case-insensitive), it runs again below with the opposite order, e.g. ASC leads to a
		// second call with CynTable.DESCENDING; any other value gets only this first call.
		DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, sortOrder);
		
		if(detailtable!=null && sortOrder!=null && sortBy!=null){
			
			detailtable.setProperty( CynTable.SORT_BY,sortBy );
			detailtable.setProperty(CynTable.SORT_ORDER,sortOrder);
			
			if(sortOrder.equalsIgnoreCase("ASC")){
				tempOrder = CynTable.DESCENDING;
				DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, tempOrder);
				
			}
			if(sortOrder.equalsIgnoreCase("DSC")){
				tempOrder = CynTable.ASCENDING;
				DetailReportTableHandler.populateDetailReportColumnList(detailtable, cList, contextPath, tempOrder);
				
			}			
			
			// Sorting changes which rows fall on each page, so the view goes back to page 1.
			detailtable.setProperty(CynTable.PAGE_SELECT, "1");
			
			session.setAttribute( "DETAILTABLE" ,detailtable);
			callPage(request, response, "/report/report_detail.jsp" );
		}
		else {
			// Writes to standard output and then fails the request, so a sort needs both the table
			// and sortOrder as well as sortBy.
			System.out.println("### Cyn Table : DetailReport Table is NULL in sortBy loop..." );
            throw new ServletException( "Table or sortBy is null" );
		}
	}
	else if( request.getParameter( "back" ) != null ) {
    	/////////////////////////////////////////////////
    	// Back to drill down screen

		String decompType = ""+session.getAttribute("decompType");		
		
		// decompType is built as ""+attribute, so a missing attribute gives "null", not an empty
		// string; only an attribute stored as "" leads back to the trend page.
		if(decompType.equals("")){
			//ReportDetailServlet is called from the Trend Report.
			callPage(request, response, "/report/report_trend.jsp" );
		}
		else{
			//ReportDetailServlet is called from the Decomposition Report.
			callPage( request, response, "/report/report_decomp.jsp" );
		}
	}
	else if( request.getParameter( "pageSize" ) != null ) {
		CynTable detailtable = (CynTable)session.getAttribute( "DETAILTABLE" );
		// The branch is chosen by a parameter named "pageSize", but the value is read under the
		// name in CynTable.PAGE_SIZE; if no parameter has that name, the else branch throws.
		String pageSize = (String)request.getParameter( CynTable.PAGE_SIZE );
		
		if(detailtable!=null && pageSize!=null){
			detailtable.setProperty(CynTable.PAGE_SIZE,pageSize);
			// Returns to page 1 after a size change, since the old page number may lie past the
			// new last page.
			detailtable.setProperty( CynTable.PAGE_SELECT, "1" );
			session.setAttribute( "DETAILTABLE", detailtable);
			callPage(request, response, "/report/report_detail.jsp" );
		}
		
		else {
			System.out.println("### Cyn Table : Detail Report Table is NULL in pageSize loop..." );
            throw new ServletException( "DetaiReport table or pageSize is null" );
		}
	}
	else if( request.getParameter( "pageSelect" ) != null ) {
    	/////////////////////////////////////////////////
    	// Show the selected page of the table
		CynTable detailtable = (CynTable)session.getAttribute( "DETAILTABLE" );
		String pageSelect = (String) request.getParameter( "pageSelect" );
		
		if(detailtable!=null && pageSelect!=null){
			// The page number is stored exactly as sent and is not parsed or range-checked here.
			detailtable.setProperty(CynTable.PAGE_SELECT, pageSelect);
			session.setAttribute( "DETAILTABLE" ,detailtable);
			callPage(request, response, "/report/report_detail.jsp" );
		}
		else {
			System.out.println("### Cyn Table : DetailReport Table is NULL in pageSelect loop..." );
            throw new ServletException( "DetailReport table or pageSelect is null" );
		}
	}
	else {
	if ( export != null )
	{
		DetailReport report = (DetailReport)session.getAttribute( "detailReport" );
		report.setBannerPath(bannerPath);
		ReportDef reportDef = (ReportDef)session.getAttribute( "reportDef" );
		// The banner path is also added as a report parameter, besides being set on the report.
		reportDef.addParameter("pdfBannerPath",bannerPath);
		int rType = reportDef.getReportType();

		String name = StringUtil.replace(((SessionInfo)_sessionInfo).getMessage("report.ReportDetailServlet.filename"),"'","\'");
	    if ( name == null || name.equals("") )
   	        name = StringUtil.replace(((SessionInfo)_sessionInfo).getMessage("report.ReportDetailServlet.untitled"),"'","\'");

	    // URL-encodes the localized name so it fits in the header, e.g. a space becomes "+".
	    name = URLEncoder.encode(name,"UTF-8");

		response.setContentType("text/x-csv" );
		response.setHeader( "Content-Disposition","file;filename=" + name + ".csv" );

		PrintWriter out = response.getWriter();
		// The CSV is written as a title line, then one heading line, then the data rows.
		out.println(ReportHelper.getReportTitle( report, reportDef, _sessionInfo));
				
		ColumnList cl = (ColumnList) report.getData().getColumnList();

		int size = cl.size();
		int newSize = 0;
		
		// newSize must equal the number of columns the loop below keeps; e.g. a request report
		// with 11 columns drops 0, 7, 9 and 10, leaving 7 = 11-4.
		if(rType == ReportDefConstants.TYPE_REQUEST)
			newSize = cl.size()-4;
		else if(rType == ReportDefConstants.TYPE_LOCK)
			newSize = cl.size()-1;
		else
			newSize = cl.size()-2;

		int[] colNums = new int[newSize];
		
		// skip the columns not exported for this report type
		int j=0;
		for ( int i=0; i<size; i++ )
		{
			// Columns 0 and 9 are dropped for every type; request reports also drop 7 and 10,
			// method reports drop 7, and lock reports drop every column above 8.
			if ( i == 0 ||  i == 9 || 
					( ( i == 7 || i == 9 || i == 10 ) && (rType == ReportDefConstants.TYPE_REQUEST) ) || 
					((i == 7) && (rType == ReportDefConstants.TYPE_METHOD)) || 
					((i > 8) && (rType == ReportDefConstants.TYPE_LOCK)) )
				{}
			else 
			{				
				colNums[j] = i;
				j++;
			}
		}
		
		// The heading and the rows use the same colNums, so the values stay under the right
		// headings.
		out.println( ReportHelper.getDetailColumnHeading( cl, colNums ) );

		RowList rl = (RowList)report.getData().getRowList();
		
		out.println ( ReportHelper.getDetailRows (rType, rl, colNums, ( SessionInfo )_sessionInfo ) );
		out.flush();
	}
	else
	{
		ReportDef reportDef = (ReportDef)session.getAttribute( "reportDef" );
		int typeDef = reportDef.getReportType();
		DataSet dataSet = null;
		
		String decompValue = (String)request.getParameter ("decompValue");
		// A decompValueString parameter replaces the stored label; without one, the label already
		// in the session is kept.
		String dvStr = request.getParameter("decompValueString") == null ?
				       (String)session.getAttribute("decompValueStr") :
				       (String)request.getParameter("decompValueString");
		session.setAttribute ("decompValue", decompValue);
		session.setAttribute ("decompValueStr", dvStr);

		// Missing attributes become the text "null" here and are passed to the query in that form.
		String decompType = ""+session.getAttribute("decompType");
		String param1 = ""+session.getAttribute("param1");

		        
        DetailReport detailReport = null;
        if ( noReload ) {
            detailReport = (DetailReport)session.getAttribute( "detailReport" );
        } else {
			try
			{
			    // Any query failure is printed and swallowed, so dataSet stays null and the report
			    // is still built from it.
			    dataSet = SqlUtil.getDetailDataSet( reportDef, decompType, decompValue, param1,(SessionInfo)_sessionInfo);
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
			
			// The report takes its SessionInfo from the session attribute, whereas the rest of
			// this method uses _sessionInfo.
			detailReport = new DetailReport( dataSet, (SessionInfo)session.getAttribute( "sessionInfo" ), typeDef );
			detailReport.setBannerPath(bannerPath);
        
			// Stores the initial sort state, column 1 in both slots, for later requests to read.
			int[] sortParams = { 1, 1 };
			session.setAttribute ("sortParams", sortParams);
       
			// initial sort by column 1
        
			try{
				if(detailReport.getData()!=null){
					// The initial sort on column 1 matches the SORT_BY "1" and "ASC" settings
					// written to the table below.
					detailReport.getData().sort( 1 );
				}	
				
				/* Populate Detail Report CynTable Object and set it in the session */
				CynTable detailtable = DetailReportTableHandler.getDetailReportTable(detailReport,contextPath);
				
				if(detailtable !=null){
					// A new table starts with 20 rows per page, on page 1.
					detailtable.setProperty(CynTable.PAGE_SIZE,""+20);
					detailtable.setProperty( CynTable.PAGE_SELECT, "1" );
					detailtable.setProperty(CynTable.SORT_ORDER,"ASC");
					detailtable.setProperty(CynTable.SORT_BY,""+1);
					session.setAttribute( "DETAILTABLE", detailtable);
				}
				else {
					System.out.println("### Cyn Table : DetailReport Table is NULL." );
		            throw new ServletException( "DetailReport table is null" );
				}
			}
			catch (NullPointerException nullExcp) {
				// Any NullPointerException in this block, for example from a report with no data,
				// becomes the localized no-dataset message in errorList and is logged, after which
				// the page is still shown. The ServletException thrown above is not caught here.
				ArrayList errors = new ArrayList();
				String dateSetError = ((SessionInfo)_sessionInfo).getMessage( "report.nodataset" );
				errors.add( dateSetError );
				request.setAttribute( "errorList", errors );
				
				final String METHOD = ReportDetailServlet.class.getName() + ".doPost(HttpServletRequest request, HttpServletResponse response)";
				
				UIConstants.PAR_TRACE_LOGGER.log( LogLevel.ERROR, this, METHOD, nullExcp.toString() );
								
			}
        }
		
		
		// The report is stored even on the error path, replacing the previous one; with noReload
		// it is the same object read earlier.
		session.setAttribute( "detailReport", detailReport );
		callPage( request, response, "/report/report_detail.jsp" );
		
		
	}
	}
	}
}
