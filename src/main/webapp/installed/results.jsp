<%-- The overview of the comparison (ACTION_COMPARE_OVERVIEW) and its lists (ACTION_COMPARE_MATCHED..EXTRA), one table a target. --%>
<%@ page import="com.welnomex.ve.binaries.*, java.text.DateFormat" %><%@ include file="/include/text.jspf" %><%@ include file="/installed/common.jspf" %><%!
    static ArrayList list(InstalledBinariesComparisonBean c, int kind)
    {
        return kind == 0 ? c.getMatchedFiles() : kind == 1 ? c.getLikeFiles() : kind == 2 ? c.getUnlikeFiles()
            : kind == 3 ? c.getMissingFiles() : c.getExtraFiles();
    }

    static String cells(RemoteFileBean f, DateFormat time)
    {
        return f == null ? "<td></td><td></td>" : "<td>" + f.getLength() + "</td><td>" + time.format(new Date(f.getLastModified())) + "</td>";
    }
%><%
    int kind = p.getAction() - InstalledBinariesPage.ACTION_COMPARE_MATCHED;
    String query = "?" + esc(request.getQueryString());
    ArrayList targets = (ArrayList) request.getAttribute("targets");
    ArrayList comparisons = (ArrayList) request.getAttribute("comparisons");
    DateFormat time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, si.getLocale());
%><html>
<head><title><%= text(si, "binaries.compare.title") %></title></head>
<body>
<h2><%= text(si, kind < 0 ? "binaries.overview" : "binaries.kind." + KINDS[kind]) %></h2>
<% if (kind < 0) { %>
<table border="1">
<tr><th><%= text(si, "binaries.server") %></th><% for (int k = 0; k < 5; k++) { %><th><%= text(si, "binaries.kind." + KINDS[k]) %></th><% } %></tr>
<% for (int i = 0; i < comparisons.size(); i++) { %>
<tr><td><%= esc(((RemoteFileSystemBean) targets.get(i)).getServerName()) %></td>
<% for (int k = 0; k < 5; k++) { %><td><a href="show<%= KINDS[k] + query %>"><%= list((InstalledBinariesComparisonBean) comparisons.get(i), k).size() %></a></td><% } %></tr>
<% } %>
</table>
<% } else for (int i = 0; i < comparisons.size(); i++) {
    TreeMap files = new TreeMap();
    ArrayList found = list((InstalledBinariesComparisonBean) comparisons.get(i), kind);
    for (int j = 0; j < found.size(); j++) { RemoteFileComparisonBean f = (RemoteFileComparisonBean) found.get(j);
        files.put((f.getAuthoritativeFile() == null ? f.getComparisonFile() : f.getAuthoritativeFile()).getKey(), f); } %>
<h3><%= esc(((RemoteFileSystemBean) targets.get(i)).getServerName()) %></h3>
<table border="1">
<tr><th><%= text(si, "binaries.name") %></th><th><%= text(si, "binaries.master") %>: <%= text(si, "binaries.size") %></th><th><%= text(si, "binaries.modified") %></th>
<th><%= text(si, "binaries.server") %>: <%= text(si, "binaries.size") %></th><th><%= text(si, "binaries.modified") %></th></tr>
<% for (Iterator j = files.entrySet().iterator(); j.hasNext();) { Map.Entry e = (Map.Entry) j.next(); RemoteFileComparisonBean f = (RemoteFileComparisonBean) e.getValue(); %>
<tr><td><%= esc(e.getKey()) %></td><%= cells(f.getAuthoritativeFile(), time) + cells(f.getComparisonFile(), time) %></tr>
<% } %>
</table>
<% } %>
</body>
</html>
