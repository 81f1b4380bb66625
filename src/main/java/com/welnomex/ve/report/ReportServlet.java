package com.welnomex.ve.report;

import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet presents various Report-Views to a user.
 * Depending on the URL request, the servlet generates the correct page.
 */
public class ReportServlet extends OctigateServlet 
{

	private static final String copyright =
	"(c) 2002 Sample Software Ltd.\n" + "All Rights Reserved\n";

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(
            HttpServletRequest request, 
            HttpServletResponse response)
		throws ServletException, IOException 
	{
		// Dispatch is by path prefix. No path info or an unknown path shows the default page.
		String path = request.getPathInfo();
		if (path == null) 
		{
			handleDefault(request, response);
		} 
		else if (path.startsWith("/create")) 
		{
			handleCreate(request, response);
		} 
		else if (path.startsWith("/view")) 
		{
			handleView(request, response);
		} 
		else 
		{
			handleDefault(request, response);
		}
	}
	
	/**
	 * Handle default URL.
	 * 
	 * @param request
	 * @param response
	 */
	private void handleDefault(
            HttpServletRequest  request, 
            HttpServletResponse response) throws ServletException, IOException 
	{
		callPage(request, response, "/report/default.jsp");
	}
	
	/**
	 * Creates a new report.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws java.io.IOException
	 */
	private void handleCreate(
            HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException 
	{
		AnalysisDefinition definition = new AnalysisDefinition();
		
		if (request.getParameter("submit") != null) 
		{
			definition = getAnalysisDefinition(request);
			try 
			{
				Analysis analysis = AnalysisFactory.createAnalysis(definition);
				HttpSession session = request.getSession();
				session.setAttribute("analysis", analysis);
			} 
			catch (AnalysisException e) 
			{
				throw new ServletException(e);
			}
			// The new analysis lives in the session, and the browser is redirected to its HTML
			// view with report type 0, so reloading that page does not create it again.
			ControllerServlet.sendRedirect(request, response, "/report/view/html?reporttype=0");
		} 
		else 
		{
			request.setAttribute("definition", definition);
			callPage(request, response, "/report/create.jsp");
		}
	}
	
	/**
	 * Update a report.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws java.io.IOException
	 */
	private void handleUpdate(
            HttpServletRequest  request, 
		    HttpServletResponse response) 
		throws ServletException, IOException 
	{
		try 
		{
			Analysis analysis 
				= (Analysis)request.getSession().getAttribute("analysis");
			// With no analysis in the session there is nothing to update, so the user returns to
			// the report start page.
			if (analysis == null) 
			{
				ControllerServlet.sendRedirect(request, response, "/report/");
				return;
			}
			analysis.updateDefinition(getAnalysisDefinition(request));
			HttpSession session = request.getSession();
			session.setAttribute("analysis", analysis);
		}
		catch (AnalysisException e) 
		{
			throw new ServletException(e);
		}
		// reporttype is read only after the update. The redirect then shows the updated analysis
		// as HTML of that type.
		int reportType 
			= Integer.parseInt(request.getParameter("reporttype"));
		ControllerServlet.sendRedirect(
            request, response, "/report/view/html?reporttype=" + reportType);
	}

	/**
	 * Shows the report of the session's analysis as PDF, image or HTML.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws java.io.IOException
	 */
	private void handleView(
            HttpServletRequest  request,
		    HttpServletResponse response) throws ServletException, IOException 
	{
		// "/view/update" also starts with "/view", so it is split off here before any report is
		// built for viewing.
		if (request.getPathInfo().startsWith("/view/update")) 
		{
			handleUpdate(request, response);
			return;
		}
		
		int reportType = Integer.parseInt(request.getParameter("reporttype"));
		
		// Get the Analysis object
		Report report = null;
		try 
		{
			Analysis analysis 
				= (Analysis)request.getSession().getAttribute("analysis");
			if (analysis == null) 
			{
				ControllerServlet.sendRedirect(request, response, "/report/");
				return;
			}
			
			report = analysis.getReport(reportType, request.getSession());
		} 
		catch (AnalysisException e) 
		{
			throw new ServletException(e);
		} 
		// A null report also returns to the start page instead of rendering.
		if (report == null) 
		{
			ControllerServlet.sendRedirect(request, response, "/report/");
			return;
		}
		if (request.getPathInfo().startsWith("/view/pdf")) 
		{
			try 
			{
				response.setStatus(HttpServletResponse.SC_OK);
				byte[] pdf = report.getPDF();
				ServletOutputStream out = response.getOutputStream();
				response.setContentType("application/pdf");
				// The length comes from the byte array, so the client receives an exact
				// Content-Length for the PDF.
				response.setContentLength(pdf.length);
				out.write(pdf);
				out.flush();
			}
			catch (AnalysisException e) 
			{
				throw new ServletException(e);
			}
			return;
		}
		if (request.getPathInfo().startsWith("/view/image")) 
		{
			try 
			{
				ServletOutputStream out = response.getOutputStream();
				response.setContentType("image/jpeg"); 
				out.write(report.getChart().getImage());
				out.flush();
			} 
			catch (AnalysisException e) 
			{
				throw new ServletException(e);
			}
			return;	 
		}
		handleViewHTML(request, response);
	}

	/**
	 * Shows the report of the session's analysis as an HTML page.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws java.io.IOException
	 */
	private void handleViewHTML(
            HttpServletRequest request, 
		    HttpServletResponse response) 
		throws ServletException, IOException 
	{
		int reportType 
			= Integer.parseInt(request.getParameter("reporttype"));
		
		Report report = null;
		try 
		{
			// There is no null check here because handleView has already redirected when the
			// session holds no analysis.
			report = ((Analysis)request.getSession().getAttribute("analysis")).getReport(reportType, request.getSession());
		} catch (AnalysisException e) 
		{
			throw new ServletException();
		}
		
		if (request.getParameter("sort") != null) 
		{
			report.getData().sort(
			        Integer.parseInt(request.getParameter("sort")));
		}
		
		request.setAttribute("report", report);
		 
		callPage(request, response, report.getJSPFile());
	}

	/** 
     * Reads an analysis definition from the "ad_" parameters of a servlet request.
	 * 
	 * @param request A request that contains parameters for Analysis Definition.
	 * @return an object of AnalysisDefinition.
	 */
	private static AnalysisDefinition getAnalysisDefinition(
            HttpServletRequest request) 
	{
		AnalysisDefinition definition = new AnalysisDefinition();
		String prefix = "ad_";
		
		Enumeration e = request.getParameterNames();
		
		while (e.hasMoreElements()) 
		{
			String name = (String) e.nextElement();
			// Only "ad_" parameters are used, with the prefix stripped, so ad_period=7 becomes
			// parameter "period" with value "7". For a repeated name only the first value is
			// taken.
			if (name.startsWith(prefix)) 
			{
				definition.addParameter(
                    name.substring(prefix.length()), request.getParameter(name));
			}
		}
		return definition;
	}

	/**
	 * call to a JSP page.
	 * 
	 * @param request
	 * @param response
	 * @param page
	 * @throws ServletException
	 * @throws java.io.IOException
	 */
	public void callPage(
            HttpServletRequest  request, 
		    HttpServletResponse response, 
		    String              page) 
		throws ServletException, IOException	
	{

		// Pages live under the "/en" prefix, so "/report/create.jsp" forwards to
		// "/en/report/create.jsp".
		getServletContext().getRequestDispatcher(
            "/en" + page).forward(request, response);
	}
	
}
