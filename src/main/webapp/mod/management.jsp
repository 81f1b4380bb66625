<%@ page import="com.welnomex.octigate.config.*" %><%
    String titleKey = "mod.management.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/mod/";
    ConfiguredScheduleList schedules = (ConfiguredScheduleList) request.getAttribute("schedules");
    Hashtable probeHash = (Hashtable) request.getAttribute("probeHash");
    String order = (String) request.getAttribute("order");
%>
<p><a href="<%= ve %>console"><%= text(si, "mod.console.title") %></a> |
<a href="<%= ve %>duplicateSchedule?action=duplicateschedule"><%= text(si, "mod.duplicate.title") %></a></p>
<table border="1">
<tr><th><a href="<%= ve %>manageSchedule?action=manageschedule&orderBy=<%= enc(request.getAttribute("orderBy")) %>&order=<%= "ASC".equals(order) ? "DES" : "ASC" %>"><%= text(si, "mod.schedule") %></a></th>
<th><%= text(si, "mod.collectors") %></th><th></th></tr>
<% while (schedules.hasNext()) { ConfiguredSchedule s = schedules.next(); ConfiguredProbeList probes = (ConfiguredProbeList) probeHash.get(s.getScheduleID()); %>
<tr><td><a href="<%= ve %>viewSchedule?scheduleID=<%= enc(s.getScheduleID()) %>&orderBy=1&order=ASC"><%= esc(s.getDisplayName()) %></a></td><td>
<% while (probes != null && probes.hasNext()) { ConfiguredProbe p = probes.next(); %><%= esc(p.getAdminServerName()) %>.<%= esc(p.getAppServerName()) %> (<%= esc(p.getProbeComponentID()) %>)<br><% } %></td>
<td><a href="<%= ve %>manageSchedule?action=deleteschedule&scheduleID=<%= enc(s.getScheduleID()) %>&displayName=<%= java.net.URLEncoder.encode(s.getDisplayName(), "UTF-8") %>"><%= text(si, "config.delete") %></a></td></tr>
<% } %>
</table>
</body>
</html>
