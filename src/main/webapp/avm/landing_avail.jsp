<%-- The status of every server of the groups of the user (LandingServlet /home/avail), with links that make a group or a server the default page. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.welnomex.octigate.avm.*" %><%@ include file="/include/text.jspf" %>
<html><body>
<%  AVMServerGroupList list = (AVMServerGroupList) request.getAttribute("avmServerGroupList");
    String setDefault = request.getContextPath() + "/setDefault?defaultPage="; %>
<p><%= text(si, list.getAllAvail() ? "avm.landing.allAvail" : list.getAllUnavail() ? "avm.landing.allUnavail" : "avm.landing.someUnavail") %></p>
<table border="1">
<% for (list.first(); list.hasNext();) {
       AVMServerGroup g = list.next(); %>
<tr><th colspan="4" align="left"><%= esc(g.getGroupName()) %>
  (<a target="_top" href="<%= setDefault %>groupOverview&amp;groupId=<%= g.getGroupID() %>&amp;serverId=none"><%= text(si, "avm.landing.setDefault") %></a>)</th></tr>
<%     for (g.first(); g.hasNext();) {
           AVMServer s = g.next();
           String pid = s.getProbeComponentID().substring(s.getProbeComponentID().lastIndexOf('.') + 1); %>
<tr><td><%= esc(s.getAdminServerName()) %> / <%= esc(s.getAppServerName()) %> (<%= esc(pid) %>)</td>
  <td><%= text(si, s.getStatus() == AVMServer.STATUS_AVAILABLE ? "avm.landing.available"
      : s.getStatus() == AVMServer.STATUS_DISABLED ? "avm.landing.disabled" : "avm.landing.unavailable") %></td>
  <td><a target="_top" href="<%= setDefault %>serverOverview&amp;groupId=<%= g.getGroupID() %>&amp;serverId=<%= s.getServerID() %>.<%= enc(pid) %>"><%= text(si, "avm.landing.setDefault") %></a></td>
  <td><a target="_top" href="<%= request.getContextPath() %>/launchTEP?serverId=<%= s.getServerID() %>.<%= enc(pid) %>"><%= text(si, "avm.landing.launchTEP") %></a></td></tr>
<%     }
   } %>
</table>
</body></html>
