<%@ page import="com.welnomex.ve.report.*, java.text.SimpleDateFormat" %><%
    String titleKey = "report.capacity.dateRange.title";
%><%@ include file="/include/top.jspf" %><%
    ReportDef report = (ReportDef) session.getAttribute("currentReport");
    SimpleDateFormat format = new SimpleDateFormat(CreateReportServlet.DATE_FORMAT);
    boolean saved = report.getParameter("reportEndYear") != null;
    String[] fields = { "name", "reportStart", "reportEnd", "hourUnselected", "dowUnselected", "domUnselected", "moyUnselected" };
    String[] values = { report.getName(), format.format(saved ? report.getReportStartTime() : new Date(System.currentTimeMillis() - 86400000L)),
        format.format(saved ? report.getReportEndTime() : new Date()), report.getParameter(fields[3]), report.getParameter(fields[4]),
        report.getParameter(fields[5]), report.getParameter(fields[6]) };
%>
<form method="post" action="saveReport">
<table>
<% for (int i = 0; i < fields.length; i++) { String v = request.getParameter(fields[i]) != null ? request.getParameter(fields[i]) : values[i]; %>
<tr><td><%= text(si, "report." + fields[i]) %></td><td><input type="text" name="<%= fields[i] %>" value="<%= esc(v) %>"></td></tr><% } %>
</table>
<input type="submit" value="<%= text(si, "button.save") %>">
</form>
<p><a href="metrics?action=BACK&amp;page=DATERANGE_PAGE&amp;group=<%= report.getGroupId() %>&amp;server=<%= report.getServerId() %>"><%= text(si, "report.back") %></a> |
<a href="cancelReport"><%= text(si, "button.cancel") %></a></p>
</body>
</html>
