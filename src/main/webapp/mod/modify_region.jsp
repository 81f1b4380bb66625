<%@ page import="com.welnomex.octigate.config.ConfiguredProbe, com.welnomex.octigate.server.ServerClone" %><%
    String titleKey = "mod.modify_region.title";
%><%@ include file="/include/top.jspf" %><%
    ConfiguredProbe probe = (ConfiguredProbe) request.getAttribute("configuredProbe");
    ServerClone clone = (ServerClone) request.getAttribute("clone");
%>
<p><%= esc(clone.getAdminServer()) %>: <%= esc(clone.getDisplayName()) %></p>
<form method="post" action="<%= request.getContextPath() %>/ve/mod/region">
<input type="hidden" name="action" value="savesettings">
<input type="hidden" name="probeID" value="<%= esc(clone.getFullProbeId()) %>">
<input type="hidden" name="controllerID" value="<%= esc(probe.getControllerComponentID()) %>">
<table>
<tr><td><%= text(si, "mod.level") %></td><td><select name="modLevel">
<% for (int l = 1001; l <= 1003; l++) { %><option value="<%= l %>"<%= l == clone.getMonitorLevel() ? " selected" : "" %>><%= text(si, "com.welnomex.ve.mod.ViewScheduleAction." + l) %></option><% } %>
</select></td></tr>
<tr><td><%= text(si, "mod.methodProfile") %></td><td><input type="checkbox" name="methodProfileEnabled" value="1"<%= clone.getMethodProfileEnabled() ? " checked" : "" %>></td></tr>
<tr><td><%= text(si, "mod.methodProfileDuration") %></td><td><input type="text" name="methodProfileDuration" value="<%= clone.getMethodProfileDuration() %>"></td></tr>
</table>
<button type="submit"><%= text(si, "button.save") %></button>
</form>
</body>
</html>
