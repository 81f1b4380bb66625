/*
 * Holds the parameters of one portal summary request, read from the HttpServletRequest in the
 * constructor. validate checks that a server was chosen and records an error message key when none
 * was.
 */
package com.welnomex.ve.overview.portal;

import com.welnomex.ve.common.SessionInfo;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class PortalSummaryPage implements Serializable {
    private static final String copyright = "(c) 2004 Acme Widgets Ltd."
        + "\nAll Rights Reserved\n";

 // Request state
 private int sortColumn = 0;
 /**
  * These defaults stay when the no-argument constructor is used: empty server id, column 0,
  * ascending order and empty refresh.
  */
 private String serverId = "";
 private String sortOrder = SORT_ASC;
 private String refresh = "";
 private String errorMessage = "";

 public static final String SORT_ASC  = "asc";
 public static final String SORT_DESC = "desc";

 /**
  * Named column indexes for sortby. sortColumn is not checked against them here.
  */
 public static final int NAME     = 0;
 public static final int RT_60   = 1;
 public static final int COUNT_60   = 2;
 public static final int RT_5   = 3;
 public static final int COUNT_5   = 4;


 public PortalSummaryPage() {
 }

 public PortalSummaryPage(HttpServletRequest request, SessionInfo sessionInfo) {

     serverId = request.getParameter("serverid");
     if(serverId==null)
     serverId="";

  String sortColumnStr = request.getParameter("sortby");
  // A missing or empty sortby keeps column 0. A non-numeric sortby makes the constructor throw
  // NumberFormatException.
  if (sortColumnStr != null && !sortColumnStr.equals("")) {
   sortColumn = Integer.parseInt(sortColumnStr);
  }

  // Only a missing sortorder falls back to asc. Any other value, even an empty string, is kept as
  // sent.
  sortOrder = request.getParameter("sortorder");
  if (sortOrder == null) {
   sortOrder = SORT_ASC;
  }

  // refresh may stay null here; the action treats null the same as empty.
  refresh = request.getParameter("refresh");
 }


 public String getServerId() {
     return serverId;
 }

 public void setSortColumn(int cols) {
     sortColumn = cols;
 }

 public int getSortColumn() {
  return sortColumn;
 }

 public void setSortOrder(String order) {
  sortOrder = order;
 }

 public String getSortOrder() {
  return sortOrder;
 }

 public String getRefresh() {
  return refresh;
 }

 public String getErrorMessage() {
  return errorMessage;
 }

 /**
  * Sets errorMessage to portal.summary.SERVER_NOT_SELECTED and returns false when serverId is
  * empty. Otherwise errorMessage is left unchanged.
  */
 public boolean validate() {
        boolean val = true;
        String key="portal.summary";
  if (serverId.length() == 0) {
      String message = key + ".SERVER_NOT_SELECTED";
      errorMessage = message;
      val = false;
  }
  return val;
 }

}
