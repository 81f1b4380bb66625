<%@ page import="com.welnomex.octigate.config.ConfiguredSchedule, com.welnomex.ve.mod.ScheduleBean" %><%
    String titleKey = "mod.view_schedule.title";
%><%@ include file="/include/top.jspf" %><%
    ConfiguredSchedule schedule = (ConfiguredSchedule) request.getAttribute("schedule");
    List events = (List) request.getAttribute("eventList");
%>
<h2><%= esc(schedule.getDisplayName()) %></h2>
<p><%= text(si, "mod.collectors") %>: <%= esc(request.getAttribute("probeList")) %></p>
<table border="1">
<tr><th><a href="<%= request.getContextPath() %>/ve/mod/viewSchedule?scheduleID=<%= enc(schedule.getScheduleID()) %>&orderBy=1&order=<%= "ASC".equals(request.getAttribute("order")) ? "DES" : "ASC" %>"><%= text(si, "mod.dayOfWeek") %></a></th>
<th><%= text(si, "mod.dayOfMonth") %></th><th><%= text(si, "mod.time") %></th><th><%= text(si, "mod.level") %></th><th><%= text(si, "mod.methodProfileDuration") %></th></tr>
<% for (int i = 0; i < events.size(); i++) { ScheduleBean b = (ScheduleBean) events.get(i); %>
<tr><td><%= b.getDayOfWeek() %></td><td><%= b.getDayOfMonth() %></td><td><%= b.getTime() %></td><td><%= b.getMODLevel() %></td>
<td><%= b.getMethodProfileEnabled().booleanValue() ? String.valueOf(b.getMethodProfileDuration()) : text(si, "config.no") %></td></tr>
<% } %>
</table>
</body>
</html>
