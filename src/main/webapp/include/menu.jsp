<%-- The menu of every page: the jobs of the console. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<p class="menu">
  <a href="<%= request.getContextPath() %>/home"><%= text(si, "menu.home") %></a> |
  <a href="<%= request.getContextPath() %>/ve/servergroup/management"><%= text(si, "menu.servergroups") %></a> |
  <a href="<%= request.getContextPath() %>/ve/wsOverview"><%= text(si, "menu.wsOverview") %></a> |
  <a href="<%= request.getContextPath() %>/ve/manageWebServers"><%= text(si, "menu.manageWebServers") %></a> |
  <a href="<%= request.getContextPath() %>/manageReport"><%= text(si, "menu.reports") %></a> |
  <a href="<%= request.getContextPath() %>/report/"><%= text(si, "menu.analysis") %></a> |
  <a href="<%= request.getContextPath() %>/ve/about"><%= text(si, "menu.about") %></a> |
  <a href="<%= request.getContextPath() %>/logout"><%= text(si, "menu.logout") %></a>
</p>
