<%
    String titleKey = "memleak.mgmt.title";
%><%@ include file="/include/top.jspf" %><%
    CynTable table = (CynTable) session.getAttribute("mgmtTable");
    String tail = "", pageLink = "";
%><%@ include file="/heap/table.jspf" %>
<p><a href="<%= request.getContextPath() %>/ve/memory/leakCreateReport"><%= text(si, "memleak.create.title") %></a> |
<a href="<%= request.getContextPath() %>/ve/memory/leakOverview"><%= text(si, "memleak.overview.title") %></a></p>
</body>
</html>
