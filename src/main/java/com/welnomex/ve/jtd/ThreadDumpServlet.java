/*
 * Returns a server's raw thread dump as a plain text response. service marks the response as not
 * cacheable and asks ThreadDumpAction for the dump bytes of the server named by the serverid
 * parameter. It then writes those bytes, a fixed notice when the action returns null, or error
 * text when it throws. The writer is fetched before the action runs, so the success, not-found and
 * error paths all write to it, and the finally block closes it.
 */
package com.welnomex.ve.jtd;

import com.welnomex.common.util.UIConstants;
import com.welnomex.ve.common.SessionInfo;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Serves the thread dump of a monitored server as plain text.
 */
public class ThreadDumpServlet extends HttpServlet
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Contoso" + "\n\n\n" +
		"(C) Copyright Contoso Ltd. 2005, 2006 All Rights Reserved." + "\n\n" +
		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd." + "\n\n" +
		"@(#)29   1.3   octigate.web/src/java/com/welnomex/ve/jtd/ThreadDumpServlet.java, am_octigate.web, itcam61 6/21/05 18:31:34" + "\n";

	private static final String copyright =
		"(c) 2003 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";
	public static final String JLOG_SERVER_NOT_FOUND = "CYNVE0913E";
/**
 * Process the incoming servlet request.
 * @param request - the http servlet request.
 * @param response - the servlet response.
 * @exception ServletException
 * @exception IOException
 */
public void service(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
{
	
	// Set the appropriate headers
	response.setHeader("Cache-Control", "no-cache");
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");

	// Create an action
	ThreadDumpAction tda = new ThreadDumpAction();
        
	byte[] corefile = null;
	String coreStr = null;
   PrintWriter out   = null;
   
	try
	{
    out = response.getWriter();
		// Get the thread dump
		corefile = tda.processRequest(request);

          if(corefile != null)
          {
		// No charset is passed, so the bytes are decoded with the platform default charset.
		coreStr = new String(corefile);
		response.setContentType("text/plain");

		// Write to output stream
		out.print(coreStr); 
		out.flush(); 
	  }
          else
        {
		   out.println("No thread dump information available.");
        out.flush();
        }
	}
	catch (Exception e)
   {
      // Log an error
      if (UIConstants.PROB_LOGGER.isLogging(LogLevel.INFO))
      {
         UIConstants.PROB_LOGGER.message(LogLevel.INFO, this, "ThreadDumpAction.processRequest", JLOG_SERVER_NOT_FOUND);
      } //-- endif

      // A message ending in THREAD_DUMP_XRS_FAIL is replaced by the localized
      // jtd.THREAD_DUMP_XRS_FAIL text from the session. Any other message is written as is, which
      // prints the text null when the exception has no message.
      if((e.getMessage() != null) && (e.getMessage().endsWith("THREAD_DUMP_XRS_FAIL"))){
		SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
	         out.println(sessionInfo.getMessage("jtd.THREAD_DUMP_XRS_FAIL"));
      }else{
           out.println(e.getMessage());
      }
      out.flush();
   }
	finally
	{
    out.close();
    coreStr = null;
    corefile = null;
   }
	}
}
