/*
 * Builds the overview of one server group from the groupId, orderby and order parameters. It loads
 * the group's server clones and totals each clone's request samples from chart data keyed by full
 * probe id. Each clone becomes one row with a localized available or unavailable status and a
 * green or red color. The rows are sorted with GroupOverviewComparator and stored on a
 * GroupOverviewMainPage, and a PaginationHelper is put on the request. A malformed number
 * parameter is logged and recorded as an error key, and the JSP page is still returned.
 */
package com.welnomex.ve.overview.servergroup;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;
import com.welnomex.ve.common.LoginSession;
import com.welnomex.ve.common.PaginationHelper;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.framework.AuthorizedAction;
import com.welnomex.ve.framework.Page;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GroupOverviewMainAction implements AuthorizedAction {

    public static boolean debug = false;

    /**
     * Holds error message keys for the Page returned by processRequest. It is an instance field,
     * so it is cleared at the start of each call to keep earlier errors out.
     */
    private ArrayList errorList = new ArrayList();
    public static final String KEY1 = "CYNVE4007E";
    private static final String METHOD1 = "doPost";
    
    public Page processRequest(HttpServletRequest request) throws Exception {
        HttpSession session = request.getSession();
        
        //TODO : do we need to remove all error messages if there are any from the session at the beginning of this method???
        errorList.clear();


        GroupOverviewMainPage groupOverviewMainPage = new GroupOverviewMainPage(request);
        try {
            // get the group id
            int groupId = Integer.parseInt(request.getParameter("groupId"));

            //get the parameters of order
            String orderby = request.getParameter("orderby");
            // The sort field defaults to 1, ORDER_BY_NAME, when orderby is missing or empty. A
            // non-numeric value throws NumberFormatException, which the catch below handles.
            int sortby = 1;
            if (orderby == null || orderby.equals("")) {               
            }else{
                sortby = Integer.parseInt(orderby);
            }
            String order = request.getParameter("order");
            if (order == null || order.equals("")) {
                // A missing direction means ascending. Any other non-empty value sorts descending
                // in the comparator.
                order = "asc";
            }
            
            request.setAttribute("groupId",groupId+"");
            session.setAttribute("groupIdSession",groupId+"");

            ServerGroupManagerHome serverGroupManagerHome = (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome("ServerGroupManagerHome", ServerGroupManagerHome.class);

            // create EJBObject
            serverGroupManagerHome.create();

            // get the current account ID.

            LoginSession loginSession = (LoginSession)session.getAttribute("loginSession");
            Account account = loginSession.getAccount();
            account.getUserId();

            //get the UI table data
            ServerManager serverManager = ServerManagerCommand.getServerManager();
            
            // These are the group's clones, looked up with the request locale string. Their count
            // is also the total handed to pagination.
            ArrayList serverClones = serverManager.findServerCloneListByGroupId(groupId,request.getLocale().toString());

            //get the UI chart data
            GroupManagerHome groupManagerHome = (GroupManagerHome) EJBFinder.getInstance().findEJBHome("GroupManagerHome", GroupManagerHome.class);
            GroupManager groupManager = groupManagerHome.create();
            
            GroupChartData groupChartData = new GroupChartData();
            // When groupManager is null, the GroupChartData created just above is kept in place of
            // the response-time data.
            if(groupManager!=null){
                groupChartData = groupManager.getResponseTime(""/*currentVE - do we need the current ve*/);
            }
            Hashtable totalRequests = new Hashtable();
            ArrayList groupOverviewDataList = new ArrayList();
            
            SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
            
            // When no chart data comes back, no rows are built, so the table is empty while
            // pagination still counts every clone.
            if(groupChartData!=null){
                totalRequests = groupChartData.getResult();
                
                for(int i=0;i<serverClones.size();i++){
                    ServerClone serverClone = (ServerClone)serverClones.get(i);
                    String probeid = serverClone.getFullProbeId();
                    // Samples are keyed by the clone's full probe id. A clone with no entry keeps
                    // a volume of 0.
                    ArrayList al = (ArrayList)totalRequests.get(probeid);
                    long count = 0;
                    if(al != null){
                        count = groupChartData.getSum(al);
                    }
                    GroupOverviewData groupOverviewData = new GroupOverviewData();
                    groupOverviewData.setServerId(serverClone.getServerCloneId());
                    groupOverviewData.setProbeId(probeid);
                    groupOverviewData.setVolume(count);
                    groupOverviewData.setName(serverClone.getDisplayName());
                    
                    // we need to check if the server is available/unavailable
                    boolean avail = serverClone.isAvailable();
                    //if this serverClone is available
                    if(avail){
                        // The status holds translated message text, so sorting by status compares
                        // the localized words rather than a flag.
                        groupOverviewData.setStatus(sessionInfo.getMessage("overview.groupoverviewmain.available"));//available
                        groupOverviewData.setColor("green");
                    }else{
                        groupOverviewData.setStatus(sessionInfo.getMessage("overview.groupoverviewmain.unavailable"));//unavailable                        
                        groupOverviewData.setColor("red");
                    }
                    
                    groupOverviewDataList.add(groupOverviewData);
                }

            }
            //perform order, by the specified field, and order
            GroupOverviewComparator goc = new GroupOverviewComparator(sortby, order, request.getLocale());
            // The whole row list is sorted here. doPagination receives only the record count, not
            // the rows.
            Collections.sort(groupOverviewDataList,goc);
            groupOverviewMainPage.setGroupOverviewDataList(groupOverviewDataList);

            //page navigation support
            int totalRecords = serverClones.size();
            doPagination(totalRecords, request);
        } catch (NumberFormatException e) {
            if (UIConstants.AVAIL_LOGGER.isLogging(LogLevel.ERROR)){
                UIConstants.AVAIL_LOGGER.message(LogLevel.ERROR, this, METHOD1, KEY1);
            }
            errorList.add("overview.groupoverviewmain.ERROR");
            
            e.printStackTrace();
        }

        // The page is set even after a parse error, in which case its data list may never have
        // been filled.
        request.setAttribute("groupOverviewMainPage", groupOverviewMainPage);

        return new Page("/overview/groupOverviewMain.jsp", errorList);
    }

    /**
     * Reads pagesize and pagenum, defaulting to 4 rows per page and page 1, then prepares a
     * PaginationHelper on the request. For example, 12 clones with pagesize 0 give numPerPage 12,
     * so all rows fit on one page.
     */
    private void doPagination(int totalRecords,HttpServletRequest request){
        String pageSize = request.getParameter("pagesize");
        String page = request.getParameter("pagenum");
        SessionInfo sessionInfo = (SessionInfo)request.getSession().getAttribute("sessionInfo");
        
        int numPerPage = -1;
        if (pageSize == null || pageSize.equals("")) {
        }else{
            numPerPage = Integer.parseInt(pageSize);
        }
        // An explicit pagesize of -1 is treated the same as a missing one and becomes 4.
        if(numPerPage==-1){
            numPerPage = 4;
        }
        if(numPerPage==0){
            numPerPage = totalRecords;
        }
        
        
        int currentPage = 1;
        if (page == null || page.equals("")) {
        }else{
            currentPage = Integer.parseInt(page);
        }
        
        
        PaginationHelper ph = new PaginationHelper(sessionInfo);
        ph.preparePagination(totalRecords,numPerPage,currentPage);
        request.setAttribute("paginationHelper",ph);
    }
}
