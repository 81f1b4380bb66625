/*
 * Builds the web-server management page. processRequest fetches the server list from the lookup
 * agent and orders it by the requested column and direction. It then stores the list and the
 * effective sort settings as request attributes for the JSP. The three static sort methods reorder
 * the given list in place with a pairwise exchange sort and return that same list. Failures during
 * lookup or sorting become a localized message in the instance error list, which is handed to the
 * returned Page.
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

/**
 * This class gets the list of observable webservers from the lookup agent and
 * then sorts them based on the "sort" and "sortOrder" parameters in the request.
 * If no sort is requested, the list is sorted by host in ascending order.
 */
public class ManageWebServersAction  implements AuthorizedAction
{
	public ManageWebServersAction()
	{
	}
	/**
	 * Always returns a page for the same JSP, whether sorting succeeded or not, so the view must
	 * cope with an unset server list when errorList is non-empty.
	 */
	public Page processRequest(HttpServletRequest request) throws Exception
	{
                // The error list is an instance field, so it is emptied here to keep messages from
                // an earlier call off this page.
                errorList.clear();
                
        	String sort = (String)request.getParameter("sort");
        	String sortOrder = (String)request.getParameter("sortOrder");
        	
		ManageWebServersPage manageWebServersPage = new ManageWebServersPage(request);

		HttpSession session = request.getSession();
		SessionInfo sInfo = (SessionInfo) session.getAttribute ("sessionInfo");

		try {
                        LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();
                        ArrayList webServersList = la.getWebServersList();

                    // A blank or whitespace-only sort parameter is treated the same as an absent
                    // one and falls to the default branch.
                    if ((sort != null) && !sort.trim().equals("")) {

                        Collator collator = Collator.getInstance(sInfo.getLocale());

                        // An unrecognized sort value leaves the list in the order the lookup agent
                        // returned it.
                        ArrayList sortedList = webServersList;

                        // sort by a specific column
                        if (sort.equals("host")){
                     	   sortedList = ManageWebServersAction.sortStrings(collator, webServersList,sortOrder);
                        }
                        else if (sort.equals("date")){
                     	   sortedList = ManageWebServersAction.sortDates(collator, webServersList,sortOrder); 
                        }
                        else if (sort.equals("port")){
                     	   sortedList = ManageWebServersAction.sortPorts(collator, webServersList,sortOrder);
                        }
      
                        manageWebServersPage.setWebServersList(sortedList);
                        
                    } 
                    else {
                        // sort by host in ascending order (default)

                        Collator collator = Collator.getInstance(sInfo.getLocale());
                        // The defaults are written back into sort and sortOrder so the attributes
                        // set below tell the JSP which column is actually sorted.
                        sortOrder = "ascending"; // default sort
                        sort = "host";
                        ArrayList defaultList = ManageWebServersAction.sortStrings(collator, webServersList, sortOrder);
                        manageWebServersPage.setWebServersList(defaultList);
                    }
			
		} catch (Exception e) {
                    
                    // Any exception from the lookup or the sort lands here; the page still
                    // renders, showing this localized message instead of a list.
                    String error = sInfo.getMessage("ve.overview.ManageWebServersAction.displayproblem");
                    errorList.add(error);
                    if (UIConstants.ADMIN_WEB_MSG_LOGGER.isLogging(LogLevel.ERROR)) {
                        UIConstants.ADMIN_WEB_MSG_LOGGER.message(LogLevel.ERROR, this, "processRequest", "CYNVE1020E");
                    }
                    if (debug) e.printStackTrace();

		}

		// These attributes are set after the try block so they reach the JSP even when an error
		// occurred.
		request.setAttribute("sortOrder", sortOrder);
                request.setAttribute("sort", sort);
		request.setAttribute("manageWebServersPage", manageWebServersPage);

		Page page = new Page("/overview/manageWebServers.jsp", errorList);
		page.setForceReload(true);
		return page;
	}
    
    /**
     * Orders entries by the collator comparison of getIP().toString(). Any sortOrder other than
     * "ascending" sorts descending. sortOrder must be non-null once the list has two or more
     * entries, or equals throws.
     */
    public static ArrayList sortStrings(Collator co, ArrayList hosts,String sortOrder){
        
        // After pass i, position i holds the smallest (ascending) or largest remaining entry. For
        // example, ascending ports [8080, 80, 443] become [80, 8080, 443] on pass 0 and [80, 443,
        // 8080] on pass 1.
        for (int i = 0; i < hosts.size(); i++) {
		    for (int j=i+1; j < hosts.size(); j++) {
				if (sortOrder.equals("ascending")){
					if (co.compare(((WebServerInfo) hosts.get(i)).getIP().toString(),
				  				((WebServerInfo) hosts.get(j)).getIP().toString()) > 0) {
					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
					   hosts.set(i, wsInfo);
					   hosts.set(j, tmp);
				    }
				}
				else{
					if (co.compare(((WebServerInfo) hosts.get(i)).getIP().toString(),
				  				((WebServerInfo) hosts.get(j)).getIP().toString()) < 0) {
    					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
    					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
    					   hosts.set(i, wsInfo);
    					   hosts.set(j, tmp);
    				   }
		 		}
		    }
		}
        return hosts; 
        
    }
    
    /**
     * Same exchange sort as sortStrings, but it compares the numeric getDateAdded values directly.
     */
    public static ArrayList sortDates(Collator co, ArrayList hosts,String sortOrder){
        
        for (int i = 0; i < hosts.size(); i++) {
		    for (int j=i+1; j < hosts.size(); j++) {
				if (sortOrder.equals("ascending")){
					if (((WebServerInfo) hosts.get(i)).getDateAdded()>
                        ((WebServerInfo) hosts.get(j)).getDateAdded()) {
					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
					   hosts.set(i, wsInfo);
					   hosts.set(j, tmp);
				    }
				}
				else{
					if (((WebServerInfo) hosts.get(i)).getDateAdded()<
						((WebServerInfo) hosts.get(j)).getDateAdded()) {
					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
					   hosts.set(i, wsInfo);
					   hosts.set(j, tmp);
				    }
		 		}
		    }
		}
        return hosts;
        
    }

    /**
     * Same exchange sort, comparing numeric ports; equal ports are never swapped, but entries with
     * equal ports can still change their relative order through other swaps.
     */
    public static ArrayList sortPorts(Collator co, ArrayList hosts, String sortOrder){
        
        for (int i = 0; i < hosts.size(); i++) {
		    for (int j=i+1; j < hosts.size(); j++) {
				if (sortOrder.equals("ascending")){
					if (((WebServerInfo) hosts.get(i)).getPort()>
                        ((WebServerInfo) hosts.get(j)).getPort()) {
					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
					   hosts.set(i, wsInfo);
					   hosts.set(j, tmp);
				    }
				}
				else{
					if (((WebServerInfo) hosts.get(i)).getPort()<
						((WebServerInfo) hosts.get(j)).getPort()) {
					   WebServerInfo tmp = (WebServerInfo) hosts.get(i);
					   WebServerInfo wsInfo = (WebServerInfo) hosts.get(j);
					   hosts.set(i, wsInfo);
					   hosts.set(j, tmp);
				    }
		 		}
		    }
		}
        return hosts;
        
    }

	/**
	 * Static, so it is shared by every instance; when true, caught exceptions also print their
	 * stack trace.
	 */
	public static boolean debug = false;
	// error and message list
	private ArrayList errorList = new ArrayList();
}
