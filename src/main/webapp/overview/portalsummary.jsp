<% String titleKey = "portal.summary.title", summaryPath = "/ve/portal/portalsummary"; %><%@ include file="/overview/summary.jspf" %>
