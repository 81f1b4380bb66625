/*
 * Orders activation records for a sorted listing by one field chosen with setSortField, ascending
 * or descending as set by setIsDescending. By default it sorts by server name, descending. Server
 * and user names are compared with a collator for the locale of the request passed to the
 * constructor. Numeric fields are compared with explicit less-than tests.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.ActivationRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ActivationComparator implements Comparator {
	
    public static final short TRAP_SERVER_FIELD       = 1;
    public static final short TRAP_DURATION_FIELD     = 2;
    public static final short TRAP_TIME_LEFT_FIELD    = 3;
    public static final short TRAP_TIME_SET_FIELD     = 4;
    public static final short TRAP_SET_BY_FIELD       = 5;
    public static final short TRAP_SUPPRESSION_FIELD  = 10;

    
    private short                   sort_field = TRAP_SERVER_FIELD;
    /**
     * Descending is the default, and every case reverses the order by swapping the two records.
     */
    private boolean                 mIsDescending = true;
    private Locale                  thisLocale;

    public short getSortField() { return sort_field; }
    public void setSortField(short value) { sort_field = value; }
    public boolean isDescending() { return mIsDescending; }
    public void setIsDescending( boolean value ) { mIsDescending = value; }


    /**
     * Both arguments must be ActivationRecord instances, or the casts throw ClassCastException.
     */
    public int compare( Object a, Object b ) {
    	ActivationRecord ar1 = (ActivationRecord) a;
    	ActivationRecord ar2 = (ActivationRecord) b;

        // A new collator is built on every call for the request locale, so names follow that
        // locale's collation rather than raw character order.
        Collator co = Collator.getInstance( thisLocale );

        switch( getSortField() ) {
 
	        case TRAP_SERVER_FIELD: {
	        	if (isDescending()) 
	        		return co.compare(ar2.getServerName(), ar1.getServerName());
	        	else 
	        		return co.compare(ar1.getServerName(), ar2.getServerName());
	        }
	        
	        // Example, descending with a duration of 5 for ar1 and 9 for ar2: 9 < 5 is false and 5
	        // < 9 is true, so 1 is returned and the record with 9 sorts first.
	        case TRAP_DURATION_FIELD: {
	        	if (isDescending()) 
	        		return ar2.getDuration() < ar1.getDuration() ? -1 : ar1.getDuration() < ar2.getDuration() ? 1 : 0;
	        	else 
	        		return ar1.getDuration() < ar2.getDuration() ? -1 : ar2.getDuration() < ar1.getDuration() ? 1 : 0;
	        }
	        
	        case TRAP_TIME_LEFT_FIELD: {
	        	if (isDescending()) 
	        		return ar2.getTimeLeft() < ar1.getTimeLeft() ? -1 : ar1.getTimeLeft() < ar2.getTimeLeft() ? 1 : 0;
	        	else 
	        		return ar1.getTimeLeft() < ar2.getTimeLeft() ? -1 : ar2.getTimeLeft() < ar1.getTimeLeft() ? 1 : 0;
	        }
	        
	        // Compares the getTime() values of each record's time set.
	        case TRAP_TIME_SET_FIELD: {
	        	if (isDescending()) 
	        		return ar2.getTimeSet().getTime() < ar1.getTimeSet().getTime() ? -1 : ar1.getTimeSet().getTime() < ar2.getTimeSet().getTime() ? 1 : 0;
	        	else 
	        		return ar1.getTimeSet().getTime() < ar2.getTimeSet().getTime() ? -1 : ar2.getTimeSet().getTime() < ar1.getTimeSet().getTime() ? 1 : 0;
	        }

	        case TRAP_SET_BY_FIELD: {
	        	if (isDescending()) 
	        		return co.compare(ar2.getUserName(), ar1.getUserName());
	        	else 
	        		return co.compare(ar1.getUserName(), ar2.getUserName());
	        }
	        
	        case TRAP_SUPPRESSION_FIELD: {
	        	if (isDescending()) 
	        		return ar2.getSuppressionTime() < ar1.getSuppressionTime() ? -1 : ar1.getSuppressionTime() < ar2.getSuppressionTime() ? 1 : 0;
	        	else 
	        		return ar1.getSuppressionTime() < ar2.getSuppressionTime() ? -1 : ar2.getSuppressionTime() < ar1.getSuppressionTime() ? 1 : 0;
	        }

            // Codes with no case, such as 0, make every pair compare as equal.
            default:
                return 0;
        }
    }

    public ActivationComparator( HttpServletRequest request ) {
        thisLocale = request.getLocale();
    }
}
