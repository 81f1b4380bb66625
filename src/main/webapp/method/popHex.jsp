<%@ page import="com.welnomex.ve.method.PopHexPage" %><%
    String titleKey = "method.popHex.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/method/popHex?";
    PopHexPage php = (PopHexPage) session.getAttribute("popHexPage");
    if (php != null) {
       String cs = "&amp;charSet=" + php.getCharSet();
%>
<h2><%= esc(php.getTitle()) %></h2>
<p><%= php.getPaginationHeader() %> |
<% for (int p = php.getFirstLinkPage(); p <= php.getLastLinkPage(); p++) { %><%= p == php.getCurrentPage() ? "<b>" + p + "</b>" : "<a href=\"" + ve + "page=" + p + cs + "\">" + p + "</a>" %> <% } %>|
<%= text(si, "method.perPage") %> <% for (int n = 10; n <= 20; n += 10) { %><a href="<%= ve %>perPage=<%= n + cs %>"><%= n %></a> <% } %>|
<% for (int c = PopHexPage.CHARSET_EBCDIC; c <= PopHexPage.CHARSET_ASCII; c++) { %><%= c == php.getCharSet() ? "<b>" + text(si, "method.popHex.charSet." + c) + "</b>"
    : "<a href=\"" + ve + "charSet=" + c + "\">" + text(si, "method.popHex.charSet." + c) + "</a>" %> <% } %></p>
<table border="1">
<tr><th><%= text(si, "sad.hexresults.OFFSET") %></th><th><%= text(si, "sad.hexresults.HEXVALUES") %></th><th><%= text(si, "sad.hexresults.TEXTVALUE") %></th></tr>
<% for (int i = php.getFirstRecordOnPage(); i < php.getLastRecordOnPage(); i++) { String[] row = (String[]) php.getHexRows().get(i); %>
<tr><td><tt><%= row[0] %></tt></td><td><tt><%= row[1] %></tt></td><td><tt><%= esc(row[2 + php.getCharSet()]).replaceAll(" ", "&nbsp;") %></tt></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
