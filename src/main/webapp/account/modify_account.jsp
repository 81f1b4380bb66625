<% String titleKey = "account.modify_account.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.AccountForm, com.welnomex.octigate.account.*, com.welnomex.octigate.servergroup.*" %><%
    AccountForm f = (AccountForm) request.getAttribute("accountForm");
    String[] fields = { "firstname", "lastname", "email" };
    String[] values = { f.getFirstname(), f.getLastname(), f.getEmail() };
%>
<form method="post" action="<%= request.getContextPath() %>/ve/modifyAccount">
<input type="hidden" name="userId" value="<%= f.getUserId() %>">
<input type="hidden" name="username" value="<%= esc(f.getUsername()) %>">
<input type="hidden" name="dest" value="<%= esc(f.getDest()) %>">
<table>
<tr><td><%= text(si, "account.account_management.username") %></td><td><%= esc(f.getUsername()) %></td></tr>
<% for (int i = 0; i < fields.length; i++) { %>
<tr><td><%= text(si, "account.account_management." + fields[i]) %></td>
  <td><input type="text" name="<%= fields[i] %>" value="<%= esc(values[i]) %>"></td></tr>
<% } %>
<tr><td><%= text(si, "account.account_management.status") %></td><td><select name="status">
<% String[] statuses = { Account.STATUS_ACTIVE, Account.STATUS_SUSPENDED };
   for (int i = 0; i < statuses.length; i++) { %>
  <option value="<%= statuses[i] %>"<%= statuses[i].equals(f.getStatus()) ? " selected" : "" %>><%= text(si, "account.status." + statuses[i]) %></option>
<% } %></select></td></tr>
<tr><td><%= text(si, "account.modify_account.role") %></td><td><select name="roleId">
<% for (Iterator i = f.getRoleList().iterator(); i.hasNext();) { Role r = (Role) i.next(); %>
  <option value="<%= r.getRoleId() %>"<%= r.getRoleId() == f.getRoleId() ? " selected" : "" %>><%= esc(r.getRole()) %></option>
<% } %></select></td></tr>
<% ServerGroupList[] lists = { f.getGrantedGroupList(), f.getRemainingGroupList() };
   for (int l = 0; l < lists.length; l++) { %>
<tr><td><%= text(si, l == 0 ? "account.modify_account.granted" : "account.modify_account.remaining") %></td><td>
<% while (lists[l].hasNext()) { ServerGroup g = lists[l].next(); %>
  <input type="checkbox" name="grantList" value="<%= g.getID() %>"<%= l == 0 ? " checked" : "" %>><%= esc(g.getName()) %><br>
<% } %></td></tr>
<% } %>
</table>
<input type="submit" name="saveChanges" value="<%= text(si, "account.save") %>">
<input type="submit" name="cancel" value="<%= text(si, "account.cancel") %>">
</form>
</body>
</html>
