<%@ page import="com.welnomex.octigate.servergroup.*" %><%
    String titleKey = "servergroup.duplicate.title";
%><%@ include file="/include/top.jspf" %><%
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
    ServerGroup selected = (ServerGroup) request.getAttribute("selected");
    String name = (String) request.getAttribute("name");
%>
<form method="post" action="<%= request.getContextPath() %>/ve/servergroup/duplicate">
<table>
<tr><td><%= text(si, "servergroup.duplicate.group") %></td><td><select name="groupid">
<option value="-1"></option>
<% while (groups.hasNext()) { ServerGroup g = groups.next(); %>
<option value="<%= g.getID() %>"<%= g.getID() == selected.getID() ? " selected" : "" %>><%= esc(g.getName()) %></option>
<% } %></select></td></tr>
<tr><td><%= text(si, "servergroup.duplicate.name") %></td><td><input type="text" name="name" value="<%= esc(name) %>"></td></tr>
</table>
<input type="submit" name="save" value="<%= text(si, "button.save") %>">
<input type="submit" name="cancel" value="<%= text(si, "button.cancel") %>">
</form>
</body>
</html>
