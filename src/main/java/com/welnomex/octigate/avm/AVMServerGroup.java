/*
 * Holds a group of AVMServer objects with a cursor for walking them, keeps per-status counts as
 * servers are added, and derives totals and averages from history arrays supplied by callers.
 * Total requests, average throughput and average response are recomputed into fields only when
 * their getters or count methods run, and compare, used by AVMServerGroupComparator, reads those
 * fields. Availability percentage is computed from the status counts on each call.
 */
package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;

public class AVMServerGroup implements Serializable
{
	private static final String copyright = "(c) 2002 Example Software Ltd.\nAll Rights Reserved\n";

	/**
	 * Sort-field codes passed to compare and held by AVMServerGroupComparator; an unknown code
	 * makes every pair compare equal.
	 */
	public static final int GROUP_ID = 1;
	public static final int GROUP_NAME = 2;
	public static final int NUM_UNAVAIL = 3;
	public static final int NUM_AVAIL = 4;
	public static final int NUM_DISABLED = 5;
	public static final int TOTAL_REQUEST = 6;
	public static final int AVG_THROUGHPUT = 7;
	public static final int AVG_RESPONSE = 8;
	public static final int AVAIL_PERCENT = 9;

	int groupID;
	String groupName;
	boolean allAvail = true;
	boolean allUnavail = true;
	long totalRequests = 0;
	int numUnAvailable = 0;
	int numAvailable = 0;
	int numDisabled = 0;
	double avgThroughput = 0;
	double avgResponse = 0;
	long[] incRequestHistory = null;
	long[] throughputHistory = null;
	double[] avgResponseTime = null;
	double[] baseResponseTime = null;
	int threshold1 = 0;
	int threshold2 = 0;
	int numAvailPercent = 0;

	protected ArrayList avmServerList;	// ArrayList of AVMServer objects
	/**
	 * Cursor shared by first, hasNext and next; the no-arg constructor starts it at 0.
	 */
	private int index = 0;

	public int getGroupID()
	{
		return groupID;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public boolean getAllAvail()
	{
		return allAvail;
	}

	public boolean getAllUnavail()
	{
		return allUnavail;
	}

	public void setGroupID(int id)
	{
		groupID = id;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void setAllAvail(boolean avail)
	{
		allAvail = avail;
	}

	public void setAllUnavail(boolean unavail)
	{
		allUnavail = unavail;
	}

	public AVMServerGroup()
	{
		avmServerList = new ArrayList();
		first();
	}

	public AVMServerGroup(int groupID, String groupName)
	{
		this();
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public boolean hasNext()
	{
		return (index < avmServerList.size()) ? true : false;
	}

	public void first()
	{
		index = 0;
	}

	public int size()
	{
		return avmServerList.size();
	}

	/**
	 * Callers must check hasNext first, since at the end ArrayList.get throws
	 * IndexOutOfBoundsException; the cursor advances only after a successful read.
	 */
	public AVMServer next()
	{
		AVMServer dataObject = (AVMServer)avmServerList.get(index);
		index++;

		return dataObject;
	}

	/**
	 * Counts are taken from the status at add time; changing a server's status afterwards, or
	 * calling the setNum methods, does not resync them with the list.
	 */
	public void add(AVMServer data)
	{
		avmServerList.add(data);
		if ( data.getStatus() == AVMServer.STATUS_UNAVAILABLE )
			numUnAvailable++;
		if ( data.getStatus() == AVMServer.STATUS_AVAILABLE )
			numAvailable++;
		if ( data.getStatus() == AVMServer.STATUS_DISABLED )
			numDisabled++;
	}

	public long getTotalRequests() {
		countTotalRequests();
		return totalRequests;
	}

	/**
	 * Sums the per-interval request counts, for example {3, 5, 2} gives 10; a null history yields
	 * 0.
	 */
	public void countTotalRequests() {
		totalRequests = 0;
		if (incRequestHistory != null) {
			for (int i = 0; i < incRequestHistory.length; i++) {
				totalRequests += incRequestHistory[i];
			}
		}
	}

	public double getAvgThroughput() {
		countAvgThroughput();
		return avgThroughput;
	}

	/**
	 * Divides the total by the number of intervals, so {3, 5, 2} gives 10/3, about 3.33; an empty
	 * array gives 0, and a null array leaves the previous value untouched.
	 */
	public void countAvgThroughput() {
		if (incRequestHistory != null ) {
			if (incRequestHistory.length == 0) {
				avgThroughput = 0;
			}
			else {
				avgThroughput = ((double)getTotalRequests()/incRequestHistory.length);
			}
		}
	}

	public double getAvgResponse() {
		countAvgResponse();
		return avgResponse;
	}

	/**
	 * Plain mean of the per-interval averages, unweighted by request counts; a null array keeps
	 * the previous value.
	 */
	public void countAvgResponse() {
		if (avgResponseTime != null) {
			double totalAvgResponse = 0;
			for (int i = 0; i < avgResponseTime.length; i++) {
				totalAvgResponse += avgResponseTime[i];
			}
			avgResponse = totalAvgResponse/avgResponseTime.length;
		}
	}


	public void setTotalRequests(long totalRequests) {
		this.totalRequests = totalRequests;
	}

	public int getNumUnAvail() {
		return numUnAvailable;
	}

	public void setNumUnAvail(int num) {
		numUnAvailable = num;
	}

	public int getNumAvail() {
		return numAvailable;
	}

	public void setNumAvail(int num) {
		numAvailable = num;
	}

	public int getNumDisabled() {
		return numDisabled;
	}

	public void setNumDisabled(int num) {
		numDisabled = num;
	}

	/**
	 * Uses integer division, so 2 available of 3 servers gives 200/3 = 66, not 67; an empty group
	 * returns 0 instead of dividing by zero.
	 */
	public int getAvailPercent() {
        int total = numUnAvailable+numAvailable+numDisabled;
        int availPercent = (total == 0) ? 0 : 100*numAvailable/total;
		return availPercent;
	}

	public long[] getIncRequestHistory() {
		return incRequestHistory;
	}

	public void setIncRequestHistory(long[] incRequestHistory) {
		this.incRequestHistory = incRequestHistory;
	}

	public long[] getThroughputHistory() {
		return throughputHistory;
	}

	public void setThroughputHistory(long[] throughputHistory) {
		this.throughputHistory = throughputHistory;
	}

	public double[] getAvgResponseTime() {
		return avgResponseTime;
	}

	public void setAvgResponseTime(double[] value) {
		avgResponseTime = value;
	}

	public double[] getBaseResponseTime() {
		return baseResponseTime;
	}

	public void setBaseResponseTime(double[] value) {
		baseResponseTime = value;
	}

	public void setThreshold1(int value)
	{
		threshold1 = value;
	}

	public int getThreshold1()
	{
		return threshold1;
	}

	public void setThreshold2(int value)
	{
		threshold2 = value;
	}

	public int getThreshold2()
	{
		return threshold2;
	}

	/**
	 * Returns negative, zero or positive as this group sorts before, with or after asg for the
	 * chosen field. Totals and averages are read from the cached fields, so they reflect only the
	 * last count or getter call on each group; the total request difference is cast to int.
	 */
	public int compare(AVMServerGroup asg, int sortField)
	{
		double res;

		switch (sortField) {
			case GROUP_ID:
				return groupID-asg.groupID;
			case GROUP_NAME:
				return groupName.compareTo(asg.groupName);
			case NUM_UNAVAIL:
				return numUnAvailable-asg.numUnAvailable;
			case NUM_AVAIL:
				return numAvailable-asg.numAvailable;
			case NUM_DISABLED:
				return numDisabled-asg.numDisabled;
			case TOTAL_REQUEST:
				return (int)(totalRequests-asg.totalRequests);
			case AVG_THROUGHPUT:
				res = avgThroughput-asg.avgThroughput;
				if ( res > 0 )
					return 1;
				else if ( res < 0 )
					return -1;
				return 0;
			case AVG_RESPONSE:
				res = avgResponse-asg.avgResponse;
				if ( res > 0 )
					return 1;
				else if ( res < 0 )
					return -1;
				return 0;
			case AVAIL_PERCENT:
				return getAvailPercent()-asg.getAvailPercent();
			default:
				return 0;
		}
	}
}
