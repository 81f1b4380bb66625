<% String titleKey = "overview.serverOverview.title"; %><%@ include file="/include/top.jspf" %>
<%@ include file="/overview/chooseServer.jspf" %>
<% if (server != null) { %>
<iframe src="<%= request.getContextPath() %>/ve/serverOverviewMain?serverId=<%= enc(server.getServerId()) %>&amp;groupId=<%= enc(groupId) %>" width="100%" height="1000"></iframe>
<% } %>
</body>
</html>
