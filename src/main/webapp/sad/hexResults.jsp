<%@ page import="com.welnomex.ve.heap.*, com.welnomex.ve.sad.*, java.text.DateFormat" %><%
    String titleKey = "sad.hexresults.title";
%><%@ include file="/include/top.jspf" %><%
    String ve = request.getContextPath() + "/ve/sad/hexResults";
    HexDataHeader header = (HexDataHeader) session.getAttribute("hexHeader");
    CynTable table = (CynTable) session.getAttribute("HEXTABLE");
    List errors = (List) request.getAttribute("errorList");
    if (header != null && table != null && errors.isEmpty()) {
       boolean ascii = "0".equals(table.getProperty("hexTrans"));
%>
<table>
<tr><td><%= text(si, "sad.hexresults.SNAPSHOT") %></td><td><%= esc(header.getSnapShotDate()) %>
<%= DateFormat.getTimeInstance(DateFormat.MEDIUM, si.getLocale()).format(new Date(header.getSnapShotTime())) %></td></tr>
<tr><td><%= text(si, "sad.hexresults.CPU") %></td><td><%= esc(header.getCPUutil()) %></td></tr>
<tr><td><%= text(si, "sad.imstrace.server") %></td><td><%= esc(header.getServerName()) %> (<%= esc(header.getServerIP()) %>)</td></tr>
<tr><td><%= text(si, "sad.requests.thread") %></td><td><%= esc(header.getThreadID()) %></td></tr>
<tr><td><%= text(si, "sad.requests.start") %></td><td><%= esc(header.getRequestStartDateTime()) %></td></tr>
<tr><td><%= text(si, "sad.hexresults.LEVEL") %></td><td><%= header.getmLevel() >= 1000 ? "L" + (header.getmLevel() - 1000) : "" %></td></tr>
</table>
<form method="get" action="<%= ve %>">
<input type="hidden" name="threadId" value="<%= esc(header.getThreadID()) %>"><input type="hidden" name="groupId" value="<%= esc(header.getGroupID()) %>">
<input type="hidden" name="serverId" value="<%= esc(header.getServerID()) %>"><input type="hidden" name="ts" value="<%= esc(header.getRequestStartDateTime()) %>">
<%= text(si, "sad.hexresults.WORKAREA") %> <select name="hexWork"><% for (int w = 0; w <= 5; w++) { %>
<option value="<%= w %>"<%= String.valueOf(w).equals(table.getProperty("workType")) ? " selected" : "" %>><%= text(si, "sad.hexresults.workarea." + w) %></option><% } %></select>
<input type="submit" value="<%= text(si, "method.summary.show") %>">
</form>
<form method="get" action="<%= ve %>">
<select name="hexTrans"><% for (int t = 1; t >= 0; t--) { %>
<option value="<%= t %>"<%= String.valueOf(t).equals(table.getProperty("hexTrans")) ? " selected" : "" %>><%= text(si, "method.popHex.charSet." + (1 - t)) %></option><% } %></select>
<input type="submit" name="hexOk" value="<%= text(si, "sad.hexresults.TRANSLATE") %>">
</form>
<form method="get" action="<%= ve %>">
<%= text(si, "method.perPage") %> <select name="pageSize"><% int[] sizes = { 10, 50, 200 }; for (int i = 0; i < sizes.length; i++) { int n = sizes[i]; %>
<option<%= String.valueOf(n).equals(table.getProperty(CynTable.PAGE_SIZE)) ? " selected" : "" %>><%= n %></option><% } %></select>
<input type="submit" value="<%= text(si, "method.summary.show") %>">
</form>
<table border="1">
<caption><%= esc(table.getTitle()) %></caption>
<tr><% for (int c = 0; c < table.getColumns().size(); c++) { %><th<%= c == 2 ? " colspan=\"4\"" : "" %>><%= table.getColumns().get(c) %></th><% } %></tr>
<% List rows = table.getPageRows();
   for (int r = 0; r < rows.size(); r++) {
       List cells = ((RowData) rows.get(r)).getCells();
       String hex = "";
       for (int c = 2; c < 6; c++) hex += cells.get(c); %>
<tr><% for (int c = 0; c < 6; c++) { %><td><tt><%= cells.get(c) %></tt></td><% } %>
<td><tt><%= esc(ascii ? HexTableHandler.convertAsciiPrintable(hex) : cells.get(6)).replaceAll(" ", "&nbsp;") %></tt></td></tr>
<% } %>
</table>
<% if (table.getPageCount() > 1) { %><p><% for (int p = 1; p <= table.getPageCount(); p++) { %><a href="<%= ve %>?pageSelect=<%= p %>"><%= p %></a> <% } %></p><% } %>
<% } %>
</body>
</html>
