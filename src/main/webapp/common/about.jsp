<% String titleKey = "common.about.title"; %><%@ include file="/include/top.jspf" %>
<p><%= text(si, "product.full") %></p>
<p><%= text(si, "common.about.version") %></p>
<p><%= text(si, "common.about.copyright") %></p>
</body>
</html>
