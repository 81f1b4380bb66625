<%@ page import="com.welnomex.ve.report.ReportDef, com.welnomex.octigate.servergroup.*, com.welnomex.octigate.server.Server" %><%
    String titleKey = "report.capacity.selectServers.title";
%><%@ include file="/include/top.jspf" %><%
    ReportDef report = (ReportDef) session.getAttribute("currentReport");
    ServerGroupList groups = (ServerGroupList) request.getAttribute("serverGroupList");
    List servers = (List) request.getAttribute("serverList");
%>
<form method="post" action="metrics">
<input type="hidden" name="page" value="SERVERS_PAGE">
<table>
<tr><td><%= text(si, "report.group") %></td><td><select name="group"><option value="-999"><%= text(si, "report.capacity.select") %></option>
<% while (groups.hasNext()) { ServerGroup g = groups.next(); %><option value="<%= g.getID() %>"<%= g.getID() == report.getGroupId() ? " selected" : "" %>><%= esc(g.getName()) %></option><% } %></select></td></tr>
<tr><td><%= text(si, "report.server") %></td><td><select name="server"><option value="-999"><%= text(si, "report.capacity.select") %></option>
<option value="-9999"<%= report.getServerId() == -9999 ? " selected" : "" %>><%= text(si, "report.allservers") %></option>
<% for (int i = 0; i < servers.size(); i++) { Server s = (Server) servers.get(i); %><option value="<%= s.getServerId() %>"<%= s.getServerId() == report.getServerId() ? " selected" : "" %>><%= esc(s.getName()) %></option><% } %></select></td></tr>
</table>
<button type="submit" name="action" value="NEXT"><%= text(si, "report.capacity.next") %></button>
<button type="submit" name="action" value="CANCEL"><%= text(si, "button.cancel") %></button>
</form>
</body>
</html>
