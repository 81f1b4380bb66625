<%
    String titleKey = "servergroup.ping.title";
%><%@ include file="/include/top.jspf" %><%
    Hashtable servers = (Hashtable) session.getAttribute("pingserverlist");
    String status = (String) session.getAttribute("pingstatus");
    Date time = (Date) session.getAttribute("pingtime");
%>
<% if (request.getParameter("pingserver") != null) { %><p><%= text(si, "servergroup.ping.status." + status) %>
(<%= java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM, si.getLocale()).format(time) %>)</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ve/servergroup/ping">
<table border="1">
<% for (Iterator i = new TreeMap(servers).entrySet().iterator(); i.hasNext();) { Map.Entry e = (Map.Entry) i.next(); %>
<tr><td><input type="checkbox" name="pingserver" value="<%= esc(e.getKey()) %>"></td><td><%= esc(e.getValue()) %></td><td><%= esc(e.getKey()) %></td></tr>
<% } %>
</table>
<input type="submit" value="<%= text(si, "servergroup.ping.submit") %>">
</form>
</body>
</html>
