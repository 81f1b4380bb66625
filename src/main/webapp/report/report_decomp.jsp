<%@ page import="com.welnomex.ve.report.*, com.welnomex.ve.report.data.*" %><% String titleKey = "report.decompreport.title"; %><%@ include file="/include/top.jspf" %><%
    DecompositionReport report = (DecompositionReport) session.getAttribute("decompReport");
    CynTable table = (CynTable) session.getAttribute("DECOMPTABLE");
    String base = "reportDecomp";
    ReportDef def = (ReportDef) session.getAttribute("reportDef");
    String decompType = (String) session.getAttribute("decompType");
    String[] types = ReportHelper.getDecompTypes(def.getReportType());
    for (Iterator i = ReportHelper.getSubTitles(def, si).iterator(); i.hasNext();) {
%><p><%= esc(i.next()) %></p><% } %>
<form method="get" action="reportDecomp"><%= text(si, "report.decompreport.by") %>
<select name="decompType"><% for (int i = 0; i < types.length; i++) { %><option value="<%= types[i] %>"<%= types[i].equals(decompType) ? " selected" : "" %>><%= text(si, "report.decomp." + types[i]) %></option><% } %>
<% if (!report.getIsAvailReport()) { %><option value=""><%= text(si, "report.decomp.none") %></option><% } %></select>
<input type="submit" value="<%= text(si, "report.show") %>"></form>
<p><% if (session.getAttribute("trendReport") != null) { %><a href="reportTrend"><%= text(si, "report.trendreport.title") %></a> | <% } %>
<a href="reportDecomp?viewPdf=1&skinPath=skins/default"><%= text(si, "report.pdf") %></a></p>
<p><img src="reportDecomp?image=1" alt=""></p>
<%@ include file="/report/table.jspf" %>
<% if (def.getReportType() == ReportDefConstants.TYPE_REQUEST) { RowList rows = report.getData().getRowList(); int[] nested = { 0, 1, 2, 3, 5 }; %>
<form method="get" action="reportWorst"><%= text(si, "report.worst.title") %>
<select name="decompValue"><% for (int i = 0; i < rows.size(); i++) { %><option value="<%= esc(rows.get(i).get(0)) %>"><%= esc(String.valueOf(rows.get(i).get(1))) %></option><% } %></select>
<select name="nestedType"><% for (int i = 0; i < nested.length; i++) { %><option value="<%= nested[i] %>"><%= text(si, "com.welnomex.model.RequestTypes." + nested[i]) %></option><% } %></select>
<input type="submit" value="<%= text(si, "report.show") %>"></form>
<% } %>
</body>
</html>
