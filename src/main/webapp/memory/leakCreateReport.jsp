<%
    String titleKey = "memleak.create.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/memory/options.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/ve/memory/leakReport">
<%= text(si, "memleak.server") %> <select name="serverid"><%= serverOptions((List) request.getAttribute("groupList"), null, false) %></select>
<%= text(si, "memleak.create.duration") %> <input type="text" name="duration" size="5">
<input type="submit" value="<%= text(si, "memleak.create.submit") %>">
</form>
<p><a href="<%= request.getContextPath() %>/ve/memory/leakMgmtReport"><%= text(si, "memleak.mgmt.title") %></a></p>
</body>
</html>
