<%-- The member table of a server group (a frame of groupOverview.jsp): a page of its servers, sorted. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<%@ page import="com.welnomex.ve.common.PaginationHelper, com.welnomex.ve.overview.servergroup.*" %>
<%
    String ve = request.getContextPath() + "/ve";
    List rows = ((GroupOverviewMainPage) request.getAttribute("groupOverviewMainPage")).getGroupOverviewDataList();
    PaginationHelper ph = (PaginationHelper) request.getAttribute("paginationHelper");
    String groupId = (String) request.getAttribute("groupId");
    String orderby = request.getParameter("orderby") == null ? "1" : request.getParameter("orderby");
    String order = "desc".equals(request.getParameter("order")) ? "desc" : "asc";
    String self = ve + "/groupOverviewMain?groupId=" + enc(groupId) + "&amp;pagesize=";
    String chart = request.getContextPath() + "/groupChart?page=1&amp;skinPath=" + si.getSkinPath() + "&amp;probeId=";
    String[] columns = { "overview.server", "overview.status", "overview.volume" };
%>
<html>
<head><meta http-equiv="refresh" content="60"><title><%= text(si, "overview.groupOverview.title") %></title></head>
<body>
<jsp:include page="/include/error.jsp"/>
<% if (rows != null && ph != null) { self += ph.getNumPerPage(); %>
<table border="1">
<tr><% for (int c = 1; c <= columns.length; c++) { %><th><a href="<%= self %>&amp;orderby=<%= c %>&amp;order=<%= orderby.equals(String.valueOf(c)) && order.equals("asc") ? "desc" : "asc" %>"><%= text(si, columns[c - 1]) %></a></th><% } %>
  <th><%= text(si, "overview.chart.1") %></th><th><%= text(si, "overview.chart.2") %></th></tr>
<% int per = ph.getNumPerPage(), from = (ph.getCurrentPage() - 1) * per;
   for (int i = Math.max(from, 0); i < rows.size() && i < from + per; i++) {
       GroupOverviewData d = (GroupOverviewData) rows.get(i); %>
<tr><td><a target="_top" href="<%= ve %>/serverOverview?group=<%= enc(groupId) %>&amp;server=<%= enc(d.getServerId()) %>"><%= esc(d.getName()) %></a></td>
  <td><font color="<%= d.getColor() %>"><%= d.getStatus() %></font></td><td><%= d.getVolume() %></td>
  <td><img src="<%= chart + enc(d.getProbeId()) %>&amp;type=1" alt=""></td><td><img src="<%= chart + enc(d.getProbeId()) %>&amp;type=2" alt=""></td></tr>
<% } %>
</table>
<p><%= text(si, "avm.landing.page") %>
<% for (int p = 1; p <= ph.getTotalPages(); p++) { %>
  <% if (p == ph.getCurrentPage()) { %><b><%= p %></b><% } else { %><a href="<%= self %>&amp;orderby=<%= enc(orderby) %>&amp;order=<%= order %>&amp;pagenum=<%= p %>"><%= p %></a><% } %>
<% } %></p>
<% } %>
</body>
</html>
