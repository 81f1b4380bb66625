<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.management.title"; %><%@ include file="/include/top.jspf" %><%
    String trap = request.getContextPath() + "/trap?commandAction=";
    ArrayList traps = (ArrayList) session.getAttribute("trapList");
    String warning = (String) session.getAttribute("trap_warning");
    session.removeAttribute("trap_warning");
%>
<% if (warning != null) { %><p class="warning"><%= warning %></p><% } %>
<% if ("true".equals(request.getParameter("error"))) { %><p class="errors"><%= text(si, "trap.message.TRAP_NOT_FOUND") %></p><% } %>
<p><a href="<%= trap %>createTrap"><%= text(si, "trap.management.create") %></a> |
<a href="<%= trap %>trapHistory"><%= text(si, "trap.history.title") %></a></p>
<h2><%= text(si, "trap.management.traps") %></h2>
<table border="1">
<tr><th><%= text(si, "trap.name") %></th><th><%= text(si, "trap.type") %></th><th><%= text(si, "trap.target") %></th>
<th><%= text(si, "trap.createdBy") %></th><th></th></tr>
<% for (int i = 0; i < traps.size(); i++) { TrapDefinition td = (TrapDefinition) traps.get(i); String id = "&trapdefid=" + td.getTrapDefID(); %>
<tr><td><a href="<%= trap %>viewTrap<%= id %>"><%= esc(td.getTrapName()) %></a></td><td><%= text(si, "trap.type." + td.getTrapType()) %></td>
<td><%= text(si, "trap.target." + td.getTargetType()) %></td><td><%= esc(td.getUserName()) %></td>
<td><a href="<%= trap %>showActivate<%= id %>"><%= text(si, "trap.activate") %></a>
<a href="<%= trap %>deleteTrap<%= id %>"><%= text(si, "trap.delete") %></a></td></tr>
<% } %>
</table>
<h2><%= text(si, "trap.management.active") %></h2>
<table border="1">
<tr><th><%= text(si, "trap.name") %></th><%@ include file="/trap/activationHeader.jspf" %><th></th></tr>
<% for (int i = 0; i < traps.size(); i++) { TrapDefinition td = (TrapDefinition) traps.get(i);
     for (int j = 0; j < td.getActivationRecords().size(); j++) { ActivationRecord ar = (ActivationRecord) td.getActivationRecords().get(j); %>
<tr><td><%= esc(td.getTrapName()) %></td><%@ include file="/trap/activation.jspf" %>
<td><a href="<%= trap %>deactivateTrap&activationid=<%= ar.getActivationID() %>"><%= text(si, "trap.deactivate") %></a></td></tr>
<% } } %>
</table>
</body>
</html>
