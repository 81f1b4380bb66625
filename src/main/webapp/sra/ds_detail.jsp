<%-- Daily statistics (DailyStatsServlet): the values of a resource of a module of a report, or its totals. --%>
<% String titleKey = "sra.dailystats.title"; request.setAttribute("errorList", request.getAttribute("errors")); %><%@ include file="/include/top.jspf" %>
<%@ include file="/sra/table.jspf" %><%@ include file="/sra/ds_head.jspf" %>
<% List tables = (List) request.getAttribute("tables");
   for (int i = 0; i < tables.size(); i++) { %>
<%= table((SRATable) tables.get(i), null, null, Integer.MAX_VALUE) %>
<% } %>
<p><a href="<%= to + "summary" + query %>"><%= text(si, "sra.dailystats.summary") %></a></p>
</body>
</html>
