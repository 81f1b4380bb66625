<% String titleKey = "portlet.summary.title", summaryPath = "/ve/portal/portletsummary"; %><%@ include file="/overview/summary.jspf" %>
