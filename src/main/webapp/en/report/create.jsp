<% String titleKey = "report.analysis.create"; %><%@ include file="/include/top.jspf" %>
<form method="get" action="<%= request.getContextPath() %>/report/create">
<table>
<tr><td><%= text(si, "report.analysis.begin") %></td><td><input type="text" name="ad_dataBeginDate"></td></tr>
<tr><td><%= text(si, "report.analysis.end") %></td><td><input type="text" name="ad_dataEndDate"></td></tr>
</table>
<input type="submit" name="submit" value="<%= text(si, "report.show") %>">
</form>
</body>
</html>
