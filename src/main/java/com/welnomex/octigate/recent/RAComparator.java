package com.welnomex.octigate.recent;

import java.util.Comparator;

/**
 * Simple comparator to sort RAData entries based on the primary value,
 * one of the comparison values or the period start date.
 */
public class RAComparator implements Comparator, RAConstants
{
	private static final String copyright = "(c) 2002 Northwind Labs Ltd." +
	                                        "\n" +
	                                        "All Rights Reserved" +
	                                        "\n";

	/**
	 * Defaults sort by period start, ascending. Any order value other than SORT_ASCENDING sorts
	 * descending.
	 */
	private int sortOrder  = SORT_ASCENDING;
	private int sortField  = COMPARE_DATE;

	public RAComparator()
	{
	}

	public RAComparator(int field)
	{
		sortField = field;
	}

	public RAComparator(int field, int order)
	{
		sortField = field;
		sortOrder = order;
	}

	/**
	 * sort on the selected RAData field, reversing the result for
	 * descending order.
	 */
	public int compare(Object obj, Object obj1)
	{
		// Both arguments must be RAData, or the cast throws ClassCastException.
		RAData data  = (RAData) obj;
		RAData data1 = (RAData) obj1;

		// Field codes not matched below fall through to the date sort, which is reversed by
		// negating the Date compareTo result.
		if(sortField == COMPARE_PRIMARY)
		{
			// Comparing values instead of subtracting them keeps extreme ints from overflowing the
			// sign. Equal values return 0 in either order.
			if(data.getPrimaryValue() == data1.getPrimaryValue())
				return(0);
			else
				return(
					(data.getPrimaryValue() < data1.getPrimaryValue()
					? -1
					: 1) * (sortOrder == SORT_ASCENDING ? 1 : -1));
		}
		else if (sortField == COMPARE_SECONDARY)
		{
			if(data.getComparisonValue() == data1.getComparisonValue())
				return(0);
			else
				return(
					(data.getComparisonValue() < data1.getComparisonValue()
					? -1
					: 1) * (sortOrder == SORT_ASCENDING ? 1 : -1));
		}
		else if (sortField == COMPARE_THIRDARY)
		{
			if(data.getSecondComparisonValue() == data1.getSecondComparisonValue())
				return(0);
			else
				return(
						(data.getSecondComparisonValue() < data1.getSecondComparisonValue()
						? -1
						: 1) * (sortOrder == SORT_ASCENDING ? 1 : -1));
		}
		else
		{
			// sort on date
			return(
				(data.getPeriodStart().compareTo(data1.getPeriodStart())) *
				(sortOrder == SORT_ASCENDING ? 1 : -1));
		}
	}
}
