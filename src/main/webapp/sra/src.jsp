<%-- Server resource comparison (SRCServlet): one resource of every server of a group. --%>
<% String titleKey = "sra.src.title"; %><%@ include file="/include/top.jspf" %>
<%@ include file="/sra/resource.jspf" %>
<%@ page import="com.welnomex.octigate.servergroup.*, com.welnomex.octigate.sra.SRAConfig" %>
<%
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
    ServerGroup selected = (ServerGroup) request.getAttribute("selected");
    SRAConfig c = (SRAConfig) request.getAttribute("sraconfig");
    String[] resources = { "cpu", "memory", "transaction", "dbpool", "threadpool", "ejbactivity", "ejbcoverage",
        "servletactivity", "servletcoverage" };
    boolean[] shown = { c.getShowCPU(), c.getShowMemory(), c.getShowTransaction(), c.getShowDBPool(),
        c.getShowThreadPool(), c.getShowEJBActivity(), c.getShowEJBCoverage(), c.getShowServletActivity(),
        c.getShowServletCoverage() };
    String chosen = null;
%>
<form method="get" action="<%= request.getContextPath() %>/src">
<%= text(si, "sra.group") %> <select name="groupid">
  <option value="-1"><%= text(si, "sra.src.pickgroup") %></option>
<% for (groups.first(); groups.hasNext();) { ServerGroup g = groups.next(); %>
  <option value="<%= g.getID() %>"<%= g.getID() == selected.getID() ? " selected" : "" %>><%= esc(g.getName()) %></option>
<% } %></select>
<%= text(si, "sra.src.resource") %> <select name="resource">
<% for (int i = 0; i < resources.length; i++) { if (shown[i]) chosen = resources[i]; %>
  <option value="<%= resources[i] %>"<%= shown[i] ? " selected" : "" %>><%= text(si, "sra.portal." + resources[i]) %></option>
<% } %></select>
<input type="submit" value="<%= text(si, "sra.show") %>">
</form>
<% List list = (List) request.getAttribute("resources");
   if (chosen != null) { %>
<table border="1">
<tr><th><%= text(si, "sra.server") %></th><th><%= text(si, "sra.portal." + chosen) %></th></tr>
<%     for (int i = 0; i < list.size(); i++) { Properties p = (Properties) list.get(i); %>
<tr><td><%= p.getProperty("servername") %></td><td><%= resource(si, request, p) %></td></tr>
<%     } %>
</table>
<% } %>
</body>
</html>
