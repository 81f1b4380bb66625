/*
 * Defines the integer codes 1 to 7 of the portal metrics and maps each code to the name string
 * that the chart servlet stores as the portal name in a PortalDataBean.
 */
package com.welnomex.ve.overview.portal;

/**
 * This is the constant class for Portal Metric.
 */
public abstract class PortalMetricConstants {
    public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n\n\n" +
	    "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n" +
	    "@(#)18   1.5   octigate.web/src/java/com/welnomex/ve/overview/portal/PortalMetricConstants.java, am_octigate.web, itcam61_refresh, 20071106122007 1/27/05 02:55:21\n";

	//portal metrics
	public static final int METRIC_GATEWAY_SERVLET = 1;
	public static final int METRIC_AUTHENTICATION = 2;
	public static final int METRIC_MODEL_BUILDING = 3;
	public static final int METRIC_PORTAL_PAGES = 4;
	public static final int METRIC_AUTHORIZATION = 5;
	public static final int METRIC_PORTLETS = 6;
	public static final int METRIC_PAGE_LOADING = 7;

	/**
	 * Returns the name for a known metric code; any other value, including 0 or a negative number,
	 * matches no case and returns the empty string.
	 */
	public static String getMetricName(int metric)  {

	  String metricName = "";

	  switch (metric)  {
		case METRIC_GATEWAY_SERVLET:
			metricName = "GATEWAY_SERVLET";
			break;

		case METRIC_AUTHENTICATION:
			metricName = "AUTHENTICATION";
			break;

		case METRIC_MODEL_BUILDING:
			metricName = "MODEL_BUILDING";
			break;

		case METRIC_PORTAL_PAGES:
			metricName = "PORTAL_PAGES";
			break;

		case METRIC_AUTHORIZATION:
			metricName = "AUTHORIZATION";
			break;
		case METRIC_PORTLETS:
			metricName = "PORTLETS";
			break;
		case METRIC_PAGE_LOADING:
			metricName = "PAGE_LOADING";
			break;
	  }	

	  return metricName;
	
	}
}
