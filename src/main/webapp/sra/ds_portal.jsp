<%-- Daily statistics (DailyStatsServlet): one report, its modules with links to their summary and totals. --%>
<% String titleKey = "sra.dailystats.title"; request.setAttribute("errorList", request.getAttribute("errors")); %><%@ include file="/include/top.jspf" %>
<%@ page import="java.text.DateFormat, com.welnomex.octigate.sra.DailyStatsReport, com.welnomex.ve.sra.WS4SRHandler" %>
<%
    DailyStatsReport r = (DailyStatsReport) request.getAttribute("report");
    Hashtable smfdata = (Hashtable) request.getAttribute("smfdata");
    String link = request.getContextPath() + "/dailystats/";
%>
<h2><%= esc(r.getServer().getDisplayName()) %>, <%= DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale()).format(r.getDate()) %></h2>
<table border="1">
<tr><th><%= text(si, "sra.dailystats.ejb") %></th><td><%= r.getEjbVolume() %></td></tr>
<tr><th><%= text(si, "sra.dailystats.servlet") %></th><td><%= r.getServletVolume() %></td></tr>
<tr><th><%= text(si, "sra.dailystats.transaction") %></th><td><%= r.getTransactionVolume() %></td></tr>
</table>
<% if (smfdata != null) { %>
<table border="1">
<tr><th><%= text(si, "sra.dailystats.module") %></th><th><%= text(si, "sra.dailystats.resources") %></th><th></th></tr>
<%     for (int type = 0; type < WS4SRHandler.moduleName.length; type++) {
           Properties p = (Properties) smfdata.get(WS4SRHandler.moduleName[type]);
           if (p == null) continue; %>
<tr><td><a href="<%= link %>summary?id=<%= r.getReportID() %>&amp;type=<%= type %>"><%= text(si, "sra.title." + WS4SRHandler.moduleName[type]) %></a></td><td><%= esc(p.getProperty("resources")) %></td><td><a href="<%= link %>detail?id=<%= r.getReportID() %>&amp;type=<%= type %>"><%= text(si, "sra.totals") %></a></td></tr>
<%     } %>
</table>
<% } %>
<p><a href="<%= link %>browse"><%= text(si, "sra.dailystats.back") %></a></p>
</body>
</html>
