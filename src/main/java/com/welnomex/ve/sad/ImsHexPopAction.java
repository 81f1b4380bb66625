/*
 * Serves a popup hex view for one IMS event chosen from the session's recent events list. The seq
 * parameter picks the event by its sequence number. The key parameter picks both the title message
 * and which hex rows to show. The resulting PopHexPage is stored in the session under "popHexPage"
 * before the request is forwarded to the popHex view.
 */
package com.welnomex.ve.sad;

import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.method.ImsEventBean;
import com.welnomex.ve.method.PopHexPage;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ImsHexPopAction implements AuthorizedAction{
    /**
     * Method used to process request and display
     * the popup page according to the component
     * selected
     *
     * @param request - The received http request
     * @return Page to forward to
     * @throws Exception
     */
    public Page processRequest(HttpServletRequest request)
        throws Exception
    {
      HttpSession session = request.getSession();
      SessionInfo sessionInfo = (SessionInfo) session.getAttribute("sessionInfo");
      ArrayList rows = new ArrayList();
          	// This is the list that ImsMethodTraceAction stores after numbering its events with
          	// setSeq.
          	ArrayList events = (ArrayList)session.getAttribute("recentEventsBeanList");
		// Stays an empty bean if no event in the list has a matching seq.
		ImsEventBean event = new ImsEventBean();
		int seq = Integer.parseInt(request.getParameter("seq"));
		for (int i=0; i<events.size(); i++)
		{
			ImsEventBean tmp = (ImsEventBean)events.get(i);
			if (tmp.getSeq() == seq)
			{
				event = (ImsEventBean)events.get(i);
				break;
			}
		}
      PopHexPage php = new PopHexPage();
      php.setTitle( sessionInfo.getMessage("com.welnomex.ve.method.PopHexAction." + request.getParameter("key")) );

      php.setCharSet(0);
      php.setCurrentPage(1);
      php.setNumPerPage(20);
      if(request.getParameter("key").equals("statedata"))
		{
      		rows = event.getStateDataHexRows();
      		php.setHexRows( rows );
		}
		else if(request.getParameter("key").equals("messagecontrol"))
		{
      		rows = event.getMessageControlHexRows();
      		php.setHexRows( rows );
		}
		else if(request.getParameter("key").equals("userdata"))
		{
      		rows = event.getUserDataHexRows();
      		php.setHexRows( rows );
		}
		else
		{
      		// Any key value other than the three matched above shows the message data rows.
      		rows = event.getMessageDataHexRows();
      		php.setHexRows( rows );
		}
		 
  	  php.setSessionInfo( sessionInfo );
      session.setAttribute("popHexPage", php );
      return new Page( "/ve/method/popHex", true );
    }
}
