/*
 * Orders KernelComponentBean or DCOverviewBean objects for sorted lists, choosing the field by an
 * IntrospectionConstants SORT_BY code and the direction by a sort-order string. compare first
 * tries to treat both arguments as kernel beans, then as overview beans. It then compares the
 * chosen field with a locale-aware Collator, or numerically for the listen port. The result is
 * negated unless the order is exactly "asc".
 */
package com.welnomex.ve.introspection;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class IntrospectionComparator implements Comparator {
	private int _sortField;
	private String _sortOrder;
	private Locale _locale;

	public IntrospectionComparator(int sortField, String sortOrder, Locale locale) {
		_sortField = sortField;
		_sortOrder = sortOrder;
		_locale = locale;
	}

	public int compare(Object o1, Object o2) {
		KernelComponentBean k1 = null;
		KernelComponentBean k2 = null;
		DCOverviewBean d1 = null;
		DCOverviewBean d2 = null;
		// A failed cast throws ClassCastException, which falls through to the DCOverviewBean
		// attempt. When neither cast applies to the first argument, all four references stay null,
		// every case leaves ret at 0, and the pair compares as equal.
		try {
			k1 = (KernelComponentBean) o1;
			k2 = (KernelComponentBean) o2;
		} catch (Exception e1) {
			try {
				d1 = (DCOverviewBean) o1;
				d2 = (DCOverviewBean) o2;
			} catch (Exception e2) {
			}
		}

		int ret = 0;

		// A Collator is created on each call for the given locale, so strings order by that
		// locale's rules instead of raw char codes.
		Collator co = Collator.getInstance(_locale);

		switch (_sortField) {
		// Name and last-renewal sorting only apply to kernel beans, and app-server sorting only to
		// overview beans. The other bean type gets 0 for these cases.
		case IntrospectionConstants.SORT_BY_NAME:
			if (k1 != null)
				ret = co.compare(k1.getServiceName(), k2.getServiceName());
			break;
		case IntrospectionConstants.SORT_BY_APPSERVER:
			if (d1 != null)
				ret = co.compare(d1.getAppServer(), d2.getAppServer());
			break;
		case IntrospectionConstants.SORT_BY_COMPONENTID:
			if (k1 != null)
				ret = co.compare(k1.getComponentID(), k2.getComponentID());
			else if (d1 != null)
				ret = co.compare(d1.getComponentID(), d2.getComponentID());
			break;
		case IntrospectionConstants.SORT_BY_PLATFORM:
			if (k1 != null)
				ret = co.compare(k1.getPlatform(), k2.getPlatform());
			else if (d1 != null)
				ret = co.compare(d1.getPlatform(), d2.getPlatform());
			break;
		case IntrospectionConstants.SORT_BY_IP:
			if (k1 != null)
				ret = co.compare(k1.getIPAddress(), k2.getIPAddress());
			else if (d1 != null)
				ret = co.compare(d1.getIPAddress(), d2.getIPAddress());
			break;
		// Ports are compared as integers, so "8080" sorts after "900", which string order would
		// reverse. If parsing throws, the stack trace is printed and the failing side keeps 0. For
		// example, with "9000" and "abc", listenPort1 is 9000, listenPort2 stays 0, and ret is 1.
		case IntrospectionConstants.SORT_BY_LISTENPORT:
			int listenPort1 = 0;
			int listenPort2 = 0;
			if (k1 != null) {
				try {
					listenPort1 = Integer.parseInt(k1.getListenPort());
					listenPort2 = Integer.parseInt(k2.getListenPort());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (d1 != null) {
				try {
					listenPort1 = Integer.parseInt(d1.getListenPort());
					listenPort2 = Integer.parseInt(d2.getListenPort());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listenPort1 > listenPort2) {
				ret = 1;
			} else if (listenPort1 < listenPort2) {
				ret = -1;
			}
			break;
		case IntrospectionConstants.SORT_BY_FIRSTJOIN:
			if (k1 != null)
				ret = co.compare(k1.getFirstJoin(), k2.getFirstJoin());
			else if (d1 != null)
				ret = co.compare(d1.getFirstJoin(), d2.getFirstJoin());
			break;
		case IntrospectionConstants.SORT_BY_LASTRENEWAL:
			if (k1 != null)
				ret = co.compare(k1.getLastRenewal(), k2.getLastRenewal());
			break;
		default:
			break;
		}
		// Any order other than exactly "asc", including "desc" or "ASC", negates the result, so a
		// ret of 1 under "desc" becomes -1. A null order throws NullPointerException here.
		return ret * (_sortOrder.equals("asc") ? 1 : -1);
	}
}
