package com.welnomex.ve.method;

import com.welnomex.octigate.method.GpsRecordBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * A comparator to compare java objects under certain locale
 *
 */
public class EventBeanComparator implements Comparator {

	/**
     * @param sortField: type of field to sort
     * @param sortOrder: order of sorting. <br>
     *                      0: ascending. <br>
     *                      any other value: descending. <br>
     * @param locale
     */
    public EventBeanComparator(int sortField, int sortOrder, Locale locale) {
        // A sortOrder of 0 sorts ascending; any other value reverses the result.
        this._sortField = sortField;
        this._sortOrder = sortOrder;
        _locale = locale;
    }
    
    /**
     * Creates a comparator that orders ImsEventBean and GpsRecordBean objects by timestamp.
     *
     * @param locale
     */
    public EventBeanComparator(Locale locale) {
        _locale = locale;
        // Timestamp mode, used for mixed ImsEventBean and GpsRecordBean lists; sortField and
        // sortOrder stay 0 and are not read.
        _fromTraceUtil = true;
    }    
    
    /**
     * Compares the two objects. Without a sort field, they must be instances of
     * ImsEventBean or GpsRecordBean and are compared by their timestamps;
     * otherwise both are ImsEventBeans compared on the sort field.
     * 
     * @param o1 the first object to compare
     * @param o2 the second object to compare
     * @return negative value if first object < second object
     *         zero if first object = second oject 
     *         positive value if first object > second object
     */
    public int compare(Object o1, Object o2) {
    	// In field mode both arguments must be ImsEventBeans, or the casts throw
    	// ClassCastException.
    	if (!_fromTraceUtil) {
            ImsEventBean b1 = (ImsEventBean) o1;
            ImsEventBean b2 = (ImsEventBean) o2;
        
            int ret = 0;
        
            // String fields are ordered by the locale's collation rules, not by raw char codes.
            Collator co = Collator.getInstance(_locale);
        	
            // An unmatched sortField leaves ret at 0, so every pair compares equal.
            switch(_sortField) {
                case 9002:
                    ret = new Long(b1.getElapsedTime()).compareTo(new Long(b2.getElapsedTime()));
                    break;
                case 9001:
                    ret = new Long(b1.getDeltaElapsed()).compareTo(new Long(b2.getDeltaElapsed()));
                    break;
                case 0:
                    ret = b1.getTimeStamp().compareTo(b2.getTimeStamp());
                    break;
                case 1:
                    ret = co.compare(b1.getThreadId(), b2.getThreadId());
                    break;
                case 3:
                case 9005:
                    ret = new Integer(b1.getEventType()).compareTo(new Integer(b2.getEventType()));
                    break;
                case 4:
                case 9003:
                    ret = co.compare(b1.getEventData(), b2.getEventData());
                    break;
                case 9004:
                    ret = co.compare(b1.getRegion(), b2.getRegion());
                    break;
            }        
        
            // Flips the sign for descending order, e.g. ret 3 with sortOrder 1 returns -3.
            return ((_sortOrder == 0) ? 1 : -1) * ret;
    	} else {
    		Date d1, d2;
    		if (o1 instanceof ImsEventBean) {
    			d1 = ((ImsEventBean)o1).getTimeStamp();
    		} else if (o1 instanceof GpsRecordBean) {
    			d1 = ((GpsRecordBean)o1).getTimeStamp();
    		} else {
    			// An object of neither type yields -1, whichever argument it is.
    			return -1;
    		}
			if (o2 instanceof ImsEventBean) {
				d2 = ((ImsEventBean)o2).getTimeStamp();
			} else if (o2 instanceof GpsRecordBean) {
				d2 = ((GpsRecordBean)o2).getTimeStamp();
    		} else {
    			return -1;
    		}
			return d1.compareTo(d2); 
    	} 	
    }
    
    private int _sortField;
    private int _sortOrder;
    private Locale _locale;
    
    private boolean _fromTraceUtil;
}
