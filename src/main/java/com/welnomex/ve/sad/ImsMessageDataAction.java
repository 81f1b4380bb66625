/*
 * Builds a hex view of one request's message data and stores it in the session for a pop-up page.
 * processRequest finds the server clone named by the serverId parameter and asks SadManager for
 * that clone's request records, keyed by its full probe id. It then picks the record whose thread
 * id equals the threadId parameter. Lookup and retrieval errors add a message key and are logged
 * rather than thrown, and the method still goes on to build the PopHexPage. The Page it returns
 * depends on whether any message key was collected.
 */
package com.welnomex.ve.sad;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.method.CharSetUtil;
import com.welnomex.ve.method.PopHexPage;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  Action class for viewing IMS message data 
 */
public class ImsMessageDataAction implements AuthorizedAction
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
                                             "5724-L62\n\n\n" +
                                             "(C) Copyright Example Corp. 2005 All Rights Reserved.\n\n" +
                                             "US Government Users Restricted Rights - Use, duplication or\n" +
                                             "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n" +
                                             "@(#)97   1.4   octigate.web/src/java/com/welnomex/ve/sad/ims/ImsMessageDataAction.java, am_octigate.web, itcam61_refresh, 20071106122007 9/30/05 18:42:24\n";
  
    // method name constants
    private static final String METHOD_PROCESSREQUEST = "processRequest()";
    
	public Page processRequest(HttpServletRequest request)   throws Exception
	{
		// Entry and exit tracing sit behind the DEBUG_MID check, so the logger calls are skipped
		// when that level is off.
		if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
		{
			UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD_PROCESSREQUEST);
		}

		ServerManager serverManager = ServerManagerCommand.getServerManager(); 
		SadManager sadManager = new SadManager(request);
	
		HttpSession session = request.getSession();   
		SessionInfo sessionInfo = (SessionInfo)session.getAttribute( "sessionInfo" ); 
		// Starts as a blank record so the hex page can still be built when no record is found or
		// retrieval fails. It is replaced only by a record whose thread id matches.
		RequestRecord theRequest = new RequestRecord();
		// Collects resource keys for the errors met; a non-empty list selects the message page at
		// the end.
		ArrayList messageKeyList = new ArrayList();
 
		// find the registered PS with the specified Server id 
		ServerClone server = serverManager.findServerCloneByServerCloneId(request.getParameter("serverId"));  	
		
		// it is urgent that there is a registered server
		if (server != null)
		{  
			// get the key which is a full probe id
			String probeId = server.getFullProbeId();

			// Each of the three checked exceptions adds its own message key, traces the exception
			// at ERROR, and emits its own message id when ERROR message logging is on. None is
			// rethrown.
			try
			{			
				ArrayList requestRecordList = sadManager.getRequestRecordList(probeId);
			 						
				//get the RequestRecord object that is associated with the current conversation
				for (int i =0; i < requestRecordList.size(); i++)   
				{
					// Linear scan: the first record whose thread id matches wins, and later
					// records with the same thread id are ignored.
					RequestRecord rec = (RequestRecord)requestRecordList.get(i);
					if (rec.getThreadID().equals(request.getParameter("threadId")))
					{
						theRequest = (RequestRecord)requestRecordList.get(i);
						break;
					}
				}
			}catch (ProbeException e) {
				messageKeyList.add("sad.requestdetail.SERVER_ERROR"); 
				UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "ProbeException on getting RequestRecordList.");
				UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
				
				if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
				{
					UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0760E");
				}
			}catch (PublishServerException e) {
				messageKeyList.add("sad.requestdetail.PS_ERROR"); 
				UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "PublishServerException on getting RequestRecordList.");
				UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
				if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
				{
					UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0761E");
				}
			 
			}catch (KernelException e) {
				messageKeyList.add("sad.requestdetail.KERNEL_ERROR"); 
				UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "KernelException on getting RequestRecordList.");
				UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
				if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
				{
					UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0762E");
				}
			}
		}
		else
		{ 
			// No server clone is registered for serverId, so records are never fetched and
			// theRequest stays blank.
			messageKeyList.add("sad.requestdetail.SERVER_NOT_FOUND");
			UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "Active Servers unavialble on getting RequestRecordList.");
			if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
			{
				UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0763E");
			}
		}  
		
		// the list may hold no record with a matching thread id,
		// in which case theRequest is still the empty default record
		if (theRequest.getThreadID() == null || !theRequest.getThreadID().equals(request.getParameter("threadId")) )
		{
		// This only reports to standard output; processing continues with the blank record.
		System.out.println("Request thread id is null in processrequest");
		}
		
		ArrayList rows = new ArrayList();  
		// get the hex dump and display it
		rows = CharSetUtil.getHexDataRowsFromBytes( theRequest.getMessageDataSegment()); 
		  
		PopHexPage php = new PopHexPage();
		// The title comes from sessionInfo, which is read from the "sessionInfo" session attribute
		// and dereferenced here. That attribute must therefore be set before this action runs.
		php.setTitle( sessionInfo.getMessage("com.welnomex.ve.method.PopHexAction.messagedata") );

		php.setCharSet(0);
		php.setCurrentPage(1);
		php.setNumPerPage(20);     	
		php.setHexRows( rows );  
		php.setSessionInfo( sessionInfo );
		// The page is stored under "popHexPage" on both return paths; the Page objects returned
		// below do not carry it.
		session.setAttribute("popHexPage", php );  
		if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
		{
			UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD_PROCESSREQUEST);
		}
		// Any collected key routes to the jsp path together with the keys. For example, an unknown
		// serverId yields the single SERVER_NOT_FOUND key. With no keys, the other path is
		// returned.
		if (messageKeyList.size() > 0)
		{
			// show the messages with the empty hex page
			return new Page("/method/popHex.jsp", messageKeyList);
		}
		return new Page( "/ve/method/popHex", true );
	}
}
