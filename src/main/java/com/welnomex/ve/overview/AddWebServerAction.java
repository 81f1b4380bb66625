/*
 * Validates a host and port submitted from a form, registers the host through the lookup agent
 * when every check passes, and then reloads the web server list for the management page. Each
 * failed check adds a message key to errorList and sets errorsFound. The duplicate check runs
 * either way, but the host is added only while errorsFound is still false. Whatever the outcome,
 * the page bean and the collected error keys go to the same JSP with a forced reload.
 */
package com.welnomex.ve.overview;

import com.welnomex.common.util.UIConstants;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AddWebServerAction implements AuthorizedAction {
    
    /**
     * Being static and public, this flag turns on stack trace printing in both catch blocks for
     * every instance at once.
     */
    public static boolean debug = false;  // used for printStackTrace()
    
      //Errors are handled by using error keys
    private ArrayList errorList = new ArrayList();

    public AddWebServerAction () {
        super();
    }
    
    /**
     * @see AuthorizedAction#processRequest(HttpServletRequest)
     */
    public Page processRequest(HttpServletRequest request) 
        throws Exception {
        // Each check below may set this flag, none resets it, and it alone decides whether the
        // host gets added.
        boolean errorsFound=false;

        // The list is a field, so it is cleared first to keep keys from an earlier call on this
        // instance out of this response.
        errorList.clear();
        ManageWebServersPage manageWebServersPage =  new ManageWebServersPage(request);

    HttpSession session = request.getSession();
    SessionInfo sessionInfo = (SessionInfo)session.getAttribute("sessionInfo");

    String ip_host = request.getParameter("ip_host");

	// error check
	if((ip_host == null) || (ip_host.trim().equals(""))) {
	    errorList.add("overview.AddWebServerAction.ip_host");

	    if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0953E",ip_host);
	    errorsFound = true;
	}
	else {
           // Length is measured after trimming, but the character loop walks the untrimmed string,
           // so a leading or trailing space still fails there.
           if (ip_host.trim().length()>255) {
             errorsFound = true;
	     }
           // For "web host!" both the space and the "!" set the flag, yet the key below is added
           // only once.
           for (int i=0;i<ip_host.length();i++)  {
              Character temp = new Character(ip_host.charAt(i));
              if (!Character.isLetter(ip_host.charAt(i)) && 
                  !Character.isDigit(ip_host.charAt(i)) &&
                  (temp.compareTo(new Character('-')) !=0)  && 
                  (temp.compareTo(new Character('_')) !=0)  &&
                  (temp.compareTo(new Character('.')) !=0)) {
                 errorsFound=true;
                 }
              }
          if (errorsFound) {
            errorList.add("overview.AddWebServerAction.ip_host");
	    if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0953E",ip_host);

	    }

	}

	// check the range of the port 1-65535
	String tempPort = request.getParameter("port");

    	// A missing or blank port becomes "80", so an empty field passes the range check.
    	if((tempPort == null) || (tempPort.trim().equals("")))
    	  tempPort = "80";

	int port = 0;

	try {
	    // For "70000" the parse succeeds and the range test adds invalidportrange; for "8o" the
	    // parse throws and port stays 0.
	    port = Integer.parseInt(tempPort);

	    if((port < 1) || (port > 65535)) {
		errorList.add("overview.AddWebServerAction.invalidportrange");

		if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		    UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0956E",tempPort);
		errorsFound = true;
	    }

	} catch(NumberFormatException nfe) {
	    errorList.add("overview.AddWebServerAction.portnumbernotnumber");

	    if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
		UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0950E",tempPort);
	    errorsFound = true;
	}


	if(errorsFound) {
	    request.setAttribute("ipHost",ip_host);
	    request.setAttribute("port",tempPort);

	}

	try {
	    LookupAgent la = com.welnomex.kernel.common.LookupAgentFactory.getInstance().getLookupAgent ();
	    ArrayList wsList = la.getWebServersList();

	    // getIP() is matched exactly against the untrimmed input, even after earlier failures, so
	    // one response can carry both a format key and a duplicate key.
	    for(int i = 0; i < wsList.size(); i++) {
	    WebServerInfo serverInfo = (WebServerInfo)wsList.get(i);

		if(serverInfo != null) {
		    String ipPort = serverInfo.getIP();

		    if(ipPort.equals(ip_host)) {
			errorList.add("overview.AddWebServerAction.duplicate");

			if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
			    UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0955E", ip_host);

			// valid data but the user is trying to enter in
			// a duplicate ip address, so return an error
			errorsFound = true;

			request.setAttribute("ipHost",ip_host);
			request.setAttribute("port",tempPort);

		    }//end if
		}//end if

	    }//end for

	    if(!errorsFound) {
	        // An exception from the agent here or while fetching the list is caught below and adds
	        // the problem key without touching errorsFound.
	        la.addWebServer(ip_host, port);

		if (UIConstants.AUDIT_LOGGER.isLogging(LogLevel.INFO))
		   UIConstants.AUDIT_LOGGER.message(LogLevel.INFO,this,"processRequest", "CYNAU0002I", new StringBuffer().append(ip_host).append(":").append(port).toString());

		if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.INFO))
		    UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.INFO,this,"processRequest","CYNVE0954I", ip_host,request.getParameter("port"));	    
	    }//end if


	}//end try

	catch(Exception exc) {
		errorList.add("overview.AddWebServerAction.problem");

		if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
			    UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0951E");
		if (debug)
		    exc.printStackTrace();
	}

	try {
	    // The list is fetched again so that a server just added shows up.
	    LookupAgent la = com.welnomex.kernel.common.LookupAgentFactory.getInstance().getLookupAgent ();
	    ArrayList webServers = la.getWebServersList();

	    Collator collator = Collator.getInstance(sessionInfo.getLocale());

	    String nextSortOrder = request.getParameter("sortOrder");
	    String sort = request.getParameter("sort");

	    if(nextSortOrder == null) nextSortOrder = "descending";
	    if(sort == null) sort = "host";

	    // A Collator for the session locale orders the hosts by that locale's rules, descending
	    // unless the request asks otherwise.
	    ArrayList defaultList = ManageWebServersAction.sortStrings(collator,webServers,nextSortOrder);

	    manageWebServersPage.setWebServersList(defaultList);
	    request.setAttribute("sortOrder", nextSortOrder);
	    request.setAttribute("sort", sort);

            manageWebServersPage.setWebServersList(webServers);

	}

	catch(Exception exc) {
		errorList.add("overview.AddWebServerAction.displayproblem");

		if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR))
			    UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR,this,"processRequest","CYNVE0952E");
		if (debug)
		    exc.printStackTrace();
	}

        // Return the next page to be shown
        Page page = new Page("/overview/manageWebServers.jsp",errorList);
	// force the page to be reloaded
	page.setForceReload(true);

// set the bean
request.setAttribute("manageWebServersPage", manageWebServersPage);

return page;

    }

}
