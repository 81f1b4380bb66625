<%-- The comparison frameset (action ACTION_COMPARE_FRAMESET) and its frames top, left and running. --%>
<%@ include file="/include/text.jspf" %><%@ include file="/installed/common.jspf" %><%
    int action = p.getAction();
    String base = ctx + "/binaries/compare/", query = "?" + esc(request.getQueryString());
    ArrayList targets = (ArrayList) request.getAttribute("targets");
%><html>
<head><title><%= text(si, "binaries.compare.title") %></title><% if (action == InstalledBinariesPage.ACTION_COMPARE_RUNNING) { %>
<meta http-equiv="refresh" content="0; url=<%= base %>overview<%= query %>"><% } %></head>
<% if (action == InstalledBinariesPage.ACTION_COMPARE_FRAMESET) { %>
<frameset rows="30%,*">
<frame name="top" src="<%= base %>top<%= query %>">
<frameset cols="20%,*"><frame name="left" src="<%= base %>left<%= query %>"><frame name="main" src="<%= base %>running<%= query %>"></frameset>
</frameset>
<% } else { %><body>
<% if (action == InstalledBinariesPage.ACTION_COMPARE_TOPNAV) { %>
<h1><%= text(si, "binaries.compare.title") %></h1>
<table>
<tr><th><%= text(si, "binaries.master") %></th><td><%= esc(p.getRemoteFSBean().getServerName()) %></td></tr>
<tr><th><%= text(si, "binaries.targets") %></th><td><% for (int i = 0; i < targets.size(); i++) { %><%= esc(((RemoteFileSystemBean) targets.get(i)).getServerName()) %><br><% } %></td></tr>
<tr><th><%= text(si, "binaries.roots") %></th><td><% for (int i = 0; i < p.getComparisonRoots().length; i++) { %><%= esc(p.getComparisonRoots()[i]) %><br><% } %></td></tr>
<tr><th><%= text(si, "binaries.types") %></th><td><% for (int i = 0; i < p.getFileTypes().length; i++) { %><%= text(si, "binaries.type." + p.getFileTypes()[i]) %><br><% } %></td></tr>
</table>
<% } else if (action == InstalledBinariesPage.ACTION_COMPARE_LEFTNAV) { %>
<p><a href="<%= base %>overview<%= query %>" target="main"><%= text(si, "binaries.overview") %></a></p>
<% for (int k = 0; k < 5; k++) { %><p><a href="<%= base %>show<%= KINDS[k] + query %>" target="main"><%= text(si, "binaries.kind." + KINDS[k]) %></a></p><% } %>
<p><a href="<%= ctx %>/binaries/select/files?group=<%= enc(p.getGroupId()) %>&server=<%= enc(p.getServerId()) %>" target="_top"><%= text(si, "binaries.files.title") %></a></p>
<% } else { %><p><%= text(si, "binaries.running") %></p><% } %>
</body><% } %>
</html>
