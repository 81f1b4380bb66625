<%-- Daily statistics (DailyStatsServlet): the summary of a module of a report, sortable. --%>
<% String titleKey = "sra.dailystats.title"; request.setAttribute("errorList", request.getAttribute("errors")); %><%@ include file="/include/top.jspf" %>
<%@ include file="/sra/table.jspf" %><%@ include file="/sra/ds_head.jspf" %>
<% SRATable table = (SRATable) request.getAttribute("table");
   if (table != null) { %>
<%= table(table, to + "summary" + query + "&amp;rid=" + URLEncoder.encode(rid, "UTF-8"), rid.equals("") ? to + "detail" + query : null, Integer.MAX_VALUE) %>
<%     if (table.getWorst5() != null) { %>
<h3><%= text(si, "sra.worst5") %></h3>
<%= table(table.getWorst5(), null, null, 5) %>
<%     }
   } %>
</body>
</html>
