<%@ page import="com.welnomex.ve.report.*" %><%
    String titleKey = request.getParameter("scheduledReports") == null ? "report.management.title" : "report.management.scheduledtitle";
%><%@ include file="/include/top.jspf" %><%
    List reports = (List) session.getAttribute("reports");
    String[] sortParams = (String[]) session.getAttribute("sortParams");
    String list = request.getParameter("scheduledReports") == null ? "" : "&scheduledReports=1";
    String[] fields = { "name", "group", "type", "date", "owner", "scheduled" };
%>
<p><a href="createReport1"><%= text(si, "report.management.create") %></a> |
<a href="ve/report/capacity/createReport"><%= text(si, "report.capacity.create") %></a> |
<a href="manageReport"><%= text(si, "report.management.title") %></a> |
<a href="manageReport?scheduledReports=1"><%= text(si, "report.management.scheduledtitle") %></a></p>
<table border="1">
<tr><% for (int i = 0; i < fields.length; i++) {
    String order = fields[i].equals(sortParams[0]) && sortParams[1].equals("asc") ? "-1" : "1"; %>
<th><a href="manageReport?sortBy=<%= fields[i] %>&sortOrder=<%= order %><%= list %>"><%= text(si, "report.management." + fields[i]) %></a></th><% } %><th></th></tr>
<% for (Iterator i = reports.iterator(); i.hasNext();) { ReportDef d = (ReportDef) i.next(); String id = "&reportId=" + d.getId(); %>
<tr><td><%= esc(d.getName()) %></td><td><%= esc(d.getGroupName()) %></td>
<td><%= ReportHelper.getReportType(d.getReportType(), d.getServerId(), si) %></td>
<td><%= d.getDateCreated() %></td><td><%= esc(d.getOwnerName()) %></td>
<td><%= d.getReportStatus().length() == 0 ? "" : text(si, "report.status." + d.getReportStatus()) %></td>
<% boolean capacity = d.getReportType() == ReportDefConstants.TYPE_CAPACITY; %>
<td><a href="<%= capacity ? "ve/report/capacity/displayReport?runReport=1&skinPath=" + si.getSkinPath() + id : "reportTrend?reportId=" + d.getId() %>"><%= text(si, "report.management.run") %></a>
<a href="manageReport?reportdef=1<%= id %>"><%= text(si, "report.management.view") %></a>
<a href="<%= capacity ? "ve/report/capacity/modify?reportId=" + d.getId() : "manageReport?modifyReport=1" + id %>"><%= text(si, "report.management.modify") %></a>
<a href="manageReport?duplicate=1<%= id + list %>"><%= text(si, "report.management.duplicate") %></a>
<a href="manageReport?delete=1<%= id + list %>"><%= text(si, "report.management.delete") %></a></td></tr>
<% } %>
</table>
</body>
</html>
