<%-- The date range of a saved capacity report: the same page, filled from the definition. --%><%@ include file="dateRange.jsp" %>
