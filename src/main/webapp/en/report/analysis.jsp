<%@ page import="com.welnomex.ve.report.*, com.welnomex.ve.report.data.*" %><% String titleKey = "report.analysis.title"; %><%@ include file="/include/top.jspf" %><%
    Report report = (Report) request.getAttribute("report");
    String type = request.getParameter("reporttype");
    String view = request.getContextPath() + "/report/view/";
    AnalysisDefinition definition = ((Analysis) session.getAttribute("analysis")).getDefinition();
    DataSet data = report.getData();
%>
<p><% for (int t = 0; t < 3; t++) { %><a href="<%= view %>html?reporttype=<%= t %>"><%= text(si, "report.analysis.type." + t) %></a> | <% } %>
<a href="<%= view %>pdf?reporttype=<%= enc(type) %>"><%= text(si, "report.pdf") %></a></p>
<form method="get" action="<%= view %>update"><input type="hidden" name="reporttype" value="<%= esc(type) %>">
<%= text(si, "report.analysis.begin") %> <input type="text" name="ad_dataBeginDate" value="<%= esc(definition.getParameter("dataBeginDate")) %>">
<%= text(si, "report.analysis.end") %> <input type="text" name="ad_dataEndDate" value="<%= esc(definition.getParameter("dataEndDate")) %>">
<input type="submit" value="<%= text(si, "report.show") %>"></form>
<% if (!type.equals("2")) { %><p><img src="<%= view %>image?reporttype=<%= enc(type) %>" alt=""></p><% } %>
<table border="1">
<tr><% for (int i = 0; i < data.getColumnList().size(); i++) { %><th><a href="<%= view %>html?reporttype=<%= enc(type) %>&sort=<%= i %>"><%= data.getColumnList().get(i).getName() %></a></th><% } %></tr>
<% for (int r = 0; r < data.getRowList().size(); r++) { Row row = data.getRowList().get(r); %><tr><% for (int i = 0; i < row.size(); i++) { %><td><%= esc(row.get(i)) %></td><% } %></tr><% } %>
</table>
</body>
</html>
