<%-- Server resource analysis of one server (SRAServlet): the choice of a server, then its portal and
     the SRA display settings, or the summary or detail of one of its modules. --%>
<% String titleKey = "sra.portal.title"; %><%@ include file="/include/top.jspf" %>
<%@ include file="/sra/resource.jspf" %><%@ include file="/sra/table.jspf" %>
<%@ page import="com.welnomex.octigate.server.ServerClone, com.welnomex.octigate.servergroup.*, com.welnomex.octigate.sra.SRAConfig" %>
<%
    ServerGroupList groups = (ServerGroupList) request.getAttribute("groups");
    ServerClone server = (ServerClone) request.getAttribute("server");
    SRAConfig c = (SRAConfig) request.getAttribute("sraconfig");
    List resources = Arrays.asList(new String[] { "cpu", "memory", "transaction", "dbpool", "threadpool",
        "ejbactivity", "ejbcoverage", "servletactivity", "servletcoverage" });
    boolean[] shown = { c.getShowCPU(), c.getShowMemory(), c.getShowTransaction(), c.getShowDBPool(),
        c.getShowThreadPool(), c.getShowEJBActivity(), c.getShowEJBCoverage(), c.getShowServletActivity(),
        c.getShowServletCoverage() };
    String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path");
%>
<form method="get" action="<%= action %>">
<%= text(si, "sra.server") %> <select name="serverId">
<% for (groups.first(); groups.hasNext();) {
       ServerGroup g = groups.next();
       for (Iterator i = g.getLinkedServerClones().iterator(); i.hasNext();) {
           ServerClone s = (ServerClone) i.next(); %>
  <option value="<%= esc(s.getServerCloneId()) %>"<%= server != null && s.getServerCloneId().equals(server.getServerCloneId()) ? " selected" : "" %>><%= esc(g.getName()) %>: <%= esc(s.getDisplayName()) %></option>
<% } } %></select>
<input type="submit" value="<%= text(si, "sra.show") %>">
</form>
<% if (server != null) {
       String[] modules = (String[]) request.getAttribute("modules");
       String base = action + "?serverId=" + enc(server.getServerCloneId());
       Hashtable portal = (Hashtable) request.getAttribute("portal");
       SRATable table = (SRATable) request.getAttribute("table");
       List tables = (List) request.getAttribute("tables"); %>
<h2><%= esc(server.getDisplayName()) %></h2>
<p><a href="<%= base %>"><%= text(si, "sra.portal.title") %></a>
<% for (int i = 0; i < modules.length; i++) { %> | <a href="<%= base %>&amp;type=<%= i %>"><%= text(si, "sra.title." + modules[i]) %></a><% } %></p>
<%     if (portal != null) { %>
<table border="1">
<%         for (int i = 0; i < resources.size(); i++) if (shown[i] && portal.get(resources.get(i)) != null) { %>
<tr><th align="left"><%= text(si, "sra.portal." + resources.get(i)) %></th><td><%= resource(si, request, (Properties) portal.get(resources.get(i))) %></td></tr>
<%         }
           for (Enumeration e = portal.keys(); e.hasMoreElements();) {
               String key = (String) e.nextElement();
               Object value = portal.get(key);
               if (resources.contains(key) || key.endsWith(".size"))
                   continue;
               List values = value instanceof List ? (List) value : Collections.singletonList(value);
               for (int i = 0; i < values.size(); i++) { %>
<tr><th align="left"><%= text(si, "sra.portal." + key) %></th><td><%= resource(si, request, (Properties) values.get(i)) %></td></tr>
<%             }
           } %>
</table>
<form method="get" action="<%= action %>">
<input type="hidden" name="serverId" value="<%= esc(server.getServerCloneId()) %>">
<%= text(si, "sra.portal.settings") %>
<%         for (int i = 0; i < resources.size(); i++) { %>
<label><input type="checkbox" name="<%= resources.get(i) %>"<%= shown[i] ? " checked" : "" %>><%= text(si, "sra.portal." + resources.get(i)) %></label>
<%         } %>
<input type="submit" name="save" value="<%= text(si, "sra.save") %>">
</form>
<%     } else if (table != null || tables != null) {
           String type = request.getParameter("type");
           String rid = request.getParameter("rid") == null ? "" : request.getParameter("rid");
           String link = base + "&amp;type=" + enc(type); %>
<h3><%= text(si, "sra.title." + modules[Integer.parseInt(type)]) %> <%= esc(rid) %></h3>
<%         if (table != null && table.getColumnList().size() == 0) { %>
<p><%= table.getRowList().size() == 0 ? text(si, "sra.portal.nodata") : "<a href=\"" + link + "&amp;detail=true\">" + text(si, "sra.totals") + "</a>" %></p>
<%         } else if (table != null) { %>
<%= table(table, link + "&amp;rid=" + URLEncoder.encode(rid, "UTF-8"), rid.equals("") ? link + "&amp;detail=true" : null, Integer.MAX_VALUE) %>
<%             if (table.getWorst5() != null) { %>
<h3><%= text(si, "sra.worst5") %></h3>
<%= table(table.getWorst5(), null, null, 5) %>
<%             }
           } else {
               for (int i = 0; i < tables.size(); i++) {
                   SRATable t = (SRATable) tables.get(i); %>
<%= t.getColumnList().size() == 0 ? text(si, "sra.portal.nodata") : table(t, null, null, Integer.MAX_VALUE) %>
<%             }
           }
       }
   } %>
</body>
</html>
