package com.welnomex.ve.sad;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.model.AsyncMessageEvent;
import com.welnomex.model.MethodRecord;
import com.welnomex.model.RequestLevelRecord;
import com.welnomex.model.RequestRecord;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.method.ImsEventBean;
import com.welnomex.ve.method.MethodTrace;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action class for viewing detail of method trace
 */
public class ImsMethodTraceAction implements AuthorizedAction
{
   public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
                                          "5724-L62\n\n\n" +
                                          "(C) Copyright Example Corp. 2005 All Rights Reserved.\n\n" +
                                          "US Government Users Restricted Rights - Use, duplication or\n" +
                                          "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n" +
                                          "@(#)98   1.5   octigate.web/src/java/com/welnomex/ve/sad/ims/ImsMethodTraceAction.java, am_octigate.web, itcam61_refresh, 20071106122007 6/20/05 20:24:14\n";


  // method name constants
  private static final String METHOD_PROCESSREQUEST = "processRequest()";


  /**
   * Method used to process request to display page
   * that contains method trace detail information.
   *
   * @param request The HTTP request
   * @return Page  The page object consisting of the page to direct processing to, and an optional error
   * @throws Exception
   */
  public Page processRequest(HttpServletRequest request) throws Exception
  {
    if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
    {
      UIConstants.SAD_TRACE_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD_PROCESSREQUEST);
    }

    // methodTrace and page are created before the server lookup. That way both the error path and
    // the success path can publish them.
    MethodTrace methodTrace = new MethodTrace();
    ArrayList groupRecords = new ArrayList();
	ArrayList sourceList = new ArrayList();
	ArrayList methodList = new ArrayList();
    RequestRecord req = new RequestRecord();
    ArrayList messageKeyList = new ArrayList();
     
    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo)session.getAttribute( "sessionInfo" );
    methodTrace.setSessionInfo(sessionInfo);


	// Reads threadId, groupId and serverId from the request. A missing parameter becomes an empty
	// string.
	ImsMethodTracePage page = new ImsMethodTracePage(request);  

    // Initialize managers
    SadManager sadManager = new SadManager(request);
    ServerManager serverManager = ServerManagerCommand.getServerManager();

    // find the registered PS with the specified Server id
    ServerClone server = serverManager.findServerCloneByServerCloneId(page.getServerId());

    // it is urgent that there is a registered server
    if (server != null)
    {
      // get the key which is a full probe id
      String probeId = server.getFullProbeId();
      // The server name is shown as the admin server and app server joined by a dot.
      page.setServerName(server.getAdminServer()+"."+server.getAppServer());

       methodTrace.setRecordSource(7005);
      try
      {
        // Loads the single request record for this probe and thread id.
        req = sadManager.getRequestRecord(probeId, page.getThreadId());
		
		// should never get null, but anyway just to be safe
		if (req == null) 
		{
			String msgKey = "Null Request Record"; 
			messageKeyList.add(msgKey);
			methodTrace.setMethodList(new ArrayList());
			// The plain Exception is caught by the last catch below. The message key was already
			// added, so the error return is taken.
			throw new Exception();
		}
       	page.setTransaction( req.getRequestName());
		// The message type label is looked up under a key built from the numeric thread type.
		page.setMessageType(sessionInfo.getMessage("ims.messagetype." +  String.valueOf(req.getThreadType())));
	    page.setStartTime( DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,sessionInfo.getLocale()).format( new Date(req.getStartTimeInMillis())));
		// Integer division truncates. For example, 2500 becomes "2".
		page.setResidentTime(String.valueOf((req.getResidentTime()/1000)));



		sourceList = req.getMethodList();
		// seq counts only the kept events and follows source order, because it is set before
		// sorting. ImsHexPopAction finds an event by this value.
		int seq = 0;
        for (int i=0; i<sourceList.size(); i++)
        {
            Object o = sourceList.get(i);
            // Only AsyncMessageEvent entries become beans. Request-level records, method records
            // and any other type are skipped.
            if (o instanceof AsyncMessageEvent)
            {
                AsyncMessageEvent my = (AsyncMessageEvent)o;
		       	ImsEventBean event = new ImsEventBean(my, sessionInfo);
		       	event.setSeq(seq++);
		       	methodList.add(event);
            }
            else if ((o instanceof RequestLevelRecord) || (o instanceof MethodRecord))
            	continue;
        }
	
		// sort the events, then make elapsed times relative to the first one
		Collections.sort(methodList);
		long serverClockDelta = 0;
		long clientClockDelta = 0;
		long clock = 0;
		for (int i=0; i<methodList.size(); i++)
		{	
			ImsEventBean mb = (ImsEventBean)methodList.get(i);
			clock = mb.getElapsedTime();
			if (i==0)
				serverClockDelta = clock;
			// always just use the clock of the previous event in the list
			// a "first" event will just have a local diff of zero
			if (i==0)
				clientClockDelta=clock;
			// Example: raw clocks 1000, 1200, 1500 give elapsed times 0, 200, 500 and deltas 0,
			// 200, 300.
			mb.setElapsedTime(clock-serverClockDelta);
			mb.setDeltaElapsed(clock-clientClockDelta);
			// remember this clock for the next event's delta
			clientClockDelta=clock;
        }
		methodTrace.setMethodList(methodList);
		// The popup reads this list by seq. Each successful trace view replaces it.
		session.setAttribute("recentEventsBeanList", methodList);
        methodTrace.setCurrentPage(1);
        methodTrace.setNumPerPage(20);
        session.setAttribute("methodTrace", methodTrace);

		// Set the page level object
        request.setAttribute("methodTracePage", page);


      }

      catch (ProbeException e) {
          String msgKey = "sad.methodtraceaction.SERVER_ERROR";
          UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "ProbeException on getting RequestRecordList.");
          UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
          messageKeyList.add(msgKey);
          if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
          {
            UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0820E");
          }
      }catch (PublishServerException e) {
          String msgKey = "sad.methodtraceaction.PS_ERROR";
          UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "PublishServerException on getting RequestRecordList.");
          UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
          messageKeyList.add(msgKey);
          if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
          {
            UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0821E");
          }

      }catch (KernelException e) {
          String msgKey = "sad.methodtraceaction.KERNEL_ERROR";
          UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "KernelException on getting RequestRecordList.");
          UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
          messageKeyList.add(msgKey);
          if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
          {
            UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0822E");
          }
      }

      catch (Exception e) {
		UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, 	"Exception on getting RequestRecordList.");
		UIConstants.SAD_TRACE_LOGGER.exception(LogLevel.ERROR, this, METHOD_PROCESSREQUEST, e);
		e.printStackTrace();      
		}
    }
    else
    {
      // PS id does not exist in query
      String msgKey = "sad.methodtraceaction.SERVER_NOT_FOUND";
      messageKeyList.add(msgKey);
      UIConstants.SAD_TRACE_LOGGER.log(LogLevel.DEBUG_MIN, this, METHOD_PROCESSREQUEST, "Active Severs unavialble on getting RequestRecordList.");
      if (UIConstants.SAD_MSG_LOGGER.isLogging(LogLevel.ERROR))
      {
        UIConstants.SAD_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE0823E");
      }

    }

    // Both attributes are set again here because the try block may have stopped before setting
    // them.
    if (messageKeyList.size() > 0)
    {
        // put the method trace object in to the HTTPSession
        session.setAttribute("methodTrace", methodTrace);
        request.setAttribute("methodTracePage", page);

      // if we have error messages then forward to the specified page (e.g. jsp page)
      // along with the list of error messages so that they can be displayed.
      return new Page("/sad/ims_methodtrace_main.jsp", messageKeyList);
    }
    else
    {
      // if we have no error messages then forward to the next page
        if (UIConstants.SAD_TRACE_LOGGER.isLogging(LogLevel.DEBUG_MID))
      {
        UIConstants.SAD_TRACE_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD_PROCESSREQUEST);
      }
      return new Page("/sad/ims_methodtrace_main.jsp");
    }
  }
}
