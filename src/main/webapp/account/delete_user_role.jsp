<% String titleKey = "account.delete_user_role.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.DeleteUserRolePage, com.welnomex.octigate.account.Account" %><%
    DeleteUserRolePage p = (DeleteUserRolePage) request.getAttribute("deleteUserRolePage");
    String ve = request.getContextPath() + "/ve";
    String dest = java.net.URLEncoder.encode("/ve/deleteUserRole?roleId=" + p.getRole().getRoleId(), "UTF-8");
%>
<p><%= java.text.MessageFormat.format(text(si, "account.delete_user_role.text"), new Object[] { esc(p.getRole().getRole()) }) %></p>
<table border="1">
<tr><th><%= text(si, "account.account_management.username") %></th><th><%= text(si, "account.account_management.firstname") %></th>
  <th><%= text(si, "account.account_management.lastname") %></th></tr>
<% for (Iterator i = p.getAccountList().iterator(); i.hasNext();) { Account a = (Account) i.next(); %>
<tr><td><a href="<%= ve %>/modifyAccount?userId=<%= a.getUserId() %>&dest=<%= dest %>"><%= esc(a.getUsername()) %></a></td>
  <td><%= esc(a.getFirstname()) %></td><td><%= esc(a.getLastname()) %></td></tr>
<% } %>
</table>
<form method="post" action="<%= ve %>/deleteUserRole">
<input type="hidden" name="roleId" value="<%= p.getRole().getRoleId() %>">
<input type="submit" value="<%= text(si, "account.delete") %>">
<input type="submit" name="cancel" value="<%= text(si, "account.cancel") %>">
</form>
</body>
</html>
