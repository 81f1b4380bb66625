<%@ page import="com.welnomex.ve.report.*" %><% String titleKey = "report.trendreport.title"; %><%@ include file="/include/top.jspf" %><%
    TrendReport report = (TrendReport) session.getAttribute("trendReport");
    CynTable table = (CynTable) session.getAttribute("TRENDTABLE");
    String base = "reportTrend";
    for (Iterator i = ReportHelper.getSubTitles((ReportDef) session.getAttribute("reportDef"), si).iterator(); i.hasNext();) {
%><p><%= esc(i.next()) %></p><% } %>
<p><a href="reportTrend?viewPdf=1&skinPath=skins/default"><%= text(si, "report.pdf") %></a></p>
<% if (report.getData().getRowList().size() > 61) { %><p><%= text(si, "report.report_trend.nograph") %> <%= text(si, "report.report_trend.usetable") %></p>
<% } else { %><p><img src="reportTrend?image=1" alt=""></p><% } %>
<p><%= report.getData().getMetricAverage() == null ? "" : report.getData().getMetricAverage() %></p>
<p><%= text(si, "report.trendreport.decompose") %></p>
<%@ include file="/report/table.jspf" %>
</body>
</html>
