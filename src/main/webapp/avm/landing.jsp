<%@ page import="com.welnomex.ve.common.PaginationHelper, com.welnomex.octigate.avm.AVMServerGroupComparator" %>
<% String titleKey = "avm.landing.title"; %><%@ include file="/include/top.jspf" %>
<%  String home = request.getContextPath() + "/home?fromLogin=false";
    PaginationHelper ph = (PaginationHelper) session.getAttribute("pagehelper");
    AVMServerGroupComparator c = (AVMServerGroupComparator) session.getAttribute("avmsgcomparator");
    int groupCount = ((Integer) request.getAttribute("groupCount")).intValue(); %>
<% if ("done".equals(request.getParameter("defaultPageSet"))) { %><p><%= text(si, "avm.landing.defaultPageSet") %></p><% } %>
<p><a href="<%= request.getContextPath() %>/setDefault?defaultPage=enterpriseOverview&amp;groupId=none&amp;serverId=none"><%= text(si, "avm.landing.setDefault") %></a></p>
<% if (groupCount == 0) { %>
<p><%= text(si, "avm.landing.noGroups") %></p>
<% } else { %>
<h2><%= text(si, "avm.landing.availability") %></h2>
<iframe src="<%= request.getContextPath() %>/home/avail" width="100%" height="200"></iframe>
<h2><%= text(si, "avm.landing.lastHour") %></h2>
<iframe src="<%= request.getContextPath() %>/home/data?pageSize=<%= ph.getNumPerPage() %>&amp;pageNumber=<%= ph.getCurrentPage() %>&amp;sortField=<%= c.getSortField() %>&amp;sortOrder=<%= c.getSortOrder() %>" width="100%" height="400"></iframe>
<p><%= text(si, "avm.landing.page") %>
<% for (int p = 1; p <= ph.getTotalPages(); p++) { %>
  <% if (p == ph.getCurrentPage()) { %><b><%= p %></b><% } else { %><a href="<%= home %>&amp;pageNumber=<%= p %>"><%= p %></a><% } %>
<% } %>
| <%= text(si, "avm.landing.pageSize") %>
<% int[] sizes = { 4, 8, 16 };
   for (int i = 0; i < sizes.length; i++) { %>
  <% if (sizes[i] == ph.getNumPerPage()) { %><b><%= sizes[i] %></b><% } else { %><a href="<%= home %>&amp;pageSize=<%= sizes[i] %>&amp;pageNumber=1"><%= sizes[i] %></a><% } %>
<% } %></p>
<% } %>
</body>
</html>
