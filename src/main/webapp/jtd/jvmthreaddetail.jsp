<%@ page import="com.welnomex.ve.jtd.*, com.welnomex.ve.overview.server.ServerBean" %><%
    String titleKey = "jtd.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/jtd/";
    JtdPage jtdPage = (JtdPage) request.getAttribute("jtdPage");
    String ids = "groupid=" + enc(jtdPage.getGroupId()) + "&serverid=" + enc(jtdPage.getServerId());
    SnapshotBean snapshot = jtdPage.getSnapshotBean();
    ThreadGroupBean group = jtdPage.getThreadGroupBean();
%>
<form method="get" action="<%= ve %>threadGroupList">
<%= text(si, "jtd.group") %> <select name="groupid">
<% for (int i = 0; i < jtdPage.getGroupBeanList().size(); i++) { GroupBean g = (GroupBean) jtdPage.getGroupBeanList().get(i); %>
<option value="<%= esc(g.getGroupId()) %>"<%= g.getGroupId().equals(jtdPage.getGroupId()) ? " selected" : "" %>><%= esc(g.getGroupName()) %></option><% } %>
</select>
<%= text(si, "jtd.server") %> <select name="serverid"><option value=""></option>
<% for (int i = 0; i < jtdPage.getServerBeanList().size(); i++) { ServerBean s = (ServerBean) jtdPage.getServerBeanList().get(i); %>
<option value="<%= esc(s.getServerId()) %>"<%= s.getServerId().equals(jtdPage.getServerId()) ? " selected" : "" %>><%= esc(s.getServerName()) %></option><% } %>
</select>
<input type="submit" value="<%= text(si, "jtd.show") %>">
</form>
<% if (group != null) { String g = "&threadGroupName=" + enc(group.getThreadGroupName()); %>
<p><%= text(si, "jtd.snapshot") %>: <%= snapshot.getSnapshotDate() %> <%= snapshot.getSnapshotTime() %>,
<%= esc(snapshot.getAppServerName()) %> (<%= esc(snapshot.getAppServerIpAddress()) %>) |
<a href="<%= request.getContextPath() %>/jtd/threadDump?serverid=<%= enc(jtdPage.getServerId()) %>"><%= text(si, "jtd.threadDump") %></a></p>
<h2><% for (int i = 0; i < group.getParentThreadGroups().size(); i++) { String p = (String) group.getParentThreadGroups().get(i); %>
<a href="<%= ve %>threadGroupList?<%= ids %>&threadGroupName=<%= enc(p) %>"><%= esc(p) %></a> / <% } %><%= esc(group.getThreadGroupName()) %></h2>
<table>
<tr><td><%= text(si, "jtd.maxPriority") %></td><td><%= group.getMaxPriority() %></td></tr>
<tr><td><%= text(si, "jtd.activeThreads") %></td><td><%= group.getActiveThreadCount() %></td></tr>
<tr><td><%= text(si, "jtd.activeGroups") %></td><td><%= group.getActiveThreadGroupCount() %></td></tr>
<tr><td><%= text(si, "jtd.daemon") %></td><td><%= group.isDaemonThreadGroup() %></td></tr>
<tr><td><%= text(si, "jtd.destroyed") %></td><td><%= group.isDestroyed() %></td></tr>
<tr><td><%= text(si, "jtd.subgroups") %></td><td><% for (int i = 0; i < group.getThreadGroupNames().length; i++) { %>
<a href="<%= ve %>threadGroupList?<%= ids %>&threadGroupName=<%= enc(group.getThreadGroupNames()[i]) %>"><%= esc(group.getThreadGroupNames()[i]) %></a><% } %></td></tr>
</table>
<table border="1">
<tr><th><%= text(si, "jtd.thread") %></th><th><%= text(si, "jtd.priority") %></th><th><%= text(si, "jtd.classLoader") %></th>
<th><%= text(si, "jtd.alive") %></th><th><%= text(si, "jtd.daemon") %></th><th><%= text(si, "jtd.interrupted") %></th><th></th><th></th></tr>
<% for (int i = 0; i < group.getThreadBeans().length; i++) { ThreadBean t = group.getThreadBeans()[i]; String link = ids + g + "&threadName=" + enc(t.getThreadName()); %>
<tr<%= String.valueOf(i + 1).equals(jtdPage.getLastRow()) ? " bgcolor=\"#ffff99\"" : "" %>>
<td><a href="<%= ve %>threadGroupList?<%= link %>"><%= esc(t.getThreadName()) %></a></td><td><%= t.getThreadPriority() %></td>
<td><%= esc(t.getContextClassLoader()) %></td><td><%= t.isAlive() %></td><td><%= t.isDaemon() %></td><td><%= t.isInterrupted() %></td>
<td><a href="<%= ve %>stackTrace?<%= link %>"><%= text(si, "jtd.stackTrace") %></a></td>
<td><form method="post" action="<%= ve %>threadGroupList">
<input type="hidden" name="groupid" value="<%= esc(jtdPage.getGroupId()) %>"><input type="hidden" name="serverid" value="<%= esc(jtdPage.getServerId()) %>">
<input type="hidden" name="threadGroupName" value="<%= esc(group.getThreadGroupName()) %>"><input type="hidden" name="threadName" value="<%= esc(t.getThreadName()) %>">
<select name="newThreadPriority"><% for (int p = Thread.MIN_PRIORITY; p <= Thread.MAX_PRIORITY; p++) { %><option<%= p == t.getThreadPriority() ? " selected" : "" %>><%= p %></option><% } %></select>
<input type="submit" name="save" value="<%= text(si, "jtd.save") %>"> <input type="submit" name="cancel" value="<%= text(si, "jtd.cancel") %>">
</form></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
