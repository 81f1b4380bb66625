/*
 * Comparator that orders AVMServerGroup objects by delegating to AVMServerGroup.compare with a
 * stored sort field, flipping the operands when the order is not SORT_DOWN.
 */
package com.welnomex.octigate.avm;

import java.util.Comparator;

public class AVMServerGroupComparator implements Comparator
{
	private static final String copyright = "(c) 2002-2004 Example Software Ltd.\nAll Rights Reserved\n";

	public static final int SORT_DOWN = 0x00;
	public static final int SORT_UP = 0x01;

	private int _sortField;
	private int _sortOrder;

	/**
	 * Defaults to sorting by group name in SORT_DOWN order.
	 */
	public AVMServerGroupComparator()
	{
		_sortField = AVMServerGroup.GROUP_NAME;
		_sortOrder = SORT_DOWN;
	}

    public AVMServerGroupComparator( int sortField, int sortOrder )
	{
		_sortField = sortField;
		_sortOrder = sortOrder;
	}

	public int getSortField()
	{
		return _sortField;
	}

	public int getSortOrder()
	{
		return _sortOrder;
	}

	public void setSortField(int sortField)
	{
		_sortField = sortField;
	}

	public void setSortOrder(int sortOrder)
	{
		_sortOrder = sortOrder;
	}

	/**
	 * Returns the opposite of the stored order without changing it; any value other than SORT_DOWN
	 * maps to SORT_DOWN.
	 */
	public int nextOrder()
	{
		if ( _sortOrder == SORT_DOWN )
			return  SORT_UP;
		return  SORT_DOWN;
	}

	/**
	 * SORT_DOWN keeps AVMServerGroup.compare's own order; any other order value swaps the
	 * operands, reversing it. Both objects must be AVMServerGroup or a ClassCastException is
	 * thrown.
	 */
	public int compare(Object o1, Object o2)
	{
		if (_sortOrder == SORT_DOWN)
			return ((AVMServerGroup)o1).compare((AVMServerGroup)o2, _sortField);
		return ((AVMServerGroup)o2).compare((AVMServerGroup)o1, _sortField);
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;

		return (_sortField == ((AVMServerGroupComparator)o).getSortField() &&
		        _sortOrder == ((AVMServerGroupComparator)o).getSortOrder());
	}

	/**
	 * Adds field and order before mixing, so comparators with equal sums share a hash, which is
	 * allowed since equals still tells them apart.
	 */
	public int hashCode()
	{
		int hash = 7;
		hash = 31 * hash + _sortField + _sortOrder;
		return hash;
	}
}
