/*
 * Compares two trap history entries with a locale-aware Collator, on the displayed server name
 * when the field is 3 and on the action name otherwise. The order set at construction picks the
 * direction: 1 gives ascending, and any other value swaps the two arguments for descending. Only
 * the constructors set both fields, so one instance sorts one way for its whole life.
 */
package com.welnomex.ve.trap;

import com.welnomex.common.util.UIConstants;
import com.welnomex.octigate.trap.TrapHistoryData;
import com.welnomex.octigate.trap.TrapUiConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders trap history entries by server name or by action name.
 */
public class TrapHistoryComparator implements Comparator, TrapUiConstants {

	int sortOrder;
	/**
	 * Kept at 5 by the two-argument constructor, so such a comparator always sorts on the action
	 * name.
	 */
	int sortField = 5; // any field other than 3 sorts on the action name
	Collator collator;

	public TrapHistoryComparator(int order, Locale locale) {
		String method = "TrapHistoryComparator";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		sortOrder = order;
		// The Collator ranks strings by the given locale's collation rules rather than by raw char
		// values, so case and accents are ordered as that locale defines.
		collator = Collator.getInstance(locale);
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if
	}

	public TrapHistoryComparator(int order, int field, Locale locale) {
		String method = "TrapHistoryComparator";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		sortOrder = order;
		sortField = field;
		collator = Collator.getInstance(locale);
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if
	}

	public int compare(Object obj1, Object obj2) {
		String method = "compare";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		// These casts throw ClassCastException if either argument is not a TrapHistoryData, so
		// only lists of those entries can be sorted with this comparator.
		TrapHistoryData thd1 = (TrapHistoryData) obj1;
		TrapHistoryData thd2 = (TrapHistoryData) obj2;
		// The exit trace is written before the comparison runs, because each branch below returns
		// directly.
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if

		//sortOrder = 1 -> ascending
		//otherwise    -> decending
		if (sortOrder == 1) {
			//Ascending..
			if (sortField == 3) {
				return collator.compare(
					thd1.getDisplayingServerName(),
					thd2.getDisplayingServerName());
			} else {
				return collator.compare(
					thd1.getActionName(),
					thd2.getActionName());
			} //if
		} else {
			//Decending
			if (sortField == 3) {
				// Descending swaps the arguments instead of negating the result: with order 2 and
				// field 3, an entry for server Zeta compares below one for Alpha and so sorts
				// first.
				return collator.compare(
					thd2.getDisplayingServerName(),
					thd1.getDisplayingServerName());
			} else {
				return collator.compare(
					thd2.getActionName(),
					thd1.getActionName());
			} //if
		} 

	}

	public boolean equals(Object obj) {
		String method = "equals";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		if (this == obj) {
			return true;
		}

		// Comparing exact classes keeps an instance of a subclass from being equal to this one.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		} 

		// object must be a TrapHistoryComparator at this point
		TrapHistoryComparator comp = (TrapHistoryComparator) obj;
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if
		// Only the order is compared, so comparators that differ just in sortField are equal;
		// hashCode uses the same single value to stay consistent with this.
		return (comp.getOrder() == this.sortOrder);
	}

	/**
	 *  Implementation of the hashCode
	 * 
	 *@return    int
	 */
	public int hashCode() {
		int hash = 7;
		// Gives 217 plus the order, for example 218 for ascending order 1.
		hash = 31 * hash + this.sortOrder;
		return hash;
	}

	/**
	 *  Returns the sort Order
	 * 
	 *@return                                     The order
	 */
	public int getOrder() {
		String method = "getOrder";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if
		return sortOrder;
	}

	/**
	 *  Returns the sort Field
	 * 
	 *@return                                     The field
	 */
	public int getField() {
		String method = "getField";
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, method);
		} //if
		if (UIConstants.EJBPROB_TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
			UIConstants.EJBPROB_TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, method);
		}//if
		return sortField;

	}
}
