<%@ page import="com.welnomex.ve.method.*, com.welnomex.octigate.method.MethodTraceBean" %><%
    String titleKey = "method.search.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/method/";
    MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
    String key = request.getParameter("key");
    String k = key == null ? "" : "&amp;key=" + enc(key);
    List found = mt.getMatchingRecords();
%>
<form method="post" action="<%= ve %>search">
<% if (key != null) { %><input type="hidden" name="key" value="<%= esc(key) %>"><% } %><input type="hidden" name="page" value="1">
<%= text(si, "method.search.by") %> <select name="search_by"><% for (int f = 0; f <= 7; f++) { %>
<option value="<%= f %>"<%= f == mt.getSearchField() ? " selected" : "" %>><%= text(si, "method.search.field." + f) %></option><% } %></select>
<input type="text" name="search_val" value="<%= esc(mt.getSearchCriteria()) %>" size="40">
<%= text(si, "method.search.sortBy") %> <select name="sortField"><% for (int f = 0; f <= 7; f++) { %>
<option value="<%= f %>"<%= f == mt.getSortField() ? " selected" : "" %>><%= text(si, "method.search.sort." + f) %></option><% } %></select>
<select name="sortOrder"><% for (int o = 0; o <= 1; o++) { %>
<option value="<%= o %>"<%= o == mt.getSortOrder() ? " selected" : "" %>><%= text(si, "method.search.order." + o) %></option><% } %></select>
<input type="submit" value="<%= text(si, "method.search.search") %>">
<input type="submit" name="search_reset" value="<%= text(si, "method.flow.reset") %>">
</form>
<% if (found != null && found.isEmpty() && ((List) request.getAttribute("errorList")).isEmpty()) { %><p><%= text(si, "method.search.none") %></p><% } %>
<% if (found != null && !found.isEmpty() && mt.getAltPerPage() > 0) { %>
<p><%= mt.getAltPaginationHeader() %> |
<% for (int p = mt.getAltFirstLinkPage(); p <= mt.getAltLastLinkPage(); p++) { %><%= p == mt.getAltPage() ? "<b>" + p + "</b>" : "<a href=\"" + ve + "search?page=" + p + "&amp;perPage=" + mt.getAltPerPage() + k + "\">" + p + "</a>" %> <% } %>|
<%= text(si, "method.perPage") %> <% for (int n = 10; n <= 40; n += 10) { %><a href="<%= ve %>search?page=1&amp;perPage=<%= n + k %>"><%= n %></a> <% } %></p>
<table border="1">
<tr><th><%= text(si, "method.column.seq") %></th><th><%= text(si, "method.column.type") %></th><th><%= text(si, "method.column.data") %></th>
<th><%= text(si, "method.column.elapsed") %></th><th><%= text(si, "method.column.deltaElapsed") %></th>
<th><%= text(si, "method.column.cpu") %></th><th><%= text(si, "method.column.deltaCpu") %></th><th><%= text(si, "method.column.depth") %></th></tr>
<% for (int i = mt.getAltFirstRecord(); i < mt.getAltLastRecordOnPage(); i++) { MethodTraceBean r = (MethodTraceBean) found.get(i); %>
<tr><td><%= r.getSeq() %></td><td><%= esc(r.getMethodType()) %></td><td><%= esc(r.getMethodName()) %></td>
<td><%= r.getElapsedClock() %></td><td><%= r.getDeltaClock() %></td><td><%= r.getElapsedCpu() %></td><td><%= r.getDeltaCpu() %></td>
<td><%= r.getDepth() %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="<%= ve %>flow<%= key == null ? "" : "?key=" + enc(key) %>"><%= text(si, "method.flow.title") %></a></p>
</body>
</html>
