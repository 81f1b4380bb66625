<%@ page import="com.welnomex.ve.report.*" %><% String titleKey = "report.schedule.title"; %><%@ include file="/include/top.jspf" %><%
    ReportDef def = (ReportDef) session.getAttribute("reportDef");
    Properties p = def.getProperties();
    String frequency = p.getProperty("frequency", "daily");
    String days = p.getProperty("recurrDays", "");
    String[] week = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
    String[] orders = { "first", "second", "third", "fourth", "last" };
    String[] kinds = { "day", "weekday", "weekendday", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };
    boolean pattern2 = "2".equals(p.getProperty("monthlyPattern"));
%>
<p><%= esc(def.getName()) %></p>
<form method="post" action="<%= request.getContextPath() %>/createReport1">
<input type="hidden" name="saveSchedule" value="1">
<input type="hidden" name="reportId" value="<%= def.getId() %>">
<p><%= text(si, "report.schedule.time") %> <input type="text" name="hour" size="2" value="<%= esc(p.getProperty("hour", "6")) %>">:<input type="text" name="min" size="2" value="<%= esc(p.getProperty("min", "0")) %>"></p>
<p><input type="radio" name="frequency" value="daily"<%= frequency.equals("daily") ? " checked" : "" %>><%= text(si, "report.schedule.daily") %></p>
<p><input type="radio" name="frequency" value="weekly"<%= frequency.equals("weekly") ? " checked" : "" %>><%= text(si, "report.schedule.weekly") %>
<input type="text" name="recurrWeeks" size="2" value="<%= esc(p.getProperty("recurrWeeks", "1")) %>"> <%= text(si, "report.schedule.weeks") %>
<% for (int i = 0; i < week.length; i++) { %><input type="checkbox" name="recurrDays" value="<%= week[i] %>"<%= days.indexOf(week[i]) >= 0 ? " checked" : "" %>><%= text(si, "report.schedule.day." + week[i]) %> <% } %></p>
<p><input type="radio" name="frequency" value="monthly"<%= frequency.equals("monthly") ? " checked" : "" %>><%= text(si, "report.schedule.monthly") %>
<input type="text" name="recurrMonths" size="2" value="<%= esc(p.getProperty("recurrMonths", "1")) %>"> <%= text(si, "report.schedule.months") %><br>
<input type="radio" name="monthlyPattern" value="1"<%= pattern2 ? "" : " checked" %>><%= text(si, "report.schedule.dates") %>
<input type="text" name="recurrDates" value="<%= esc(pattern2 ? "1" : p.getProperty("recurrDates", "1")) %>"><br>
<input type="radio" name="monthlyPattern" value="2"<%= pattern2 ? " checked" : "" %>><%= text(si, "report.schedule.the") %>
<select name="weekOrder"><% for (int i = 0; i < orders.length; i++) { %><option value="<%= orders[i] %>"><%= text(si, "report.schedule.order." + orders[i]) %></option><% } %></select>
<select name="dayOrder"><% for (int i = 0; i < kinds.length; i++) { %><option value="<%= kinds[i] %>"><%= text(si, "report.schedule.kind." + kinds[i]) %></option><% } %></select></p>
<p><%= text(si, "report.schedule.emailList") %> <input type="text" name="emailList" size="60" value="<%= esc(p.getProperty("emailList", "")) %>"></p>
<input type="submit" value="<%= text(si, "button.save") %>">
</form>
</body>
</html>
