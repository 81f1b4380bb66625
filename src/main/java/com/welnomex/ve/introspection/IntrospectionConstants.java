/*
 * Shared sorting codes: the SORT_BY ints select the field in IntrospectionComparator's switch, and
 * the two order strings set the direction.
 */
package com.welnomex.ve.introspection;

public class IntrospectionConstants {
	private static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";
	/**
	 * These values must stay distinct because they serve as switch case labels.
	 */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_COMPONENTID = 1;
	public static final int SORT_BY_PLATFORM = 2;
	public static final int SORT_BY_IP = 3;
	public static final int SORT_BY_LISTENPORT = 4;
	public static final int SORT_BY_FIRSTJOIN = 5;
	public static final int SORT_BY_LASTRENEWAL = 6;
	public static final int SORT_BY_APPSERVER = 7;
	public static final String SORT_ORDER_ASC = "asc";
	public static final String SORT_ORDER_DESC = "desc";

}
