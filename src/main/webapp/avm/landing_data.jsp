<%-- The groups of the page with their totals and their last hour, in 5-minute buckets (LandingServlet /home/data). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.welnomex.octigate.avm.*, com.welnomex.ve.common.PaginationHelper, java.text.*" %><%@ include file="/include/text.jspf" %>
<html><body>
<%  AVMServerGroupList list = (AVMServerGroupList) request.getAttribute("avmServerGroupList");
    Calendar end = (Calendar) request.getAttribute("calendarObj");
    PaginationHelper ph = (PaginationHelper) session.getAttribute("pagehelper");
    AVMServerGroupComparator c = (AVMServerGroupComparator) session.getAttribute("avmsgcomparator");
    String home = request.getContextPath() + "/home?fromLogin=false";
    String[] columns = { "groupName", "numUnAvail", "numAvail", "numDisabled", "totalRequests", "avgThroughput",
        "avgResponse", "availPercent" };
    DecimalFormat number = new DecimalFormat("0.#");
    SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
    int first = ph.getNumPerPage() <= 0 ? 0 : (ph.getCurrentPage() - 1) * ph.getNumPerPage();
    int last = ph.getNumPerPage() <= 0 ? list.size() : Math.min(list.size(), first + ph.getNumPerPage()); %>
<table border="1">
<tr><% for (int i = 0; i < columns.length; i++) { int field = i + AVMServerGroup.GROUP_NAME; %>
  <th><a target="_top" href="<%= home %>&amp;sortField=<%= field %>&amp;sortOrder=<%= field == c.getSortField() ? c.nextOrder() : AVMServerGroupComparator.SORT_DOWN %>"><%= text(si, "avm.landing." + columns[i]) %></a></th><% } %>
  <th><%= text(si, "avm.landing.history") %></th></tr>
<% list.setIndex(first);
   for (int row = first; row < last; row++) {
       AVMServerGroup g = list.next();
       long[] requests = g.getIncRequestHistory();
       double[] times = g.getAvgResponseTime(), base = g.getBaseResponseTime(); %>
<tr valign="top">
  <td><%= esc(g.getGroupName()) %></td><td><%= g.getNumUnAvail() %></td><td><%= g.getNumAvail() %></td><td><%= g.getNumDisabled() %></td>
  <td><%= g.getTotalRequests() %></td><td><%= number.format(g.getAvgThroughput()) %></td>
  <td><%= number.format(g.getAvgResponse()) %></td><td><%= g.getAvailPercent() %> %</td>
  <td><table border="1">
    <tr><th></th><% for (int b = 0; b < requests.length; b++) { %><th><%= hhmm.format(new Date(end.getTimeInMillis() - (requests.length - b) * 300000L)) %></th><% } %></tr>
    <tr><th><%= text(si, "avm.landing.requests") %></th><% for (int b = 0; b < requests.length; b++) { %><td><%= requests[b] %></td><% } %></tr>
    <tr><th><%= text(si, "avm.landing.responseTime") %></th><% for (int b = 0; b < times.length; b++) {
        String colour = times[b] > base[b] * (100 + g.getThreshold2()) / 100 ? "#ff6666"
            : times[b] > base[b] * (100 + g.getThreshold1()) / 100 ? "#ffcc00" : "#99ff99"; %><td bgcolor="<%= colour %>"><%= number.format(times[b]) %></td><% } %></tr>
    <tr><th><%= text(si, "avm.landing.baseline") %></th><% for (int b = 0; b < base.length; b++) { %><td><%= number.format(base[b]) %></td><% } %></tr>
  </table></td>
</tr>
<% } %>
</table>
</body></html>
