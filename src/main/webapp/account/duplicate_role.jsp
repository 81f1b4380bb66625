<% String titleKey = "account.duplicate_role.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.DuplicateRolePage, com.welnomex.octigate.account.Role" %><%
    DuplicateRolePage p = (DuplicateRolePage) request.getAttribute("duplicateRolePage");
%>
<form method="post" action="<%= request.getContextPath() %>/ve/duplicateRole">
<table>
<tr><td><%= text(si, "account.duplicate_role.roleId") %></td><td><select name="roleId">
<% for (Iterator i = p.getRoleList().iterator(); i.hasNext();) { Role role = (Role) i.next(); %>
  <option value="<%= role.getRoleId() %>"<%= role.getRoleId() == p.getRoleId() ? " selected" : "" %>><%= esc(role.getRole()) %></option>
<% } %></select></td></tr>
<tr><td><%= text(si, "account.roleName") %></td><td><input type="text" name="roleName" value="<%= esc(p.getRoleName()) %>"></td></tr>
</table>
<input type="submit" name="save" value="<%= text(si, "account.save") %>">
<input type="submit" name="cancel" value="<%= text(si, "account.cancel") %>">
</form>
</body>
</html>
