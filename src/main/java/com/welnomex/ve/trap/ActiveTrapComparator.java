/*
 * Orders trap definitions for a sorted listing, either by trap name or by one field of their
 * activation record. The sort field code and direction are set through the setters before the
 * comparator is handed to a sort; by default it sorts by name, descending. A definition with more
 * than one activation record cannot be ranked by a single record's field. Such definitions are
 * grouped ahead of or behind single-record ones and compare equal among themselves. Strings are
 * compared with a collator for the requesting client's locale.
 */
package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.ActivationRecord;
import com.welnomex.octigate.trap.TrapDefinition;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ActiveTrapComparator implements Comparator {
	
    public static final short TRAP_NAME_FIELD         = 0;
    public static final short TRAP_SERVER_FIELD       = 1;
    public static final short TRAP_DURATION_FIELD     = 2;
    public static final short TRAP_TIME_LEFT_FIELD    = 3;
    public static final short TRAP_TIME_SET_FIELD     = 4;
    public static final short TRAP_SET_BY_FIELD       = 5;
    public static final short TRAP_SUPPRESSION_FIELD  = 10;

    /**
     * Name order and descending direction are the defaults, as set by the two initialisers here.
     */
    private short                   sort_field = TRAP_NAME_FIELD;
    private boolean                 mIsDescending = true;
    /**
     * Taken from the request in the constructor and used for every string comparison.
     */
    private Locale                  thisLocale;

    public short getSortField() { return sort_field; }
    public void setSortField(short value) { sort_field = value; }
    public boolean isDescending() { return mIsDescending; }
    public void setIsDescending( boolean value ) { mIsDescending = value; }


    /**
     * Every field except the name follows the same three steps. Two definitions that each have
     * more than one record compare equal. A definition with more than one record ranks ahead of a
     * single-record one when descending and behind it when ascending. Otherwise the first records
     * are compared. A definition that reaches the last step must hold at least one record, because
     * its first record is read with get(0).
     */
    public int compare( Object a, Object b ) {
    	TrapDefinition obj1 = (TrapDefinition) a;
        TrapDefinition obj2 = (TrapDefinition) b;
        
        // A new collator is built per call for the request's locale, so names sort by that
        // locale's rules rather than by raw character codes.
        Collator co = Collator.getInstance( thisLocale );
        
        ActivationRecord ar1;
        ActivationRecord ar2;

        switch( getSortField() ) {
 
	        // Descending swaps the arguments, so names sort from last to first in collation order.
	        case TRAP_NAME_FIELD: {
	        	if (isDescending()) 
	        		return co.compare(obj2.getTrapName(), obj1.getTrapName());
	        	else 
	        		return co.compare(obj1.getTrapName(), obj2.getTrapName());
	        }
	        
	        case TRAP_SERVER_FIELD: {
	            // Compare by number of activations, then server name
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	// Example: obj1 with 3 records against obj2 with 1 returns -1 when descending,
	            	// putting obj1 first, and 1 when ascending, putting it last.
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	// Mirror of the branch above, for when only obj2 has several records.
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	// Reached only when neither definition has more than one record, so index 0
        	    	// holds the only record.
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	if (isDescending()) 
	            		return co.compare(ar2.getServerName(), ar1.getServerName());
	            	else 
	            		return co.compare(ar1.getServerName(), ar2.getServerName());
	            }
	        }
	        
	        case TRAP_DURATION_FIELD: {
	            // Compare by number of activations, then total time
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	// Example, descending with a duration of 5 for obj1 and 9 for obj2: 9 < 5 is
	            	// false and 9 > 5 is true, so 1 is returned and the longer duration sorts
	            	// first.
	            	if (isDescending()) 
	            		return ar2.getDuration() < ar1.getDuration() ? -1 : (ar2.getDuration() > ar1.getDuration() ? 1 : 0);
	            	else 
	            		return ar1.getDuration() < ar2.getDuration() ? -1 : (ar1.getDuration() > ar2.getDuration() ? 1 : 0);
	            }
	        }
	        
	        // Same three steps as the duration case, applied to the time left of the single
	        // record.
	        case TRAP_TIME_LEFT_FIELD: {
	            // Compare by number of activations, then time left
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	if (isDescending()) 
	            		return ar2.getTimeLeft() < ar1.getTimeLeft() ? -1 : (ar2.getTimeLeft() > ar1.getTimeLeft() ? 1 : 0);
	            	else 
	            		return ar1.getTimeLeft() < ar2.getTimeLeft() ? -1 : (ar1.getTimeLeft() > ar2.getTimeLeft() ? 1 : 0);
	            }
	        }
	        
	        case TRAP_TIME_SET_FIELD: {
	            // Compare by number of activations, then time set
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	// Compares the getTime() values of each record's time set.
	            	if (isDescending()) 
	            		return ar2.getTimeSet().getTime() < ar1.getTimeSet().getTime() ? -1 : (ar2.getTimeSet().getTime() > ar1.getTimeSet().getTime() ? 1 : 0);
	            	else 
	            		return ar1.getTimeSet().getTime() < ar2.getTimeSet().getTime() ? -1 : (ar1.getTimeSet().getTime() > ar2.getTimeSet().getTime() ? 1 : 0);
	            }
	        }
	        
	        case TRAP_SET_BY_FIELD: {
	            // Compare by number of activations, then user name
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	// User names go through the locale collator, like server names.
	            	if (isDescending()) 
	            		return co.compare(ar2.getUserName(), ar1.getUserName());
	            	else 
	            		return co.compare(ar1.getUserName(), ar2.getUserName());
	            }
	        }
	        
	        case TRAP_SUPPRESSION_FIELD: {
	            // Compare by number of activations, then suppression time
	            if ((obj1.getActivationRecords().size() > 1) && (obj2.getActivationRecords().size() > 1)) {
	            	return 0;  // preserve position for two mixed-server lines
	            }
	            else if (obj1.getActivationRecords().size() > 1) {
	            	return isDescending() ? -1 : 1;
	            } 
	            else if (obj2.getActivationRecords().size() > 1) {
	            	return isDescending() ? 1 : -1;
            	}
                else {
        	    	ar1 = (ActivationRecord) obj1.getActivationRecords().get(0);
        	    	ar2 = (ActivationRecord) obj2.getActivationRecords().get(0);
	            	// Suppression times are compared numerically, with equal values returning 0.
	            	if (isDescending()) 
	            		return ar2.getSuppressionTime() < ar1.getSuppressionTime() ? -1 : (ar2.getSuppressionTime() > ar1.getSuppressionTime() ? 1 : 0);
	            	else 
	            		return ar1.getSuppressionTime() < ar2.getSuppressionTime() ? -1 : (ar1.getSuppressionTime() > ar2.getSuppressionTime() ? 1 : 0);
	            }
	        }

            // Unknown field codes make every pair compare as equal.
            default:
                return 0;
        }
    }

    /**
     * The collator locale comes from this request and stays fixed for the comparator's life.
     */
    public ActiveTrapComparator( HttpServletRequest request ) {
        thisLocale = request.getLocale();
    }
    
}
