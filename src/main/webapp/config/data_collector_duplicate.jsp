<%@ page import="com.welnomex.octigate.config.Config" %><%
    String titleKey = "config.data_collector_duplicate.title";
%><%@ include file="/include/top.jspf" %><%
    List configs = (List) request.getAttribute("configList");
    String configID = (String) request.getAttribute("configID");
%>
<form method="post" action="<%= request.getContextPath() %>/ve/config/duplicateConfig">
<table>
<tr><td><%= text(si, "config.configuration") %></td><td><select name="configID"><option value="-1"></option>
<% for (int i = 0; i < configs.size(); i++) { Config c = (Config) configs.get(i); %>
<option value="<%= c.getId() %>"<%= String.valueOf(c.getId()).equals(configID) ? " selected" : "" %>><%= c.isDefaultConfig() ? text(si, "config.data_collector_mgmt." + c.getConfigName()) : esc(c.getConfigName()) %></option>
<% } %></select></td></tr>
<tr><td><%= text(si, "config.newName") %></td><td><input type="text" name="newConfigName" value="<%= esc(request.getAttribute("newConfigName")) %>"></td></tr>
</table>
<button type="submit" name="action" value="save"><%= text(si, "button.save") %></button>
<button type="submit" name="action" value="cancel"><%= text(si, "button.cancel") %></button>
</form>
</body>
</html>
