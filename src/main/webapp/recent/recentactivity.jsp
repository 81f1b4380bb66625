<% String titleKey = "recent.activity.pagetitle"; %><%@ include file="/include/top.jspf" %>
<%@ include file="/recent/form.jspf" %>
</body>
</html>
