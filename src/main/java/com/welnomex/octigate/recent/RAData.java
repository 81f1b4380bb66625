/*
 * Holds one reporting period's start and stop dates, three integer metric values and a time index
 * as a serializable bean; RAComparator reads the primary, comparison, second comparison and
 * start-date values to sort entries.
 */
package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the metric values reported for one time period.
 */
public class RAData implements Serializable
{
	private static final String copyright =
		"(c) 2002 Northwind Labs Ltd.\n" +
		"All Rights Reserved\n";

	/**
	 * Both dates start at the moment of construction, so an entry whose start was never set still
	 * sorts by date.
	 */
	private Date    periodStart      = new Date();
	private Date    periodStop       = new Date();
	private int     primaryValue;
	private int     comparisonValue;
	private int     secondComparisonValue;
	private int     timeIndex;

	public RAData()
	{
	}

	public Date getPeriodStart()
	{
		return(periodStart);
	}

	public void setPeriodStart(Date val)
	{
		// Stores the caller's Date object itself, so later changes to it reorder date sorts.
		periodStart = val;
	}

	public Date getPeriodStop()
	{
		return(periodStop);
	}

	public void setPeriodStop(Date val)
	{
		periodStop = val;
	}

	public int getPrimaryValue()
	{
		return(primaryValue);
	}

	public void setPrimaryValue(int val)
	{
		primaryValue = val;
	}

	public int getComparisonValue()
	{
		return(comparisonValue);
	}

	public void setComparisonValue(int val)
	{
		comparisonValue = val;
	}

	public int getTimeIndex()
	{
		return(timeIndex);
	}

	public void setTimeIndex(int val)
	{
		timeIndex = val;
	}


	/**
	 * Read by RAComparator when sorting on COMPARE_THIRDARY.
	 */
	public int getSecondComparisonValue()
	  {
	    return secondComparisonValue;
	  }


	public void setSecondComparisonValue(int secondComparisonValue)
	  {
	    this.secondComparisonValue = secondComparisonValue;
	  }
}
