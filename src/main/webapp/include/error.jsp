<%-- The messages of the request attribute errorList: message keys or texts. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %><%
    List errorList = (List) request.getAttribute("errorList");
    if (errorList != null && !errorList.isEmpty()) {
%><ul class="errors">
<% for (Iterator i = errorList.iterator(); i.hasNext();) { %>  <li><%= text(si, i.next()) %></li>
<% } %></ul>
<% } %>
