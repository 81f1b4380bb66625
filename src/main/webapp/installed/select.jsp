<% String titleKey = "binaries.select.title"; %><%@ include file="/include/top.jspf" %><%@ include file="/installed/common.jspf" %>
<form method="get" action="<%= ctx %>/binaries/select">
<%= text(si, "binaries.group") %> <% ServerGroup group = groupSelect(out, si, (ServerGroupList) request.getAttribute("groups"), "group", p.getGroupId()); %>
<input type="submit" value="<%= text(si, "binaries.showServers") %>">
</form>
<% if (group != null) { %>
<form method="get" action="<%= ctx %>/binaries">
<input type="hidden" name="group" value="<%= group.getID() %>">
<%= text(si, "binaries.server") %> <select name="server"><option value="-1"><%= text(si, "binaries.choose") %></option>
<% for (int i = 0; i < group.getLinkedServerClones().size(); i++) { ServerClone c = (ServerClone) group.getLinkedServerClones().get(i); %>
<option value="<%= esc(c.getServerCloneId()) %>"<%= c.getServerCloneId().equals(p.getServerId()) ? " selected" : "" %>><%= esc(c.getDisplayName()) %></option><% } %>
</select>
<button type="submit" name="action" value="details"><%= text(si, "binaries.details") %></button>
<button type="submit" name="action" value="selectfiles"><%= text(si, "binaries.compare") %></button>
</form>
<% } %>
</body>
</html>
