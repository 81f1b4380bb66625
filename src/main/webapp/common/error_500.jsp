<% String titleKey = "common.error_500.title"; %><%@ include file="/include/top.jspf" %>
</body>
</html>
