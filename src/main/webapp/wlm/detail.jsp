<%@ page import="com.welnomex.ve.wlm.BucketGoal" %><%
    String titleKey = "wlm.detail.title";
%><%@ include file="/include/top.jspf" %><%@ include file="/wlm/common.jspf" %><%
    ServiceClassPeriodHeader header = (ServiceClassPeriodHeader) request.getAttribute("header");
    ServiceClassPeriodInfo info = (ServiceClassPeriodInfo) request.getAttribute("info");
    if (header != null) {
        // the bars of the response-time distribution, as wide as their count against the largest one
        long[] counts = info.getBuckets();
        long most = 1;
        for (int i = 0; i < counts.length; i++)
            most = Math.max(most, counts[i]);
        int[] limits = ServiceClassPeriodInfo.BUCKET_LIMITS;
        List bars = new ArrayList();
        for (int i = 0; i < counts.length; i++) {
            BucketGoal bar = new BucketGoal();
            int limit = limits[Math.min(i, limits.length - 1)];
            bar.setNum(i);
            bar.setLabel((i < limits.length ? "&lt;= " : "&gt; ") + limit + " %");
            bar.setMouseOver((i < limits.length ? "<= " : "> ") + number.format(header.getGoal() * limit / 100.0) + " ms");
            bar.setColor(i < limits.length && limit <= 100 ? "#33cc33" : "#cc3333");
            bar.setValue((int) counts[i]);
            bar.setWidth((int) (300 * counts[i] / most));
            bars.add(bar);
        } %>
<table border="1">
<tr><th align="left"><%= text(si, "wlm.period") %></th><td><%= header.getNum() %></td></tr>
<tr><th align="left"><%= text(si, "wlm.goal") %></th><td><%= header.getGoal() %></td></tr>
<tr><th align="left"><%= text(si, "wlm.percentile") %></th><td><%= header.getPercentile() %></td></tr>
<tr><th align="left"><%= text(si, "wlm.ended") %></th><td><%= header.getEnded() %></td></tr>
<tr><th align="left"><%= text(si, "wlm.average") %></th><td><%= number.format(header.getAverage()) %></td></tr>
<tr><th align="left"><%= text(si, "wlm.actual") %></th><td><%= number.format(header.getActual()) %></td></tr>
<tr><th align="left"><%= text(si, "wlm.pi") %></th><td><%= number.format(header.getPerformanceIndex()) %></td></tr>
</table>
<h2><%= text(si, "wlm.distribution") %></h2>
<table border="1">
<tr><th><%= text(si, "wlm.bucket") %></th><th><%= text(si, "wlm.ended") %></th><th></th></tr>
<% for (int i = 0; i < bars.size(); i++) {
       BucketGoal bar = (BucketGoal) bars.get(i); %>
<tr title="<%= esc(bar.getMouseOver()) %>"><td><%= bar.getLabel() %></td><td><%= bar.getValue() %></td>
<td><table width="300" border="0" cellspacing="0" cellpadding="0"><tr><td width="<%= bar.getWidth() %>" bgcolor="<%= bar.getColor() %>">&nbsp;</td><td width="<%= 300 - bar.getWidth() %>">&nbsp;</td></tr></table></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
