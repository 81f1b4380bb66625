<%@ page import="com.welnomex.model.RequestRecord, java.text.DateFormat" %><%
    String titleKey = "sad.requests.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/memory/options.jspf" %><%
    String ve = request.getContextPath() + "/ve/sad/";
    List groups = (List) request.getAttribute("groupList");
    List records = (List) request.getAttribute("requestRecords");
    String serverId = request.getParameter("serverId"), groupId = request.getParameter("groupId");
%>
<form method="get" action="<%= ve %>requests">
<%= text(si, "memleak.group") %> <select name="groupId"><%= groupOptions(groups, groupId) %></select>
<%= text(si, "memleak.server") %> <select name="serverId"><%= serverOptions(groups, serverId, false) %></select>
<input type="submit" value="<%= text(si, "sad.requests.show") %>">
</form>
<% if (records != null) { %>
<table border="1">
<tr><th><%= text(si, "sad.requests.thread") %></th><th><%= text(si, "sad.requests.transaction") %></th>
<th><%= text(si, "sad.requests.messageType") %></th><th><%= text(si, "sad.requests.start") %></th>
<th><%= text(si, "sad.requests.residentTime") %></th><th></th><th></th><th></th></tr>
<% for (int i = 0; i < records.size(); i++) {
       RequestRecord r = (RequestRecord) records.get(i);
       String ids = "serverId=" + enc(serverId) + "&amp;groupId=" + enc(groupId) + "&amp;threadId=" + enc(r.getThreadID());
       String start = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale()).format(new Date(r.getStartTimeInMillis())); %>
<tr><td><%= esc(r.getThreadID()) %></td><td><%= esc(r.getRequestName()) %></td><td><%= text(si, "ims.messagetype." + r.getThreadType()) %></td>
<td><%= start %></td><td><%= r.getResidentTime() / 1000 %></td>
<td><a href="<%= ve %>imsMethodTrace?<%= ids %>"><%= text(si, "sad.requests.trace") %></a></td>
<td><a href="<%= ve %>imsMessageData?serverId=<%= enc(serverId) %>&amp;threadId=<%= enc(r.getThreadID()) %>"><%= text(si, "com.welnomex.ve.method.PopHexAction.messagedata") %></a></td>
<td><a href="<%= ve %>hexResults?<%= ids %>&amp;ts=<%= enc(start) %>"><%= text(si, "sad.requests.workAreas") %></a></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
