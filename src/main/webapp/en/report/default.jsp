<% String titleKey = "report.analysis.title"; %><%@ include file="/include/top.jspf" %>
<p><%= text(si, "report.analysis.text") %></p>
<p><a href="<%= request.getContextPath() %>/report/create"><%= text(si, "report.analysis.create") %></a></p>
</body>
</html>
