<% String titleKey = "common.denied.title"; %><%@ include file="/include/top.jspf" %>
</body>
</html>
