<%@ page import="com.welnomex.octigate.config.Config" %><%
    String titleKey = "config.data_collector_modify.title";
    String formAction = "modifyConfig";
    boolean create = false;
%><%@ include file="/include/top.jspf" %><%@ include file="/config/config_form.jspf" %>
