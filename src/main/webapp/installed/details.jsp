<%@ page import="java.net.URLEncoder, java.text.DateFormat" %><% String titleKey = "binaries.details.title"; %><%@ include file="/include/top.jspf" %><%@ include file="/installed/common.jspf" %><%
    RemoteFileSystemBean fs = p.getRemoteFSBean();
    RemoteFileBean current = p.getCurrentFile() == null ? null : fs.getFile(p.getCurrentFile());
    List files = current == null ? fs.getRoots() : current.getChildren();
    String link = ctx + "/binaries?group=" + URLEncoder.encode(p.getGroupId(), "UTF-8") + "&server="
        + URLEncoder.encode(p.getServerId(), "UTF-8") + "&action=";
    DateFormat time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale());
%>
<p><%= text(si, "binaries.server") %>: <%= esc(fs.getServerName()) %> |
<a href="<%= link %>details&refresh=true"><%= text(si, "binaries.refresh") %></a> |
<a href="<%= link %>selectfiles"><%= text(si, "binaries.compare") %></a></p>
<% if (current != null) { %>
<p><a href="<%= link %>details&file=<%= URLEncoder.encode(p.getParent(), "UTF-8") %>"><%= text(si, "binaries.up") %></a></p>
<table border="1">
<tr><th><%= text(si, "binaries.path") %></th><td><%= esc(current.getPath()) %></td></tr>
<tr><th><%= text(si, "binaries.type") %></th><td><%= text(si, "binaries.type." + current.getType()) %></td></tr>
<tr><th><%= text(si, "binaries.size") %></th><td><%= current.getLength() %></td></tr>
<tr><th><%= text(si, "binaries.modified") %></th><td><%= time.format(new Date(current.getLastModified())) %></td></tr>
</table>
<% } if (files != null) { %>
<table border="1">
<tr><th><%= text(si, "binaries.name") %></th><th><%= text(si, "binaries.type") %></th><th><%= text(si, "binaries.size") %></th><th><%= text(si, "binaries.modified") %></th></tr>
<% for (int i = 0; i < files.size(); i++) { RemoteFileBean f = (RemoteFileBean) files.get(i); %>
<tr><td><a href="<%= link %><%= f.getChildren() != null ? "details" : "getfile" %>&file=<%= URLEncoder.encode(f.getPath(), "UTF-8") %>"><%= esc(current == null ? f.getPath() : f.getName()) %></a></td>
<td><%= text(si, "binaries.type." + f.getType()) %></td><td><%= f.getLength() %></td><td><%= time.format(new Date(f.getLastModified())) %></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
