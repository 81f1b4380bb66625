<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.create.title"; %><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
    Object suppression = request.getAttribute("suppression");
    if (suppression == null)
        suppression = td.getSuppressionTime() > 0 ? String.valueOf(td.getSuppressionTime()) : "";
    String removeLink = request.getContextPath() + "/trap?logicalPageName=CREATE_PAGE_3&commandAction=removeAlert&actionID=";
%>
<h2><%= text(si, "trap.create.step3") %></h2>
<%@ include file="/trap/alerts.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="CREATE_PAGE_3">
<table>
<tr><td><%= text(si, "trap.alert") %></td><td>
<% for (int a = 0; a < TrapUiConstants.ACTION_TYPE_COUNT; a++) { %><input type="checkbox" name="action_type" value="<%= a %>"> <%= text(si, "trap.alert." + a) %><br>
<% } %></td></tr>
<tr><td><%= text(si, "trap.recipients") %></td><td><input type="text" name="recipients" value=""></td></tr>
<tr><td><%= text(si, "trap.alertCount") %></td><td><input type="<%= td.getTargetType() == 24 ? "hidden" : "text" %>" name="alertCount" value="1"></td></tr>
<tr><td><%= text(si, "trap.timeInterval") %></td><td><input type="text" name="timeinterval" value="0"> <select name="timeintervalunit">
<% for (int u = 0; u < TrapUiConstants.TIME_UNITS.length; u++) { int unit = TrapUiConstants.TIME_UNITS[u]; %><option value="<%= unit %>"<%= unit == 4 ? " selected" : "" %>><%= text(si, "trap.unit." + unit) %></option><% } %>
</select></td></tr>
<tr><td><%= text(si, "trap.severity") %></td><td><select name="severitylevel">
<% for (int s = 1; s <= 3; s++) { %><option value="<%= s %>"><%= text(si, "trap.severity." + s) %></option><% } %>
</select></td></tr>
</table>
<button type="submit" name="commandAction" value="addAlert"><%= text(si, "trap.addAlert") %></button>
<p><%= text(si, "trap.suppression") %> <input type="text" name="suppression" value="<%= esc(suppression) %>"></p>
<button type="submit" name="commandAction" value="back"><%= text(si, "trap.back") %></button>
<button type="submit" name="commandAction" value="next"><%= text(si, "trap.next") %></button>
</form>
</body>
</html>
