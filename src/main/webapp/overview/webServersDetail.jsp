<% String titleKey = "overview.webServersDetail.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.overview.WSDetailPage" %>
<%
    String ve = request.getContextPath() + "/ve";
    int serverId = ((WSDetailPage) request.getAttribute("wsDetailPage")).getServerId();
%>
<iframe src="<%= ve %>/wsDetailMain?serverId=<%= serverId %>" width="100%" height="800"></iframe>
<p><a href="<%= ve %>/wsOverview"><%= text(si, "overview.webServersOverview.title") %></a></p>
</body>
</html>
