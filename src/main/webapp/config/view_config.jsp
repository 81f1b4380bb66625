<%@ page import="com.welnomex.octigate.config.Config" %><%
    String titleKey = "config.view_config.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/config/";
    List configs = (List) request.getAttribute("configList");
%>
<p><a href="<%= ve %>createConfig"><%= text(si, "config.data_collector_create.title") %></a> |
<a href="<%= ve %>duplicateConfig"><%= text(si, "config.data_collector_duplicate.title") %></a> |
<a href="<%= ve %>manageDataCollector"><%= text(si, "config.data_collector_mgmt.title") %></a></p>
<table border="1">
<tr><th><%= text(si, "config.name") %></th><th><%= text(si, "config.mqEnabled") %></th><th></th></tr>
<% for (int i = 0; i < configs.size(); i++) { Config c = (Config) configs.get(i); %>
<tr><td><%= c.isDefaultConfig() ? text(si, "config.data_collector_mgmt." + c.getConfigName()) : esc(c.getConfigName()) %></td>
<td><%= text(si, c.isMQEnabled() ? "config.yes" : "config.no") %></td>
<td><a href="<%= ve %>duplicateConfig?configID=<%= c.getId() %>"><%= text(si, "config.duplicate") %></a>
<% if (!c.isDefaultConfig()) { %><a href="<%= ve %>modifyConfig?configID=<%= c.getId() %>"><%= text(si, "config.modify") %></a>
<a href="<%= ve %>deleteConfig?configID=<%= c.getId() %>"><%= text(si, "config.delete") %></a><% } %></td></tr>
<% } %>
</table>
</body>
</html>
