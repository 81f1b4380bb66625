/*
 * Orders MethodTraceBean rows by a single column, picked by MethodTrace's STANDARD_FIELD ids, in
 * ascending or descending order. Text columns are compared with a Collator for the request's
 * locale, and numeric columns with a three-way test. Seq uses its own compareTo.
 */
package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Comparator<br>
 * compares MethodTraceBean<br>
 */
public class MethodTraceBeanComparator implements Comparator {
                                                                                                            	
	private int _order;
	private int _field;
	private Locale _locale;

	/**
	 * Ascending sort order
	 */
	public static final int SORT_ORDER_ASCENDING = 0;

	/**
	 * Descending sort order
	 */
	public static final int SORT_ORDER_DESCENDING = 1;
	
	
	/**
	 * constructor<br>
	 */
	public MethodTraceBeanComparator(int field, int order, HttpServletRequest request) 
	{
		_order = order;
		_field = field;
		// Only the locale is kept; the request itself is not stored.
		_locale = request.getLocale();

	}

	/**
	 * compares two <code>MethodTraceBean</code>s
	 */
	public int compare(Object o1, Object o2) 
	{
		MethodTraceBean m1 = (MethodTraceBean)o1;
		MethodTraceBean m2 = (MethodTraceBean)o2;
		int ret = 0;

		// The Collator orders text by the rules of the request's locale, not by raw character
		// codes.
		Collator co = Collator.getInstance(_locale);
		
		// sort based on the field selected
		switch (_field) {
  		case MethodTrace.STANDARD_FIELD_SEQ:	
  			ret = m1.getSeq().compareTo(m2.getSeq());
  			break;
			
        case MethodTrace.STANDARD_FIELD_DELTA_ELAPSED_TIME:	
        	// This is a three-way test that returns only -1, 0 or 1. For example, delta clocks of
        	// 5 and 8 give -1.
        	ret = (m1.getDeltaClock() < m2.getDeltaClock() ? -1: (m1.getDeltaClock() == m2.getDeltaClock() ? 0 : 1));
        	break;

        case MethodTrace.STANDARD_FIELD_DELTA_CPU_TIME:	
        		ret = (m1.getDeltaCpu() < m2.getDeltaCpu() ? -1: (m1.getDeltaCpu() == m2.getDeltaCpu() ? 0 : 1));
        		break;

         case MethodTrace.STANDARD_FIELD_ELAPSED_TIME:	
        				ret = (m1.getElapsedClock() < m2.getElapsedClock() ? -1: (m1.getElapsedClock() == m2.getElapsedClock() ? 0 : 1));
        				break;
							
    	case MethodTrace.STANDARD_FIELD_CPU_TIME:	
    		ret = (m1.getElapsedCpu() < m2.getElapsedCpu() ? -1: (m1.getElapsedCpu() == m2.getElapsedCpu() ? 0 : 1));
    		break;
			
        case MethodTrace.STANDARD_FIELD_EVENT_TYPE:	
        	ret = co.compare(m1.getMethodType(),m2.getMethodType());
        	break;

        case MethodTrace.STANDARD_FIELD_EVENT_DATA:	
        	ret = co.compare(m1.getMethodName(),m2.getMethodName());
        	break;

        // STANDARD_FIELD_DEPTH and STANDARD_FIELD_LOCK_TIME both equal 7, so either id reaches
        // this case and sorts by depth.
        case MethodTrace.STANDARD_FIELD_DEPTH:	
        	ret =  new Integer(m1.getDepth()).compareTo(new Integer(m2.getDepth()));
        	break;
        // An unknown field id makes every pair compare equal.
        default: 
        	ret = 0;
 			
 	}
 		
		// Descending order negates the result, so -1 becomes 1. Any order value other than
		// SORT_ORDER_DESCENDING sorts ascending.
		return ret * (_order == SORT_ORDER_DESCENDING ? -1 : 1);
	}
	
}
