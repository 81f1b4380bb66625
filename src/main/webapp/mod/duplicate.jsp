<%@ page import="com.welnomex.octigate.config.*" %><%
    String titleKey = "mod.duplicate.title";
%><%@ include file="/include/top.jspf" %><%
    ConfiguredScheduleList schedules = (ConfiguredScheduleList) request.getAttribute("schedules");
    String scheduleID = (String) request.getAttribute("scheduleID");
%>
<form method="post" action="<%= request.getContextPath() %>/ve/mod/duplicateSchedule">
<table>
<tr><td><%= text(si, "mod.schedule") %></td><td><select name="scheduleID"><option value="-1"></option>
<% while (schedules.hasNext()) { ConfiguredSchedule s = schedules.next(); %><option value="<%= esc(s.getScheduleID()) %>"<%= s.getScheduleID().equals(scheduleID) ? " selected" : "" %>><%= esc(s.getDisplayName()) %></option>
<% } %></select></td></tr>
<tr><td><%= text(si, "mod.name") %></td><td><input type="text" name="displayName" value="<%= esc(request.getAttribute("scheduleName")) %>"></td></tr>
</table>
<button type="submit" name="action" value="saveschedule"><%= text(si, "button.save") %></button>
<button type="submit" name="action" value="cancel"><%= text(si, "button.cancel") %></button>
</form>
</body>
</html>
