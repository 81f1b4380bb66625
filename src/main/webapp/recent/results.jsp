<% boolean memleak = false; %><%@ include file="/recent/results.jspf" %>
