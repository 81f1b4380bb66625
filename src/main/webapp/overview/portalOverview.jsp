<% String titleKey = "overview.portalOverview.title"; %><%@ include file="/include/top.jspf" %>
<%@ include file="/overview/chooseServer.jspf" %>
<% if (server != null) {
       String id = server.getServerId().substring(0, server.getServerId().indexOf('.'));
       String ve = request.getContextPath() + "/ve"; %>
<p><a href="<%= ve %>/portal/portalsummary?serverid=<%= enc(id) %>&amp;metricid=4&amp;refresh=1"><%= text(si, "portal.summary.title") %></a> |
  <a href="<%= ve %>/portal/portletsummary?serverid=<%= enc(id) %>&amp;metricid=6&amp;refresh=1"><%= text(si, "portlet.summary.title") %></a></p>
<table border="1">
<% for (int m = 1; m <= 7; m++) { %>
<tr><td><%= text(si, "portal.metric." + m) %></td>
  <td><img src="<%= request.getContextPath() %>/portalChart?skinPath=<%= si.getSkinPath() %>&amp;portalType=0&amp;probeId=<%= enc(id) %>&amp;groupId=<%= enc(groupId) %>&amp;portalMetric=<%= m %>" alt=""></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
