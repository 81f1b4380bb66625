<% String titleKey = "common.error_404.title"; %><%@ include file="/include/top.jspf" %>
<p><%= text(si, "common.error_404.text") %></p>
</body>
</html>
