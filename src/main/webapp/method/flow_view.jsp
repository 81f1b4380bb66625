<%@ page import="com.welnomex.ve.method.*, com.welnomex.octigate.method.MethodTraceBean" %><%
    String titleKey = "method.flow.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/";
    MethodTrace mt = (MethodTrace) session.getAttribute("methodTrace");
    String key = request.getParameter("key");
    String k = key == null ? "" : "&amp;key=" + enc(key);
    List trace = mt.getTraceFragment(key);
    String[] areas = { "statedata", "messagecontrol", "userdata", "messagedata" };
    String exceeded = " bgcolor=\"#ff9999\"";
%>
<% if (mt.getServerInfo(key) != null) { %><p><%= esc(mt.getServerInfo(key)) %></p><% } %>
<form method="post" action="<%= ve %>method/flow">
<% if (key != null) { %><input type="hidden" name="key" value="<%= esc(key) %>"><% } %>
<%= text(si, "method.flow.resTime") %> <input type="text" name="res_time" value="<%= mt.getResTimeThreshold() %>" size="6">
<%= text(si, "method.flow.cpuTime") %> <input type="text" name="cpu_time" value="<%= mt.getCpuThreshold() %>" size="6">
<input type="submit" name="apply_select" value="<%= text(si, "method.flow.apply") %>">
<input type="submit" name="reset_select" value="<%= text(si, "method.flow.reset") %>">
</form>
<p><%= mt.getPaginationHeader(key) %> |
<% for (int p = mt.getFirstLinkPage(); p <= mt.getLastLinkPage(key); p++) { %><%= p == mt.getCurrentPage() ? "<b>" + p + "</b>" : "<a href=\"" + ve + "method/flow?page=" + p + k + "\">" + p + "</a>" %> <% } %>|
<%= text(si, "method.perPage") %> <% for (int n = 10; n <= 40; n += 10) { %><a href="<%= ve %>method/flow?perPage=<%= n + k %>"><%= n %></a> <% } %></p>
<table border="1">
<tr><th><%= text(si, "method.column.seq") %></th><th><%= text(si, "method.column.time") %></th>
<th><%= text(si, "method.column.type") %></th><th><%= text(si, "method.column.data") %></th>
<th><%= text(si, "method.column.elapsed") %></th><th><%= text(si, "method.column.deltaElapsed") %></th>
<th><%= text(si, "method.column.cpu") %></th><th><%= text(si, "method.column.deltaCpu") %></th><th></th></tr>
<% for (int i = mt.getFirstRecordOnPage(); i < mt.getLastRecordOnPage(key); i++) {
       if (!(trace.get(i) instanceof MethodTraceBean)) continue;
       MethodTraceBean r = (MethodTraceBean) trace.get(i); %>
<tr><td><%= r.getSeq() %></td><td><%= r.getTimestamp() %></td><td><%= esc(r.getMethodType()) %></td>
<td><%= "&nbsp;&nbsp;".repeat(r.getDepth()) + esc(r.getMethodName()) %></td><td><%= r.getElapsedClock() %></td>
<td<%= r.getExceedClockThreshold() ? exceeded : "" %>><%= r.getDeltaClock() %></td><td><%= r.getElapsedCpu() %></td>
<td<%= r.getExceedCpuThreshold() ? exceeded : "" %>><%= r.getDeltaCpu() %></td>
<td><% for (int a = 0; r instanceof ImsEventBean && a < areas.length; a++) { %><a href="<%= ve %>sad/imsHexPop?seq=<%= r.getSeq() %>&amp;key=<%= areas[a] %>"><%= text(si, "com.welnomex.ve.method.PopHexAction." + areas[a]) %></a> <% } %></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>method/search?page=1<%= k %>"><%= text(si, "method.search.title") %></a> |
<a href="<%= ve %>method/summary"><%= text(si, "method.summary.title") %></a></p>
</body>
</html>
