<% String titleKey = "binaries.files.title"; %><%@ include file="/include/top.jspf" %><%@ include file="/installed/common.jspf" %><%
    String target = p.getTargetGroupId().length() == 0 ? p.getGroupId() : p.getTargetGroupId();
    String master = "<input type=\"hidden\" name=\"group\" value=\"" + esc(p.getGroupId()) + "\"><input type=\"hidden\" name=\"server\" value=\"" + esc(p.getServerId()) + "\">";
    ArrayList roots = p.getRemoteFSBean().getRoots();
%>
<p><%= text(si, "binaries.master") %>: <%= esc(p.getRemoteFSBean().getServerName()) %></p>
<form method="get" action="<%= ctx %>/binaries/select/files"><%= master %>
<%= text(si, "binaries.targetGroup") %> <% ServerGroup group = groupSelect(out, si, (ServerGroupList) request.getAttribute("groups"), "targetgroup", target); %>
<input type="submit" value="<%= text(si, "binaries.showServers") %>">
</form>
<form method="get" action="<%= ctx %>/binaries/compare"><%= master %>
<input type="hidden" name="targetgroup" value="<%= esc(target) %>">
<table border="1">
<tr><th><%= text(si, "binaries.roots") %></th><td>
<% for (int i = 0; i < roots.size(); i++) { RemoteFileBean r = (RemoteFileBean) roots.get(i); %>
<input type="checkbox" name="root" value="<%= esc(r.getName()) %>"<%= checked(p.getComparisonRoots(), r.getName()) %>> <%= esc(r.getName()) %> (<%= esc(r.getPath()) %>)<br><% } %></td></tr>
<tr><th><%= text(si, "binaries.types") %></th><td>
<% for (int t = 1; t <= 8; t *= 2) { %><input type="checkbox" name="filetype" value="<%= t %>"<%= checked(p.getFileTypes(), new Integer(t)) %>> <%= text(si, "binaries.type." + t) %><br><% } %></td></tr>
<tr><th><%= text(si, "binaries.targets") %></th><td>
<% for (int i = 0; group != null && i < group.getLinkedServerClones().size(); i++) { ServerClone c = (ServerClone) group.getLinkedServerClones().get(i); %>
<% if (!c.getServerCloneId().equals(p.getServerId())) { %><input type="checkbox" name="targetserver" value="<%= esc(c.getServerCloneId()) %>"<%= checked(p.getTargetServers(), c.getServerCloneId()) %>> <%= esc(c.getDisplayName()) %><br><% } } %></td></tr>
</table>
<input type="submit" value="<%= text(si, "binaries.compare") %>">
</form>
</body>
</html>
