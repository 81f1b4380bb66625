<% String titleKey = "login.title"; %><%@ include file="/include/top.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/login">
<table>
  <tr><td><%= text(si, "login.username") %></td><td><input type="text" name="j_username"></td></tr>
  <tr><td><%= text(si, "login.password") %></td><td><input type="password" name="j_password"></td></tr>
  <tr><td></td><td><input type="submit" value="<%= text(si, "login.submit") %>"></td></tr>
</table>
</form>
<p><a href="<%= request.getContextPath() %>/ve/about"><%= text(si, "menu.about") %></a></p>
</body>
</html>
