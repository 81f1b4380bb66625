<%@ page import="com.welnomex.ve.report.ReportDef, com.welnomex.ve.report.capacity.DisplayReportPage" %><%
    String titleKey = "report.capacity.metrics.title";
%><%@ include file="/include/top.jspf" %><%
    ReportDef report = (ReportDef) session.getAttribute("currentReport");
    DisplayReportPage names = new DisplayReportPage();
    String[] axes = { "x_axis", "xAxis", "y_axis", "yAxis" };
    String yAxisMax = request.getAttribute("yAxisMax") != null ? (String) request.getAttribute("yAxisMax") : report.getParameter("yAxisMax");
%>
<form method="post" action="dateRange">
<input type="hidden" name="page" value="METRICS_PAGE">
<table>
<% for (int a = 0; a < axes.length; a += 2) { String chosen = report.getParameter(axes[a + 1]); %>
<tr><td><%= text(si, "report.capacity." + axes[a + 1]) %></td><td><select name="<%= axes[a] %>"><option value="-1"><%= text(si, "report.capacity.select") %></option>
<% for (int m = 0; m <= 12; m++) { %><option value="<%= m %>"<%= String.valueOf(m).equals(chosen) ? " selected" : "" %>><%= names.getMetricName(m, si) %></option><% } %></select></td></tr><% } %>
<tr><td><input type="checkbox" name="threshold_check_advanced" value="-1"<%= report.getParameter("yAxisMax") != null ? " checked" : "" %>> <%= text(si, "report.capacity.yAxisMax") %></td>
<td><input type="text" name="yAxisMax" value="<%= esc(yAxisMax) %>"></td></tr>
</table>
<button type="submit" name="action" value="BACK"><%= text(si, "report.back") %></button>
<button type="submit" name="action" value="NEXT"><%= text(si, "report.capacity.next") %></button>
<button type="submit" name="action" value="CANCEL"><%= text(si, "button.cancel") %></button>
</form>
</body>
</html>
