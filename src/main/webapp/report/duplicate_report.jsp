<% String titleKey = "report.duplicate.title"; %><%@ include file="/include/top.jspf" %>
<form method="post" action="manageReport">
<input type="hidden" name="reportId" value="<%= esc(request.getParameter("reportId")) %>">
<% if (request.getParameter("scheduledReports") != null) { %><input type="hidden" name="scheduledReports" value="1"><% } %>
<%= text(si, "report.duplicate.name") %> <input type="text" name="reportName">
<input type="submit" name="saveDuplicate" value="<%= text(si, "button.save") %>">
</form>
</body>
</html>
