<%
    String titleKey = "wlm.overview.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/wlm/common.jspf" %>
<% if (sci != null) { %>
<p><%= text(si, "wlm.classes") %>:
<% for (int i = 0; i < sci.getWorkloadClasses().length; i++) { %> <a href="<%= ve %>overview?probeId=<%= probe %>&amp;serviceClassId=<%= enc(sci.getWorkloadClasses()[i]) %>"><%= esc(sci.getWorkloadClasses()[i]) %></a><% } %></p>
<table border="1">
<tr><th><%= text(si, "wlm.period") %></th><th><%= text(si, "wlm.goal") %></th><th><%= text(si, "wlm.percentile") %></th>
<th><%= text(si, "wlm.ended") %></th><th><%= text(si, "wlm.average") %></th><th><%= text(si, "wlm.actual") %></th><th><%= text(si, "wlm.pi") %></th></tr>
<% for (int i = 0; i < sci.getPeriods().size(); i++) {
       ServiceClassPeriodHeader p = (ServiceClassPeriodHeader) sci.getPeriods().get(i); %>
<tr><td><a href="<%= ve %>detail?probeId=<%= probe %>&amp;serviceClassId=<%= enc(sci.getName()) %>&amp;num=<%= p.getNum() %>"><%= p.getNum() %></a></td>
<td><%= p.getGoal() %></td><td><%= p.getPercentile() %></td><td><%= p.getEnded() %></td><td><%= number.format(p.getAverage()) %></td>
<td><%= number.format(p.getActual()) %></td><td><%= number.format(p.getPerformanceIndex()) %></td></tr>
<% } %>
</table>
<p><a href="<%= ve %>enclaves?probeId=<%= probe %>"><%= text(si, "wlm.enclave.title") %></a></p>
<% } %>
</body>
</html>
