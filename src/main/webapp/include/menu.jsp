<%-- The menu of every page: the jobs of the console. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/include/text.jspf" %>
<p class="menu">
  <a href="<%= request.getContextPath() %>/home?fromLogin=false"><%= text(si, "menu.home") %></a> |
  <a href="<%= request.getContextPath() %>/ve/servergroup/management"><%= text(si, "menu.servergroups") %></a> |
  <a href="<%= request.getContextPath() %>/ve/manageAccounts"><%= text(si, "account.account_management.title") %></a> |
  <a href="<%= request.getContextPath() %>/ve/editRoles"><%= text(si, "account.user_roles.title") %></a> |
  <a href="<%= request.getContextPath() %>/ve/groupOverview"><%= text(si, "menu.groupOverview") %></a> |
  <a href="<%= request.getContextPath() %>/ve/serverOverview"><%= text(si, "menu.serverOverview") %></a> |
  <a href="<%= request.getContextPath() %>/ve/portalOverview"><%= text(si, "menu.portalOverview") %></a> |
  <a href="<%= request.getContextPath() %>/ve/wsOverview"><%= text(si, "menu.wsOverview") %></a> |
  <a href="<%= request.getContextPath() %>/ve/manageWebServers"><%= text(si, "menu.manageWebServers") %></a> |
  <a href="<%= request.getContextPath() %>/trap"><%= text(si, "menu.traps") %></a> |
  <a href="<%= request.getContextPath() %>/trap?commandAction=trapHistory"><%= text(si, "menu.traphistory") %></a> |
  <a href="<%= request.getContextPath() %>/ve/recent/recentActivity"><%= text(si, "menu.recentActivity") %></a> |
  <a href="<%= request.getContextPath() %>/ve/config/manageDataCollector"><%= text(si, "menu.datacollectors") %></a> |
  <a href="<%= request.getContextPath() %>/ve/config/viewConfig"><%= text(si, "menu.configurations") %></a> |
  <% if (((com.welnomex.ve.common.LoginSession) session.getAttribute("loginSession")).getAccount().isSecure()) { %><a href="<%= request.getContextPath() %>/ve/config/editDCProperty"><%= text(si, "menu.dcproperty") %></a> |<% } %>
  <a href="<%= request.getContextPath() %>/binaries"><%= text(si, "menu.binaries") %></a> |
  <a href="<%= request.getContextPath() %>/ve/jtd/threadGroupList"><%= text(si, "menu.jtd") %></a> |
  <a href="<%= request.getContextPath() %>/ve/memory/leakOverview"><%= text(si, "menu.memory") %></a> |
  <a href="<%= request.getContextPath() %>/ve/mod/console"><%= text(si, "menu.mod") %></a> |
  <a href="<%= request.getContextPath() %>/ve/mod/manageSchedule?action=manageschedule"><%= text(si, "menu.modSchedules") %></a> |
  <a href="<%= request.getContextPath() %>/ve/common/launchISA"><%= text(si, "menu.isa") %></a> |
  <a href="<%= request.getContextPath() %>/ve/common/configureISA"><%= text(si, "menu.isaConfig") %></a> |
  <a href="<%= request.getContextPath() %>/manageReport"><%= text(si, "menu.reports") %></a> |
  <a href="<%= request.getContextPath() %>/report/"><%= text(si, "menu.analysis") %></a> |
  <a href="<%= request.getContextPath() %>/ve/sad/requests"><%= text(si, "menu.sad") %></a> |
  <a href="<%= request.getContextPath() %>/src"><%= text(si, "menu.src") %></a> |
  <a href="<%= request.getContextPath() %>/sra/portal"><%= text(si, "menu.sra") %></a> |
  <a href="<%= request.getContextPath() %>/dailystats/browse"><%= text(si, "menu.dailystats") %></a> |
  <a href="<%= request.getContextPath() %>/ve/report/capacity/createReport"><%= text(si, "report.capacity.create") %></a> |
  <% if ("true".equals(session.getAttribute("isBasic"))) { %><a href="<%= request.getContextPath() %>/ve/aboutThisFeature"><%= text(si, "common.aboutthisfeature.title") %></a> |<% } %>
  <a href="<%= request.getContextPath() %>/ve/about"><%= text(si, "menu.about") %></a> |
  <a href="<%= request.getContextPath() %>/logout"><%= text(si, "menu.logout") %></a>
</p>
