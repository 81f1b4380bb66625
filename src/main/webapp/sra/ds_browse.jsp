<%-- Daily statistics (DailyStatsServlet): the reports of a day, and the purge of older reports. --%>
<% String titleKey = "sra.dailystats.title"; request.setAttribute("errorList", request.getAttribute("errors")); %><%@ include file="/include/top.jspf" %>
<%@ page import="java.text.*, com.welnomex.octigate.sra.DailyStatsReport" %>
<%
    Calendar day = Calendar.getInstance();
    day.setTime((Date) request.getAttribute("browsedate"));
    String[] months = new DateFormatSymbols(si.getLocale()).getMonths();
    String[] forms = { "browse", "delete" };
    for (int f = 0; f < forms.length; f++) { %>
<form method="get" action="<%= request.getContextPath() %>/dailystats/<%= forms[f] %>">
<%= text(si, "sra.dailystats." + forms[f]) %> <select name="month">
<%     for (int m = 0; m < 12; m++) { %>  <option value="<%= m %>"<%= m == day.get(Calendar.MONTH) ? " selected" : "" %>><%= months[m] %></option>
<%     } %></select>
<input name="day" size="2" value="<%= day.get(Calendar.DAY_OF_MONTH) %>">
<input name="year" size="4" value="<%= day.get(Calendar.YEAR) %>">
<input type="submit" value="<%= text(si, "sra.dailystats." + forms[f] + ".submit") %>">
</form>
<% }
   List reports = (List) request.getAttribute("reportlist");
   DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale()); %>
<h2><%= DateFormat.getDateInstance(DateFormat.LONG, si.getLocale()).format(day.getTime()) %></h2>
<% if (reports.isEmpty()) { %>
<p><%= text(si, "sra.dailystats.none") %></p>
<% } else { %>
<table border="1">
<tr><th><%= text(si, "sra.server") %></th><th><%= text(si, "sra.dailystats.time") %></th><th><%= text(si, "sra.dailystats.ejb") %></th><th><%= text(si, "sra.dailystats.servlet") %></th><th><%= text(si, "sra.dailystats.transaction") %></th></tr>
<%     for (int i = 0; i < reports.size(); i++) { DailyStatsReport r = (DailyStatsReport) reports.get(i); %>
<tr><td><a href="<%= request.getContextPath() %>/dailystats/portal?id=<%= r.getReportID() %>"><%= esc(r.getServer().getDisplayName()) %></a></td><td><%= format.format(r.getDate()) %></td><td><%= r.getEjbVolume() %></td><td><%= r.getServletVolume() %></td><td><%= r.getTransactionVolume() %></td></tr>
<%     } %>
</table>
<% } %>
</body>
</html>
