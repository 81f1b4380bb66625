/*
 * Saves the user's chosen default page and then redirects the browser to it. A short page code
 * from the request is mapped to a URL, and this servlet stores it together with the optional
 * group, server and portal ids through the AccountManager bean. Save failures are logged and
 * swallowed. The ids are still copied into the session, and the redirect always happens;
 * "defaultPageSet=done" is added only when the save succeeded. Choosing the enterprise overview
 * adds fromLogin=false, which keeps LandingServlet.showDefault from redirecting again.
 */
package com.welnomex.ve.avm;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.OctigateServlet;
import com.welnomex.ve.framework.ControllerServlet;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SetAsDefaultServlet extends OctigateServlet {
    /**
     * Message keys for the success and failure log entries; METHOD names the method in those
     * entries.
     */
    public static final String KEY1 = "CYNVE4000I";
      public static final String KEY2 = "CYNVE4000E";
    private static final String METHOD = "doGet";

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
           LoginSession session = (LoginSession) request.getSession().getAttribute("loginSession");
             Account account = session.getAccount();
             String defaultPage = request.getParameter("defaultPage");
             String groupId = request.getParameter("groupId");
             String serverId = request.getParameter("serverId");
             String portalId = request.getParameter("portalServerId");
             System.out.println(defaultPage);
             // The form value "none" means no selection and is turned into null, which is passed
             // to the save; any earlier session value is left unchanged.
             if (groupId != null && groupId.equals("none"))
                  groupId = null;
              if (serverId != null && serverId.equals("none"))
                   serverId = null;
             //map the defaultpage code to actual defaultPage
             String homePage = "/home";
             // A missing code becomes "/home", which matches no case below, so homePage stays
             // "/home"; unknown codes also fall back to "/home".
             if (defaultPage == null)
                 defaultPage = homePage;
             // Codes are compared after trimming, so " sr " still maps to "/sra/portal".
             if (defaultPage.trim().equals("serverOverview"))
                 homePage = "/ve/serverOverview";
             else if (defaultPage.trim().equals("groupOverview"))
                 homePage = "/ve/groupOverview";
            else if (defaultPage.trim().equals("wsOverview"))
                 homePage = "/ve/wsOverview";
             else if (defaultPage.trim().equals("sr"))
                homePage = "/sra/portal";
             else if (defaultPage.trim().equals("src"))
                 homePage = "/src";
             else if (defaultPage.trim().equals("enterpriseOverview"))
                 homePage = "/home";
             else if (defaultPage.trim().equals("portalOverview"))
                 homePage = "/ve/portalOverview";
             else if (defaultPage.trim().equals("problemCenter"))
                 homePage = "/ve/problemcenter/problemCenter";
             else if (defaultPage.trim().equals("alertEventOverview"))
                 homePage = "/ve/alertevent/alertEventOverview";
             // Get account mgr
             boolean saved = false;
               // The home class is cached in accountManagerHomeClass on first lookup; a missing
               // class raises NoClassDefFoundError, which is an Error and is not caught below.
               try {
                   AccountManagerHome accountManagerHome =  (AccountManagerHome)
                  EJBFinder.getInstance().findEJBHome(
                                  "AccountManagerHome",accountManagerHomeClass == null ? (accountManagerHomeClass = classForName("com.welnomex.octigate.account.AccountManagerHome")) : accountManagerHomeClass);
                   AccountManager accountManager = accountManagerHome.create();
                   //save this
                   int result = accountManager.saveDefaultPage(account, homePage, groupId, serverId, portalId);
                   System.out.println("homePage: " + homePage);
                   // A nonzero result is logged and then thrown so it reaches the same catch as a
                   // lookup failure, leaving saved false.
                   if (result != 0) {
                       if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                           UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD, KEY2, homePage);
                       throw new Exception("Error setting default page.");
                   }
                   else {
                         saved = true;
                         if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.INFO))
                             UIConstants.AVAIL_LOGGER.message(LogLevel.INFO, this, METHOD, KEY1);
                       }
               }
               catch(Exception e) {
                       e.printStackTrace();
                        if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR))
                            UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD, KEY2, homePage);
               }

               // Non-blank ids are put in the session whether or not the save worked, under the
               // same keys LandingServlet.showDefault writes.
               HttpSession httpSession = request.getSession();
               if (groupId != null && !(groupId.trim().equals(""))) {
                    httpSession.setAttribute("groupIdSession", groupId+"");
                }
                if (serverId != null && !(serverId.trim().equals(""))) {
                    httpSession.setAttribute("serverIdSession", serverId+"");
                }
                if (portalId != null && !(portalId.trim().equals(""))) {
                    httpSession.setAttribute("portalIdSession", portalId+"");
                }
				// Example: a saved "enterpriseOverview" redirects to
				// "/home?fromLogin=false&defaultPageSet=done", and a saved "sr" redirects to
				// "/sra/portal?defaultPageSet=done".
				if (defaultPage.trim().equals("enterpriseOverview"))
					homePage += saved ? "?fromLogin=false&defaultPageSet=done" : "?fromLogin=false";
				else if (saved) homePage += "?defaultPageSet=done";
               ControllerServlet.sendRedirect(request, response, homePage);
             }

   static Class accountManagerHomeClass;
   static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());        }
    }
}
