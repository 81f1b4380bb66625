<% String titleKey = "overview.manageWebServers.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="java.text.DateFormat, com.welnomex.kernel.common.WebServerInfo, com.welnomex.ve.overview.ManageWebServersPage" %>
<%
    String ve = request.getContextPath() + "/ve";
    ManageWebServersPage wsPage = (ManageWebServersPage) request.getAttribute("manageWebServersPage");
    List servers = wsPage.getWebServersList() == null ? new ArrayList() : wsPage.getWebServersList();
    String sort = (String) request.getAttribute("sort");
    String sortOrder = (String) request.getAttribute("sortOrder");
    String[] columns = { "host", "port", "date" };
    DateFormat dates = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale());
    String ipHost = (String) request.getAttribute("ipHost");
    String port = (String) request.getAttribute("port");
%>
<table border="1">
<tr>
<% for (int c = 0; c < columns.length; c++) {
       String order = columns[c].equals(sort) && "ascending".equals(sortOrder) ? "descending" : "ascending"; %>
  <th><a href="<%= ve %>/manageWebServers?sort=<%= columns[c] %>&amp;sortOrder=<%= order %>"><%= text(si, "overview.webServers." + columns[c]) %></a></th>
<% } %>
  <th></th>
</tr>
<% for (Iterator i = servers.iterator(); i.hasNext();) { WebServerInfo ws = (WebServerInfo) i.next(); %>
<tr>
  <td><%= esc(ws.getIP()) %></td><td><%= ws.getPort() %></td><td><%= dates.format(new Date(ws.getDateAdded())) %></td>
  <td><form method="post" action="<%= ve %>/deleteWebServer"><input type="hidden" name="IpDelete" value="<%= esc(ws.getIP()) %>"><input type="hidden" name="PortDelete" value="<%= ws.getPort() %>"><input type="submit" value="<%= text(si, "overview.manageWebServers.delete") %>"></form></td>
</tr>
<% } %>
</table>
<% if (servers.isEmpty()) { %><p><%= text(si, "overview.webServers.none") %></p><% } %>
<h2><%= text(si, "overview.manageWebServers.add") %></h2>
<form method="post" action="<%= ve %>/addWebServer">
<input type="hidden" name="sort" value="<%= sort == null ? "host" : esc(sort) %>">
<input type="hidden" name="sortOrder" value="<%= sortOrder == null ? "ascending" : esc(sortOrder) %>">
<table>
  <tr><td><%= text(si, "overview.webServers.host") %></td><td><input type="text" name="ip_host" maxlength="255" value="<%= ipHost == null ? "" : esc(ipHost) %>"></td></tr>
  <tr><td><%= text(si, "overview.webServers.port") %></td><td><input type="text" name="port" value="<%= port == null ? "80" : esc(port) %>"></td></tr>
  <tr><td></td><td><input type="submit" value="<%= text(si, "overview.manageWebServers.add") %>"></td></tr>
</table>
</form>
<p><a href="<%= ve %>/wsOverview"><%= text(si, "overview.webServersOverview.title") %></a></p>
</body>
</html>
