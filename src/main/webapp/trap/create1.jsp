<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.create.title"; %><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
%>
<h2><%= text(si, "trap.create.step1") %></h2>
<form method="post" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="CREATE_PAGE_1">
<p><%= text(si, "trap.type") %>:
<% for (int t = 0; t < 2; t++) { %><input type="radio" name="trap_type" value="<%= t %>"<%= td.getTargetType() != -1 && td.getTrapType() == t ? " checked" : "" %>> <%= text(si, "trap.type." + t) %>
<% } %></p>
<p><%= text(si, "trap.target") %>: <select name="target_type">
<% for (int t = 0; t < 2; t++) { %><option value="<%= TrapUiConstants.TARGET_HEADER + t %>">-- <%= text(si, "trap.type." + t) %> --</option>
<% for (int i = 0; i < TrapUiConstants.TARGET_TYPES[t].length; i++) { int target = TrapUiConstants.TARGET_TYPES[t][i]; %><option value="<%= target %>"<%= target == td.getTargetType() ? " selected" : "" %>><%= text(si, "trap.target." + target) %></option>
<% } } %></select></p>
<button type="submit" name="commandAction" value="next"><%= text(si, "trap.next") %></button>
</form>
</body>
</html>
