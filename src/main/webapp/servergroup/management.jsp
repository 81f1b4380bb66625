<%@ page import="com.welnomex.octigate.servergroup.*, com.welnomex.ve.common.LoginSession" %><%
    String titleKey = "servergroup.management.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/servergroup/";
    boolean admin = ((LoginSession) session.getAttribute("loginSession")).hasAccessToFunction("adminGroup");
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
%>
<% if (admin) { %><p><a href="<%= ve %>edit"><%= text(si, "servergroup.management.create") %></a> |
<a href="<%= ve %>duplicate"><%= text(si, "servergroup.management.duplicate") %></a></p><% } %>
<p><a href="<%= ve %>ping"><%= text(si, "servergroup.management.ping") %></a></p>
<table border="1">
<tr><th><%= text(si, "servergroup.name") %></th><th><%= text(si, "servergroup.description") %></th>
<th><%= text(si, "servergroup.servers") %></th><th></th></tr>
<% while (groups.hasNext()) { ServerGroup g = groups.next(); %>
<tr><td><%= esc(g.getName()) %></td><td><%= esc(g.getDescription()) %></td>
<td><% for (int i = 0; i < g.getLinkedServers().size(); i++) { %><%= esc(((com.welnomex.octigate.server.Server) g.getLinkedServers().get(i)).getName()) %><br><% } %></td>
<td><% if (admin && g.getID() != 0) { %><a href="<%= ve %>edit?groupid=<%= g.getID() %>"><%= text(si, "servergroup.management.modify") %></a>
<a href="<%= ve %>delete?groupid=<%= g.getID() %>"><%= text(si, "servergroup.management.delete") %></a><% } %></td></tr>
<% } %>
</table>
</body>
</html>
