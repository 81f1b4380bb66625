<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.create.title"; %><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
    int target = td.getTargetType();
    int scope = td.getTrapEvalScope();
%>
<h2><%= text(si, "trap.create.step2") %>: <%= text(si, "trap.target." + target) %></h2>
<form method="post" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="CREATE_PAGE_2">
<table>
<% if (target != 16) { %><tr><td><%= text(si, "trap.condition") %></td><td><select name="operator">
<% for (int o = 0; o < 2; o++) { %><option value="<%= o %>"<%= o == td.getOperator() ? " selected" : "" %>><%= text(si, "trap.operator." + o) %></option><% } %>
</select> <input type="text" name="threshold" value="<%= esc(td.getConditionValue()) %>"></td></tr><% } %>
<% if (td.getTrapType() == 1) { %>
<tr><td><input type="radio" name="scope_type" value="0"<%= scope == 0 ? " checked" : "" %>> <%= text(si, "trap.scope.0") %></td>
<td><%= text(si, "trap.filter.request") %> <input type="text" name="request_request" value="<%= esc(td.getRequestFilter()) %>"></td></tr>
<tr><td><input type="radio" name="scope_type" value="1"<%= scope == 1 ? " checked" : "" %>> <%= text(si, "trap.scope.1") %></td>
<td><%= text(si, "trap.filter.request") %> <input type="text" name="method_request" value="<%= esc(td.getRequestFilter()) %>">
<%= text(si, "trap.filter.method") %> <input type="text" name="method_method" value="<%= esc(td.getMethodFilter()) %>"></td></tr>
<% if (target == 0 || target == 2) { %>
<tr><td><input type="radio" name="scope_type" value="2"<%= scope == 2 ? " checked" : "" %>> <%= text(si, "trap.scope.2") %></td>
<td><%= text(si, "trap.filter.request") %> <input type="text" name="sql_request" value="<%= esc(td.getRequestFilter()) %>">
<%= text(si, "trap.filter.method") %> <input type="text" name="sql_method" value="<%= esc(td.getMethodFilter()) %>">
<%= text(si, "trap.filter.sql") %> <input type="text" name="sql_sql" value="<%= esc(td.getSQLFilter()) %>"></td></tr>
<% } %>
<% if (target == 21) { %><tr><td><%= text(si, "trap.filter.exception") %></td><td><input type="text" name="exception_name" value="<%= esc(td.getExceptionFilter()) %>"></td></tr><% } %>
<% } %>
</table>
<button type="submit" name="commandAction" value="back"><%= text(si, "trap.back") %></button>
<button type="submit" name="commandAction" value="next"><%= text(si, "trap.next") %></button>
</form>
</body>
</html>
