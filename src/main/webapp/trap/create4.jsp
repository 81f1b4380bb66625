<%@ page import="com.welnomex.octigate.trap.*" %><% String titleKey = "trap.create.title"; %><%@ include file="/include/top.jspf" %><%
    TrapDefinition td = (TrapDefinition) session.getAttribute("newTrap");
%>
<h2><%= text(si, "trap.create.step4") %></h2>
<%@ include file="/trap/summary.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/trap">
<input type="hidden" name="logicalPageName" value="CREATE_PAGE_4">
<table>
<tr><td><%= text(si, "trap.name") %></td><td><input type="text" name="trapname" value="<%= esc(td.getTrapName()) %>"></td></tr>
<tr><td><%= text(si, "trap.description") %></td><td><input type="text" name="trapdescription" value="<%= esc(td.getTrapDescription()) %>"></td></tr>
</table>
<button type="submit" name="commandAction" value="back"><%= text(si, "trap.back") %></button>
<button type="submit" name="commandAction" value="save"><%= text(si, "button.save") %></button>
</form>
</body>
</html>
