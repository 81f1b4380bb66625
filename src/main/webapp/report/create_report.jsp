<%@ page import="com.welnomex.ve.report.*, com.welnomex.octigate.servergroup.*, com.welnomex.octigate.server.Server, java.text.SimpleDateFormat" %><%
    String titleKey = "report.create.title";
%><%@ include file="/include/top.jspf" %><%!
    /** A select of the given values, labelled by the messages prefix + value. */
    static String select(SessionInfo si, String name, String[] values, String prefix, String selected)
    {
        StringBuffer s = new StringBuffer("<select name=\"" + name + "\">");
        for (int i = 0; i < values.length; i++)
            s.append("<option value=\"" + values[i] + "\"" + (values[i].equals(selected) ? " selected" : "") + ">"
                + text(si, prefix + values[i]) + "</option>");
        return s.append("</select>").toString();
    }
%><%
    ReportDef def = (ReportDef) session.getAttribute("reportDef");
    Properties p = def.getProperties();
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
    SimpleDateFormat format = new SimpleDateFormat(CreateReportServlet.DATE_FORMAT);
    boolean saved = p.getProperty("reportEndYear") != null;
    String start = request.getParameter("reportStart") != null ? request.getParameter("reportStart")
        : format.format(saved ? def.getReportStartTime() : new Date(System.currentTimeMillis() - 86400000L));
    String end = request.getParameter("reportEnd") != null ? request.getParameter("reportEnd")
        : format.format(saved ? def.getReportEndTime() : new Date());
    String[] texts = { "requestName", "methodName", "tableName", "hourUnselected", "dowUnselected", "domUnselected", "moyUnselected" };
%>
<form method="post" action="createReport1">
<input type="hidden" name="reportId" value="<%= def.getId() %>">
<table>
<tr><td><%= text(si, "report.name") %></td><td><input type="text" name="name" value="<%= esc(request.getParameter("name") != null ? request.getParameter("name") : def.getName()) %>"></td></tr>
<tr><td><%= text(si, "report.type") %></td><td><%= select(si, "reportType", new String[] { "0", "1", "2", "3", "5" }, "report.type.", String.valueOf(def.getReportType())) %></td></tr>
<tr><td><%= text(si, "report.group") %></td><td><select name="group"><option value="-9999"><%= text(si, "report.allgroups") %></option>
<% while (groups.hasNext()) { ServerGroup g = groups.next(); %><option value="<%= g.getID() %>"<%= g.getID() == def.getGroupId() ? " selected" : "" %>><%= esc(g.getName()) %></option><% } %></select></td></tr>
<tr><td><%= text(si, "report.server") %></td><td><select name="server"><option value="-9999"><%= text(si, "report.allservers") %></option>
<% groups.first(); while (groups.hasNext()) { List servers = groups.next().getLinkedServers();
   for (int i = 0; i < servers.size(); i++) { Server s = (Server) servers.get(i); %><option value="<%= s.getServerId() %>"<%= s.getServerId() == def.getServerId() ? " selected" : "" %>><%= esc(s.getName()) %></option><% } } %></select></td></tr>
<tr><td><%= text(si, "report.metric") %></td><td><%= select(si, "metric", new String[] { "0", "13", "14", "15", "1", "2" }, "report.metric.", p.getProperty("metric", "1")) %></td></tr>
<tr><td><%= text(si, "report.topType") %></td><td><%= select(si, "topType", new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, "report.top.", p.getProperty("topType", "0")) %></td></tr>
<tr><td><%= text(si, "report.requestType") %></td><td><%= select(si, "requestType", new String[] { "0", "1", "2", "3", "13", "24", "18", "10" }, "report.requestType.", p.getProperty("requestType", "0")) %></td></tr>
<tr><td><%= text(si, "report.sqlCall") %></td><td><%= select(si, "sqlCall", new String[] { "10", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, "report.sql.sqlutil.sqlcall.", p.getProperty("sqlCall", "10")) %></td></tr>
<% for (int i = 0; i < texts.length; i++) { %><tr><td><%= text(si, "report." + texts[i]) %></td><td><input type="text" name="<%= texts[i] %>" value="<%= esc(p.getProperty(texts[i], "")) %>"></td></tr><% } %>
<tr><td><%= text(si, "report.period") %></td><td><input type="text" name="reportStart" value="<%= esc(start) %>"> - <input type="text" name="reportEnd" value="<%= esc(end) %>"> (<%= CreateReportServlet.DATE_FORMAT %>)</td></tr>
<tr><td><%= text(si, "report.grouping") %></td><td><%= select(si, "reportDataGrouping", new String[] { "minute", "hour", "day", "week", "month", "minuteOfHour", "hourOfDay", "dayOfWeek", "dayOfMonth", "monthOfYear" }, "report.grouping.", p.getProperty("reportDataGrouping", "hour")) %></td></tr>
<tr><td><%= text(si, "report.decompType") %></td><td><%= select(si, "decompType", new String[] { "", "requestName", "requestType", "methodName", "sqlCall", "tableName", "server" }, "report.decomp.", p.getProperty("decompType", "")) %></td></tr>
</table>
<input type="submit" name="save" value="<%= text(si, "button.save") %>">
<input type="submit" name="schedule" value="<%= text(si, "report.create.schedule") %>">
</form>
</body>
</html>
