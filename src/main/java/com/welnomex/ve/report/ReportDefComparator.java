package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;

import java.util.Comparator;

/**
 * Provide sorting for ReportDef list
 * 
 */
public class ReportDefComparator 
implements Comparator {

	private static final String COPYRIGHT = "(c) 2002-2004 Contoso Ltd.";

	public static final short REPORT_NAME = 0;
	public static final short GROUP_NAME = 1;
	public static final short REPORT_TYPE = 2;
	public static final short DATE_CREATED = 3;
	public static final short OWNER_NAME = 4;
	public static final short REPORT_STATUS = 5;

	private short mSortField = REPORT_NAME;
	private SessionInfo sessionInfo;

	public ReportDefComparator() {
	}
	
	public ReportDefComparator(short sortby, SessionInfo sessionInfo) {
		mSortField = sortby;
		this.sessionInfo = sessionInfo;
	}

	public short getSortField() {
	    return mSortField;
	}

	public void setSortField(short sortBy, SessionInfo sessionInfo) {
	    mSortField = sortBy;
		this.sessionInfo = sessionInfo;
	}

	/**
	 * Compares two ReportDefs depending on the sorting type.
	 */
	public int compare(Object o1, Object o2) {

		// Every element must be a ReportDef, or the sort throws ClassCastException.
		ReportDef d1 = (ReportDef) o1;
		ReportDef d2 = (ReportDef) o2;
		
		String comparableString1, comparableString2;

		// REPORT_NAME and any unknown sort field fall through to the name ordering in the default
		// branch.
		switch(getSortField()) {
			case GROUP_NAME:
				// Upper-casing makes group, owner and name order case-insensitive. Status below is
				// compared as stored, so case matters there.
				comparableString1 = d1.getGroupName().toUpperCase();
				comparableString2 = d2.getGroupName().toUpperCase();
				return comparableString1.compareTo(comparableString2);
			case REPORT_TYPE:
				// Orders by the text returned for the type and server, not by the numeric type
				// code. sessionInfo is null after the no-argument constructor.
				comparableString1 = ReportHelper.getReportType(d1.getReportType(), d1.getServerId(), sessionInfo);
				comparableString2 = ReportHelper.getReportType(d2.getReportType(), d2.getServerId(), sessionInfo);
				return comparableString1.compareTo(comparableString2);
			case DATE_CREATED:
				Long date1 = new Long(d1.getDateCreated().getTime());
				Long date2 = new Long(d2.getDateCreated().getTime());
				return date1.compareTo(date2);
			case OWNER_NAME:
				comparableString1 = d1.getOwnerName().toUpperCase();
				comparableString2 = d2.getOwnerName().toUpperCase();
				return comparableString1.compareTo(comparableString2);
			case REPORT_STATUS:
				comparableString1 = d1.getReportStatus();
				comparableString2 = d2.getReportStatus();
				return comparableString1.compareTo(comparableString2);
			default:
				comparableString1 = d1.getName().toUpperCase();
				comparableString2 = d2.getName().toUpperCase();
				return comparableString1.compareTo(comparableString2);
		}
	}

	/**
	 * Does this comparator equal the specified comparator. This
	 * returns true if the comparators have the same sorting paramaters
	 */
	public boolean equals(Object o) {

		if (!(o instanceof ReportDefComparator)) {
			return false;
		}

		ReportDefComparator comp = (ReportDefComparator) o;

		// Equality depends only on the sort field and ignores the session, so comparators with
		// different sessions are equal.
		if (comp.getSortField()== this.getSortField()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Override hashCode because we have overridden equals().
	 * Any two objects that are considered equal must have the same hashCode.
	 * (Objects that are not considered equal do not have to have different hashCodes,
	 * however it will make hash tables more efficient if they do)
	 */
	public int hashCode(){
		int result = 7;
		// Uses only the sort field, matching equals. For example, GROUP_NAME (1) gives 31 × 7 + 1
		// = 218.
		result = 31 * result + (int)mSortField;
		return result;
	}

}
