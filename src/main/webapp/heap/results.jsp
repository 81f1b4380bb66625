<%
    String titleKey = "heap.results.title";
%><%@ include file="/include/top.jspf" %><%
    CynTable table = (CynTable) session.getAttribute("heapTable");
    String tail = "", pageLink = request.getContextPath() + "/ve/heap/results?pageSelect=";
%><%@ include file="/heap/table.jspf" %>
<% if (table != null) { %><p><%= text(si, "heap.results.SERVER") %>: <%= esc(table.getProperty("serverName")) %></p><% } %>
<p><a href="<%= request.getContextPath() %>/ve/memory/leakOverview"><%= text(si, "memleak.overview.title") %></a></p>
</body>
</html>
