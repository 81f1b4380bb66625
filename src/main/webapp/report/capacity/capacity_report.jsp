<%@ page import="com.welnomex.ve.report.capacity.*, com.welnomex.octigate.report.capacity.ASData, java.text.DateFormat" %><%
    String titleKey = "report.capacity.report.title";
%><%@ include file="/include/top.jspf" %><%
    CapacityReport capReport = (CapacityReport) session.getAttribute("capReport");
    if (capReport != null && ((List) request.getAttribute("errorList")).isEmpty()) {
        DisplayReportPage rp = capReport.getReportPage();
        List data = capReport.getDataSet().getData();
        String sortField = request.getAttribute("sortField") == null ? "2" : (String) request.getAttribute("sortField");
        String sortOrder = request.getAttribute("sortOrder") == null ? "0" : (String) request.getAttribute("sortOrder");
        String sort = "&amp;sortField=" + sortField + "&amp;sortOrder=" + sortOrder;
        String util = request.getContextPath() + "/capacityReportUtil?";
        String[] heads = { rp.getXMetric(), rp.getYMetric(), text(si, "report.capacity.CapacityReportUtilServlet.TIME") };
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, si.getLocale());
%>
<p><%= esc(rp.getReportName()) %><br><%= text(si, "report.server") %> : <%= esc(rp.getServerName()) %><br><%= text(si, "report.period") %> : <%= esc(rp.getReportPeriod()) %></p>
<p><a href="<%= util %>viewPdf=1&amp;trendline=0"><%= text(si, "report.pdf") %></a> |
<a href="<%= util %>viewPdf=1&amp;trendline=1"><%= text(si, "report.capacity.pdftrend") %></a> |
<a href="<%= util %>export=1"><%= text(si, "report.csv") %></a></p>
<h2><%= rp.getGraphTitle() %></h2>
<p><img src="<%= request.getContextPath() %>/capacityChart?trend=no" alt="">
<img src="<%= util %>showTrend=1" alt="<%= text(si, "report.capacity.trend") %>"></p>
<p><%= rp.getPaginationHeader() %></p>
<table border="1">
<tr><% for (int c = 0; c < heads.length; c++) { %><th><a href="displayReport?sortField=<%= c %>&amp;sortOrder=<%= String.valueOf(c).equals(sortField) && sortOrder.equals("0") ? 1 : 0 %>"><%= heads[c] %></a></th><% } %></tr>
<% for (int i = rp.getFirstRecordOnPage(); i < rp.getLastRecordOnPage(); i++) { ASData d = (ASData) data.get(i); %>
<tr><td><%= d.getXAxisValue() %></td><td><%= d.getYAxisValue() %></td><td><%= format.format(d.getCurrentTime()) %></td></tr><% } %>
</table>
<p><%= text(si, "report.table.page") %> <% for (int p = rp.getFirstLinkPage(); p <= rp.getLastLinkPage(); p++) { %><a href="displayReport?page=<%= p %>&amp;index=<%= (p - 1) * rp.getNumPerPage() + sort %>"><%= p %></a> <% } %>
| <%= text(si, "report.table.pagesize") %> <% for (int n = 10; n <= 40; n *= 2) { %><a href="displayReport?perPage=<%= n %>&amp;index=<%= rp.getFirstRecordOnPage() + sort %>"><%= n %></a> <% } %></p>
<% } %>
</body>
</html>
