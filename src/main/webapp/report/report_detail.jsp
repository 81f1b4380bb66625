<%@ page import="com.welnomex.ve.report.*" %><% String titleKey = "report.detailreport.title"; %><%@ include file="/include/top.jspf" %><%
    DetailReport report = (DetailReport) session.getAttribute("detailReport");
    CynTable table = (CynTable) session.getAttribute("DETAILTABLE");
    String base = "reportDetail";
    String item = (String) session.getAttribute("decompValueStr");
%>
<p><%= item == null || "".equals(session.getAttribute("decompType")) ? "" : esc(item) %></p>
<p><a href="reportDetail?back=1"><%= text(si, "report.back") %></a>
<% if (report.getData() != null) { %>| <a href="reportDetail?viewPdf=1&skinPath=skins/default"><%= text(si, "report.pdf") %></a>
| <a href="reportDetail?export=1&skinPath=skins/default"><%= text(si, "report.csv") %></a></p>
<%@ include file="/report/table.jspf" %>
<% } %>
</body>
</html>
