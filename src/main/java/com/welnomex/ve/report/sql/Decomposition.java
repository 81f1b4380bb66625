/*
 * Pairs a decomposition label with a value, defines string constants for request, SQL, MQI and
 * portal fields, and splits dotted text into a class part and a method part.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

public class Decomposition implements Serializable {
    
    /**
     * The current release information.
     */
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Contoso\n\n" +
    "\n" +
     "(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\n" +
     "US Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" +
     "@(#)28   1.4   octigate.web/src/java/com/welnomex/ve/report/sql/Decomposition.java, am_octigate.web, itcam61_refresh, 20071106122007 4/18/05 20:19:58\n";

	public static final String REQUEST_NAME = "requestName";
	public static final String REQUEST_TYPE = "requestType";
	public static final String METHOD_NAME = "methodName";
	
	public static final String SQL_CALL = "sqlCall";
	public static final String TABLE_NAME = "tableName";
	public static final String SERVER = "server";

	public static final String MQI_CALL = "mqiCall";
	public static final String QUEUE_MGR_NAME = "queueManager";
	public static final String QUEUE_NAME = "queueName";

	public static final String PORTLET_NAME = "portletName";
	public static final String PORTAL_PAGE_NAME = "portalPageName";

	/**
	 * Both fields default to empty strings and have no setters, so only the constructors change
	 * them.
	 */
	private String _decomposition = "";
	public String getDecomposition() { return _decomposition; }

	private String _value = "";
	public String getValue() { return _value; }

	public Decomposition(String decomposition) { _decomposition = decomposition; }

	public Decomposition(String decomposition, String value) {
		_decomposition = decomposition;
		_value = value;
	}

	/**
	 * Returns everything before the last dot, or an empty string when there is no dot:
	 * "a.b.Foo.run" gives "a.b.Foo".
	 */
	public static String parseClassName(String text) {
		String val = "";
		int pos = text.lastIndexOf(".");
		if (pos >= 0) {
			val = text.substring(0, pos);
		}
		return val;
	}
	
	/**
	 * Returns everything after the last dot, or the whole text when there is no dot: "a.b.Foo.run"
	 * gives "run", and "run" gives "run". For any text that contains a dot, the class part from
	 * parseClassName plus "." plus this method part rebuilds the original text.
	 */
	public static String parseMethodName(String text) {
		String val = "";
		int pos = text.lastIndexOf(".");
		if (pos >= 0) {
			val = text.substring(pos + 1);
		} else {
			val = text;
		}
		return val;
	}

}
