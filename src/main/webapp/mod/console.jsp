<%@ page import="com.welnomex.octigate.config.*" %><%
    String titleKey = "mod.console.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/mod/";
    ConfiguredProbeList probes = (ConfiguredProbeList) request.getAttribute("probes");
    ConfiguredScheduleList schedules = (ConfiguredScheduleList) request.getAttribute("schedules");
    Map names = new HashMap();
    while (schedules.hasNext()) { ConfiguredSchedule s = schedules.next(); names.put(s.getScheduleID(), s.getDisplayName()); }
%>
<p><a href="<%= ve %>manageSchedule"><%= text(si, "mod.management.title") %></a></p>
<table border="1">
<tr><th><%= text(si, "mod.server") %></th><th><%= text(si, "mod.level") %></th><th><%= text(si, "mod.schedule") %></th><th></th></tr>
<% while (probes.hasNext()) { ConfiguredProbe p = probes.next(); Object name = names.get(p.getScheduleID()); %>
<tr><td><%= esc(p.getAdminServerName()) %>.<%= esc(p.getAppServerName()) %> (<%= esc(p.getProbeComponentID()) %>)</td>
<td><%= text(si, "com.welnomex.ve.mod.ViewScheduleAction." + p.getMODLevel()) %></td><td><%= esc(name) %></td>
<td><a href="<%= ve %>region?probeID=<%= enc(p.getProbeComponentID()) %>&controllerID=<%= enc(p.getControllerComponentID()) %>"><%= text(si, "mod.change") %></a></td></tr>
<% } %>
</table>
</body>
</html>
