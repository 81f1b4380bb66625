<% String titleKey = "common.isa_redirect.title"; %><%@ include file="/include/top.jspf" %>
<% String isaurl = (String) request.getAttribute("isaurl");
   if (isaurl != null) { %><meta http-equiv="refresh" content="0; URL=<%= esc(isaurl) %>">
<p><a href="<%= esc(isaurl) %>"><%= esc(isaurl) %></a></p>
<% } %></body>
</html>
