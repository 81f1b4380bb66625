<% boolean memleak = true; %><%@ include file="/recent/results.jspf" %>
