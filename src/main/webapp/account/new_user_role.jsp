<% String titleKey = "account.new_user_role.title"; %><%@ include file="/include/top.jspf" %>
<%@ page import="com.welnomex.ve.account.NewRolePage" %>
<form method="post" action="<%= request.getContextPath() %>/ve/newRole">
<%= text(si, "account.roleName") %>
<input type="text" name="roleName" value="<%= esc(((NewRolePage) request.getAttribute("newRolePage")).getRoleName()) %>">
<input type="submit" name="save" value="<%= text(si, "account.save") %>">
<input type="submit" name="cancel" value="<%= text(si, "account.cancel") %>">
</form>
</body>
</html>
