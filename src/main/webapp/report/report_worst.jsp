<%@ page import="com.welnomex.ve.report.data.*, com.welnomex.ve.report.sql.SqlUtil" %><% String titleKey = "report.worst.title"; %><%@ include file="/include/top.jspf" %><%
    DataSet worst = (DataSet) request.getAttribute("worst");
%>
<p><a href="reportDecomp"><%= text(si, "report.decompreport.title") %></a></p>
<table border="1">
<tr><% for (int i = 0; i < worst.getColumnList().size(); i++) { %><th><%= worst.getColumnList().get(i).getName() %></th><% } %></tr>
<% for (int i = 0; i < worst.getRowList().size(); i++) { Row row = worst.getRowList().get(i); %>
<tr><td><a href="reportMethodTrace?requestId=<%= row.get(0) %>"><%= row.get(0) %></a></td>
<td><%= SqlUtil.getRequestType(((Integer) row.get(1)).intValue(), si) %></td><td><%= esc(row.get(2)) %></td><td><%= esc(row.get(3)) %></td></tr><% } %>
</table>
</body>
</html>
