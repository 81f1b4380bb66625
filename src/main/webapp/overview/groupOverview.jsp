<% String titleKey = "overview.groupOverview.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.octigate.avm.*, com.welnomex.ve.common.PaginationHelper, com.welnomex.ve.overview.servergroup.GroupOverviewPage" %>
<%
    String ve = request.getContextPath() + "/ve";
    AVMServerGroupList groups = ((GroupOverviewPage) request.getAttribute("groupOverviewPage")).getGroupList();
    PaginationHelper ph = (PaginationHelper) request.getAttribute("paginationHelper");
    String groupId = (String) request.getAttribute("groupId");
%>
<table border="1">
<tr><th><%= text(si, "overview.group") %></th><th><%= text(si, "overview.groupoverviewmain.available") %></th>
  <th><%= text(si, "overview.groupoverviewmain.unavailable") %></th></tr>
<% for (groups.first(); groups.hasNext();) {
       AVMServerGroup g = groups.next();
       if (groupId == null || groupId.equals("")) groupId = String.valueOf(g.getGroupID()); %>
<tr><td><a href="<%= ve %>/groupOverview?groupId=<%= g.getGroupID() %>&amp;pagesize=<%= ph.getNumPerPage() %>"><%= esc(g.getGroupName()) %></a></td>
  <td><%= g.getNumAvail() %></td><td><%= g.getNumUnAvail() %></td></tr>
<% } %>
</table>
<% if (groupId == null || groupId.equals("")) { %>
<p><%= text(si, "avm.landing.noGroups") %></p>
<% } else { %>
<p><%= text(si, "overview.pageSize") %>
<% int[] sizes = { 4, 8, 16, 0 };
   for (int i = 0; i < sizes.length; i++) { %>
  <a href="<%= ve %>/groupOverview?groupId=<%= enc(groupId) %>&amp;pagesize=<%= sizes[i] %>"><%= sizes[i] == 0 ? text(si, "overview.all") : String.valueOf(sizes[i]) %></a>
<% } %></p>
<iframe src="<%= ve %>/groupOverviewMain?groupId=<%= enc(groupId) %>&amp;pagesize=<%= ph.getNumPerPage() %>&amp;pagenum=<%= ph.getCurrentPage() %>" width="100%" height="700"></iframe>
<% } %>
</body>
</html>
