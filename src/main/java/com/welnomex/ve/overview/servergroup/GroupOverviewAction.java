package com.welnomex.ve.overview.servergroup;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.avm.AVM;
import com.welnomex.octigate.avm.AVMHome;
import com.welnomex.octigate.avm.AVMServerGroupList;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Action to display response time and charts in groups
 */
public class GroupOverviewAction implements AuthorizedAction {
  /***
 *  A string key into a resource catalog which contains methods
 *  for getting the values based on the string keys.
 */
  public static final String KEY1 = "CYNVE1170E";

/**
 * Method names reported in log entries.
 */


  private static final String METHOD1 = "processRequest";
  private static final String METHOD2 = "getAVMEJB";

  /**
   * This list is a field, not a local, so it is cleared at the start of each call to drop entries
   * from earlier calls.
   */
  private ArrayList errorList = new ArrayList();

  public Page processRequest(HttpServletRequest request) throws Exception {
    //Get the session  information
    HttpSession httpSession = request.getSession();
    SessionInfo sessionInfo = (SessionInfo)httpSession.getAttribute("sessionInfo");

    // clear errors left from a previous request
    errorList.clear();
    
    // get parameters
    String groupId = request.getParameter("groupId");
    String pageSize = request.getParameter("pagesize");

    PaginationHelper ph = new PaginationHelper(sessionInfo);
    // Defaults to 4 rows per page. A non-numeric pagesize throws NumberFormatException out of this
    // method.
    int size = 4;

    if (pageSize != null && !pageSize.equals("")) {
      size = Integer.parseInt(pageSize);
    }
    ph.setNumPerPage(size);

    String pageStr = request.getParameter("pagenum");
    int num = 1;

    if (pageStr != null && !pageStr.equals("")) {
      num = Integer.parseInt(pageStr);
    }

    ph.setCurrentPage(num);
    request.setAttribute("paginationHelper", ph);

    // [end of init]

    if(groupId == null || groupId.trim().equals("")){
      groupId = (String)httpSession.getAttribute("groupIdSession");
    }

    // With no id in the request or session, an empty id is used and nothing is stored in the
    // session or request.
    if(groupId == null){
      groupId = "";
   }else{
     httpSession.setAttribute("groupIdSession", groupId+"");
     request.setAttribute("groupId", groupId);
   }

    GroupOverviewPage groupOverviewPage = new GroupOverviewPage(request);

    LoginSession session = (LoginSession)request.getSession().getAttribute("loginSession");
    Account account = session.getAccount();

    // Called outside the try below, so a lookup failure propagates as a RemoteException without
    // adding to the error list.
    AVM avm = getAVMEJB();

    try {
          // Now sets the ServerGroupList in a AVMServerGroupList object
          AVMServerGroupList groupList = avm.getAVMAvailabilityData(account.getUserId());
          groupOverviewPage.setGroupList(groupList);
      } catch (RemoteException e) {
          // The entry is added before rethrowing, so the Page below is never returned on this
          // path.
          errorList.add("ve.overview.servergroup.GroupOverviewAction.erroremote");
          if( UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR) ) {
              UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
          }
          throw new ServletException( e );
      }


     request.setAttribute("groupOverviewPage", groupOverviewPage );

     return new Page("/overview/groupOverview.jsp", errorList);
  }//end of processRequest

 /**
  * Gets the AVM EJB
  *
  * @return   EJB object
  */
    private AVM getAVMEJB() throws RemoteException {
        try {
          AVMHome home = (AVMHome)EJBFinder.getInstance().findEJBHome(
              "AVMHome",
              avmHomeClass == null ?
              (avmHomeClass = loadClass(
                  "com.welnomex.octigate.avm.AVMHome"))
              : avmHomeClass
                  );
          return home.create();
        }
        catch (Exception ex) {
         if( UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR) ) {
              UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD2, KEY1);
              }
              // Any lookup or create failure is reported as a RemoteException carrying the
              // original exception's text.
              throw new RemoteException(ex.toString());
        }
    }

  /**
 * Cached class instances. These are used by loadClass (String) to atomically load a class and then assign the newly loaded instance to the cache variable.
 * If an error occurs while loading a class it is immediately propagated without modifying the corresponding cache variable.
 */
static Class avmHomeClass;

 /**
 * Loads a class by name.
 * @param name    name of the class to be loaded.
 * @return        the specified class.
 */
static Class loadClass( String name ) {
  try {
    return Class.forName( name );
  }
  catch( ClassNotFoundException e ) {
    // Rethrown as an unchecked Error so getAVMEJB's inline lookup needs no ClassNotFoundException
    // handling.
    throw new NoClassDefFoundError( e.getMessage() );
  }
}
}//end of class
