<% String titleKey = "account.user_roles.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.EditRolesPage, com.welnomex.octigate.account.*" %><%
    EditRolesPage p = (EditRolesPage) request.getAttribute("editRolesPage");
    List roles = p.getRoleList();
    String ve = request.getContextPath() + "/ve";
%>
<form method="post" action="<%= ve %>/editRoles">
<table border="1">
<tr><th></th><% for (int r = 0; r < roles.size(); r++) { %><th><%= esc(((Role) roles.get(r)).getRole()) %></th><% } %></tr>
<% for (Iterator g = p.getFGroupList().iterator(); g.hasNext();) { FGroup group = (FGroup) g.next(); %>
<tr><th colspan="<%= roles.size() + 1 %>"><%= esc(group.getFGroupName()) %></th></tr>
<% for (Iterator i = group.getFunctionList().iterator(); i.hasNext();) { Function fn = (Function) i.next(); %>
<tr><td><%= esc(fn.getDescription()) %></td>
<% for (int r = 0; r < roles.size(); r++) { Role role = (Role) roles.get(r); %>
  <td><input type="checkbox" name="role_<%= role.getRoleId() %>" value="<%= fn.getFunctionId() %>"<%=
      role.hasFunctionId(fn.getFunctionId()) ? " checked" : "" %><%= role.isCustomRole() ? "" : " disabled" %>></td>
<% } %></tr>
<% } } %>
</table>
<input type="submit" name="save" value="<%= text(si, "account.save") %>">
</form>
<form method="post" action="<%= ve %>/editRoles">
<select name="deleteRoleId"><option value="0"></option>
<% for (Iterator i = p.getDeleteRoleList().iterator(); i.hasNext();) { Role role = (Role) i.next(); %>
  <option value="<%= role.getRoleId() %>"><%= esc(role.getRole()) %></option>
<% } %></select>
<input type="submit" name="delete" value="<%= text(si, "account.delete") %>">
</form>
<p><a href="<%= ve %>/newRole"><%= text(si, "account.new_user_role.title") %></a> |
  <a href="<%= ve %>/duplicateRole"><%= text(si, "account.duplicate_role.title") %></a> |
  <a href="<%= ve %>/manageAccounts"><%= text(si, "account.account_management.title") %></a></p>
</body>
</html>
