<%@ page import="com.welnomex.ve.report.*" %><% String titleKey = "report.viewdef.title"; %><%@ include file="/include/top.jspf" %><%
    ReportDef def = (ReportDef) session.getAttribute("reportDef");
    if (request.getParameter("errorKey") == null && def != null) {
        List lines = ReportHelper.getSubTitles(def, si);
        TreeMap properties = new TreeMap(def.getProperties());
%>
<% for (Iterator i = lines.iterator(); i.hasNext();) { %><p><%= esc(i.next()) %></p><% } %>
<table border="1">
<% for (Iterator i = properties.entrySet().iterator(); i.hasNext();) { Map.Entry e = (Map.Entry) i.next(); %>
<tr><td><%= esc(e.getKey()) %></td><td><%= esc(e.getValue()) %></td></tr><% } %>
</table>
<% } %>
<p><a href="manageReport"><%= text(si, "report.management.title") %></a></p>
</body>
</html>
