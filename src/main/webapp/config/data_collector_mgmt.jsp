<%@ page import="com.welnomex.octigate.config.*, com.welnomex.ve.common.PaginationHelper" %><%
    String titleKey = "config.data_collector_mgmt.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/config/";
    ConfiguredProbeList probes = (ConfiguredProbeList) request.getAttribute("configuredProbeList");
    String orderBy = (String) request.getAttribute("cOrderBy");
    String order = (String) request.getAttribute("cOrder");
    PaginationHelper ph = (PaginationHelper) request.getAttribute("paginationHelper");
    String[] columns = { "ORDER_BY_ADMIN", "ORDER_BY_CONFIG", "ORDER_BY_ASP", "ORDER_BY_MOD" };
    int total = probes.size();
    String pageLink = ve + "manageDataCollector?cOrderBy=" + enc(orderBy) + "&cOrder=" + enc(order);
%>
<p><a href="<%= ve %>manageUnconfiguredDC"><%= text(si, "config.unconfigured_dc_mgmt.title") %></a> |
<a href="<%= ve %>viewConfig"><%= text(si, "config.view_config.title") %></a></p>
<%@ include file="/config/pager.jspf" %>
<form method="post" action="<%= ve %>manageDataCollector">
<table border="1">
<tr><th></th><% for (int c = 0; c < columns.length; c++) { %><th><a href="<%= ve %>manageDataCollector?cOrderBy=<%= columns[c] %>&cOrder=<%= columns[c].equals(orderBy) && "ASC".equals(order) ? "DES" : "ASC" %><%= sizeParam %>"><%= text(si, "config.column." + columns[c]) %></a></th><% } %>
<th><%= text(si, "config.platform") %></th><th><%= text(si, "config.status") %></th></tr>
<% for (int i = first; i < last; i++) { ConfiguredProbe p = (ConfiguredProbe) probes.getConfiguredProbeList().get(i); %>
<tr><td><input type="checkbox" name="unconfigure_selection_<%= i %>" value="<%= esc(p.getControllerComponentID()) %>"></td>
<td><%= esc(p.getAdminServerName()) %>.<%= esc(p.getAppServerName()) %></td><td><%= esc(p.getConfigName()) %></td>
<td><%= esc(p.getAppServerPlatform()) %> <%= esc(p.getVersion()) %></td><td><%= modLevel(p.getMODLevel()) %></td><td><%= esc(p.getPlatform()) %></td>
<td><%= text(si, p.isEnabled() ? "config.enabled" : "config.disabled") %>
<a href="<%= ve %>enableDataCollector?appID=<%= enc(p.getAppID()) %>&currentStatus=<%= p.isEnabled() ? "1" : "0" %>"><%= text(si, p.isEnabled() ? "config.disable" : "config.enable") %></a></td></tr>
<% } %>
</table>
<button type="submit" name="action" value="unconfigure"><%= text(si, "config.unconfigure") %></button>
</form>
</body>
</html>
