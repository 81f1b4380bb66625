<%@ page import="com.welnomex.ve.method.MethodTrace, com.welnomex.octigate.method.*" %><%
    String titleKey = "method.summary.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/method/";
    MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
%>
<form method="get" action="<%= ve %>summary">
<%= text(si, "method.summary.request") %> <input type="text" name="key" value="<%= esc(request.getParameter("key")) %>" size="10">
<input type="submit" value="<%= text(si, "method.summary.show") %>">
</form>
<h2><%= text(si, "method.summary.nesting") %></h2>
<table border="1">
<tr><th><%= text(si, "method.column.type") %></th><th><%= text(si, "method.summary.count") %></th>
<th><%= text(si, "method.summary.avgResponse") %></th><th><%= text(si, "method.summary.avgCpu") %></th></tr>
<% for (int i = 0; i < mt.getNestingSummary().size(); i++) { NestingSummaryBean n = (NestingSummaryBean) mt.getNestingSummary().get(i); %>
<tr><td><%= esc(n.getEventName()) %></td><td><%= n.getCount() %></td><td><%= n.getAvgResponse() %></td><td><%= n.getAvgCpu() %></td></tr>
<% } %>
</table>
<h2><%= text(si, "method.summary.slowest") %></h2>
<table border="1">
<tr><th><%= text(si, "method.summary.rank") %></th><th><%= text(si, "method.column.type") %></th><th><%= text(si, "method.column.data") %></th>
<th><%= text(si, "method.summary.time") %></th><th><%= text(si, "method.column.depth") %></th><th><%= text(si, "method.summary.children") %></th></tr>
<% for (int i = 0; i < mt.getSlowestComponents().size(); i++) { SlowComponentBean c = (SlowComponentBean) mt.getSlowestComponents().get(i); %>
<tr><td><%= c.getRank() %></td><td><%= esc(c.getTypeDisplay()) %></td><td><%= esc(c.getTextString()) %></td><td><%= c.getTime() %></td>
<td><%= c.getDepth() %></td><td><%= c.getExitSeq() == 0 ? "" : String.valueOf(c.getChildren()) %></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>flow"><%= text(si, "method.flow.title") %></a></p>
</body>
</html>
