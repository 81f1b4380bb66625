package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.Properties;

/**
 * Encapsulates a JavaBean for holding various system properties.
 */
public class SystemProperties implements Serializable
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings\n\n\n(C) Copyright Acme Holdings Inc. 2005 All " +
		"Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA" +
		" ADP Schedule Contract with Acme Holdings Inc.\n\n@(#)77   1.2   octigate.ejb/src/java/com/welnomex/octigate/account/SystemPro" +
		"perties.java, am_octigate.ejb, itcam61_refresh, 20071106122007 1/24/05 21:39:14\n";
	private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

	/**
	 * Codes kept in _baselineType and written as decimal strings to "landing_baseline_type".
	 * Changing a value changes the meaning of settings already stored under it.
	 */
	public static final int BASELINE_TYPE_ROLLING_DATE = 1;
	public static final int BASELINE_TYPE_FIXED_DATE = 2;
	public static final int BASELINE_TYPE_RESPONSE_TIME = 3;

	/**
	 * These match the keys landing_threshold1 and landing_threshold2, which default to 25 and 50.
	 * Nothing here keeps threshold1 at or below threshold2.
	 */
	private int _threshold1;
	private int _threshold2;
	private int _baselineDuration;
	/**
	 * Held as long to match the millisecond values that getSystemProperties writes for the
	 * baseline start and end.
	 */
	private long _baselineStartDate;
	private long _baselineEndDate;
	private int _baselineResponseTime;
	private int _baselineType;

	/**
	 * Each portal area has a pair of values. Suffix 1 is the low/medium boundary and suffix 2 the
	 * medium/high boundary, matching the keys landing_portal_<area>1 and <area>2 (defaults 25 and
	 * 50).
	 */
	private int _portalGateway1;
	private int _portalGateway2;
	private int _portalPages1;
	private int _portalPages2;
	private int _portalAuthentication1;
	private int _portalAuthentication2;
	private int _portalAuthorization1;
	private int _portalAuthorization2;
	private int _portalModel1;
	private int _portalModel2;
	private int _portalPageLoading1;
	private int _portalPageLoading2;
	private int _portalPortlets1;
	private int _portalPortlets2;

	/**
	 * Baseline response time for each portal area, matching the keys landing_baseline_<area>
	 * (default 1000 ms).
	 */
	private int _baselineGateway;
	private int _baselinePortalPages;
	private int _baselineAuthentication;
	private int _baselineAuthorization;
	private int _baselineModel;
	private int _baselinePageLoading;
	private int _baselinePortlets;

	public int getThreshold1()
	{
		return _threshold1;
	}

	public void setThreshold1(int value)
	{
		_threshold1 = value;
	}

	public int getThreshold2()
	{
		return _threshold2;
	}

	public void setThreshold2(int value)
	{
		_threshold2 = value;
	}

	public int getBaselineDuration()
	{
		return _baselineDuration;
	}

	public void setBaselineDuration(int value)
	{
		_baselineDuration = value;
	}

	public long getBaselineStartDate()
	{
		return _baselineStartDate;
	}

	public void setBaselineStartDate(long value)
	{
		_baselineStartDate = value;
	}

	public long getBaselineEndDate()
	{
		return _baselineEndDate;
	}

	public void setBaselineEndDate(long value)
	{
		_baselineEndDate = value;
	}

	public int getBaselineResponseTime()
	{
		return _baselineResponseTime;
	}

	public void setBaselineResponseTime(int value)
	{
		_baselineResponseTime = value;
	}

	public int getBaselineType()
	{
		return _baselineType;
	}

	public void setBaselineType(int value)
	{
		_baselineType = value;
	}

	public int getBaselineAuthentication()
	{
		return _baselineAuthentication;
	}

	public void setBaselineAuthentication(int authentication)
	{
		_baselineAuthentication = authentication;
	}

	public int getBaselineAuthorization()
	{
		return _baselineAuthorization;
	}

	public void setBaselineAuthorization(int authorization)
	{
		_baselineAuthorization = authorization;
	}

	public int getBaselineGateway()
	{
		return _baselineGateway;
	}

	public void setBaselineGateway(int gateway)
	{
		_baselineGateway = gateway;
	}

	public int getBaselineModel()
	{
		return _baselineModel;
	}

	public void setBaselineModel(int model)
	{
		_baselineModel = model;
	}

	public int getBaselinePageLoading()
	{
		return _baselinePageLoading;
	}

	public void setBaselinePageLoading(int pageLoading)
	{
		_baselinePageLoading = pageLoading;
	}

	public int getBaselinePortalPages()
	{
		return _baselinePortalPages;
	}

	public void setBaselinePortalPages(int portalPages)
	{
		_baselinePortalPages = portalPages;
	}
	public int getBaselinePortlets()
	{
		return _baselinePortlets;
	}

	public void setBaselinePortlets(int portlets)
	{
		_baselinePortlets = portlets;
	}

	public int getPortalAuthentication1()
	{
		return _portalAuthentication1;
	}

	public void setPortalAuthentication1(int authentication1)
	{
		_portalAuthentication1 = authentication1;
	}

	public int getPortalAuthentication2()
	{
		return _portalAuthentication2;
	}

	public void setPortalAuthentication2(int authentication2)
	{
		_portalAuthentication2 = authentication2;
	}

	public int getPortalAuthorization1()
	{
		return _portalAuthorization1;
	}

	public void setPortalAuthorization1(int authorization1)
	{
		_portalAuthorization1 = authorization1;
	}

	public int getPortalAuthorization2()
	{
		return _portalAuthorization2;
	}

	public void setPortalAuthorization2(int authorization2)
	{
		_portalAuthorization2 = authorization2;
	}

	public int getPortalGateway1()
	{
		return _portalGateway1;
	}

	public void setPortalGateway1(int gateway1)
	{
		_portalGateway1 = gateway1;
	}

	public int getPortalGateway2()
	{
		return _portalGateway2;
	}

	public void setPortalGateway2(int gateway2)
	{
		_portalGateway2 = gateway2;
	}

	public int getPortalModel1()
	{
		return _portalModel1;
	}

	public void setPortalModel1(int model1)
	{
		_portalModel1 = model1;
	}

	public int getPortalModel2()
	{
		return _portalModel2;
	}

	public void setPortalModel2(int model2)
	{
		_portalModel2 = model2;
	}

	public int getPortalPageLoading1()
	{
		return _portalPageLoading1;
	}

	public void setPortalPageLoading1(int pageLoading1)
	{
		_portalPageLoading1 = pageLoading1;
	}


	public int getPortalPageLoading2()
	{
		return _portalPageLoading2;
	}

	public void setPortalPageLoading2(int pageLoading2)
	{
		_portalPageLoading2 = pageLoading2;
	}

	public int getPortalPages1()
	{
		return _portalPages1;
	}

	public void setPortalPages1(int pages1)
	{
		_portalPages1 = pages1;
	}

	public int getPortalPages2()
	{
		return _portalPages2;
	}

	public void setPortalPages2(int pages2)
	{
		_portalPages2 = pages2;
	}

	public int getPortalPortlets1()
	{
		return _portalPortlets1;
	}

	public void setPortalPortlets1(int portlets1)
	{
		_portalPortlets1 = portlets1;
	}

	public int getPortalPortlets2()
	{
		return _portalPortlets2;
	}

	public void setPortalPortlets2(int portlets2)
	{
		_portalPortlets2 = portlets2;
	}

	/**
	 * Returns a new Properties on every call, so a caller can change it without touching anyone
	 * else's defaults. All values are strings and must be parsed by the reader.
	 */
	public static Properties getSystemProperties()
	{
		// Initialize system properties
		Properties properties = new Properties();
		// Set default values
		long timeInMillis = 1009872000000L;	// 2002.1.1  12:00:00 AM PST
		properties.setProperty("landing_threshold1", "25");		// low/medium threshold in response time availability percentage
		properties.setProperty("landing_threshold2", "50");		// medium/high threshold in response time availability percentage
		properties.setProperty("landing_baseline", "7"); 		// baseline for 7 days
		properties.setProperty("landing_baseline_start", String.valueOf(timeInMillis)); // 2002.1.1  12:00:00 AM PST
		// End equals start, so the default fixed-date window has zero length.
		properties.setProperty("landing_baseline_end", String.valueOf(timeInMillis)); // 2002.1.1  12:00:00 AM PST
		properties.setProperty("landing_baseline_rt", "1000");	// baseline response time in milliseconds
		// String.valueOf(3) stores "3". A reader must parse the value back to int before comparing
		// it with the BASELINE_TYPE constants.
		properties.setProperty("landing_baseline_type", String.valueOf(BASELINE_TYPE_RESPONSE_TIME));	// baseline type is Response Time by default
		return properties;
	}

	/**
	 * Kept separate from getSystemProperties. A caller that needs both sets of defaults must merge
	 * them. Seven areas, each with two thresholds and one baseline, give 21 keys.
	 */
	public static Properties getPortalSystemProperties()
	{
	    Properties properties = new Properties();
	    // Set default values
	    properties.setProperty("landing_portal_gateway1", "25");    // low/medium threshold in response time availability percentage
	    properties.setProperty("landing_portal_gateway2", "50");    // medium/high threshold in response time availability percentage

	    properties.setProperty("landing_portal_portalpages1", "25");    // low/medium threshold in response time availability percentage
	    properties.setProperty("landing_portal_portalpages2", "50");    // medium/high threshold in response time availability percentage

        properties.setProperty("landing_portal_authentication1", "25");    // low/medium threshold in response time availability percentage
        properties.setProperty("landing_portal_authentication2", "50");    // medium/high threshold in response time availability percentage


        properties.setProperty("landing_portal_authorization1", "25");    // low/medium threshold in response time availability percentage
        properties.setProperty("landing_portal_authorization2", "50");    // medium/high threshold in response time availability percentage

        properties.setProperty("landing_portal_model1", "25");    // low/medium threshold in response time availability percentage
        properties.setProperty("landing_portal_model2", "50");    // medium/high threshold in response time availability percentage

        properties.setProperty("landing_portal_pageloading1", "25");    // low/medium threshold in response time availability percentage
        properties.setProperty("landing_portal_pageloading2", "50");    // medium/high threshold in response time availability percentage

        properties.setProperty("landing_portal_portlets1", "25");    // low/medium threshold in response time availability percentage
        properties.setProperty("landing_portal_portlets2", "50");    // medium/high threshold in response time availability percentage

        properties.setProperty("landing_baseline_gateway", "1000"); // baseline response time in milliseconds
        properties.setProperty("landing_baseline_portalpages", "1000");  // baseline response time in milliseconds

        properties.setProperty("landing_baseline_authentication", "1000"); // baseline response time in milliseconds
        properties.setProperty("landing_baseline_authorization", "1000");  // baseline response time in milliseconds

        properties.setProperty("landing_baseline_model", "1000"); // baseline response time in milliseconds
        properties.setProperty("landing_baseline_pageloading", "1000");  // baseline response time in milliseconds

        properties.setProperty("landing_baseline_portlets", "1000"); // baseline response time in milliseconds
	    return properties;
	}
}
