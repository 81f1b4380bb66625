<%@ page import="com.welnomex.octigate.config.Config" %><%
    String titleKey = "config.data_collector_create.title";
    String formAction = "createConfig";
    boolean create = true;
%><%@ include file="/include/top.jspf" %><%@ include file="/config/config_form.jspf" %>
