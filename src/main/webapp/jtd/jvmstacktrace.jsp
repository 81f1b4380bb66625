<%@ page import="com.welnomex.ve.jtd.*" %><%
    String titleKey = "jtd.stacktrace.title";
%><%@ include file="/include/top.jspf" %><%
    StackTracePage stackTracePage = (StackTracePage) request.getAttribute("stackTracePage");
    SnapshotBean snapshot = stackTracePage.getSnapshotBean();
%>
<p><%= text(si, "jtd.snapshot") %>: <%= snapshot.getSnapshotDate() %> <%= snapshot.getSnapshotTime() %>,
<%= esc(snapshot.getAppServerName()) %> (<%= esc(snapshot.getAppServerIpAddress()) %>)</p>
<p><%= text(si, "jtd.threadGroup") %>: <%= esc(stackTracePage.getThreadGroupName()) %>, <%= text(si, "jtd.thread") %>: <%= esc(stackTracePage.getThreadName()) %></p>
<% if (stackTracePage.getStackTraceBeanList() != null) { %><table border="1">
<tr><th><%= text(si, "jtd.depth") %></th><th><%= text(si, "jtd.class") %></th><th><%= text(si, "jtd.method") %></th></tr>
<% for (int i = 0; i < stackTracePage.getStackTraceBeanList().size(); i++) { StackTraceBean f = (StackTraceBean) stackTracePage.getStackTraceBeanList().get(i); %>
<tr><td><%= f.getDepth() %></td><td><%= esc(f.getClassName()) %></td><td><%= esc(f.getMethodName()) %></td></tr><% } %>
</table><% } %>
<p><a href="<%= request.getContextPath() %>/ve/jtd/threadGroupList?groupid=<%= enc(stackTracePage.getGroupId()) %>&serverid=<%= enc(stackTracePage.getServerId()) %>&threadGroupName=<%= enc(stackTracePage.getThreadGroupName()) %>&threadName=<%= enc(stackTracePage.getThreadName()) %>"><%= text(si, "jtd.back") %></a></p>
</body>
</html>
