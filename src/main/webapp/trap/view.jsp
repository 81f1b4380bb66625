<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.view.title"; %><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) request.getAttribute("trapdef");
%>
<p><a href="<%= request.getContextPath() %>/trap"><%= text(si, "trap.management.title") %></a></p>
<% if (td == null) { %><p class="errors"><%= text(si, "trap.message.TRAP_NOT_FOUND") %></p><% } else { %>
<h2><%= esc(td.getTrapName()) %></h2>
<p><%= esc(td.getTrapDescription()) %></p>
<p><%= text(si, "trap.createdBy") %>: <%= esc(td.getUserName()) %></p>
<%@ include file="/trap/summary.jspf" %>
<h3><%= text(si, "trap.management.active") %></h3>
<table border="1">
<tr><%@ include file="/trap/activationHeader.jspf" %></tr>
<% for (int j = 0; j < td.getActivationRecords().size(); j++) { ActivationRecord ar = (ActivationRecord) td.getActivationRecords().get(j); %>
<tr><%@ include file="/trap/activation.jspf" %></tr>
<% } %>
</table>
<% } %>
</body>
</html>
