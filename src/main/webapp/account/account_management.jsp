<% String titleKey = "account.account_management.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.ManageAccountsPage, com.welnomex.octigate.account.Account" %><%
    ManageAccountsPage p = (ManageAccountsPage) request.getAttribute("manageAccountsPage");
    String ve = request.getContextPath() + "/ve";
    String[] columns = { "username", "firstname", "lastname", "email", "status", "roleid" };
%>
<table border="1">
<tr><% for (int i = 0; i < columns.length; i++) {
    String order = columns[i].equalsIgnoreCase(p.getSortField()) && p.getSortOrder().equalsIgnoreCase("asc") ? "desc" : "asc"; %>
  <th><a href="<%= ve %>/manageAccounts?<%= p.buildQueryString(columns[i], order) %>"><%= text(si, "account.account_management." + columns[i]) %></a></th><% } %>
  <th></th></tr>
<% for (Iterator i = p.getAccountList().iterator(); i.hasNext();) { Account a = (Account) i.next(); %>
<tr><td><a href="<%= ve %>/modifyAccount?userId=<%= a.getUserId() %>"><%= esc(a.getUsername()) %></a></td>
  <td><%= esc(a.getFirstname()) %></td><td><%= esc(a.getLastname()) %></td><td><%= esc(a.getEmail()) %></td>
  <td><%= text(si, "account.status." + a.getStatus()) %></td><td><%= a.getRoleId() %></td>
  <td><a href="<%= ve %>/manageAccounts?<%= p.buildQueryString(p.getSortField(), p.getSortOrder()) %>delete=<%= a.getUserId() %>"><%= text(si, "account.delete") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>/editRoles"><%= text(si, "account.user_roles.title") %></a></p>
</body>
</html>
