<%
    String titleKey = "memleak.references.title";
%><%@ include file="/include/top.jspf" %><%!
    static String v(Object value) { return value == null ? "" : value.toString(); }
%><%
    String self = request.getContextPath() + "/ve/memory/leakHeapReferencesReport?";
    CynTable table = (CynTable) session.getAttribute("heapReferencesCynTable");
    String tail = "&serverid=" + enc(session.getAttribute("serverIdSession")) + "&groupid=" + enc(session.getAttribute("groupIdSession"));
    String pageLink = self + "pageSelect=";
    String[] site = { "appname", "reqname", "reqtype", "allocclassname", "methodname", "lineno", "numobj" };
    String refresh = self + "refresh=1" + tail + "&classname=" + enc(session.getAttribute("classname"));
%>
<p><%= esc(session.getAttribute("appServerName")) %> (<%= esc(session.getAttribute("appServerIP")) %>), <%= esc(session.getAttribute("timestampHeapReferences")) %></p>
<table>
<tr><td><%= text(si, "memleak.references.CLASSNAME") %></td><td><%= esc(session.getAttribute("classname")) %></td></tr>
<% for (int i = 0; i < site.length; i++) { refresh += "&" + site[i] + "=" + enc(session.getAttribute(site[i])); %>
<tr><td><%= text(si, "memleak.references." + site[i]) %></td><td><%= site[i].equals("methodname") ? v(session.getAttribute(site[i])) : esc(session.getAttribute(site[i])) %></td></tr><% } %>
</table>
<%@ include file="/heap/table.jspf" %>
<form method="get" action="<%= request.getContextPath() %>/ve/memory/leakHeapReferencesReport">
<input type="hidden" name="serverid" value="<%= esc(session.getAttribute("serverIdSession")) %>">
<input type="hidden" name="groupid" value="<%= esc(session.getAttribute("groupIdSession")) %>">
<%= text(si, "memleak.references.pageSize") %> <select name="pageSize"><option>10</option><option>20</option><option>50</option>
<option value="-1"><%= text(si, "memleak.references.all") %></option></select>
<input type="submit" value="<%= text(si, "memleak.references.show") %>">
</form>
<p><a href="<%= refresh %>"><%= text(si, "memleak.references.refresh") %></a> |
<a href="<%= request.getContextPath() %>/ve/memory/leakOverview"><%= text(si, "memleak.overview.title") %></a></p>
</body>
</html>
