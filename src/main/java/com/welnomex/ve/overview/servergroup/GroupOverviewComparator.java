/*
 * Orders GroupOverviewData rows for the server group overview table by name, status text or total
 * volume. The field code and direction are fixed at construction. Names and statuses compare
 * through a Collator built from the given locale, and volumes compare numerically.
 */
package com.welnomex.ve.overview.servergroup;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class GroupOverviewComparator implements Comparator{
    private int _sortField;
    private String _sortOrder;
    private Locale _locale;
	/**
	 * Constructor
	 */
    public GroupOverviewComparator(int sortField, String sortOrder, Locale locale)
    {
        _sortField = sortField;
        _sortOrder = sortOrder;
        _locale = locale;
    }
    //Compares its two group overview objects for order
    public int compare(Object o1, Object o2)
    {
        GroupOverviewData d1 =null;
        GroupOverviewData d2 =null;
        
        d1 = (GroupOverviewData) o1;
        d2 = (GroupOverviewData) o2;

        int ret = 0;
		// A new Collator is fetched on each compare call, so text order follows the locale's rules
		// rather than raw character codes.
		Collator co = Collator.getInstance(_locale);
	        
        // Field codes other than 1, 2 and 3 leave ret at 0, so every pair compares equal and the
        // stable Collections.sort keeps the incoming order.
        switch(_sortField)
        {
        	case GroupOverviewMainPage.ORDER_BY_NAME :
        		if(d1 != null)
        		    ret = co.compare(d1.getName(),d2.getName());
        		break;
        	case GroupOverviewMainPage.ORDER_BY_STATUS :
        	    //here we assume that either both are null or not. Never null/non-null combination
        	    if(d1 != null)
        	        ret = co.compare(d1.getStatus(),d2.getStatus());
        	    break;
        	case GroupOverviewMainPage.ORDER_BY_TOTAL_VOLUME :
        	    if(d1 != null)
        	        ret = (d1.getVolume() > d2.getVolume()) ? 1 : ((d1.getVolume() < d2.getVolume()) ? -1 : 0);
        	    break;
        }
        
        // Any direction other than exactly "asc" reverses the result. For example, volumes 5 and 9
        // give ret -1, which "desc" turns into 1, so 9 sorts first.
        return (_sortOrder.equals("asc")) ? (1*ret) : (-1*ret);
    }
}
