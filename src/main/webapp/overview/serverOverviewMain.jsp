<%-- The overview of one server (a frame of serverOverview.jsp): its data, the charts of its last hour
     with links to its recent activity, and the gauges of its connection and thread pools. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<%@ page import="java.text.DateFormat, com.welnomex.ve.overview.server.*" %><%!
    /** Adds the pools of a gauge of the publish server (comma lists of names, current and maximum values). */
    static void pools(List rows, Object gauge)
    {
        Properties p = (Properties) gauge;
        if (p == null || p.getProperty("subtitle", "").length() == 0)
            return;
        String[] names = p.getProperty("subtitle").split(","), current = p.getProperty("currentvalue").split(","),
            max = p.getProperty("maxvalue").split(",");
        for (int i = 0; i < names.length; i++)
            rows.add(new String[] { names[i], current[i], max[i] });
    }
%><%
    ServerData d = ((ServerOverviewMainPage) request.getAttribute("serverOverviewMainPage")).getServerData();
%>
<html>
<head><meta http-equiv="refresh" content="60"><title><%= text(si, "overview.serverOverview.title") %></title></head>
<body>
<jsp:include page="/include/error.jsp"/>
<% if (d != null) {
       String groupId = request.getParameter("groupId"), serverId = request.getParameter("serverId");
       DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale());
       long minutes = d.getUptime() / 60000; %>
<table border="1">
<tr><th align="left"><%= text(si, "overview.server") %></th><td><%= esc(d.getServerName()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.group") %></th><td><%= esc(d.getGroupName()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.platform") %></th><td><%= esc(d.getPlatform()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.appServer") %></th><td><%= esc(d.getAppsPlatform()) %> <%= esc(d.getAppsVersion()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.ipAddress") %></th><td><%= esc(d.getIpAddress()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.maxHeap") %></th><td><%= d.getMaxHeap() %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.startTime") %></th><td><%= format.format(d.getStartTime()) %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.upTime") %></th><td><%= minutes / 1440 %> <%= text(si, "overview.serverOverview.days") %> <%= minutes / 60 % 24 %> <%= text(si, "overview.serverOverview.hours") %> <%= minutes % 60 %> <%= text(si, "overview.serverOverview.minutes") %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.monitorLevel") %></th><td><%= d.getMonitorLevel() %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.problems") %></th><td><%= d.getProblems() %></td></tr>
<tr><th align="left"><%= text(si, "overview.serverOverview.applications") %></th><td><% for (Iterator i = d.getAppNames().iterator(); i.hasNext();) { %><%= esc(i.next()) %><br><% } %></td></tr>
</table>
<% if (d.getIsZ()) { %><p><a target="_top" href="<%= request.getContextPath() %>/ve/wlm/overview?probeId=<%= enc(d.getProbeId()) %>"><%= text(si, "wlm.link") %></a></p><% } %>
<h2><%= text(si, "overview.serverOverview.lastHour") %></h2>
<table border="1">
<% int[] metrics = { 3, 2, 0, 1, 4 }; // the recent-activity metric of each chart type
   for (int type = 1; type <= 5; type++) { %>
<tr><td><a target="_top" href="<%= request.getContextPath() %>/ve/serverOverviewReport?group=<%= enc(groupId) %>&amp;server=<%= enc(serverId) %>&amp;metric=<%= metrics[type - 1] %>&amp;skinPath=<%= si.getSkinPath() %>"><%= text(si, "overview.chart." + type) %></a></td>
  <td><img src="<%= request.getContextPath() %>/groupChart?page=2&amp;skinPath=<%= si.getSkinPath() %>&amp;probeId=<%= enc(d.getProbeId()) %>&amp;type=<%= type %>&amp;cics=<%= d.getIsCICS() ? 1 : 0 %>" alt=""></td></tr>
<% } %>
</table>
<h2><%= text(si, "overview.serverOverview.pools") %></h2>
<%     List rows = new ArrayList();
       try {
           Hashtable gauges = d.getIsWBI() ? WBIPmiHandler.getPortal(d.getProbeId(), si)
               : d.getIsWL() ? WLPMIHandler.getPortal(d.getProbeId(), si)
               : d.getAppsVersion().startsWith("4") ? PMIHandler.getPortal(d.getProbeId(), si)
               : WS5PmiHandler.getPortal(d.getProbeId(), si, d.getIsZ());
           pools(rows, gauges.get("dbpool"));
           pools(rows, gauges.get("threadpool"));
           List wbi = (List) gauges.get("pools");
           for (int i = 0; wbi != null && i < wbi.size(); i++)
               pools(rows, wbi.get(i));
       } catch (Exception e) {
           rows = null;
       }
       if (rows == null) { %>
<p><%= text(si, "overview.serverOverview.noPools") %></p>
<%     } else { %>
<table border="1">
<tr><th><%= text(si, "overview.serverOverview.pool") %></th><th><%= text(si, "overview.serverOverview.inUse") %></th><th><%= text(si, "overview.serverOverview.maximum") %></th><th></th></tr>
<%         for (Iterator i = rows.iterator(); i.hasNext();) {
               String[] pool = (String[]) i.next();
               long max = Long.parseLong(pool[2]), width = max == 0 ? 0 : 200 * Long.parseLong(pool[1]) / max; %>
<tr><td><%= esc(pool[0]) %></td><td><%= pool[1] %></td><td><%= pool[2] %></td>
  <td><table width="200" border="0" cellspacing="0" cellpadding="0"><tr><td width="<%= width %>" bgcolor="#3366cc">&nbsp;</td><td width="<%= 200 - width %>" bgcolor="#dddddd">&nbsp;</td></tr></table></td></tr>
<%         } %>
</table>
<%     }
   } %>
</body>
</html>
