<%@ page import="com.welnomex.octigate.trap.*, com.welnomex.octigate.servergroup.*" %><%
    String titleKey = "trap.history.title";
%><%@ include file="/include/top.jspf" %><%
    ServerGroupList groups = (ServerGroupList) session.getAttribute("groupList");
    ArrayList names = (ArrayList) session.getAttribute("firedtrapnames");
    ArrayList history = (ArrayList) request.getAttribute("history");
    String group = request.getParameter("group");
    String trapId = request.getParameter("trapdefid");
%>
<form method="get" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="TRAP_ACTION_HISTORY_PAGE">
<input type="hidden" name="commandAction" value="trapHistory">
<select name="group"><option value="-1"><%= text(si, "trap.history.allGroups") %></option>
<% for (groups.first(); groups.hasNext();) { ServerGroup g = groups.next(); %><option value="<%= g.getID() %>"<%= String.valueOf(g.getID()).equals(group) ? " selected" : "" %>><%= esc(g.getName()) %></option><% } %>
</select>
<select name="trapdefid"><option value="-1"><%= text(si, "trap.history.allTraps") %></option>
<% for (int i = 0; i < names.size(); i++) { TrapHistoryData n = (TrapHistoryData) names.get(i); %><option value="<%= esc(n.getTrapId()) %>"<%= n.getTrapId().equals(trapId) ? " selected" : "" %>><%= esc(n.getTrapName()) %></option><% } %>
</select>
<input type="submit" value="<%= text(si, "trap.history.show") %>">
</form>
<table border="1">
<tr><th><%= text(si, "trap.history.time") %></th><th><%= text(si, "trap.name") %></th><th><%= text(si, "trap.server") %></th>
<th><%= text(si, "trap.alert") %></th><th><%= text(si, "trap.severity") %></th><th><%= text(si, "trap.history.value") %></th></tr>
<% for (int i = 0; history != null && i < history.size(); i++) { TrapHistoryData h = (TrapHistoryData) history.get(i); %>
<tr><td><%= h.getActionTime() %></td><td><%= esc(h.getTrapName()) %></td><td><%= esc(h.getDisplayingServerName()) %></td>
<td><%= text(si, "trap.alert." + h.getAction()) %></td><td><%= text(si, "trap.severity." + h.getSeverity()) %></td>
<td><%= esc(h.getOffendingValue()) %></td></tr>
<% } %>
</table>
</body>
</html>
