<%@ page import="com.welnomex.ve.method.*, com.welnomex.ve.sad.ImsMethodTracePage" %><%
    String titleKey = "sad.imstrace.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/";
    ImsMethodTracePage tp = (ImsMethodTracePage) request.getAttribute("methodTracePage");
    MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
    String[] areas = { "statedata", "messagecontrol", "userdata", "messagedata" };
    if (tp != null) {
%>
<table>
<tr><td><%= text(si, "sad.imstrace.server") %></td><td><%= esc(tp.getServerName()) %></td></tr>
<tr><td><%= text(si, "sad.requests.transaction") %></td><td><%= esc(tp.getTransaction()) %></td></tr>
<tr><td><%= text(si, "sad.requests.start") %></td><td><%= esc(tp.getStartTime()) %></td></tr>
<tr><td><%= text(si, "sad.requests.messageType") %></td><td><%= esc(tp.getMessageType()) %></td></tr>
<tr><td><%= text(si, "sad.requests.residentTime") %></td><td><%= esc(tp.getResidentTime()) %></td></tr>
</table>
<p><a href="<%= ve %>method/flow"><%= text(si, "method.flow.title") %></a> |
<a href="<%= ve %>method/search?page=1"><%= text(si, "method.search.title") %></a> |
<a href="<%= ve %>method/summary"><%= text(si, "method.summary.title") %></a> |
<a href="<%= ve %>sad/imsMessageData?serverId=<%= enc(tp.getServerId()) %>&amp;threadId=<%= enc(tp.getThreadId()) %>"><%= text(si, "com.welnomex.ve.method.PopHexAction.messagedata") %></a> |
<a href="<%= ve %>sad/requests?serverId=<%= enc(tp.getServerId()) %>&amp;groupId=<%= enc(tp.getGroupId()) %>"><%= text(si, "sad.requests.title") %></a></p>
<table border="1">
<tr><th><%= text(si, "method.column.seq") %></th><th><%= text(si, "method.column.time") %></th>
<th><%= text(si, "method.column.elapsed") %></th><th><%= text(si, "method.column.deltaElapsed") %></th>
<th><%= text(si, "sad.requests.thread") %></th><th><%= text(si, "method.column.type") %></th>
<th><%= text(si, "method.column.data") %></th><th><%= text(si, "sad.imstrace.region") %></th><th></th></tr>
<% for (int i = 0; i < mt.getMethodList().size(); i++) { ImsEventBean e = (ImsEventBean) mt.getMethodList().get(i); %>
<tr><td><%= e.getSeq() %></td><td><%= e.getTimestamp() %></td><td><%= e.getElapsedTime() %></td><td><%= e.getDeltaElapsed() %></td>
<td><%= esc(e.getThreadId()) %></td><td><%= esc(e.getMethodType()) %></td><td><%= esc(e.getEventData()) %></td><td><%= esc(e.getRegion()) %></td>
<td><% for (int a = 0; a < areas.length; a++) { %><a href="<%= ve %>method/eventData?seq=<%= e.getSeq() %>&amp;key=<%= areas[a] %>"><%= text(si, "com.welnomex.ve.method.PopHexAction." + areas[a]) %></a> <% } %></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
