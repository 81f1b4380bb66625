<%@ page import="com.welnomex.octigate.servergroup.ServerGroup, com.welnomex.ve.report.ReportDef" %><%
    String titleKey = "servergroup.delete.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/servergroup/";
    ServerGroup group = (ServerGroup) request.getAttribute("group");
    List reports = (List) request.getAttribute("reports");
%>
<p><%= java.text.MessageFormat.format(text(si, "servergroup.delete.reports"), new Object[] { esc(group.getName()) }) %></p>
<table border="1">
<% for (int i = 0; i < reports.size(); i++) { ReportDef r = (ReportDef) reports.get(i); %>
<tr><td><%= esc(r.getName()) %></td>
<td><a href="<%= ve %>deleteReport?reportid=<%= r.getId() %>&groupid=<%= group.getID() %>"><%= text(si, "servergroup.delete.report") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>management"><%= text(si, "button.cancel") %></a></p>
</body>
</html>
