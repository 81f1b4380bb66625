<%@ page import="com.welnomex.octigate.trap.*, com.welnomex.octigate.servergroup.*, com.welnomex.octigate.server.Server" %><%
    String titleKey = "trap.activate.title";
%><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) request.getAttribute("trapdef");
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
    String duration = (String) request.getAttribute("duration");
    String actioncount = (String) request.getAttribute("actioncount");
    String suppression = (String) request.getAttribute("suppressiontime");
%>
<h2><%= esc(td.getTrapName()) %></h2>
<form method="post" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="ACTIVATE_PAGE">
<input type="hidden" name="commandAction" value="activate">
<input type="hidden" name="trapdefid" value="<%= td.getTrapDefID() %>">
<input type="hidden" name="misbhv_action" value="<%= td.getTargetType() == 24 %>">
<table>
<tr><td><%= text(si, "trap.activate.group") %></td><td><select name="group"><option value="-1"><%= text(si, "trap.activate.chooseGroup") %></option>
<% for (groups.first(); groups.hasNext();) { ServerGroup g = groups.next(); %><option value="<%= g.getID() %>"><%= esc(g.getName()) %></option><% } %>
</select></td></tr>
<tr><td><%= text(si, "trap.server") %></td><td><select name="server"><option value="-1"><%= text(si, "trap.activate.chooseServer") %></option>
<option value="0"><%= text(si, "trap.activate.allServers") %></option>
<% for (groups.first(); groups.hasNext();) { ServerGroup g = groups.next(); %><optgroup label="<%= esc(g.getName()) %>">
<% for (int i = 0; i < g.getLinkedServers().size(); i++) { Server s = (Server) g.getLinkedServers().get(i); %><option value="<%= s.getServerId() %>"><%= esc(s.getName()) %></option><% } %>
</optgroup><% } %>
</select></td></tr>
<tr><td><input type="checkbox" name="minutes"<%= "on".equals(request.getParameter("minutes")) ? " checked" : "" %>> <%= text(si, "trap.activate.minutes") %></td>
<td><input type="text" name="duration" value="<%= esc(duration) %>"></td></tr>
<tr><td><input type="checkbox" name="occurances"<%= "on".equals(request.getParameter("occurances")) ? " checked" : "" %>> <%= text(si, "trap.activate.occurrences") %></td>
<td><input type="text" name="actioncount" value="<%= esc(actioncount) %>"></td></tr>
<tr><td><%= text(si, "trap.suppression") %></td><td>
<input type="radio" name="suppression_time" value="default" checked> <%= text(si, "trap.activate.defaultSuppression") %> (<%= td.getSuppressionTime() %>)<br>
<input type="radio" name="suppression_time" value="other"> <input type="text" name="suppression" value="<%= esc(suppression) %>"></td></tr>
</table>
<input type="submit" value="<%= text(si, "trap.activate") %>">
</form>
</body>
</html>
