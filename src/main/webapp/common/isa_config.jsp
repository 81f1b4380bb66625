<% String titleKey = "common.isa_config.title"; %><%@ include file="/include/top.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/ve/common/saveConfigureISA">
<table>
<tr><td><%= text(si, "common.isa_config.hostname") %></td><td><input type="text" name="Hostname" value="<%= esc(request.getAttribute("hostname")) %>"></td></tr>
<tr><td><%= text(si, "common.isa_config.port") %></td><td><input type="text" name="Port" value="<%= esc(request.getAttribute("portnumber")) %>"></td></tr>
</table>
<input type="submit" value="<%= text(si, "button.save") %>">
</form>
<p><a href="<%= request.getContextPath() %>/ve/common/launchISA"><%= text(si, "menu.isa") %></a></p>
</body>
</html>
