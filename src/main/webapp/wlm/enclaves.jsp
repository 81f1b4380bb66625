<%@ page import="com.welnomex.ve.wlm.EnclaveComparator, java.text.DateFormat" %><%
    String titleKey = "wlm.enclave.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/wlm/common.jspf" %><%
    EnclaveList list = (EnclaveList) session.getAttribute("enclaveList");
    String field = request.getParameter("sortField"), order = request.getParameter("sortOrder");
    if (list != null && field != null)
        Collections.sort(list.getEnclaves(), new EnclaveComparator(Integer.parseInt(field), Integer.parseInt(order), si.getLocale()));
    String[] columns = { "wlm.token", "wlm.active", "wlm.cpu" };
%>
<p><a href="<%= ve %>overview?probeId=<%= probe %>"><%= text(si, "wlm.overview.title") %></a> |
<a href="<%= ve %>enclaves?probeId=<%= probe %>"><%= text(si, "wlm.refresh") %></a></p>
<% if (list != null && ((List) request.getAttribute("errorList")).isEmpty()) { %>
<p><%= text(si, "wlm.snapshot") %>: <%= DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale()).format(new Date(list.getSnapshotTime())) %></p>
<table border="1">
<tr><% for (int c = 0; c < columns.length; c++) {
           // a second click on the sorted column turns its order
           boolean again = String.valueOf(c).equals(field) && "0".equals(order); %>
<th><a href="<%= ve %>enclaves?probeId=<%= probe %>&amp;sortField=<%= c %>&amp;sortOrder=<%= again ? 1 : 0 %>"><%= text(si, columns[c]) %></a></th><% } %></tr>
<% for (int i = 0; i < list.getEnclaves().size(); i++) {
       Enclave e = (Enclave) list.getEnclaves().get(i); %>
<tr><td><%= esc(e.getToken()) %></td><td><%= text(si, e.getActiveFlag() ? "jtd.yes" : "jtd.no") %></td><td><%= number.format(e.getCpuTime()) %></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
