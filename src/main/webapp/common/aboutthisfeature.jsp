<% String titleKey = "common.aboutthisfeature.title"; %><%@ include file="/include/top.jspf" %>
<p><%= java.text.MessageFormat.format(text(si, "common.aboutthisfeature.text"),
        new Object[] { text(si, "product.basic"), text(si, "product.full") }) %></p>
<% if ("true".equals(request.getAttribute("nullLoginSession"))) { %>
<p><a href="<%= request.getContextPath() %>/index.jsp"><%= text(si, "login.title") %></a></p>
<% } %>
</body>
</html>
