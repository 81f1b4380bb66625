<%@ page import="com.welnomex.octigate.server.Server, com.welnomex.ve.report.ReportDef" %><%
    String titleKey = "config.delete_report.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/config/";
    Server server = (Server) request.getAttribute("server");
    List reports = (List) request.getAttribute("reportList");
    String ids = "appID=" + enc(request.getAttribute("appID")) + "&controllerID=" + enc(request.getAttribute("controllerID"));
%>
<p><%= java.text.MessageFormat.format(text(si, "config.delete_report.text"), new Object[] { esc(server.getName()) }) %></p>
<table border="1">
<% for (int i = 0; i < reports.size(); i++) { ReportDef r = (ReportDef) reports.get(i); %>
<tr><td><%= esc(r.getName()) %></td>
<td><a href="<%= ve %>unconfigureDataCollector?<%= ids %>&action=delete&reportID=<%= r.getId() %>"><%= text(si, "config.delete_report.delete") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>manageDataCollector"><%= text(si, "button.cancel") %></a></p>
</body>
</html>
