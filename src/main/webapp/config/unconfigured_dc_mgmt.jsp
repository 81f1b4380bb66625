<%@ page import="com.welnomex.octigate.config.*, com.welnomex.ve.common.PaginationHelper" %><%
    String titleKey = "config.unconfigured_dc_mgmt.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/config/";
    UnconfiguredProbeList probes = (UnconfiguredProbeList) request.getAttribute("unconfiguredProbeList");
    List configs = (List) request.getAttribute("configList");
    String orderBy = (String) request.getAttribute("uOrderBy");
    String order = (String) request.getAttribute("uOrder");
    PaginationHelper ph = (PaginationHelper) request.getAttribute("paginationHelper");
    String[] columns = { "ORDER_BY_ADMIN", "ORDER_BY_APP", "ORDER_BY_ASP", "ORDER_BY_MOD" };
    String configID = request.getParameter("configID");
    int total = probes.size();
    String pageLink = ve + "manageUnconfiguredDC?uOrderBy=" + enc(orderBy) + "&uOrder=" + enc(order);
%>
<% if (request.getParameter("configName") != null) { %><p><%= java.text.MessageFormat.format(text(si, "config.apply.text"), new Object[] { esc(request.getParameter("configName")) }) %></p><% } %>
<p><a href="<%= ve %>manageDataCollector"><%= text(si, "config.data_collector_mgmt.title") %></a></p>
<%@ include file="/config/pager.jspf" %>
<form method="post" action="<%= ve %>manageUnconfiguredDC">
<table border="1">
<tr><th></th><% for (int c = 0; c < columns.length; c++) { %><th><a href="<%= ve %>manageUnconfiguredDC?uOrderBy=<%= columns[c] %>&uOrder=<%= columns[c].equals(orderBy) && "ASC".equals(order) ? "DES" : "ASC" %><%= sizeParam %>"><%= text(si, "config.column." + columns[c]) %></a></th><% } %>
<th><%= text(si, "config.platform") %></th><th><%= text(si, "config.address") %></th><th><%= text(si, "config.heap") %></th></tr>
<% for (int i = first; i < last; i++) { UnconfiguredProbe p = (UnconfiguredProbe) probes.getUnconfiguredProbeList().get(i); %>
<tr><td><input type="checkbox" name="svr_selection_<%= i %>" value="<%= esc(com.welnomex.kernel.common.ServiceAttribute.getGenericID(p.getControllerComponentID())) %>"></td>
<td><%= esc(p.getAdminServerName()) %></td><td><%= esc(p.getAppServerName()) %></td><td><%= esc(p.getAppServerPlatform()) %> <%= esc(p.getVersion()) %></td>
<td><%= modLevel(p.getMODLevel()) %></td><td><%= esc(p.getPlatform()) %></td><td><%= esc(p.getIPAddr()) %>:<%= p.getPort() %></td>
<td><%= p.getMinHeap() %> - <%= p.getMaxHeap() %> MB</td></tr>
<% } %>
</table>
<p><%= text(si, "config.configuration") %> <select name="configID"><option value="-1"></option>
<% for (int i = 0; i < configs.size(); i++) { Config c = (Config) configs.get(i); %>
<option value="<%= c.getId() %>"<%= String.valueOf(c.getId()).equals(configID) ? " selected" : "" %>><%= c.isDefaultConfig() ? text(si, "config.data_collector_mgmt." + c.getConfigName()) : esc(c.getConfigName()) %></option>
<% } %></select>
<button type="submit" name="action" value="configure"><%= text(si, "config.configure") %></button></p>
</form>
</body>
</html>
