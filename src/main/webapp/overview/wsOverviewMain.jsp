<%-- The live table of the web-server overview (a frame of webServersOverview.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<%@ page import="com.welnomex.kernel.common.WebServerInfo, com.welnomex.ve.overview.WSOverviewMainPage" %>
<%
    String ve = request.getContextPath() + "/ve";
    List servers = ((WSOverviewMainPage) request.getAttribute("wsOverviewMainPage")).getWebServersList();
    String chart = request.getContextPath() + "/wsChart?page=1&amp;skinPath=" + si.getSkinPath() + "&amp;serverId=";
%>
<html>
<head><meta http-equiv="refresh" content="60"><title><%= text(si, "overview.webServersOverview.title") %></title></head>
<body>
<jsp:include page="/include/error.jsp"/>
<% if (servers != null) { %>
<table border="1">
<tr><th><%= text(si, "overview.webServers.host") %></th><th><%= text(si, "overview.webServers.port") %></th>
  <th><%= text(si, "overview.webServers.status") %></th><th><%= text(si, "overview.webServers.responseTime") %></th>
  <th><%= text(si, "overview.webServers.reqPerSec") %></th><th><%= text(si, "overview.webServers.bytesPerSec") %></th>
  <th><%= text(si, "overview.webServers.bytesPerReq") %></th></tr>
<% for (Iterator i = servers.iterator(); i.hasNext();) { WebServerInfo ws = (WebServerInfo) i.next(); int id = ws.getServerId(); %>
<tr>
  <td><a target="_top" href="<%= ve %>/wsDetail?serverId=<%= id %>"><%= esc(ws.getIP()) %></a></td><td><%= ws.getPort() %></td>
  <td><%= text(si, ws.isAvailable() ? "overview.webServers.up" : "overview.webServers.down") %></td><td><%= ws.getResponseTime() %></td>
<% for (int type = 1; type <= 3; type++) { %>  <td><img src="<%= chart + id %>&amp;type=<%= type %>" alt=""></td>
<% } %></tr>
<% } %>
</table>
<% } %>
</body>
</html>
