<%
    String titleKey = "memleak.error.title";
%><%@ include file="/memory/chooser.jspf" %>
