<%
    String titleKey = "memleak.overview.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/memory/options.jspf" %><%
    String ve = request.getContextPath() + "/ve/";
    List groups = (List) request.getAttribute("groupList");
    String servers = serverOptions(groups, session.getAttribute("serverIdSession"), false);
%>
<p><a href="<%= ve %>memory/leakCreateReport"><%= text(si, "memleak.create.title") %></a> |
<a href="<%= ve %>memory/leakMgmtReport"><%= text(si, "memleak.mgmt.title") %></a></p>
<h2><%= text(si, "heap.results.title") %></h2>
<form method="get" action="<%= ve %>heap/results">
<%= text(si, "memleak.server") %> <select name="serverid"><%= servers %></select>
<input type="submit" value="<%= text(si, "memleak.overview.snapshot") %>">
</form>
<h2><%= text(si, "memleak.references.title") %></h2>
<form method="get" action="<%= ve %>memory/leakHeapReferencesReport">
<%= text(si, "memleak.group") %> <select name="groupid"><%= groupOptions(groups, session.getAttribute("groupIdSession")) %></select>
<%= text(si, "memleak.server") %> <select name="serverid"><%= servers %></select>
<%= text(si, "memleak.references.CLASSNAME") %> <input type="text" name="classname" size="60">
<input type="submit" value="<%= text(si, "memleak.overview.references") %>">
</form>
</body>
</html>
