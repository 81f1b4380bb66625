<%@ page import="com.welnomex.octigate.servergroup.ServerGroup, com.welnomex.octigate.server.Server, com.welnomex.octigate.account.Account" %><%
    String titleKey = "servergroup.edit.title";
%><%@ include file="/include/top.jspf" %><%
    ServerGroup group = (ServerGroup) request.getAttribute("group");
    List servers = (List) request.getAttribute("servers");
    List accounts = (List) request.getAttribute("accounts");
%>
<form method="post" action="<%= request.getContextPath() %>/ve/servergroup/edit">
<input type="hidden" name="groupid" value="<%= group.getID() == 0 ? "" : String.valueOf(group.getID()) %>">
<table>
<tr><td><%= text(si, "servergroup.name") %></td><td><input type="text" name="name" value="<%= esc(group.getName()) %>"></td></tr>
<tr><td><%= text(si, "servergroup.description") %></td><td><input type="text" name="description" value="<%= esc(group.getDescription()) %>"></td></tr>
<tr><td><%= text(si, "servergroup.servers") %></td><td>
<% for (int i = 0; i < servers.size(); i++) { Server s = (Server) servers.get(i); %>
<input type="checkbox" name="server" value="<%= s.getServerId() %>"<%= group.getLinkedServers().contains(s) ? " checked" : "" %>> <%= esc(s.getName()) %><br>
<% } %></td></tr>
<tr><td><%= text(si, "servergroup.accounts") %></td><td>
<% for (int i = 0; i < accounts.size(); i++) { Account a = (Account) accounts.get(i); %>
<input type="checkbox" name="account" value="<%= a.getUserId() %>"<%= group.getAuthorizedAccounts().contains(a) ? " checked" : "" %>> <%= esc(a.getUsername()) %><br>
<% } %></td></tr>
</table>
<input type="submit" name="save" value="<%= text(si, "button.save") %>">
<input type="submit" name="cancel" value="<%= text(si, "button.cancel") %>">
</form>
</body>
</html>
