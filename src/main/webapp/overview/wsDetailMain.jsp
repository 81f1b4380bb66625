<%-- The state, last hour and charts of one web server (a frame of webServersDetail.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<%@ page import="com.welnomex.kernel.common.WebServerInfo, com.welnomex.octigate.overview.WSChartData, com.welnomex.ve.overview.WSDetailMainPage" %>
<%
    WSDetailMainPage wsPage = (WSDetailMainPage) request.getAttribute("wsDetailMainPage");
%>
<html>
<head><meta http-equiv="refresh" content="60"><title><%= text(si, "overview.webServersDetail.title") %></title></head>
<body>
<jsp:include page="/include/error.jsp"/>
<% if (wsPage == null) { %>
<p><%= text(si, "overview.webServersDetail.nodata") %></p>
<% } else {
       WebServerInfo ws = wsPage.getWebServerInfo();
       WSChartData data = wsPage.getWSChartData();
       String[] metrics = { "reqPerSec", "bytesPerSec", "bytesPerReq" };
       List[] values = { data.getReqPerSec(), data.getBytesPerSec(), data.getBytesPerReq() };
       String chart = request.getContextPath() + "/wsChart?page=2&amp;skinPath=" + si.getSkinPath() + "&amp;serverId=" + ws.getServerId();
%>
<table border="1">
  <tr><th><%= text(si, "overview.webServers.host") %></th><td><%= esc(ws.getIP()) %></td></tr>
  <tr><th><%= text(si, "overview.webServers.port") %></th><td><%= ws.getPort() %></td></tr>
  <tr><th><%= text(si, "overview.webServers.status") %></th><td><%= text(si, ws.isAvailable() ? "overview.webServers.up" : "overview.webServers.down") %></td></tr>
  <tr><th><%= text(si, "overview.webServers.responseTime") %></th><td><%= ws.getResponseTime() %></td></tr>
</table>
<h2><%= text(si, "overview.webServersDetail.lastHour") %></h2>
<table border="1">
<tr><th></th><th><%= text(si, "overview.webServersDetail.last") %></th><th><%= text(si, "overview.webServersDetail.min") %></th>
  <th><%= text(si, "overview.webServersDetail.max") %></th><th><%= text(si, "overview.webServersDetail.avg") %></th><th></th></tr>
<% for (int m = 0; m < metrics.length; m++) { ArrayList v = (ArrayList) values[m]; %>
<tr><th><%= text(si, "overview.webServers." + metrics[m]) %></th><td><%= data.getLast(v) %></td><td><%= data.getMin(v) %></td>
  <td><%= data.getMax(v) %></td><td><%= data.getAvg(v) %></td><td><img src="<%= chart %>&amp;type=<%= m + 1 %>" alt=""></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
