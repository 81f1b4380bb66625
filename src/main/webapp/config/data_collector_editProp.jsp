<%@ page import="com.welnomex.octigate.account.Role, com.welnomex.ve.overview.server.*" %><%
    String titleKey = "config.data_collector_editProp.title";
%><%@ include file="/include/top.jspf" %><%
    String action = request.getContextPath() + "/ve/config/editDCProperty";
    List groups = (List) request.getAttribute("groupBeanList");
    String serverId = (String) request.getAttribute("serverId");
    String securityProp = (String) request.getAttribute("securityProp");
%>
<p><%= text(si, "config.role") %> <%= esc(((Role) request.getAttribute("role")).getRole()) %></p>
<form method="post" action="<%= action %>">
<p><%= text(si, "config.server") %> <select name="serverId">
<% for (int g = 0; groups != null && g < groups.size(); g++) { GroupBean group = (GroupBean) groups.get(g); %>
<optgroup label="<%= esc(group.getGroupName()) %>">
<% for (int i = 0; i < group.getServerBeanList().size(); i++) { ServerBean s = (ServerBean) group.getServerBeanList().get(i); %>
<option value="<%= esc(s.getServerId()) %>"<%= s.getServerId().equals(serverId) ? " selected" : "" %>><%= esc(s.getServerName()) %></option>
<% } %></optgroup>
<% } %></select>
<button type="submit" name="action" value="showProp"><%= text(si, "config.showProp") %></button></p>
</form>
<% if ("true".equals(request.getAttribute("showProp"))) { %>
<form method="post" action="<%= action %>">
<input type="hidden" name="serverId" value="<%= esc(serverId) %>">
<p><%= text(si, "config.securityProp") %> <select name="securityProp"><option value=""></option>
<option value="true"<%= "true".equalsIgnoreCase(securityProp) ? " selected" : "" %>>true</option>
<option value="false"<%= "false".equalsIgnoreCase(securityProp) ? " selected" : "" %>>false</option></select>
<button type="submit" name="action" value="save"><%= text(si, "button.save") %></button></p>
</form>
<% } %>
</body>
</html>
