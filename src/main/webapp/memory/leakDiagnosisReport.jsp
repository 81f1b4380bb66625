<%
    String titleKey = "memleak.report.title";
%><%@ include file="/memory/chooser.jspf" %>
