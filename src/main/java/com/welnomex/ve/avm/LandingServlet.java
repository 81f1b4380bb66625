/*
 * Serves the availability landing views, choosing a handler from the request's extra path: the
 * default overview, a paged and sorted history list, or current availability data. The default and
 * history handlers read page size, page number, sort field and sort order from request parameters,
 * and fall back to the PaginationHelper and AVMServerGroupComparator kept in the HTTP session
 * under "pagehelper" and "avmsgcomparator". Both handlers write the updated objects back under the
 * same keys, so a later request on either view resumes the same paging and sort. Remote beans are
 * obtained through EJBFinder and their home classes are loaded once, then cached in static fields.
 */
package com.welnomex.ve.avm;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.avm.AVMServer;
import com.welnomex.octigate.avm.AVMServerGroup;
import com.welnomex.octigate.avm.AVMServerGroupComparator;
import com.welnomex.octigate.avm.AVMServerGroupList;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.ControllerServlet;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LandingServlet extends OctigateServlet {
    public static final String copyright =
    "Licensed Materials - Property of Example\n\n\n" +
  	
    "(C) Copyright Example Corp. 2005 All Rights Reserved.\n\n" +

    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"

    +
    "@(#)39   1.2   octigate.web/src/java/com/welnomex/ve/avm/LandingServlet.java, am_octigate.web, claret 3/14/05 14:24:01\n";

    /**
     * Message keys passed to the availability logger when the overview or history lookup fails;
     * METHOD1 and METHOD2 name the method in those log entries.
     */
    public static final String KEY1 = "CYNVE4001E";
    public static final String KEY2 = "CYNVE4002E";
    private static final String METHOD1 = "showDefault";
    private static final String METHOD2 = "showHistory";

      /**
   * init
   *
   * @param config ServletConfig
   * @throws ServletException
   */
  public void init(ServletConfig config) throws ServletException {
      super.init(config);
  }



      /**
   * doGet
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  public void doGet(HttpServletRequest request,
                    HttpServletResponse response) throws
      ServletException, IOException {
        // Dispatch is by prefix, so "/database" also reaches showHistory; a null path or any
        // unmatched path falls through to the default overview.
        String path = request.getPathInfo();
                if (path == null) {
                        showDefault(request, response);
                }
                else if (path.startsWith("/data")) {
                        showHistory(request, response);
                }
                else if (path.startsWith("/avail")) {
                        showAvail(request, response);
                }
                else {
                        //show the default page
                        showDefault(request, response);
                }
  }

      /**
   * showDefault
   * checks to see if the account has a default page set, if no page is set,
   * the default page is /home
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   */
  public void showDefault(HttpServletRequest request,
                               HttpServletResponse response) throws
      IOException, ServletException {
        // An absent parameter becomes "", so the check before the redirect below treats it as "not
        // false" and the account's saved default page applies.
        String fromLogin = request.getParameter("fromLogin");
          if (fromLogin == null)
              fromLogin = "";
        HttpSession httpSession = request.getSession();
        // Get session info objects
        LoginSession session = (LoginSession)
            httpSession.getAttribute("loginSession");
        Account account = session.getAccount();
        SessionInfo sessionInfo = (SessionInfo) httpSession.getAttribute("sessionInfo");
        PaginationHelper pagehelper = (PaginationHelper)httpSession.getAttribute("pagehelper");
        String pageSize = (String) request.getParameter("pageSize");
        // Each setting is taken from the request first, then from the session objects, then from a
        // fixed default: page size 4, page 1, sort field 2, sort order 0. A stored size or page of
        // zero or less is replaced by the default.
        if (pageSize == null) {
            //the pagesize parameter was not specified, see if it's set in session
            if (pagehelper == null) {
                pageSize = "4"; //default to 4
            }
            else {
                int psize = pagehelper.getNumPerPage();
                if (psize <= 0)
                    psize = 4;
                pageSize = Integer.toString(psize);
            }
        }
        String pageNumber = (String) request.getParameter("pageNumber");
        if (pageNumber == null) {
            //the pagenumber parameter was not specified, see if it's set in session
            if (pagehelper == null) {
                pageNumber = "1"; //default to 1
            }
            else {
                int pnum = pagehelper.getCurrentPage();
                if (pnum <=0)
                    pnum = 1;
                pageNumber = Integer.toString(pnum);
            }
        }
        AVMServerGroupComparator avmsgcomparator = (AVMServerGroupComparator) httpSession.getAttribute("avmsgcomparator");
        String sortField = (String) request.getParameter("sortField");
        if (sortField == null) {
            //see if comparatorobject exists in session
            if (avmsgcomparator == null) {
                //default to 2
                sortField = Integer.toString(2);
            }
            else {
                sortField = Integer.toString(avmsgcomparator.getSortField());
            }
        }
        String sortOrder = (String) request.getParameter("sortOrder");
        if (sortOrder == null) {
            if (avmsgcomparator == null) {
                //default to 0
                sortOrder = Integer.toString(0);
            }
            else {
                sortOrder = Integer.toString(avmsgcomparator.getSortOrder());
            }
        }
        // store the account's portal id, and its group and server ids when a default page is set
        String defaultPage = account.getDefaultPage();
        String groupId = account.getGroupId();
        String serverId = account.getServerId();
        String portalId = account.getPortalId();
        // String concatenation turns a null portal id into the text "null", so this attribute is
        // always set; group and server ids are stored only when a default page exists and they are
        // non-blank.
        httpSession.setAttribute("portalIdSession", portalId+"");
         if (defaultPage != null && !(defaultPage.trim().equals(""))) {
               if (groupId != null && !(groupId.trim().equals("")) ) {
                    httpSession.setAttribute("groupIdSession", groupId+"");
                }
                if (serverId != null && !(serverId.trim().equals(""))) {
                    httpSession.setAttribute("serverIdSession", serverId+"");

                }
        }
        // A blank default page becomes "/home", which contains "home", so it never triggers the
        // redirect below.
        if (defaultPage == null || defaultPage.trim().equals("")) {
            defaultPage = "/home";
        }

          // The redirect happens only when the saved page is not a home page and the caller did
          // not pass fromLogin=false. For example, a saved "/ve/serverOverview" with no fromLogin
          // parameter redirects there, while SetAsDefaultServlet's "/home?fromLogin=false" renders
          // this page.
          if (  (defaultPage.indexOf("home") == -1) && (!fromLogin.trim().equals("false") ) ) {
              //default page = something other than enterprise overview, user came from
              //login page. redirect the user to the right pages

            ControllerServlet.sendRedirect(request, response, defaultPage);
            return;
          }

         // This call is outside the try, so a lookup failure leaves doGet as a RemoteException,
         // which is an IOException, without the error log below.
         ServerGroupManager groupMgr = getServerGroupManagerEJB();
         try {
             //get the total group count
             int groupCount = groupMgr.getNonEmptyGroupCount(account.getUserId());
             //put it in request scope
             request.setAttribute("groupCount", new Integer(groupCount));
             //setup the pagination pagehelper
             if (pagehelper == null) {
                 pagehelper = new PaginationHelper(sessionInfo);
                 // Parsing happens inside the try, so a non-numeric pageSize or pageNumber is
                 // caught below, logged and rethrown as a ServletException.
                 pagehelper.preparePagination(groupCount, Integer.parseInt(pageSize), Integer.parseInt(pageNumber));
             }
             else {
                 pagehelper.preparePagination(groupCount, Integer.parseInt(pageSize), Integer.parseInt(pageNumber));
                 int totalpages = pagehelper.getTotalPages();
                 int pagenum = Integer.parseInt(pageNumber);
                 // If a larger page size leaves fewer pages than the requested number, for example
                 // 3 pages against a request for page 5, pagination is prepared again for the last
                 // page so the view is not blank.
                 if (pagenum > totalpages) {
                     //changing the pagesize to something higher than previous resulted in incorrect page number.
                     //showing blank page, adjusting pagenumber to totalpages
                     pagenum = totalpages;
                     pagehelper.preparePagination(groupCount, Integer.parseInt(pageSize), pagenum);
                 }

             }
             //put it in session
             httpSession.setAttribute("pagehelper", pagehelper);
             //set up the comparator
             if(avmsgcomparator == null) {
                 // The comparator is created or updated here but not applied; only showHistory
                 // sorts with it.
                 avmsgcomparator = new AVMServerGroupComparator(Integer.parseInt(sortField), Integer.parseInt(sortOrder));
             } else {
                    avmsgcomparator.setSortField(Integer.parseInt(sortField));
                    avmsgcomparator.setSortOrder(Integer.parseInt(sortOrder));
             }
             //put it in session
             httpSession.setAttribute("avmsgcomparator", avmsgcomparator);

             } catch (Exception e) {
                      if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                                 UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
                         throw new ServletException(e);
            }

        // The page gets the group count from the request and the paging and sort objects from the
        // session.
        callPage(request, response, "/avm/landing.jsp");
  }

        /**
         * Builds the history list: the same parameter fallbacks as showDefault, then the account's
         * historic summary is fetched, paged, sorted and stored for landing_data.jsp along with a
         * timestamp rounded to five minutes.
         */
        public void showHistory(HttpServletRequest request,
                               HttpServletResponse response) throws
      IOException, ServletException {
        HttpSession httpSession = request.getSession();
        // Get session info objects
        LoginSession session = (LoginSession)
            httpSession.getAttribute("loginSession");
        SessionInfo sessionInfo = (SessionInfo) httpSession.getAttribute("sessionInfo");
        PaginationHelper pagehelper = (PaginationHelper)httpSession.getAttribute("pagehelper");
        String pageSize = (String) request.getParameter("pageSize");
        if (pageSize == null) {
            //the pagesize parameter was not specified, see if it's set in session
            if (pagehelper == null) {
                pageSize = "4"; //default to 4
            }
            else {
                int psize = pagehelper.getNumPerPage();
                if (psize <= 0)
                    psize = 4;
                pageSize = Integer.toString(psize);
            }
        }
        String pageNumber = (String) request.getParameter("pageNumber");
        if (pageNumber == null) {
            //the pagenumber parameter was not specified, see if it's set in session
            if (pagehelper == null) {
                pageNumber = "1"; //default to 1
            }
            else {
                int pnum = pagehelper.getCurrentPage();
                if (pnum <=0)
                    pnum = 1;
                pageNumber = Integer.toString(pnum);
            }
        }
        AVMServerGroupComparator avmsgcomparator = (AVMServerGroupComparator) httpSession.getAttribute("avmsgcomparator");
        String sortField = (String) request.getParameter("sortField");
        if (sortField == null) {
            //see if comparatorobject exists in session
            if (avmsgcomparator == null) {
                //default to 2
                sortField = Integer.toString(2);
            }
            else {
                sortField = Integer.toString(avmsgcomparator.getSortField());
            }
        }
        String sortOrder = (String) request.getParameter("sortOrder");
        if (sortOrder == null) {
            if (avmsgcomparator == null) {
                //default to 0
                sortOrder = Integer.toString(0);
            }
            else {
                sortOrder = Integer.toString(avmsgcomparator.getSortOrder());
            }
        }

        Account account = session.getAccount();
        AVM avm = getAVMEJB();
        AVMServerGroupList avmServerGroupList = null;
        try {
                // Only a RemoteException is logged with KEY2 and wrapped; parse errors further
                // down are not caught in this method.
                avmServerGroupList = avm.getAVMHistoricSummary(
                                account.getUserId());
          } catch (RemoteException e) {
              if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                        UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD2, KEY2);
                throw new ServletException(e);
        }
        //setup the pagination pagehelper
        if (pagehelper == null) {
            pagehelper = new PaginationHelper(sessionInfo);
            pagehelper.preparePagination(avmServerGroupList.size(), Integer.parseInt(pageSize), Integer.parseInt(pageNumber));
        }
        else {
            pagehelper.preparePagination(avmServerGroupList.size(), Integer.parseInt(pageSize), Integer.parseInt(pageNumber));
            int totalpages = pagehelper.getTotalPages();
            int pagenum = Integer.parseInt(pageNumber);
            // Unlike showDefault, an empty list (zero pages) keeps the requested page number
            // instead of resetting it to the page count.
            if (pagenum > totalpages && totalpages > 0) {
                //changing the pagesize to something higher than previous resulted in incorrect page number.
                //showing blank page, adjusting pagenumber to totalpages
                pagenum = totalpages;
                pagehelper.preparePagination(avmServerGroupList.size(), Integer.parseInt(pageSize), pagenum);
            }

        }
        //put it in session
        httpSession.setAttribute("pagehelper", pagehelper);
        //set up the comparator
        if(avmsgcomparator == null) {
             avmsgcomparator = new AVMServerGroupComparator(Integer.parseInt(sortField), Integer.parseInt(sortOrder));
        } else {
             avmsgcomparator.setSortField(Integer.parseInt(sortField));
             avmsgcomparator.setSortOrder(Integer.parseInt(sortOrder));
        }
        //put it in session
        httpSession.setAttribute("avmsgcomparator", avmsgcomparator);
         // Sorting follows the comparator update, so a new sortField or sortOrder takes effect on
         // this request and is kept for the next.
         avmServerGroupList.sort(avmsgcomparator);
        request.setAttribute("avmServerGroupList", avmServerGroupList);
        // The sorted list goes in both request and session scope.
        httpSession.setAttribute("avmServerGroupList", avmServerGroupList);

        Calendar c =  Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        //round the minutes down to a multiple of 5 - ie. 0,5,...55
        int m = c.get(Calendar.MINUTE);
        // Integer division rounds the minute down, for example 37 / 5 * 5 = 35, so 14:37:52
        // becomes 14:35:00.
        c.set(Calendar.MINUTE, m/5*5);
        request.setAttribute("calendarObj", c);
        callPage(request, response, "/avm/landing_data.jsp");
  }

      /**
   * showAvail
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   */
  public void showAvail(HttpServletRequest request,
                               HttpServletResponse response) throws
      IOException, ServletException {
        // Fetches current availability for the account and forwards it to landing_avail.jsp in
        // request scope only, with no paging, sorting or logging.
        LoginSession session = (LoginSession)
             request.getSession().getAttribute("loginSession");

        Account account = session.getAccount();
        AVM avm = getAVMEJB();
        try {
                AVMServerGroupList avmServerGroupList = avm.getAVMAvailabilityData(
                                account.getUserId());
                request.setAttribute("avmServerGroupList", avmServerGroupList);
          } catch (RemoteException e) {
                throw new ServletException(e);
        }
        callPage(request, response, "/avm/landing_avail.jsp");

  }

	/**
	 * Any failure from the lookup or create() is rethrown as a RemoteException holding only the
	 * original exception's text. The home class is loaded on first use and cached in avmHomeClass;
	 * a missing class surfaces as a NoClassDefFoundError, which is an Error and escapes this
	 * catch.
	 */
	private AVM getAVMEJB() throws RemoteException {
		try {
			AVMHome home = (AVMHome) EJBFinder.getInstance()
					.findEJBHome("AVMHome", avmHomeClass == null ? (avmHomeClass = classForName("com.welnomex.octigate.avm.AVMHome")) : avmHomeClass);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * Same lookup and failure wrapping as getAVMEJB, using the ServerGroupManager home and its own
	 * cached class.
	 */
	private ServerGroupManager getServerGroupManagerEJB() throws RemoteException {
		try {
			ServerGroupManagerHome  home= (ServerGroupManagerHome) EJBFinder.getInstance()
					.findEJBHome("ServerGroupManagerHome",serverGroupManagerHomeClass == null ? (serverGroupManagerHomeClass = classForName("com.welnomex.octigate.servergroup.ServerGroupManagerHome")) : serverGroupManagerHomeClass);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * Builds a fixed list of 50 groups named "dev-lnx-s1" to "dev-lnx-s50". Every group shares the
	 * same three twelve-entry arrays, and server ids follow i*10 plus a small offset, for example
	 * 31 for the first server of group 3.
	 */
	private AVMServerGroupList getAVMTestData() {
		AVMServerGroupList avmServerGroupList = new AVMServerGroupList();
		AVMServerGroup asg = null;
		AVMServer svr = null;
		long[] throughput = {22, 55, 77, 91, 87, 101, 139, 55, 33, 87, 44, 56};
		double[] response = {55.00, 78.00, 34.00, 55.00, 78.00, 34.00, 98.00, 101.00, 102.00, 45.00, 76.00, 28.00};
		double[] baseresponse = {98.00, 48.00, 66.00, 77.00, 56.00, 25.00, 66.00, 87.00,90.00, 103.00, 145.00, 123.00};
		for (int i=1; i<=50; ++i) {
			asg = new AVMServerGroup(i,"dev-lnx-s" + i);
			asg.setIncRequestHistory(throughput);
			asg.setAvgResponseTime(response);
			asg.setBaseResponseTime(baseresponse);
			// first server
			svr = new AVMServer();
			svr.setServerID(i*10+1);
			svr.setStatus(1);
			svr.setDisabled(false);
			asg.add(svr);
			// second server
			svr = new AVMServer();
			svr.setServerID(i*10+2);
			svr.setStatus(0);
			svr.setAvailable(false);
			asg.add(svr);
			svr.setServerID(i*10+3);
			svr.setStatus(-1);
			svr.setAvailable(false);
			asg.add(svr);
			avmServerGroupList.add(asg);
		}

		return avmServerGroupList;
	}
   static Class avmHomeClass;
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError so it can be used inside
    * field-caching expressions.
    */
   static Class serverGroupManagerHomeClass;   static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
