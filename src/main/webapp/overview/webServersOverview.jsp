<% String titleKey = "overview.webServersOverview.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.overview.WSOverviewPage" %>
<%
    String ve = request.getContextPath() + "/ve";
    List servers = ((WSOverviewPage) request.getAttribute("wsOverviewPage")).getWebServersList();
%>
<% if (servers == null || servers.isEmpty()) { %>
<p><%= text(si, "overview.webServers.none") %></p>
<% } else { %>
<iframe src="<%= ve %>/wsOverviewMain" width="100%" height="<%= 80 + 110 * servers.size() %>"></iframe>
<% } %>
<p><a href="<%= ve %>/manageWebServers"><%= text(si, "overview.manageWebServers.title") %></a></p>
</body>
</html>
