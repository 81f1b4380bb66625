<%@ page import="com.welnomex.octigate.method.MethodTraceBean" %><% String titleKey = "report.methodtrace.title"; %><%@ include file="/include/top.jspf" %><%
    List trace = (List) request.getAttribute("methodTrace");
    String[] keys = { "seq", "type", "name", "time", "clock", "deltaclock", "cpu", "deltacpu", "data" };
%>
<table border="1">
<tr><% for (int i = 0; i < keys.length; i++) { %><th><%= text(si, "report.methodtrace." + keys[i]) %></th><% } %></tr>
<% for (Iterator i = trace.iterator(); i.hasNext();) { MethodTraceBean b = (MethodTraceBean) i.next(); %>
<tr><td><%= b.getSeq() %></td><td><%= esc(b.getMethodType()) %></td>
<td><% for (int d = 0; d < b.getDepth(); d++) { %>&nbsp;&nbsp;<% } %><%= esc(b.getMethodName()) %></td>
<td><%= b.getTimestamp() %></td><td><%= b.getElapsedClock() %></td><td><%= b.getDeltaClock() %></td>
<td><%= b.getElapsedCpu() %></td><td><%= b.getDeltaCpu() %></td><td><%= esc(b.getMethodData()) %></td></tr><% } %>
</table>
</body>
</html>
