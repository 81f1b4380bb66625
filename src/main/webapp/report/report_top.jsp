<%@ page import="com.welnomex.ve.report.*" %><% String titleKey = "report.topreport.title"; %><%@ include file="/include/top.jspf" %><%
    CynTable table = (CynTable) session.getAttribute("TOPTABLE");
    String base = "reportTop";
    ReportDef def = (ReportDef) session.getAttribute("reportDef");
    for (Iterator i = ReportHelper.getSubTitles(def, si).iterator(); i.hasNext();) {
%><p><%= esc(i.next()) %></p><% } %>
<p><%= text(si, "report.top." + def.getParameter("topType")) %> | <a href="reportTop?viewPdf=1&skinPath=skins/default"><%= text(si, "report.pdf") %></a></p>
<%@ include file="/report/table.jspf" %>
</body>
</html>
